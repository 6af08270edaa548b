/*
 * Builds every address from getUrl() by string concatenation, so all of them follow the
 * union.api.url property as it stands at the moment of the call.
 */
package com.lorravex.union.network;

import com.lorravex.union.network.http.HttpEncryptionTool;
import com.lorravex.union.sp.DataPref;

import retrofit2.Retrofit;

/**
 * 接口地址与 Retrofit 客户端
 */
public class Http {

    /**
     * 接口地址，取自系统属性 union.api.url，每次调用时读取；以 / 结尾
     */
    public static String getUrl() {
        // The default applies only while the property is unset; the derived addresses rely on its
        // trailing slash.
        return System.getProperty("union.api.url", "http://127.0.0.1:8360/");
    }

    public static Retrofit retrofit() {
        return HttpEncryptionTool.retrofit(getUrl(), false, false, false);
    }

    /**
     * 保存 jwt，之后的请求由 ApiInterceptor 从 DataPref 读出放进请求头；"" 即退出登录
     */
    public static void setJwtRetrofit(String jwt) {
        DataPref.saveJwt(jwt);
    }

    public static String getApiKey() {
        return "union-app";
    }

    public static String getOssBucket() {
        return "union";
    }

    public static String getOssDirectory() {
        return "app/";
    }

    /**
     * 上传文件的访问地址前缀，拼上文件名即可显示
     */
    public static String getOSSUrl() {
        // With base "U/" this gives "U/union/app/"; appending a file name yields that file's
        // display address.
        return getUrl() + getOssBucket() + "/" + getOssDirectory();
    }

    public static String getShareUrl() {
        // Callers append the id, giving "U/share/service?id=" followed by the id for base "U/".
        return getUrl() + "share/service?id=";
    }

    public static String getPolicyShareUrl() {
        return getUrl() + "share/policy?id=";
    }
}
