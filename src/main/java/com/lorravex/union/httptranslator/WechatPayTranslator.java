/*
 * Repackages a WeChat pay response into a PayModel. Its wechatSdk map holds seven values under the
 * key names listed below.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.WecahtPayDTO;
import com.lorravex.union.model.PayModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取微信支付信息参数
 */
public class WechatPayTranslator extends HttpHandlerDecorator<WecahtPayDTO, PayModel> {

    /**
     * Returns null when the DTO or its data is null. Values are copied without checks, so a getter
     * returning null stores a null value under its key, which HashMap accepts. The androidPackage
     * value is stored under "package", and this method leaves alipay_sdk unset on the model.
     */
    @Override
    public PayModel dealData(WecahtPayDTO dto) {
        if (dto != null) {
            WecahtPayDTO.Content content = dto.getData();
            if (content != null) {
                PayModel payModel = new PayModel();
                Map<String, String> wechatSdk = new HashMap<>();
                wechatSdk.put("appid", content.getAppid());
                wechatSdk.put("partnerid", content.getPartnerid());
                wechatSdk.put("prepayid", content.getPrepayid());
                wechatSdk.put("noncestr", content.getNoncestr());
                wechatSdk.put("timestamp", content.getTimestamp());
                wechatSdk.put("package", content.getAndroidPackage());
                wechatSdk.put("sign", content.getSign());
                payModel.setWechatSdk(wechatSdk);
                return payModel;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
