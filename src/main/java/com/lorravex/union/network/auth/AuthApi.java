package com.lorravex.union.network.auth;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.dto.AuthDTO;
import com.lorravex.union.dto.AuthListDTO;
import com.lorravex.union.dto.CompanyAuthDTO;
import com.lorravex.union.network.Http;

import java.util.Map;

import retrofit2.Call;

public class AuthApi {
    static AuthService getRetrofit() {
        return Http.retrofit().create(AuthService.class);
    }

    /**
     * 身份证识别
     *
     * @param body    对象类型
     * @param handler
     */
    public static void recognizeIdentityCard(Map<String, Object> body, HttpHandler handler) {
        Call<AuthDTO> call = getRetrofit().recognizeIdentityCard(body);
        call.enqueue(new HttpCallback<>(handler));
    }

    /**
     * 身份证新建
     *
     * @param body 对象类型
     * @param handler
     */
    public static void naturalPersonsAdd(Map<String, Object> body, HttpHandler handler) {
        Call<AuthDTO> call = getRetrofit().naturalPersonsAdd(body);
        call.enqueue(new HttpCallback<>(handler));
    }
    /**
     * 身份证编辑
     *
     * @param id      person id
     * @param body    对象类型
     * @param handler
     */
    public static void naturalPersonsEdit(String id, Map<String, Object> body, HttpHandler handler) {
        Call<AuthDTO> call = getRetrofit().naturalPersonsEdit(id, body);
        call.enqueue(new HttpCallback<>(handler));
    }

    /**
     * 人员实名认证列表
     *
     * @param handler
     */
    public static void naturalPersons(HttpHandler handler) {
        Call<AuthListDTO> call = getRetrofit().naturalPersons();
        call.enqueue(new HttpCallback<>(handler));
    }
    /**
     * 营业执照识别
     *
     * @param body    对象类型
     * @param handler
     */
    public static void pictureRecognitions(Map<String, Object> body, HttpHandler handler) {
        Call<AuthDTO> call = getRetrofit().pictureRecognitions(body);
        call.enqueue(new HttpCallback<>(handler));
    }
    /**
     * 企业信息新增
     *
     * @param body    对象类型
     * @param handler
     */
    public static void enterprisesAdd(Map<String, Object> body, HttpHandler handler) {
        Call<AuthDTO> call = getRetrofit().enterpriseAdd(body);
        call.enqueue(new HttpCallback<>(handler));
    }

    /**
     * 企业信息重新提交
     *
     * @param id      enterprise id
     * @param body    对象类型
     * @param handler
     */
    public static void enterpriseResubmit(String id, Map<String, Object> body, HttpHandler handler) {
        Call<AuthDTO> call = getRetrofit().enterpriseResubmit(id, body);
        call.enqueue(new HttpCallback<>(handler));
    }

    /**
     * 企业信息编辑
     *
     * @param id      enterprise id
     * @param body    对象类型
     * @param handler
     */
    public static void enterprisesEdit(String id, Map<String, Object> body, HttpHandler handler) {
        Call<AuthDTO> call = getRetrofit().enterprisesEdit(id, body);
        call.enqueue(new HttpCallback<>(handler));
    }

    /**
     * 企业列表
     *
     * @param handler
     */
    public static void enterprises(HttpHandler handler) {
        Call<CompanyAuthDTO> call = getRetrofit().enterprises();
        call.enqueue(new HttpCallback<>(handler));
    }

    /**
     * 企业认证新增
     *
     * @param body    对象类型
     * @param handler
     */
    public static void enterpriseAuthenticationsAdd(Map<String, Object> body, HttpHandler handler) {
        Call<AuthDTO> call = getRetrofit().enterpriseAuthenticationsAdd(body);
        call.enqueue(new HttpCallback<>(handler));
    }

    /**
     * 企业认证重新提交
     *
     * @param id      认证id
     * @param body    对象类型
     * @param handler
     */
    public static void enterpriseAuthenticationsReSubmit(String id, Map<String, Object> body, HttpHandler handler) {
        Call<AuthDTO> call = getRetrofit().enterpriseAuthenticationsReSubmit(id, body);
        call.enqueue(new HttpCallback<>(handler));
    }

    /**
     * 企业认证编辑
     *
     * @param id      认证id
     * @param body    对象类型
     * @param handler
     */
    public static void enterpriseAuthenticationsEdit(String id, Map<String, Object> body, HttpHandler handler) {
        Call<AuthDTO> call = getRetrofit().enterpriseAuthenticationsEdit(id, body);
        call.enqueue(new HttpCallback<>(handler));
    }

    /**
     * 企业认证列表
     *
     * @param handler
     */
    public static void enterpriseAuthentications(HttpHandler handler) {
        Call<CompanyAuthDTO> call = getRetrofit().enterpriseAuthentications();
        call.enqueue(new HttpCallback<>(handler));
    }
}
