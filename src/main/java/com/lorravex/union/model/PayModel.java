/*
 * Carries payment parameters for two SDK flows: an Alipay string and a WeChat key-value map.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.Map;

public class PayModel extends BaseModel {

    private String alipay_sdk;//支付宝sdk支付所需参数
    /**
     * WechatPayTranslator fills this map with seven entries and leaves alipay_sdk unset.
     */
    private Map<String, String> wechatSdk;//微信sdk支付所需参数

    public String getAlipay_sdk() {
        return alipay_sdk;
    }

    public void setAlipay_sdk(String alipay_sdk) {
        this.alipay_sdk = alipay_sdk;
    }

    public Map<String, String> getWechatSdk() {
        return wechatSdk;
    }

    public void setWechatSdk(Map<String, String> wechatSdk) {
        this.wechatSdk = wechatSdk;
    }
}
