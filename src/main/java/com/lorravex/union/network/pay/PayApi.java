/*
 * Requests Alipay and WeChat app payment data for a payment id by queuing PayService calls on the
 * HttpExpand Retrofit instance; each response reaches the caller's HttpHandler through
 * HttpCallback.
 */
package com.lorravex.union.network.pay;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.network.HttpExpand;

/**
 * 支付相关 接口api
 * <p>
 */
public class PayApi {
    /**
     * A new PayService proxy is created for every request.
     */
    static PayService getRetrofit() {
        return HttpExpand.retrofit().create(PayService.class);
    }

    public static void alipayAppPay(String paymentId, HttpHandler resultCallback) {
        getRetrofit().alipayAppPay(paymentId).enqueue(new HttpCallback<>(resultCallback));
    }

    public static void wechatAppPay(String paymentId, HttpHandler resultCallback) {
        getRetrofit().wechatAppPay(paymentId).enqueue(new HttpCallback<>(resultCallback));
    }

}
