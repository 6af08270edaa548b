/*
 * Second step of password recovery: the user enters a new password twice and submits it, and a
 * confirmation dialog counts down before returning to login. The phone and code from the first
 * screen arrive as intent extras. Text changes enable the submit button only when both fields pass
 * their widget checks and match, and losing focus shows the first applicable error. After a
 * successful reset, passwordFixDialog shows the dialog and starts a Handler that ticks once a
 * second. The third tick dismisses the dialog. Any dismissal clears the pending messages, closes
 * this screen and opens login.
 */
package com.lorravex.union.module;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.utils.StringUtils;
import com.melmemex.common.widget.textview.EditTextWithTitle;
import com.lorravex.union.R;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.login.LoginEncryptionApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.JumpDialog;
import com.lorravex.union.view.StatusTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置密码页面
 */
public class ForgetPasswordSettingActivity extends BaseActivity implements View.OnClickListener,
        Handler.Callback {
    /**
     * Delay in milliseconds between countdown messages.
     */
    public static final int DEFAULT_TIME = 1000;
    private RelativeLayout commonHeader;
    private ImageView back;
    private TextView title;
    private ImageView showPassword;
    private EditTextWithTitle password;
    private ImageView showRepassword;
    private EditTextWithTitle repassword;
    private StatusTextView complete;
    private JumpDialog jumpDialog;
    private Handler handler;
    /**
     * Number of countdown ticks handled so far; it also becomes the what code of the next message
     * sent.
     */
    private int count = 0;
    private String jwt;
    /**
     * Each flag records whether its field's text is currently shown, flipped by the eye icons.
     */
    private boolean isShowPassword = false;
    private boolean isShowRepassword = false;
    private String passwordErrorText;
    private String repasswordErrorText;
    private String repasswordError;
    private String cellphone;
    private String captcha;
    private String passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_setting_password);
        commonHeader = findViewById(R.id.common_header);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        showPassword = findViewById(R.id.show_password);
        password = findViewById(R.id.password);
        showRepassword = findViewById(R.id.show_repassword);
        repassword = findViewById(R.id.repassword);
        complete = findViewById(R.id.complete);
        initView();
        setListener();
    }

    private void initView() {
        complete.setDisable();
        // The phone and code passed from the first recovery screen; getStringExtra gives null when
        // an extra is missing.
        cellphone = getIntent().getStringExtra("cellphone");
        captcha = getIntent().getStringExtra("captcha");
    }

    private void setListener() {
        showPassword.setOnClickListener(this);
        showRepassword.setOnClickListener(this);
        complete.setOnClickListener(this);
        back.setOnClickListener(this);
        password.setOnEditTextFocusChangeListener(new EditTextWithTitle.OnEditTextFocusChangeListener() {
            @Override
            public void onFocus() {

            }

            @Override
            public void onUnfocus() {
                // Errors are shown in priority order, at most one per focus loss: the widget
                // error, then the password rule, then a mismatch. The mismatch is reported only
                // when both fields have text.
                String errorText = ForgetPasswordSettingActivity.this.password.verification(ForgetPasswordSettingActivity.this.password.getText());
                if(!TextUtils.isEmpty(errorText)&&!TextUtils.isEmpty(password.getText())) {
                    showDialog(errorText);
                } else {
                    if(!StringUtils.passwordRule(ForgetPasswordSettingActivity.this.password.getText()) && !TextUtils.isEmpty(ForgetPasswordSettingActivity.this.password.getText())) {
                        showDialog(getString(R.string.password_rule));
                    } else if(!ForgetPasswordSettingActivity.this.password.verifyText(ForgetPasswordSettingActivity.this.repassword.getText()) && !TextUtils.isEmpty(ForgetPasswordSettingActivity.this.repassword.getText()) && !TextUtils.isEmpty(ForgetPasswordSettingActivity.this.password.getText())) {
                        showDialog("两次输入密码不一致，请重新输入");
                    }
                }
            }
        });
        password.setOnTextChangedListener(new EditTextWithTitle.OnTextChangedListener() {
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
        repassword.setOnEditTextFocusChangeListener(new EditTextWithTitle.OnEditTextFocusChangeListener() {
            @Override
            public void onFocus() {

            }

            @Override
            public void onUnfocus() {
                // Mirrors the password field's checks, comparing in the other direction so either
                // field can report the mismatch.
                String errorText = ForgetPasswordSettingActivity.this.repassword.verification(ForgetPasswordSettingActivity.this.repassword.getText());
                if(!TextUtils.isEmpty(errorText)&&!TextUtils.isEmpty(repassword.getText())) {
                    showDialog(errorText);
                } else {
                    if(!StringUtils.passwordRule(ForgetPasswordSettingActivity.this.repassword.getText()) && !TextUtils.isEmpty(ForgetPasswordSettingActivity.this.repassword.getText())) {
                        showDialog(getString(R.string.password_rule));
                    } else if(!repassword.verifyText(ForgetPasswordSettingActivity.this.password.getText()) && !TextUtils.isEmpty(ForgetPasswordSettingActivity.this.repassword.getText()) && !TextUtils.isEmpty(ForgetPasswordSettingActivity.this.password.getText())) {
                        showDialog("两次输入密码不一致，请重新输入");
                    }
                }
            }
        });
        repassword.setOnTextChangedListener(new EditTextWithTitle.OnTextChangedListener() {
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
        // StringUtils.passwordRule is not part of this gate, so the button can be enabled for a
        // password that validation later rejects.
        passwordErrorText = password.verification(password.getText());
        repasswordErrorText = repassword.verification(repassword.getText());
        if (TextUtils.isEmpty(repasswordErrorText) && TextUtils.isEmpty(passwordErrorText)
                && password.verifyText(repassword.getText())) {
            complete.setEnable();
        } else {
            complete.setDisable();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.show_password:
                isShowPassword = !isShowPassword;
                if (isShowPassword) {
                    showPassword.setImageResource(R.mipmap.password_btn_show);
                    // Plain text shows the characters. The else branch restores the input type
                    // used while the icon shows the hidden state.
                    password.setEditTextInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    showPassword.setImageResource(R.mipmap.password_btn_hidden);
                    password.setEditTextInputType(129);
                }
                break;
            case R.id.show_repassword:
                isShowRepassword = !isShowRepassword;
                if (isShowRepassword) {
                    showRepassword.setImageResource(R.mipmap.password_btn_show);
                    repassword.setEditTextInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    showRepassword.setImageResource(R.mipmap.password_btn_hidden);
                    repassword.setEditTextInputType(129);
                }
                break;
            case R.id.complete:
                validation();
                break;
        }
    }

    private void validation() {
        String mobile = cellphone;
        String rCode = captcha;
        String pwd1 = password.getText();
        String pwd2 = repassword.getText();
        // Checks run in order: the password widget check, then the rule (with its dialog), then
        // the confirmation check together with the equality check.
        if(!password.verification()) {
            return;
        }
        if (!StringUtils.passwordRule(pwd1)) {
            showDialog(getString(R.string.password_rule));
            return;
        }
        if(repassword.verification() && repassword.verifyText(password.getText(), getString(R.string.password_not_same))) {
            Map<String, String> params = new HashMap<>();
            params.put("password", pwd1);
            params.put("confirmPassword", pwd2);
            params.put("equipmentType", "3");
            requestRegister(params);
        }
    }

    /**
     * 请求重置密码操作
     */
    private void requestRegister(Map<String, String> params) {
        showProgressLoading();
        // On success the confirmation dialog is shown; on error the server's code and detail
        // become the dialog text, or a fallback when no DTO came back.
        LoginEncryptionApi.resetPassword(params, new Translator<DTO>() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(DTO dto) {
                super.onRequestSuccess(dto);
                passwordFixDialog();
            }

            @Override
            public void onRequestError(DTO dto) {
                String errorMsg = "服务器未返回错误信息";
                if (dto != null) {
                    errorMsg = ErrorUtils.getMsg(dto.getData().getCode(),"",dto.getData().getDetail());
                }
                showDialog(errorMsg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown messages before the handler is released, so handleMessage
        // cannot run against a destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (jumpDialog != null) {
            // Dismissing here also fires the dismiss listener, which finishes the screen and
            // starts the login screen.
            jumpDialog.dismiss();
        }
    }

    private void passwordFixDialog() {
        jumpDialog = new JumpDialog(this);
        jumpDialog.setTitle("修改成功");
        // Whether the user dismisses the dialog or the countdown does, the same listener runs, so
        // cleanup and navigation happen in one place.
        jumpDialog.setCancelable(true).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearHandlerMessage();
                onDialogDismiss();
            }
        });
        // The handler calls back into handleMessage on this screen. The first message uses what
        // equal to count (0) and fires after 1,000 ms.
        handler = new Handler(this);
        handler.sendEmptyMessageDelayed(count, DEFAULT_TIME);
    }

    /**
     * 清除Handler消息
     */
    private void clearHandlerMessage() {
        // The dialog's dismissal arrives after onDestroy has dropped the handler.
        if (handler == null) return;
        // Codes 0, 1 and 2 are the only ones handleMessage sends, so clearing them stops a pending
        // tick from updating or dismissing the dialog again.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
    }

    private void onDialogDismiss() {
        jumpDialog.dismiss();
        // Closes this screen and then opens the login screen with the same "MQ" type the first
        // screen sends.
        finish();
        NavigationUtils.startLoginActivity(this, "MQ");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Worked trace: what 0 makes count 1, shows "2s", and sends what 1. What 1 makes count 2,
        // shows "1s", and sends what 2. What 2 dismisses the dialog, which runs the dismiss
        // listener and navigates to login about 3 seconds after the dialog appeared.
        switch (msg.what) {
            case 0:
            case 1:
                count++;
                jumpDialog.setTip((3 - count) + "s后自动跳转到“登录”页面");
                handler.sendEmptyMessageDelayed(count, DEFAULT_TIME);
                break;
            case 2:
                jumpDialog.dismiss();
                break;
        }
        // Returning true marks every message as handled by this callback.
        return true;
    }
}
