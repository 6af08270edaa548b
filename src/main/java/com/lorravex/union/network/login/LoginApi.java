/*
 * Thin static wrappers that send the login, registration, SMS-code, password, profile,
 * phone-binding and push-alias requests declared in LoginService. Each method builds a
 * LoginService proxy through getRetrofit, creates the matching Call and enqueues it with an
 * HttpCallback wrapping the caller's Translator or HttpHandler. Every method therefore returns at
 * once, and the result arrives later through that callback. No state is kept between calls, and
 * argument maps are passed to the service as they are.
 */
package com.lorravex.union.network.login;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.MemberAccountDTO;
import com.lorravex.union.dto.UserDTO;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.network.Http;

import java.util.Map;

public class LoginApi {

  /**
   * Every request method calls this again, so each request gets a new proxy from whatever
   * Http.retrofit() returns at that moment. It is package-private, so other classes in this
   * package can call it too.
   */
  static LoginService getRetrofit() {
    return Http.retrofit().create(LoginService.class);
  }

  /**
   * 获取短信验证码
   */
  public static void sendSms(Map<String, String> args, Translator<?> translator){
    // The translator may be of any type here, although the service call yields Call<DTO>; the
    // callback is built from the translator rather than from a handler.
    getRetrofit().sendSms(args).enqueue(new HttpCallback<>(translator));
  }

  /**
   * 登录
   */
  public static void signIn(Map<String, String> args, HttpHandler<UserDTO> handler) {
    getRetrofit().signIn(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 注册获取手机验证码
   */
  public static void signUpCaptcha(Map<String, String> args, HttpHandler<UserDTO> handler) {
    getRetrofit().signUpCaptcha(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 注册
   */
  public static void signUp(Map<String, String> args, Translator<DTO> translator) {
    getRetrofit().signUp(args).enqueue(new HttpCallback<>(translator));
  }

  /**
   * 注册时的设置密码
   */
  public static void registerSetPassword(Map<String, String> args, Translator<DTO> translator) {
    getRetrofit().registerSetPassword(args).enqueue(new HttpCallback<>(translator));
  }


  /**
   * 重置密码
   */
  public static void resetPassword(Map<String, String> args, Translator<DTO> translator) {
    getRetrofit().resetPassword(args).enqueue(new HttpCallback<>(translator));
  }

  /**
   * 修改密码
   */
  public static void updatePassword(Map<String, String> args, Translator<DTO> translator){
    getRetrofit().updatePassword(args).enqueue(new HttpCallback<>(translator));
  }

  /**
   * 修改密码时的验证码验证
   */
  public static void captchaUpdatePassword(Map<String, String> args, Translator<DTO> translator){
    getRetrofit().captchaUpdatePassword(args).enqueue(new HttpCallback<>(translator));
  }

  /**
   * 获取当前用户信息
   */
  public static void getMemberInfo(HttpHandler<UserDTO> handler) {
    getRetrofit().getMemberInfo().enqueue(new HttpCallback<>(handler));
  }


  /**
   * 编辑当前用户信息
   */
  public static void editMemberInfo(String id, Map<String, Object> args, HttpHandler<UserDTO> handler) {
    // The id fills the {id} path segment, and the body map holds Object values, so fields that are
    // not strings can be sent as they are.
    getRetrofit().editMemberInfo(id, args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 绑定用户
   */
  public static void editPushIdentity(Map<String, String> args, HttpHandler<UserDTO> handler) {
    getRetrofit().editPushIdentity(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 校验手机绑定
   */
  public static void checkBindCellphone(Map<String, String> args, HttpHandler<DTO> handler) {
    // Posts to api/unBindCellphone, which is the path LoginService declares for this call.
    getRetrofit().checkBindCellphone(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 账户-用户中心-修改手机号
   */
  public static void updateCellphone(Map<String, String> args, HttpHandler<DTO> handler) {
    getRetrofit().updateCellphone(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 账户
   */
  public static void memberAccount(HttpHandler<MemberAccountDTO> handler) {
    getRetrofit().memberAccount().enqueue(new HttpCallback<>(handler));
  }

  /**
   * 删除推送别名
   */
  public static void deleteAlias(String alias, HttpHandler<DTO> handler) {
    // The alias is sent only in the URL path; the request has no body.
    getRetrofit().deleteAlias(alias).enqueue(new HttpCallback<>(handler));
  }
}
