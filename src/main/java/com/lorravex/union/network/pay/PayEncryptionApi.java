/*
 * Sends the same Alipay and WeChat payment requests as PayApi, but through
 * HttpEncryption.walletRetrofit(false, true); each response reaches the caller's HttpHandler
 * through HttpCallback.
 */
package com.lorravex.union.network.pay;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.network.http.HttpEncryption;

/**
 * 支付相关 接口api
 * <p>
 */
public class PayEncryptionApi {
    /**
     * The two flags are passed as given, and a new PayService proxy is built for every request.
     */
    static PayService getRetrofit() {
        return HttpEncryption.walletRetrofit(false, true).create(PayService.class);
    }

    public static void alipayAppPay(String paymentId, HttpHandler resultCallback) {
        getRetrofit().alipayAppPay(paymentId).enqueue(new HttpCallback<>(resultCallback));
    }

    public static void wechatAppPay(String paymentId, HttpHandler resultCallback) {
        getRetrofit().wechatAppPay(paymentId).enqueue(new HttpCallback<>(resultCallback));
    }

}
