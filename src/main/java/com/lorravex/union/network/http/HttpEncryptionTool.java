/*
 * Builds the OkHttp client and Retrofit instance used for encrypted calls. retrofit(...) writes
 * its arguments into static fields and then calls init, which rebuilds everything from those
 * fields. Each call therefore produces a new client and replaces the shared retrofit reference,
 * and later callers of any overload see that replacement.
 */
package com.lorravex.union.network.http;

import android.os.Build;
import android.util.Log;

import com.melmemex.common.network.SSLFactory;
import com.melmemex.common.network.converter.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class HttpEncryptionTool {
    /**
     * Measured in seconds and applied to the connect, read and write timeouts.
     */
    private static final long TIMEOUT = 30;
    private static Retrofit retrofit;
    private static String baseUrl;
    private static String jwtToken;
    private static boolean requestEncryptionEnable = false;//接口请求数据加密
    private static boolean responseEncryptionEnable = false;//接口返回数据解密

    private static boolean isXmlHttpRequest = false;// 钱包接口加

    public static void init() {
        getRetrofit();
    }

    private static void getRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Interceptors run in the order they are added, so ApiInterceptor is outermost. The
        // logging interceptors after it see the already-encrypted request and the response before
        // it is decrypted.
        builder.addInterceptor(new ApiInterceptor(isXmlHttpRequest, requestEncryptionEnable, responseEncryptionEnable));
        builder.addInterceptor(new HttpLoggingInterceptor());
        builder.addInterceptor(getHttpLoggingInterceptor());
        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);

        // 低于 Android 10 时使用自定义 SSL 配置
        if (Build.VERSION.SDK_INT < 29) {
            builder.sslSocketFactory(SSLFactory.createSSLSocketFactory());
            builder.retryOnConnectionFailure(true);
            builder.hostnameVerifier(SSLFactory.getHostnameVerifier());
        }

        OkHttpClient okHttpClient = builder.build();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();//baseUrl需要以 / 结尾，不然会抛异常
        Log.e("retrofit", retrofit.toString());
    }

    /**
     * 获取日志拦截器
     */
    private static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("HttpInterceptor==", message);
            }
        });
        // BASIC logs only the request line and the response status, size and timing, never headers
        // or bodies.
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return mHttpLoggingInterceptor;
    }


    /**
     * The static fields must be set before init runs, because getRetrofit reads them. baseUrl must
     * be non-null and valid, or Retrofit.Builder rejects it while building.
     */
    public static Retrofit retrofit(String baseUrl, boolean isXmlHttpRequest, boolean requestEncryptionEnable, boolean responseEncryptionEnable) {
        HttpEncryptionTool.baseUrl = baseUrl;
        HttpEncryptionTool.isXmlHttpRequest = isXmlHttpRequest;
        HttpEncryptionTool.requestEncryptionEnable = requestEncryptionEnable;
        HttpEncryptionTool.responseEncryptionEnable = responseEncryptionEnable;
        init();
        return retrofit;
    }

    public static void setJwt(String token) {
        jwtToken = token;
    }
}
