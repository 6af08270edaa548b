/*
 * Convenience factories over HttpEncryptionTool that always take the base URL from Http.getUrl()
 * and vary only the three interceptor flags. The no-argument form turns on both request encryption
 * and response decryption, and walletRetrofit also adds the X-Requested-With header. Every call
 * rebuilds the shared client.
 */
package com.lorravex.union.network.http;

import com.lorravex.union.network.Http;

import retrofit2.Retrofit;

public class HttpEncryption extends HttpEncryptionTool {

    public static Retrofit retrofit() {
        return retrofit(Http.getUrl(), false, true, true);
    }

    public static Retrofit retrofit(boolean isXmlHttpRequest, boolean requestEncryptionEnable, boolean responseEncryptionEnable) {
        return retrofit(getUrl(), isXmlHttpRequest,requestEncryptionEnable,responseEncryptionEnable);
    }

    //自动加密解密
    public static Retrofit retrofit(boolean requestEncryptionEnable, boolean responseEncryptionEnable) {
        return retrofit(Http.getUrl(), false, requestEncryptionEnable, responseEncryptionEnable);
    }

    //钱包专用  自动加密解密
    public static Retrofit walletRetrofit(boolean requestEncryptionEnable, boolean responseEncryptionEnable) {
        return retrofit(getUrl(), true, requestEncryptionEnable, responseEncryptionEnable);
    }

    public static String getUrl() {
        return Http.getUrl();
    }
}
