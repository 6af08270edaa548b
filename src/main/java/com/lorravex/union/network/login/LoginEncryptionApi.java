/*
 * Sends a subset of the login requests through the HttpEncryption Retrofit instance instead of
 * Http, using the same LoginService interface and HttpCallback pattern as LoginApi. There are two
 * factories: one passes explicit encryptionToServer and encryptionFromServer flags, and the other
 * uses HttpEncryption's no-argument retrofit(). Each request builds a fresh proxy and returns at
 * once, and results are delivered through the callback.
 */
package com.lorravex.union.network.login;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.UserDTO;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.network.http.HttpEncryption;

import java.util.Map;

public class LoginEncryptionApi {

  /**
   * The flag pair is chosen per request: resetPassword and registerSetPassword pass (true, false),
   * and signUpCaptcha passes (false, true).
   */
  static LoginService getRetrofit(boolean encryptionToServer, boolean encryptionFromServer) {
    return HttpEncryption.retrofit(encryptionToServer, encryptionFromServer).create(LoginService.class);
  }

  static LoginService getRetrofit() {
    return HttpEncryption.retrofit().create(LoginService.class);
  }

  /**
   * 登录
   */
  public static void signIn(Map<String, String> args, HttpHandler<UserDTO> handler) {
    getRetrofit().signIn(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 重置密码
   */
  public static void resetPassword(Map<String, String> args, Translator<DTO> translator) {
    getRetrofit(true, false).resetPassword(args).enqueue(new HttpCallback<>(translator));
  }

  /**
   * 修改密码
   */
  public static void updatePassword(Map<String, String> args, Translator<DTO> translator){
    getRetrofit().updatePassword(args).enqueue(new HttpCallback<>(translator));
  }

  /**
   * 注册获取手机验证码
   */
  public static void signUpCaptcha(Map<String, String> args, HttpHandler<UserDTO> handler) {
    getRetrofit(false, true).signUpCaptcha(args).enqueue(new HttpCallback<>(handler));
  }


  /**
   * 注册时的设置密码
   */
  public static void registerSetPassword(Map<String, String> args, Translator<DTO> translator) {
    getRetrofit(true, false).registerSetPassword(args).enqueue(new HttpCallback<>(translator));
  }



}
