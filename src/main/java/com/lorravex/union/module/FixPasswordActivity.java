/*
 * Lets the user change their password by entering the current password, a new one and a
 * confirmation. Every text change re-runs changeLoginView, which enables the complete button only
 * when all three fields pass their widget check and the password rule and the two new entries
 * match. Leaving a field shows a dialog for its first failing check. Pressing complete
 * re-validates in order and sends oldPassword, password and confirmPassword through
 * LoginEncryptionApi. On success a dialog counts down through Handler messages 0, 1 and 2. When it
 * is dismissed, the user is cleared, the JWT is reset, tracked activities other than MainActivity
 * are finished and the login screen opens.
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
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.utils.StringUtils;
import com.melmemex.common.widget.textview.EditTextWithTitle;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.login.LoginEncryptionApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.UserUtils;
import com.lorravex.union.view.JumpDialog;
import com.lorravex.union.view.StatusTextView;

import java.util.HashMap;
import java.util.Map;

public class FixPasswordActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    /**
     * One countdown tick in milliseconds; three ticks pass before the success dialog closes
     * itself.
     */
    public static final int DEFAULT_TIME = 1000;
    /**
     * Countdown step. It is also the what of the next posted message, so it runs 0, 1, 2, and the
     * tip shows 3 - i seconds left.
     */
    private int i = 0;

    private ImageView back;
    private TextView title;
    private ImageView showCurrentPassword;
    private EditTextWithTitle currentPassword;
    private ImageView showPassword;
    private EditTextWithTitle password;
    private ImageView showRepassword;
    private EditTextWithTitle repassword;
    private StatusTextView complete;
    private JumpDialog jumpDialog;

    /**
     * The three ErrorText fields hold the latest verification text for each input and are written
     * by changeLoginView. An empty value means that field passed.
     */
    private String currentPasswordErrorText;
    private String passwordErrorText;
    private String passwordText;
    private String repasswordErrorText;
    private String repasswordError;
    private String jwt;

    /**
     * Each flag tracks whether its field shows plain text. onClick flips it and swaps the icon and
     * input type together.
     */
    private boolean isShowCurrentPassword = false;
    private boolean isShowPassword = false;
    private boolean isShowRepassword = false;
    /**
     * Created only when the success dialog appears, so onDestroy and clearHandlerMessage both
     * null-check it.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with ActivityManager lets finishAllActivityExclude close this screen along
        // with the others after the change succeeds.
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_fix_password);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        showCurrentPassword = findViewById(R.id.show_current_password);
        currentPassword = findViewById(R.id.current_password);
        showPassword = findViewById(R.id.show_password);
        password = findViewById(R.id.password);
        showRepassword = findViewById(R.id.show_repassword);
        repassword = findViewById(R.id.repassword);
        complete = findViewById(R.id.complete);

        initView();
        setListener();
        initHeader();
    }

    private void initHeader() {
        title.setText("更改密码");
        back.setOnClickListener(this);

    }

    private void initView() {
        // The button starts disabled, and only changeLoginView enables it, once every field is
        // valid.
        complete.setDisable();

    }

    private void setListener() {
        showCurrentPassword.setOnClickListener(this);
        showPassword.setOnClickListener(this);
        showRepassword.setOnClickListener(this);
        complete.setOnClickListener(this);
        back.setOnClickListener(this);


        currentPassword.setOnEditTextFocusChangeListener(new EditTextWithTitle.OnEditTextFocusChangeListener() {
            @Override
            public void onFocus() {

            }

            @Override
            public void onUnfocus() {
                // verification(text) returns an error string that is empty when the text is valid.
                // The widget's own message takes priority over the password-rule message, and an
                // empty field shows nothing.
                String text = currentPassword.verification(currentPassword.getText());
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(currentPassword.getText())) {
                    showDialog(text);
                } else if (!StringUtils.passwordRule(currentPassword.getText()) && !TextUtils.isEmpty(currentPassword.getText())) {
                    showDialog(getString(R.string.password_rule));
                }


            }
        });

        currentPassword.setOnTextChangedListener(new EditTextWithTitle.OnTextChangedListener() {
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

        password.setOnEditTextFocusChangeListener(new EditTextWithTitle.OnEditTextFocusChangeListener() {
            @Override
            public void onFocus() {

            }

            @Override
            public void onUnfocus() {
                // Checks run in order and only the first failure is shown: widget message, then
                // password rule, then a mismatch with the confirmation. The mismatch is reported
                // only when both fields are filled.
                String text = password.verification(password.getText());
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(password.getText())) {
                    showDialog(text);
                } else if (!StringUtils.passwordRule(password.getText()) && !TextUtils.isEmpty(password.getText())) {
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
                changeLoginView();
            }
        });

        repassword.setOnEditTextFocusChangeListener(new EditTextWithTitle.OnEditTextFocusChangeListener() {
            @Override
            public void onFocus() {

            }

            @Override
            public void onUnfocus() {

                // Mirrors the new-password check but compares this field against password, so a
                // mismatch is caught whichever of the two fields is left last.
                String text = repassword.verification(repassword.getText());
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(repassword.getText())) {
                    showDialog(text);
                } else if (!StringUtils.passwordRule(repassword.getText()) && !TextUtils.isEmpty(repassword.getText())) {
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

    //控制完成按钮是否可以点击
    private void changeLoginView() {

        // All three fields are recomputed on each change, because editing one field can flip the
        // match check. For example, password "abc12345" with confirmation "abc1234" keeps the
        // button disabled until the last character is typed, provided the rule accepts both.
        currentPasswordErrorText = currentPassword.verification(currentPassword.getText());
        passwordErrorText = password.verification(password.getText());
        repasswordErrorText = repassword.verification(repassword.getText());
        // True only when every field has empty error text and satisfies StringUtils.passwordRule,
        // and password.verifyText accepts the confirmation text.
        boolean isLoginEnable = TextUtils.isEmpty(currentPasswordErrorText) && StringUtils.passwordRule(currentPassword.getText()) && TextUtils.isEmpty(repasswordErrorText) && StringUtils.passwordRule(password.getText()) && TextUtils.isEmpty(passwordErrorText) && StringUtils.passwordRule(repassword.getText()) && password.verifyText(repassword.getText());
        if (isLoginEnable) {
            complete.setEnable();
        } else {
            complete.setDisable();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_current_password:
                isShowCurrentPassword = !isShowCurrentPassword;
                // TYPE_CLASS_TEXT alone shows the characters; adding TYPE_TEXT_VARIATION_PASSWORD
                // masks them again.
                if (isShowCurrentPassword) {
                    showCurrentPassword.setImageResource(R.mipmap.password_btn_show);
                    currentPassword.setEditTextInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    showCurrentPassword.setImageResource(R.mipmap.password_btn_hidden);
                    currentPassword.setEditTextInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }

                break;
            case R.id.show_password:
                isShowPassword = !isShowPassword;
                if (isShowPassword) {
                    showPassword.setImageResource(R.mipmap.password_btn_show);
                    password.setEditTextInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    showPassword.setImageResource(R.mipmap.password_btn_hidden);
                    password.setEditTextInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }

                break;
            case R.id.show_repassword:
                isShowRepassword = !isShowRepassword;
                if (isShowRepassword) {
                    showRepassword.setImageResource(R.mipmap.password_btn_show);
                    repassword.setEditTextInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    showRepassword.setImageResource(R.mipmap.password_btn_hidden);
                    repassword.setEditTextInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.complete:

                validation();

                break;

            case R.id.back:
                finish();
                break;

            default:
                break;

        }

    }


    //提交更改密码的验证
    private void validation() {
        String currentPasswordTextString = currentPassword.getText();
        String passwordTextString = password.getText();
        String repasswordTextString = repassword.getText();

        // The no-argument verification returns a boolean. The method stops at the first failing
        // step, checking the current password, then the new one, then the confirmation.
        boolean validation = currentPassword.verification();
        if (!validation) {
            return;
        }
        if (!StringUtils.passwordRule(currentPasswordTextString)) {
            showDialog(getString(R.string.password_rule));
            return;
        }
        validation = password.verification();
        if (!validation) {
            return;
        }
        if (!StringUtils.passwordRule(passwordTextString)) {
            showDialog(getString(R.string.password_rule));
            return;
        }

        validation = repassword.verification();
        // The confirmation must pass its widget check and also verifyText against the new
        // password, with the not-same string resource as its message.
        validation = validation && repassword.verifyText(password.getText(), getString(R.string.password_not_same));
        if (!validation || !repassword.verification()) {
            return;
        }
        if (!repassword.verifyText(password.getText(), getString(R.string.password_not_same))) {
            return;
        }


        // All three values are the raw field text read at the start of the method, sent under the
        // request keys LoginEncryptionApi.updatePassword receives.
        Map<String, String> map = new HashMap<>();
        map.put("oldPassword", currentPasswordTextString);
        map.put("password", passwordTextString);
        map.put("confirmPassword", repasswordTextString);

        updatePassword(map);

    }


    //更改密码
    private void updatePassword(Map<String, String> map) {
        // The loading indicator is shown before the request and hidden in onRequestFinish, so it
        // goes away on both success and error.
        showProgressLoading();
        LoginEncryptionApi.updatePassword(map, new Translator() {

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }
             @Override
             public void onRequestSuccess(DTO data) {
                super.onRequestSuccess(data);
                 passwordFixDialog();

             }

            @Override
            public void onRequestError(DTO data) {
                String msg;
                // With a response body, the message comes from ErrorUtils using the server's code
                // and detail. With none, a fixed message says the server returned no error
                // information.
                if (data != null) {
                    msg = ErrorUtils.getMsg(data.getData().getCode(), "", data.getData().getDetail());

                } else {
                    msg = "服务器未返回错误信息";
                }
                showDialog(msg);
            }

        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // removeCallbacksAndMessages(null) drops every pending countdown tick, and nulling the
        // handler makes clearHandlerMessage return early afterwards.
        super.onDestroy();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // If the dialog is still showing, dismissing it here fires its dismiss listener, so
        // onDialogDismiss still clears the user and opens login while the activity is being
        // destroyed.
        if (jumpDialog != null) {
            jumpDialog.dismiss();
        }
    }

    private void passwordFixDialog() {
        jumpDialog = new JumpDialog(this);
        jumpDialog.setTitle("修改成功");
        // Every dismissal goes through this listener: a back press (the dialog is cancelable), the
        // countdown or onDestroy. The listener stops the countdown before leaving the screen.
        jumpDialog.setCancelable(true).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearHandlerMessage();
                onDialogDismiss();
            }
        });
        // The first tick posts what 0 after one second. Message 0 sets i to 1 and the tip to 2s,
        // then posts 1. Message 1 sets i to 2 and the tip to 1s, then posts 2. Message 2 dismisses
        // the dialog about three seconds after it appeared.
        handler = new Handler(this);
        handler.sendEmptyMessageDelayed(i, DEFAULT_TIME);
    }

    private void clearHandlerMessage() {

        // The dialog's dismissal arrives after onDestroy has dropped the handler.
        if (handler == null) return;
        // Only whats 0, 1 and 2 are ever posted, so removing them stops a countdown still pending
        // when the user dismisses early.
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
        // Clears the stored user and sets Http's JWT to an empty string before finishing every
        // tracked activity except MainActivity and opening login with "MQ".
        UserUtils.clear();
        Http.setJwtRetrofit("");
        ActivityManager.getManager().finishAllActivityExclude(MainActivity.class.getSimpleName());
        NavigationUtils.startLoginActivity(this, "MQ");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages 0 and 1 advance the countdown and post the next tick. Message 2 ends it by
        // dismissing the dialog, which reaches onDialogDismiss through the listener.
        switch (msg.what) {
            case 0:
            case 1:
                i++;
                jumpDialog.setTip((3 - i) + "s后自动跳转到“登录”页面");
                handler.sendEmptyMessageDelayed(i, DEFAULT_TIME);
                break;
            case 2:
                jumpDialog.dismiss();
                break;
            default:
                break;
        }
        return true;
    }

}
