/*
 * Drives the first step of password recovery: the user enters a phone number, requests an SMS
 * code, and then submits the phone and code to be checked. Each text change re-runs
 * changeLoginView, which stores the phone error in a field, enables or disables the submit button,
 * and then calls changeSendVerifyCodeView to set the send-code button from that same field. A
 * successful SMS request starts a 60-second timer. While isCountDowning is true, the send button
 * stays disabled whatever is typed. A successful check opens the password-setting screen with the
 * phone and code.
 */
package com.lorravex.union.module;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.StatusTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码页面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout commonHeader;
    private ImageView back;
    private EditTextWithTitle phone;
    private EditTextWithTitle verifyCode;
    private StatusTextView sendVerifyCodeView;
    private StatusTextView complete;
    private boolean isShowPassword = false;
    /**
     * Created on the first successful SMS request and reused for each later one.
     */
    private VerifyCountDownTimer mVerifyCountDownTimer;
    /**
     * Set only while the countdown runs, so text changes cannot re-enable the send-code button.
     */
    private boolean isCountDowning;
    /**
     * Empty means the phone passes both the widget's own check and StringUtils.phonedRule; read
     * later by changeSendVerifyCodeView.
     */
    private String phoneErrorText;
    private String verifyCodeErrorText;
    private String phoneText;
    private String verifyCodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        commonHeader = findViewById(R.id.common_header);
        back = findViewById(R.id.back);
        phone = findViewById(R.id.phone);
        verifyCode = findViewById(R.id.verify_code);
        sendVerifyCodeView = findViewById(R.id.send_verify_code_view);
        complete = findViewById(R.id.complete);
        initView();
        initListener();
    }

    private void initView() {
        // The send-code button starts in the default (greyed) style and the submit button starts
        // disabled until both fields validate.
        sendVerifyCodeView.setDefault();
        complete.setDisable();
    }

    private void initListener() {
        complete.setOnClickListener(this);
        sendVerifyCodeView.setOnClickListener(this);
        back.setOnClickListener(this);
        phone.setOnEditTextFocusChangeListener(new EditTextWithTitle.OnEditTextFocusChangeListener() {
            @Override
            public void onFocus() {

            }

            @Override
            public void onUnfocus() {
                // Shows the widget's error only when some text was entered. The phonedRule dialog
                // is a separate check, so it can follow the first dialog.
                String errorText = phone.verification(phone.getText());
                if(!TextUtils.isEmpty(errorText)&&!TextUtils.isEmpty(phone.getText())) {
                    showDialog(errorText);
                }
                if(!StringUtils.phonedRule(phone.getText())) {
                    showDialog("手机号错误，请重新输入");
                }
            }
        });
        phone.setOnTextChangedListener(new EditTextWithTitle.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields feed one state update, so a keystroke in either field re-evaluates
                // both buttons.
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
                if(!TextUtils.isEmpty(errorText)&&!TextUtils.isEmpty(verifyCode.getText())) {
                    showDialog(errorText);
                }
            }
        });
        verifyCode.setOnTextChangedListener(new EditTextWithTitle.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                changeLoginView();
            }
        });
    }

    private void changeLoginView() {
        // Appending "1" when phonedRule fails makes the string non-empty even when the widget's
        // own check passes. For example, a number that passes the widget check but fails the rule
        // gives "" + "1" = "1", which keeps both buttons off.
        phoneErrorText = phone.verification(phone.getText())+(StringUtils.phonedRule(phone.getText())?"":"1");
        verifyCodeErrorText = verifyCode.verification(verifyCode.getText());
        if (TextUtils.isEmpty(phoneErrorText) && TextUtils.isEmpty(verifyCodeErrorText)) {
            complete.setEnable();
        } else {
            complete.setDisable();
        }
        // Must run after phoneErrorText is assigned above, because the send-code state is derived
        // from it.
        changeSendVerifyCodeView();
    }

    private void changeSendVerifyCodeView() {
        // The countdown check comes first, so an active timer wins over a valid phone number.
        if (isCountDowning) {
            sendVerifyCodeView.setDisable();
            sendVerifyCodeView.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (TextUtils.isEmpty(phoneErrorText)) {
                sendVerifyCodeView.setEnable();
                sendVerifyCodeView.setTextColor(getResources().getColor(R.color.white));
            } else if (!TextUtils.isEmpty(phoneErrorText)) {
                sendVerifyCodeView.setDefault();
                sendVerifyCodeView.setTextColor(getResources().getColor(R.color.disable_text_color));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                validation();
                break;
            case R.id.send_verify_code_view:
                requestVerifyCode();
                break;
        }
    }

    public void validation() {
        // The no-argument overloads return a boolean; submission stops silently when either check
        // fails or the phone fails phonedRule.
        if (!phone.verification()) {
            return;
        }
        if (!verifyCode.verification() || !StringUtils.phonedRule(phone.getText())) {
            return;
        }
        String mobile = phone.getText();
        String code = verifyCode.getText();
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", mobile);
        params.put("captcha", code);
        // Fixed request values; the setting screen's login redirect also passes "MQ".
        params.put("type", "MQ");
        params.put("equipmentType", "3");
        request(params);
    }

    /**
     * 请求验证登录操作
     */
    private void request(Map<String, String> params) {
        showProgressLoading();
        LoginEncryptionApi.signIn(params, new UserTranslator<UserModel>() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // onRequestFinish hides the loading indicator, so it is dismissed apart from the
                // success and error handlers.
                dismissProgressLoading();
            }
            @Override
            public void onRequestSuccess(UserModel model) {
                // Reads the field texts at callback time, so edits made while the request was in
                // flight are what the next screen receives.
                NavigationUtils.startForgetPasswordSettingActivity(ForgetPasswordActivity.this, phone.getText(), verifyCode.getText());
            }
            @Override
            public void onRequestError(UserDTO dto) {
                // Used when the server returned no DTO; otherwise the message is built from the
                // response's code and detail.
                String errorMsg = "服务器未返回错误信息";
                if (dto != null) {
                    errorMsg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(errorMsg);
            }
        });
    }

    /**
     * 请求发送验证码
     */
    private void requestVerifyCode() {
        // The code is requested without the phonedRule check used for submission; only the
        // widget's own check gates it.
        if (!phone.verification()) {
            return;
        }
        String mobile = phone.getText();
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", mobile);
        params.put("operation", "2");
        sendSms(params);
    }

    private void sendSms(Map<String, String> params) {
        showProgressLoading();
        LoginApi.sendSms(params, new Translator<BaseModel>() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel model) {
                super.onRequestSuccess(model);
                // Moves focus to the code field so the user can type the SMS code straight away.
                verifyCode.requestFocus();
                startCountDown();
            }

            @Override
            public void onRequestError(DTO dto) {
                String errorMsg = "服务器未返回错误信息";
                if (dto != null) {
                    errorMsg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(errorMsg);
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // The flag is set together with the disabled state so that later text changes, through
        // changeSendVerifyCodeView, keep the button off.
        sendVerifyCodeView.setEnabled(false);
        isCountDowning = true;
        if (mVerifyCountDownTimer == null) {
            // Counts down 60,000 ms in 1,000 ms ticks. Calling start again on the reused timer
            // restarts the full minute.
            mVerifyCountDownTimer = new VerifyCountDownTimer(60 * 1000, 1000);
        }
        mVerifyCountDownTimer.start();
    }

    private class VerifyCountDownTimer extends CountDownTimer {
        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds. For example, 59,400 ms left shows 59.
            sendVerifyCodeView.setText(getString(R.string.chong_request_verify, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            sendVerifyCodeView.setText(R.string.login_request_verify);
            sendVerifyCodeView.setEnabled(true);
            isCountDowning = false;
            // After the flag is cleared, the button is enabled only if the phone field has any
            // text, whatever its format.
            checkGetMessageCodeBtnStatus();
        }
    }

    /**
     * 检查发送验证码按钮状态
     */
    public void checkGetMessageCodeBtnStatus() {
        // Does nothing during a countdown, so only onFinish or text-independent callers change the
        // button then.
        if (isCountDowning) {
            return;
        }
        sendVerifyCodeView.setClickable(phone.getText().length() > 0);
        sendVerifyCodeView.setEnabled(phone.getText().length() > 0);
        sendVerifyCodeView.setEnabled(phone.getText().length() > 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消计时器，但不改变UI
        cancelCountDownTimer(false);
    }

    /**
     * 取消计时器
     *
     * @param resetView 在取消计时器后是否恢复UI为未倒计时的状态
     */
    private void cancelCountDownTimer(boolean resetView) {
        // The timer is null if no SMS was ever sent successfully.
        if (mVerifyCountDownTimer != null) {
            mVerifyCountDownTimer.cancel();
        }
        // With true, the button returns to its initial label and becomes clickable again.
        if (resetView) {
            sendVerifyCodeView.setText(R.string.login_request_verify);
            sendVerifyCodeView.setClickable(true);
            sendVerifyCodeView.setEnabled(true);
        }
    }
}
