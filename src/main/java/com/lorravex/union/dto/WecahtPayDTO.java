/*
 * Holds the WeChat Pay prepay response, whose data carries the app id, merchant number, prepay id,
 * nonce, timestamp, package value and signature, all as strings.
 */
package com.lorravex.union.dto;

import com.google.gson.annotations.SerializedName;
import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

/**
 * 微信支付接口返回
 */
public class WecahtPayDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private String appid;//应用id
        private String partnerid;//商户号
        private String prepayid;//预支付id
        private String noncestr;//随机串
        private String timestamp;//时间戳
        /**
         * Gson maps the JSON key "package" onto this field, because package is a Java keyword and
         * cannot be used as a field name.
         */
        @SerializedName("package")
        private String androidPackage;//扩展字段 package
        /**
         * The signature is kept as sent; nothing in this class checks or recomputes it.
         */
        private String sign;//签名

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getAndroidPackage() {
            return androidPackage;
        }

        public String getSign() {
            return sign;
        }
    }
}
