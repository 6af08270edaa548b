/*
 * Lets a user set and confirm a password after registration, with the phone number and captcha
 * passed in through the launching intent. Both fields are checked as the user types and when each
 * loses focus: typing only enables or disables the complete button, while losing focus shows a
 * dialog for the first failed rule. Tapping complete runs the checks again and sends the password,
 * its confirmation and an equipment type to the server. On success the screen closes and the login
 * screen opens.
 */
package com.lorravex.union.module;

import android.os.Bundle;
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
import com.lorravex.union.utils.UserUtils;
import com.lorravex.union.view.StatusTextView;

import java.util.HashMap;
import java.util.Map;

public class PasswordSettingActivity extends BaseActivity implements View.OnClickListener {
    private StatusTextView complete;
    private RelativeLayout commonHeader;
    private ImageView back;
    private TextView title,protocol;
    private ImageView showPassword;
    private EditTextWithTitle password;
    private ImageView showRepassword;
    private EditTextWithTitle repassword;
    /**
     * Tracks whether each field shows plain text; the eye buttons flip these flags, and the first
     * tap makes the text visible.
     */
    private boolean isShowPassword = false;
    private boolean isShowRepassword = false;
    private String repasswordErrorText, passwordErrorText;
    private String repasswordError, passwordText;
    /**
     * Read from the launching intent's extras in initView; each is null if its extra is absent.
     */
    private String cellphone;
    private String captcha;
    private String jwt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        commonHeader = (RelativeLayout)findViewById(R.id.common_header);
        back = (ImageView)findViewById(R.id.back);
        title = (TextView)findViewById(R.id.title);
        showPassword = (ImageView)findViewById(R.id.show_password);
        password = (EditTextWithTitle)findViewById(R.id.password);
        showRepassword = (ImageView)findViewById(R.id.show_repassword);
        repassword = (EditTextWithTitle)findViewById(R.id.repassword);
        complete = (StatusTextView)findViewById(R.id.complete);
        protocol = (TextView)findViewById(R.id.protocol);

