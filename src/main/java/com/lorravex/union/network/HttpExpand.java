/*
 * Returns the wallet client from HttpEncryption.walletRetrofit with both flags false.
 */
package com.lorravex.union.network;

import com.lorravex.union.network.http.HttpEncryption;

import retrofit2.Retrofit;

/**
 * 钱包（支付）接口的 Retrofit 客户端，不加解密
 */
public class HttpExpand {

    public static Retrofit retrofit() {
        return HttpEncryption.walletRetrofit(false, false);
    }
}
