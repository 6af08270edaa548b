/*
 * Adds common headers to every request and, depending on two flags fixed at construction, encrypts
 * the request body and decrypts the response. With request encryption on, a random 16-character
 * key and IV are sent RSA-encrypted in the hzlh-key and hzlh-iv headers, and any non-empty body is
 * replaced by {"params": AES ciphertext}. With response decryption on, the server's hzlh headers
 * are RSA-decrypted and used to AES-decrypt the data field, and the caller receives a rebuilt
 * plain JSON body.
 */
package com.lorravex.union.network.http;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorravex.union.dto.BaseEncryptionDTO;
import com.lorravex.union.network.AESUtil;
import com.lorravex.union.sp.DataPref;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

class ApiInterceptor implements Interceptor {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Charset UTF8 = Charset.forName("UTF-8");
    public boolean requestEncryptionEnable = false;//接口请求数据加密
    public boolean responseEncryptionEnable = false;//接口返回数据解密

    private boolean isXmlHttpRequest = false;// 钱包接口加

    public ApiInterceptor() {
    }

    public ApiInterceptor(boolean isXmlHttpRequest, boolean requestEncryptionEnable, boolean responseEncryptionEnable) {
        this.isXmlHttpRequest = isXmlHttpRequest;
        this.requestEncryptionEnable = requestEncryptionEnable;
        this.responseEncryptionEnable = responseEncryptionEnable;
    }

    /**
     * 展示元参数
     *
     * @param body
     * @return String
     * @throws IOException
     */
    private static String transformOriginParamToJson(RequestBody body) throws IOException {
        // Returns null for a missing or zero-length body and an empty string if writing fails.
        // Otherwise it returns the body text in the body's declared charset, falling back to
        // UTF-8. A contentLength of -1 (unknown) is not treated as empty.
        if (body == null || body.contentLength() == 0) {
            return null;
        }
        Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset(Charset.forName("UTF-8"));
        }
        return buffer.readString(charset);
    }

    /**
     * JSON格式Post方式请求
     * 服务端使用json接收，json采用AES加密，AES秘钥与向量采用RSA加密
     *
     * @param chain
     * @return
     * @throws IOException
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("Content-Type", "application/vnd.api+json");
        String jwt = DataPref.readJwt();
        if (!TextUtils.isEmpty(jwt)) {
            builder.addHeader("jwt-token", jwt);
        }
        if (isXmlHttpRequest) {
            builder.addHeader("X-Requested-With", "xmlhttprequest");
        }

        RequestBody postBody = null;
        if (requestEncryptionEnable) {
            // A fresh key and IV are generated for each request. Both are needed again below to
            // encrypt the body, so they must exist before the body is read.
            String key = AESUtil.getRandomString(16);
            String iv = AESUtil.getRandomString(16);
            if (!TextUtils.isEmpty(iv)) {
                // Line breaks are stripped from the RSA output because a header value cannot
                // contain newlines.
                builder.addHeader("hzlh-iv", RSAUtil.encryptByPublicKey(iv).replace("\n", ""));
            }
            if (!TextUtils.isEmpty(key)) {
                builder.addHeader("hzlh-key", RSAUtil.encryptByPublicKey(key).replace("\n", ""));
            }

            RequestBody oldRequestBody = request.body();//元请求body
            String paramJson = null;
            if (oldRequestBody != null) {
                paramJson = transformOriginParamToJson(oldRequestBody);//元请求json
                if (paramJson != null) {
                    Log.e("paramJson", "length = " + paramJson.length());
                }
            }

            // TextUtils.isEmpty treats null and empty alike, so GET calls, empty bodies and bodies
            // that failed to serialise keep their original body unencrypted.
            if (!TextUtils.isEmpty(paramJson)) {
                Map params = new HashMap<>();//加密后的参数map
                String encrypt_params = AESUtil.encrypt(paramJson, key, iv).replace("\n", "");//采用AES加密
                if (!TextUtils.isEmpty(encrypt_params)) {
                    params.put("params", encrypt_params);
                    String newReqBodyJsonStr = new Gson().toJson(params);//加密后的post body 字符串
                    // The replacement body is always sent as application/json, whatever the
                    // original content type was.
                    postBody = RequestBody.create(JSON, newReqBodyJsonStr);
                }
            } else {
                postBody = null;
            }
        }
        Response response = null;
        if (postBody != null) {
            // builder.post forces the method to POST whenever an encrypted body exists. Otherwise
            // the request keeps its original method and body.
            response = chain.proceed(builder.post(postBody).build());
        }else {
            response = chain.proceed(builder.build());
        }

        //解密服务端数据
        ResponseBody newResponseBody = null;
        if (responseEncryptionEnable) {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Buffering the whole body and then reading a clone leaves the bytes in place. The
            // original response can therefore still be returned intact when no decryption happens.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            long contentLength = responseBody.contentLength();
            // contentLength is -1 when the length is unknown, which still enters this branch; only
            // an explicit zero skips it.
            if (contentLength != 0) {
                String respBodyJsonStr = buffer.clone().readString(charset);//服务端加密后的数据
                Headers headers = response.headers();
                String iv = headers.get("hzlh-iv");
                String key = headers.get("hzlh-key");
                // Decryption runs only when the server sent both hzlh-iv and hzlh-key. Otherwise
                // the response passes through as received.
                if (!TextUtils.isEmpty(iv) && !TextUtils.isEmpty(key)) {
                    String iv_decrypt = RSAUtil.decryptData(iv);//使用RSA解密
                    String key_decrypt = RSAUtil.decryptData(key);//使用RSA解密

                    BaseEncryptionDTO data = new Gson().fromJson(respBodyJsonStr, new TypeToken<BaseEncryptionDTO>() {
                    }.getType());
                    String decryptData_decrypt = AESUtil.decrypt(data.data, key_decrypt, iv_decrypt);//AES解密
                    Log.e("responseBody decrypt", "length = " + decryptData_decrypt.length());
                    // The decrypted payload must be a flat JSON object, because it is reparsed as
                    // string-to-string pairs. It is then wrapped as {"data": ..., "status": status
                    // as text}, so downstream parsers see ordinary JSON instead of the encrypted
                    // envelope.
                    Map decryptDataMap = new Gson().fromJson(decryptData_decrypt, new TypeToken<Map<String, String>>() {
                    }.getType());

                    Map<String, Object> map = new HashMap<>();
                    map.put("data", decryptDataMap);
                    map.put("status", String.valueOf(data.status));

                    respBodyJsonStr = new Gson().toJson(map);
                    newResponseBody = ResponseBody.create(MediaType.get("application/json"), respBodyJsonStr);
                }
                Log.e("responseBody", "length = " + respBodyJsonStr.length());
            }
            Log.e("responseBody", "<-- END HTTP" + " (" + buffer.size() + "-byte body)");
        }
        if (newResponseBody != null) {
            return response.newBuilder().body(newResponseBody).build();
        } else {
            return response;
        }
    }
}