        initView();
        setListener();
    }
    private void initView() {
        // The button starts disabled; changeLoginView enables it once both fields pass and match.
        complete.setDisable();
        cellphone = getIntent ().getStringExtra ("cellphone");
        captcha = getIntent ().getStringExtra ("captcha");
    }

    private void setListener() {
        showPassword.setOnClickListener(this);
        showRepassword.setOnClickListener(this);
        complete.setOnClickListener(this);
        back.setOnClickListener(this);
        protocol.setOnClickListener(this);
        password.setOnEditTextFocusChangeListener(new EditTextWithTitle.OnEditTextFocusChangeListener() {
            @Override
            public void onFocus() {

            }

            @Override
            public void onUnfocus() {
                // Checks stop at the first failure, in this order: the field's own verification
                // message, then the password rule, then a mismatch with the other field. An empty
                // field never shows a dialog, and the mismatch check waits until both fields are
                // filled.
                String errorText = password.verification(password.getText());
                if(!TextUtils.isEmpty(errorText) && !TextUtils.isEmpty(password.getText())) {
                    showDialog(errorText);
                } else if(!StringUtils.passwordRule(password.getText()) && !TextUtils.isEmpty(password.getText())) {
                    showDialog(getString(R.string.password_rule));
                } else if (!password.verifyText(repassword.getText()) && !TextUtils.isEmpty(repassword.getText()) && !TextUtils.isEmpty(password.getText())) {
                    showDialog("两次输入密码不一致，请重新输入");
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
                // Any edit in either field re-evaluates whether complete may be tapped.
                changeLoginView();
            }


        });
        repassword.setOnEditTextFocusChangeListener(new EditTextWithTitle.OnEditTextFocusChangeListener() {
            @Override
            public void onFocus() {

            }

            @Override
            public void onUnfocus() {
                // Mirrors the password field's focus checks, comparing this field against the
                // password.
                String errorText = repassword.verification(repassword.getText());
                if(!TextUtils.isEmpty(errorText) && !TextUtils.isEmpty(repassword.getText())) {
                    showDialog(errorText);
                } else if(!StringUtils.passwordRule(repassword.getText()) && !TextUtils.isEmpty(repassword.getText())) {
                    showDialog(getString(R.string.password_rule));
                } else if (!repassword.verifyText(password.getText()) && !TextUtils.isEmpty(repassword.getText()) && !TextUtils.isEmpty(password.getText())) {
                    showDialog("两次输入密码不一致，请重新输入");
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
    /**
     * Enables complete only when neither field returns an error message and the two texts match.
     * For example, equal texts that both pass give enabled, and texts that differ by one character
     * give disabled. The StringUtils password rule is not part of this check, so validation
     * applies it.
     */
    private void changeLoginView() {
        passwordErrorText = password.verification(password.getText());
        repasswordErrorText = repassword.verification(repassword.getText());
        if (TextUtils.isEmpty(repasswordErrorText) && TextUtils.isEmpty(passwordErrorText) && password.verifyText(repassword.getText())) {
            complete.setEnable();
        } else {
            complete.setDisable();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish ();
                break;
            case R.id.protocol:
                NavigationUtils.startWebViewActivity(PasswordSettingActivity.this, "https://www.sandbox.example/agreements/Mw");
                break;
            case R.id.complete:
                validation();
                break;
            case R.id.show_password:
                // Each tap flips the flag: true switches to plain text input with the show icon,
                // and false restores the password variation, which masks the characters.
                isShowPassword = !isShowPassword;
                if(isShowPassword) {
                    showPassword.setImageResource(R.mipmap.password_btn_show);
                    password.setEditTextInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    showPassword.setImageResource(R.mipmap.password_btn_hidden);
                    password.setEditTextInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            // Same toggle for the confirmation field, with its own flag.
            case R.id.show_repassword:
                isShowRepassword = !isShowRepassword;
                if(isShowRepassword) {
                    showRepassword.setImageResource(R.mipmap.password_btn_show);
                    repassword.setEditTextInputType(InputType.TYPE_CLASS_TEXT);

                } else {
                    showRepassword.setImageResource(R.mipmap.password_btn_hidden);
                    repassword.setEditTextInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            default:
                break;
        }
    }
    private void validation() {
        String phone = cellphone;
        String captchas = captcha;
        // This local shadows the field of the same name, so the field is reached through
        // this.password below.
        final String password = this.password.getText();
        String repassword = this.repassword.getText();
        // Each failed check returns before the request map is built, so nothing is sent.
        if(!this.password.verification()) {
            return;
        }
        if(!StringUtils.passwordRule(password)) {
            showDialog(getString(R.string.password_rule));
            return;
        }
        // The confirmation must pass its own verification and equal the password; the
        // password_not_same text is passed to verifyText for the mismatch case.
        if(!this.repassword.verification() || !this.repassword.verifyText(this.password.getText(), getString(R.string.password_not_same))) {
           return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("confirmPassword", repassword);
        // Only these three entries go to registerSetPassword.
        map.put("equipmentType", "3");
        requestRegister(map);
    }

    private void requestRegister(Map<String, String> map) {
        // The loading indicator shown here is dismissed in onRequestFinish.
        showProgressLoading();
        LoginEncryptionApi.registerSetPassword(map, new Translator<DTO>() {
            @Override
            public void onRequestFinish() {
                // Clears the stored user data in onRequestFinish, before the loading indicator is
                // dismissed.
                UserUtils.clear();
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(DTO t) {
                super.onRequestSuccess(t);
                // Finishes this screen first, then opens the login screen.
                finish();
                NavigationUtils.startLoginActivity(PasswordSettingActivity.this, "MQ", true);
            }

            @Override
            public void onRequestError(DTO dto) {
                // A null dto falls back to a fixed message; otherwise the code and detail from the
                // response data select the message.
                String msg = dto != null ? ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail()) : "服务器未返回错误信息";
                showDialog(msg);
            }
        });
    }

    /**
     * Left empty, so the system back key does nothing here; the header's back button, which calls
     * finish, leaves the screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
