/*
 * Retrofit interface declaring the login, registration, password, member, phone and push-alias
 * endpoints; Retrofit generates the implementation from the annotations. POST methods send their
 * Map as the request body through the configured converter, and the GET methods here take no
 * parameters. The {id} and {alias} placeholders are filled from @Path arguments. Paths have no
 * leading slash, so Retrofit resolves them relative to the base URL's path.
 */
package com.lorravex.union.network.login;

import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.MemberAccountDTO;
import com.lorravex.union.dto.UserDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Each method returns a Call that has not been sent yet; callers such as LoginApi and
 * LoginEncryptionApi must enqueue it, and a Call can be executed only once. Note that
 * checkBindCellphone posts to api/unBindCellphone.
 */
public interface LoginService {

  /**
   * 获取短信验证码
   */
  @POST("api/notifies/sendSms")
  Call<DTO> sendSms(@Body Map<String, String> args);

  /**
   * 登录
   */
  @POST("api/signIn")
  Call<UserDTO> signIn(@Body Map<String, String> body);

  /**
   * 注册获取手机验证码
   */
  @POST("api/signUpCaptcha")
  Call<UserDTO> signUpCaptcha(@Body Map<String, String> body);

  /**
   * 注册
   */
  @POST("api/signUp")
  Call<DTO> signUp(@Body Map<String, String> body);

  /**
   * 注册时的设置密码
   */
  @POST("api/registerSetPassword")
  Call<DTO> registerSetPassword(@Body Map<String, String> body);

  /**
   * 重置密码
   */
  @POST("api/resetPassword")
  Call<DTO> resetPassword(@Body Map<String, String> body);

  /**
   * 修改密码
   */
  @POST("api/updatePassword")
  Call<DTO> updatePassword(@Body Map<String, String> body);

  /**
   * 修改密码时的验证码验证
   */
  @POST("api/captchaUpdatePassword")
  Call<DTO> captchaUpdatePassword(@Body Map<String, String> body);

  /**
   * 获取当前用户信息
   */
  @GET("api/members")
  Call<UserDTO> getMemberInfo();

  /**
   * 编辑当前用户信息
   */
  @POST("api/members/{id}/edit")
  Call<UserDTO> editMemberInfo(@Path("id") String id, @Body Map<String, Object> body);

  /**
   * 绑定用户
   */
  @POST("api/members/editPushIdentity")
  Call<UserDTO> editPushIdentity(@Body Map<String, String> body);

  /**
   * 校验手机绑定
   */
  @POST("api/unBindCellphone")
  Call<DTO> checkBindCellphone(@Body Map<String, String> body);

  /**
   * 账户-用户中心-修改手机号
   */
  @POST("api/updateCellphone")
  Call<DTO> updateCellphone(@Body Map<String, String> body);

  /**
   * 账户
   */
  @GET("api/memberAccount/index")
  Call<MemberAccountDTO> memberAccount();

  /**
   * 删除推送别名
   */
  @POST("api/alias/{alias}/delete")
  Call<DTO> deleteAlias(@Path("alias") String alias);
}
