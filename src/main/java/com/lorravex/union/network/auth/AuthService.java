package com.lorravex.union.network.auth;

import com.lorravex.union.dto.AuthDTO;
import com.lorravex.union.dto.AuthListDTO;
import com.lorravex.union.dto.CompanyAuthDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 认证
 */
public interface AuthService {
    // 身份证识别
    @POST("api/pictureRecognitions/idCard")
    Call<AuthDTO> recognizeIdentityCard(@Body Map<String, Object> body);

    // 身份证新建
    @POST("api/naturalPersons/add")
    Call<AuthDTO> naturalPersonsAdd(@Body Map<String, Object> body);

    // 身份证编辑
    @POST("api/naturalPersons/{id}/edit ")
    Call<AuthDTO> naturalPersonsEdit(@Path("id") String id, @Body Map<String, Object> body);

    // 人员实名认证列表
    @GET("api/naturalPersons")
    Call<AuthListDTO> naturalPersons();

    // 营业执照识别
    @POST("api/pictureRecognitions/businessLicense")
    Call<AuthDTO> pictureRecognitions(@Body Map<String, Object> body);

    // 企业信息新建
    @POST("api/enterprises/add")
    Call<AuthDTO> enterpriseAdd(@Body Map<String, Object> body);

    // 企业信息重新提交
    @POST("api/enterprises/{id}/resubmit")
    Call<AuthDTO> enterpriseResubmit(@Path("id") String id, @Body Map<String, Object> body);

    // 企业信息编辑
    @POST("api/enterprises/{id}/edit ")
    Call<AuthDTO> enterprisesEdit(@Path("id") String id, @Body Map<String, Object> body);

    // 企业列表
    @GET("api/enterprises")
    Call<CompanyAuthDTO> enterprises();

    // 企业认证新增
    @POST("api/enterpriseAuthentications/add")
    Call<AuthDTO> enterpriseAuthenticationsAdd(@Body Map<String, Object> body);

    // 企业认证重新提交
    @POST("api/enterpriseAuthentications/{id}/resubmit")
    Call<AuthDTO> enterpriseAuthenticationsReSubmit(@Path("id") String id, @Body Map<String, Object> body);

    // 企业认证编辑
    @POST("api/enterpriseAuthentications/{id}/edit")
    Call<AuthDTO> enterpriseAuthenticationsEdit(@Path("id") String id, @Body Map<String, Object> body);

    // 企业认证列表
    @GET("api/enterpriseAuthentications")
    Call<CompanyAuthDTO> enterpriseAuthentications();
}
