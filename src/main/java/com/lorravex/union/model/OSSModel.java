/*
 * Holds the parameters for a direct upload to OSS: access id, target directory, expiry, host,
 * policy, signature and public bucket. All are strings as sent; this class does not sign, encode
 * or check anything, it only carries the values.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * OSS上传参数
 */
public class OSSModel extends BaseModel {

    private String accessid;//accessKeyId
    private String dir;//上传目录
    /**
     * Nothing here compares expire with the current time, so old values are returned as they are.
     */
    private String expire;//过期时间
    private String host;//OSS地址
    private String policy;//上传策略
    private String signature;//签名
    private String publicBucket;//公共bucket

    public String getAccessid() {
        return accessid;
    }

    public void setAccessid(String accessid) {
        this.accessid = accessid;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPublicBucket(String publicBucket) {
        this.publicBucket = publicBucket;
    }
}
