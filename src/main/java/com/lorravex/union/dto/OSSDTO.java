/*
 * Holds the parameters the server issues for an OSS upload. All seven fields are plain strings
 * that are returned unchanged, with no parsing or validation.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

/**
 * OSS上传参数接口返回
 */
public class OSSDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private String accessid;//accessKeyId
        private String dir;//上传目录
        /**
         * Expiry stays a string; its unit and format are not interpreted here, so any caller that
         * reuses these parameters must parse it itself.
         */
        private String expire;//过期时间
        private String host;//OSS地址
        private String policy;//上传策略
        private String signature;//签名
        private String publicBucket;//公共bucket

        public String getAccessid() {
            return accessid;
        }

        public String getDir() {
            return dir;
        }

        public String getExpire() {
            return expire;
        }

        public String getHost() {
            return host;
        }

        public String getPolicy() {
            return policy;
        }

        public String getSignature() {
            return signature;
        }

        public String getPublicBucket() {
            return publicBucket;
        }
    }
}
