/*
 * Drives a phone-number sign-up screen: the user enters a phone number, requests an SMS code,
 * types the code and, once the agreement box is ticked, submits both. On success the phone is
 * saved and the flow moves on to password setting. Text-change listeners on both fields call
 * changeLoginView, which recomputes two cached error strings and enables or disables the submit
 * and send-code buttons from them. A successful SMS request starts a 60-second countdown, and the
 * shared isCountDowning flag keeps the send-code button disabled until the timer's onFinish clears
 * it. Each network call shows a progress indicator that the callback's onRequestFinish dismisses.
 */
package com.lorravex.union.module;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.base.BaseModel;
import com.melmemex.common.utils.StringUtils;
import com.melmemex.common.widget.textview.EditTextWithTitle;
import com.lorravex.union.R;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.UserDTO;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.httptranslator.UserTranslator;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.login.LoginApi;
import com.lorravex.union.network.login.LoginEncryptionApi;
import com.lorravex.union.sp.DataPref;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.StatusTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the one click listener for every tappable view: setListener registers this for eight
 * views, and onClick dispatches by view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private TextView jump;
    private ImageView isAgree;
    private TextView userProtocol;
    private TextView personalProtocol;
    private EditTextWithTitle phone;
    private EditTextWithTitle verifyCode;
    private StatusTextView sendVerifyCodeView;
    private StatusTextView complete;
    private TextView login;
    /**
     * Tracks the agreement checkbox. It starts unticked, only the is_agree click toggles it, and
     * the complete click refuses to submit while it is false.
     */
    private boolean isagree = false;

    /**
     * Cached results of the last changeLoginView run, where an empty string means valid.
     * changeSendVerifyCodeView reads phoneErrorText without recomputing it, so it relies on
     * changeLoginView having set it first.
     */
    private String phoneErrorText;
    private String verifyCodeErrorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        jump = findViewById(R.id.jump);
        isAgree = findViewById(R.id.is_agree);
        userProtocol = findViewById(R.id.user_protocol);
        personalProtocol = findViewById(R.id.personal_protocol);
        phone = findViewById(R.id.phone);
        verifyCode = findViewById(R.id.verify_code);
        sendVerifyCodeView = findViewById(R.id.send_verify_code_view);
        complete = findViewById(R.id.complete);
        login = findViewById(R.id.login);
        // initView runs before setListener, so the text-change listener is not yet attached when a
        // phone number is prefilled and changeLoginView does not run for it; the buttons keep the
        // states initView sets.
        initView();
        setListener();
    }

    private void initView() {
        // Prefills the phone field from an optional "phone" intent extra; a null or empty extra is
        // skipped.
        String p = getIntent().getStringExtra("phone");
        if(!TextUtils.isEmpty(p)){
            phone.getEditText().append(p);
        }
        sendVerifyCodeView.setDefault();
        complete.setDisable();
    }

    private void setListener() {
        sendVerifyCodeView.setOnClickListener(this);
        login.setOnClickListener(this);
        isAgree.setOnClickListener(this);
        userProtocol.setOnClickListener(this);
        personalProtocol.setOnClickListener(this);
        complete.setOnClickListener(this);
        jump.setOnClickListener(this);
        back.setOnClickListener(this);

        phone.setOnEditTextFocusChangeListener(new EditTextWithTitle.OnEditTextFocusChangeListener() {
            @Override
            public void onFocus() {

            }

            @Override
            public void onUnfocus() {
                // On leaving the phone field, the field's own verification message is shown only
                // when the field is non-empty. The phonedRule check is separate and runs even for
                // empty text, so both dialogs can be requested on one focus loss.
                String errorText = phone.verification(phone.getText());
                if (!TextUtils.isEmpty(errorText) && !TextUtils.isEmpty(phone.getText())) {
                    showDialog(errorText);
                }
                if(!StringUtils.phonedRule(phone.getText())){
                    showDialog("手机号错误，请重新输入");
                }
            }
        });
        phone.setOnTextChangedListener(new EditTextWithTitle.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeLoginView();
            }
        });
        verifyCode.setOnEditTextFocusChangeListener(new EditTextWithTitle.OnEditTextFocusChangeListener() {
            @Override
            public void onFocus() {

            }

            @Override
            public void onUnfocus() {
                String errorText = verifyCode.verification(verifyCode.getText());
                if (!TextUtils.isEmpty(errorText) && !TextUtils.isEmpty(verifyCode.getText())) {
                    showDialog(errorText);
                }
            }
        });
        verifyCode.setOnTextChangedListener(new EditTextWithTitle.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeLoginView();
            }
        });
    }

    private void changeLoginView() {
        // Appending "1" when phonedRule fails makes the combined string non-empty, folding that
        // rule into the same emptiness test. Example: verification returns "" and phonedRule
        // returns false, giving "1", so both buttons stay disabled.
        phoneErrorText = phone.verification(phone.getText())+(StringUtils.phonedRule(phone.getText())?"":"1");
        verifyCodeErrorText = verifyCode.verification(verifyCode.getText());
        // Complete is enabled only when both error strings are empty. The agreement checkbox is
        // not part of this test; it is checked at click time instead.
        if (TextUtils.isEmpty(phoneErrorText) && TextUtils.isEmpty(verifyCodeErrorText)) {
            complete.setEnable();
        } else {
            complete.setDisable();
        }
        changeSendVerifyCodeView();
    }

    private void changeSendVerifyCodeView() {
        // The countdown check comes first, so typing a valid number while a code is pending cannot
        // re-enable sending.
        if (isCountDowning) {//倒计时中
            sendVerifyCodeView.setDisable();
            sendVerifyCodeView.setTextColor(getResources().getColor(R.color.white));
        } else if (TextUtils.isEmpty(phoneErrorText)) {
            sendVerifyCodeView.setEnable();
            sendVerifyCodeView.setTextColor(getResources().getColor(R.color.white));
        } else if (!TextUtils.isEmpty(phoneErrorText)) {
            sendVerifyCodeView.setDefault();
            sendVerifyCodeView.setTextColor(getResources().getColor(R.color.disable_text_color));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.is_agree:
                if (isagree) {
                    isAgree.setBackgroundResource(R.mipmap.address_unselected);
                    isagree = false;
                } else {
                    isAgree.setBackgroundResource(R.mipmap.address_selected);
                    isagree = true;
                }
                break;
            case R.id.user_protocol://使用协议
                NavigationUtils.startWebViewActivity(this,"https://www.sandbox.company.example/agreements/Mw");
                break;
            case R.id.personal_protocol://个人信息授权
                NavigationUtils.startWebViewActivity(this,"https://www.sandbox.company.example/agreements/NQ");
                break;
            case R.id.send_verify_code_view://获取验证码
                requestVerifyCode();
                break;
            case R.id.login://返回登录界面
                NavigationUtils.startLoginActivity(this);
                break;
            case R.id.complete://完成
                // Because agreement is checked here rather than in changeLoginView, the button can
                // be enabled and still refuse submission with a dialog.
                if (!isagree) {
                    showDialog("您目前尚未勾选协议，请先仔细阅读并同意相关条款");
                    return;
                }
                requestCaptchaLogin();
                break;
            case R.id.jump://跳过
                NavigationUtils.startMainActivityClearAll(this);
                break;
            default:
                break;
        }
    }

    /**
     * 校验验证码并注册
     */
    private void requestCaptchaLogin() {
        // Re-validates at submit time because the button state only reflects the last text change.
        // The no-argument verification() returns a boolean, and any failed check returns without
        // making a request.
        if (!phone.verification()) {
            return;
        }
        if (!verifyCode.verification() || !StringUtils.phonedRule(phone.getText())) {
            return;
        }
        String account = phone.getText();
        String captcha = verifyCode.getText();
        // Builds the sign-up body from the raw field text under the cellphone and captcha keys.
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", account);
        params.put("captcha", captcha);
        signUpCaptcha(params);
    }
    /**
     * 校验验证码并注册
     */
    private void signUpCaptcha(Map<String, String> params) {
        showProgressLoading();
        LoginEncryptionApi.signUpCaptcha(params, new UserTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(UserModel userModel) {
                // The field texts are read again here rather than taken from params, so they
                // reflect what the fields hold when the response arrives. The phone is stored, and
                // both values are passed to the password-setting screen.
                DataPref.saveRegisterPhone(phone.getText());
                NavigationUtils.startPasswordSettingActivity(RegisterActivity.this,phone.getText(),verifyCode.getText());
            }

            @Override
            public void onRequestError(UserDTO model) {
                // Default message used when the error callback gets no model. Otherwise the code
                // and detail from model.getData() go through ErrorUtils.getMsg with an empty
                // second argument.
                String errorText = "服务器未返回错误信息";
                if (model != null) {
                    errorText = ErrorUtils.getMsg(model.getData().getCode(), "", model.getData().getDetail());
                }
                showDialog(errorText);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //获取验证码
    private void requestVerifyCode() {
        // Only the field's own verification gates the SMS request here; phonedRule is not checked,
        // unlike in requestCaptchaLogin.
        if (!phone.verification()) {
            return;
        }
        String account = phone.getText();
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", account);
        params.put("operation", "1");
        sendSms(params);
    }

    private void sendSms(Map<String, String> params) {
        showProgressLoading();
        LoginApi.sendSms(params, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel model) {
                super.onRequestSuccess(model);
                // After the SMS is sent, focus moves to the code field and the countdown starts,
                // which disables the send button.
                verifyCode.requestFocus();
                startCountDown();
            }

            @Override
            public void onRequestError(DTO model) {
                String errorText = "服务器未返回错误信息";
                if (model != null) {
                    errorText = ErrorUtils.getMsg(model.getData().getCode(), "", model.getData().getDetail());
                }
                showDialog(errorText);
            }
        });
    }

    private boolean isCountDowning;
    private VerifyCountDownTimer mVerifyCountDownTimer;

    private void startCountDown() {
        // Setting isCountDowning here stops changeSendVerifyCodeView from re-enabling the button
        // during text edits. The timer, 60000 ms with 1000 ms ticks, is created once and restarted
        // with start() on each later successful send.
        sendVerifyCodeView.setDisable();
        isCountDowning = true;
        if (mVerifyCountDownTimer == null) {
            mVerifyCountDownTimer = new VerifyCountDownTimer(60000, 1000);
        }
        mVerifyCountDownTimer.start();
    }

    private void checkGetMessageCodeBtnStatus() {
        // Acts only when no countdown is running. onFinish clears the flag before calling this, so
        // the button returns to enabled or default based on phoneErrorText from the last text
        // change.
        if (isCountDowning) {
            return;
        }
        changeSendVerifyCodeView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer with isCancel false, so it stops ticking against this activity's views
        // and no button state is changed during teardown.
        cancelCountDownTimer(false);
    }

    private class VerifyCountDownTimer extends CountDownTimer {

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: a first tick with millisUntilFinished just
            // under 60000 shows 59, and 1500 shows 1.
            sendVerifyCodeView.setText(getString(R.string.chong_request_verify, (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            sendVerifyCodeView.setText(R.string.login_request_verify);
            // The flag must be cleared before checkGetMessageCodeBtnStatus, which returns early
            // while a countdown is still marked as running.
            isCountDowning = false;
            checkGetMessageCodeBtnStatus();
        }
    }

    /**
     * With isCancel true it also restores the default label and enables the button; onDestroy
     * passes false, so only the timer is stopped.
     */
    private void cancelCountDownTimer(boolean isCancel) {
        if (mVerifyCountDownTimer != null) {
            mVerifyCountDownTimer.cancel();
        }
        if (isCancel) {
            sendVerifyCodeView.setText(R.string.login_request_verify);
            sendVerifyCodeView.setEnable();
        }
    }
}
