/*
 * Runs the sign-in screen, switching between a password form and an SMS verification-code form
 * that share one phone field. Text watchers on the three inputs call changeLoginView, which
 * recomputes per-field error strings and enables the submit and send-code buttons; loginTypeText
 * is the mode flag that this check, initLoginType and onClick all read. Submitting builds a
 * parameter map, signs in, stores the returned user and its JWT for later HTTP calls, fetches
 * member info, reports the push registration ID and then leaves the screen. When opened with
 * isAfterRegister it also loads tags into a selection dialog, submits the choice and then builds a
 * coupon view.
 */
package com.lorravex.union.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.base.BaseModel;
import com.melmemex.common.utils.StringUtils;
import com.melmemex.common.utils.ToastUtils;
import com.melmemex.common.widget.textview.EditTextWithTitle;
import com.lorravex.union.R;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.TagListDTO;
import com.lorravex.union.dto.UserDTO;
import com.lorravex.union.httptranslator.TagListCategoriesListTranslator;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.httptranslator.UserTranslator;
import com.lorravex.union.model.TagListModel;
import com.lorravex.union.model.TagModel;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.module.order.view.CouponView;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.login.LoginApi;
import com.lorravex.union.network.login.LoginEncryptionApi;
import com.lorravex.union.network.tag.TagApi;
import com.lorravex.union.sp.DataPref;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.UserUtils;
import com.lorravex.union.view.StatusTextView;
import com.lorravex.union.view.TagDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single click listener for every button registered in setListener, dispatching on
 * view ID in onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView jump;
    private TextView register;
    private TextView title;
    private TextView forgetPassword;
    private RelativeLayout passwordView;
    private EditTextWithTitle password;
    private EditTextWithTitle phone;
    private RelativeLayout verifyCodeView;
    private EditTextWithTitle verifyCode;
    private StatusTextView sendVerifyCodeView;
    private StatusTextView complete;
    private TextView loginType;
    private ImageView showPassword;
    private ImageView isAgree;
    private TextView userProtocol;
    private TextView personalProtocol;
    private RelativeLayout commonHeader;
    /**
     * Created on the first successful SMS send and reused for every later send; cancelled in
     * onDestroy.
     */
    private VerifyCountDownTimer mVerifyCountDownTimer;
    private String phoneText;
    private String verifyCodeText;
    private String passwordText;
    /**
     * Mode token: "MA" selects the password form, any other value the verification-code form.
     * Because initView flips it once through initLoginType, this starting "MA" ends up showing the
     * code form.
     */
    private String loginTypeText = "MA";
    /**
     * These three hold the last computed error text per field, where empty means valid;
     * phoneErrorText is also read by changeSendVerifyCodeView.
     */
    private String phoneErrorText;
    private String passwordErrorText;
    private String verifyCodeErrorText;
    /**
     * True from a successful SMS send until the timer finishes; while set,
     * changeSendVerifyCodeView keeps the send-code button disabled.
     */
    private boolean isCountDowning;
    private boolean isShowPassword = false;
    /**
     * When true, a successful login only finishes this screen instead of also opening the main
     * screen.
     */
    private boolean isOnlyLogin = false;
    /**
     * Read from the intent; when true, initView starts loading tags for the post-registration
     * dialog.
     */
    private boolean isAfterRegister = false;
    private String registerId;
    /**
     * Agreement checkbox state; the submit click is refused with a dialog until this is true.
     */
    private boolean isagree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        commonHeader = findViewById(R.id.common_header);
        back = findViewById(R.id.back);
        jump = findViewById(R.id.jump);
        title = findViewById(R.id.title);
        register = findViewById(R.id.register);
        forgetPassword = findViewById(R.id.forget_password);
        showPassword = findViewById(R.id.show_password);
        passwordView = findViewById(R.id.password_view);
        password = findViewById(R.id.password);
        phone = findViewById(R.id.phone);
        verifyCodeView = findViewById(R.id.verify_code_view);
        verifyCode = findViewById(R.id.verify_code);
        sendVerifyCodeView = findViewById(R.id.send_verify_code_view);
        complete = findViewById(R.id.complete);
        loginType = findViewById(R.id.login_type);
        isAgree = findViewById(R.id.is_agree);
        userProtocol = findViewById(R.id.user_protocol);
        personalProtocol = findViewById(R.id.personal_protocol);
        // Reads the JPush registration ID for this device when the screen is created.
        registerId = JPushInterface.getRegistrationID(this);
        // Clears stored user data through UserUtils before the form is set up.
        UserUtils.clear();
        // initView must run after all findViewById calls, since it resets the status buttons and
        // toggles which form is visible.
        initView(getIntent());
        setListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initView(intent);
    }

    /**
     * Applies the intent extras, resets both status buttons and picks the form. Example: with no
     * extra, loginTypeText stays "MA" and initLoginType switches it to "MQ", so the code form
     * appears; passing "MQ" ends with the password form.
     */
    private void initView(Intent intent) {
        String loginType = intent.getStringExtra("login_type");
        if (!TextUtils.isEmpty(loginType)) {
            loginTypeText = loginType;
        }
        isOnlyLogin = intent.getBooleanExtra("isOnlyLogin", false);
        isAfterRegister = intent.getBooleanExtra("isAfterRegister", false);
        // Send-code starts in its default look and submit disabled until changeLoginView sees
        // valid input.
        sendVerifyCodeView.setDefault();
        complete.setDisable();
        initLoginType();
        // After registration the tag request runs alongside the login form being shown.
        if (isAfterRegister) {
            loadTagData();
        }
    }

    /**
     * Builds a CouponView with the "MA" token and wires its positive button to dismiss it; reached
     * from every exit of the tag flow.
     */
    public void couponViewDialog() {
        final CouponView couponView = new CouponView(LoginActivity.this, "MA");
        couponView.setPositiveBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponView.dismiss();
            }
        });
    }


    private void setListener() {
        jump.setOnClickListener(this);
        sendVerifyCodeView.setOnClickListener(this);
        showPassword.setOnClickListener(this);
        loginType.setOnClickListener(this);
        complete.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        back.setOnClickListener(this);
        isAgree.setOnClickListener(this);
        userProtocol.setOnClickListener(this);
        personalProtocol.setOnClickListener(this);

        // On losing focus the phone field first shows the widget's own verification message when
        // there is one and the field is not empty; otherwise the phone rule is checked, even for
        // an empty field.
        phone.setOnEditTextFocusChangeListener(new EditTextWithTitle.OnEditTextFocusChangeListener() {
            @Override
            public void onFocus() {
            }

            @Override
            public void onUnfocus() {
                //判断或验证输入正确否
                String phoneText = phone.verification(phone.getText());
                if (!TextUtils.isEmpty(phoneText) && !TextUtils.isEmpty(phone.getText())) {
                    showDialog(phoneText);
                    return;
                }

                if (!StringUtils.phonedRule(phone.getText())) {
                    showDialog("手机号错误，请重新输入");
                }
            }
        });

        phone.setOnTextChangedListener(new EditTextWithTitle.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit in any of the three fields re-runs the full validity check.
                changeLoginView();
            }
        });

        password.setOnEditTextFocusChangeListener(new EditTextWithTitle.OnEditTextFocusChangeListener() {
            @Override
            public void onFocus() {
            }

            @Override
            public void onUnfocus() {
                //判断或验证输入正确否
                String passwordText = password.verification(password.getText());
                if (!TextUtils.isEmpty(passwordText) && !TextUtils.isEmpty(password.getText())) {
                    showDialog(passwordText);
                    return;
                }
                // Unlike the phone field, the password rule dialog is skipped when the field is
                // empty.
                if (!StringUtils.passwordRule(password.getText()) && !TextUtils.isEmpty(password.getText())) {
                    showDialog(getString(R.string.password_rule));
                }
            }
        });

        password.setOnTextChangedListener(new EditTextWithTitle.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeLoginView();
            }
        });

        verifyCode.setOnEditTextFocusChangeListener(new EditTextWithTitle.OnEditTextFocusChangeListener() {
            @Override
            public void onFocus() {
            }

            @Override
            public void onUnfocus() {
                //判断或验证输入正确否
                String verifyCodeText = verifyCode.verification(verifyCode.getText());
                // Only the widget's own verification message is shown here; no extra format rule
                // is applied to the code.
                if (!TextUtils.isEmpty(verifyCodeText) && !TextUtils.isEmpty(verifyCode.getText())) {
                    showDialog(verifyCodeText);
                }
            }
        });
        verifyCode.setOnTextChangedListener(new EditTextWithTitle.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeLoginView();
            }
        });
    }

    /**
     * Recomputes all three error strings whatever the mode, then enables submit only when the
     * phone and the active mode's second field are both error-free.
     */
    private void changeLoginView() {
        //判断或验证输入正确否
        phoneErrorText = phone.verification(phone.getText()) + (StringUtils.phonedRule(phone.getText()) ? "" : "1");
        passwordErrorText = password.verification(password.getText()) + (StringUtils.passwordRule(password.getText()) ? "" : "1");
        verifyCodeErrorText = verifyCode.verification(verifyCode.getText());
        // Password mode needs phone and password valid; any other token means code mode and needs
        // phone and code valid.
        if ("MA".equals(loginTypeText)) {
            if (TextUtils.isEmpty(phoneErrorText) && TextUtils.isEmpty(passwordErrorText)) {
                complete.setEnable();
            } else {
                complete.setDisable();
            }
        } else {
            if (TextUtils.isEmpty(phoneErrorText) && TextUtils.isEmpty(verifyCodeErrorText)) {
                complete.setEnable();
            } else {
                complete.setDisable();
            }
            // The send-code button sits in the code form only, so its state is refreshed only in
            // this branch.
            changeSendVerifyCodeView();
        }
    }


    /**
     * A running countdown wins; otherwise the button follows phone validity, white text when
     * enabled and the disabled text color when not.
     */
    private void changeSendVerifyCodeView() {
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
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.jump:
                // Skips login and opens the main screen through startMainActivityClearAll.
                NavigationUtils.startMainActivityClearAll(this);
                break;
            case R.id.show_password:
                // Toggles password visibility: plain TYPE_CLASS_TEXT shows the characters, adding
                // TYPE_TEXT_VARIATION_PASSWORD masks them.
                isShowPassword = !isShowPassword;
                if (isShowPassword) {
                    showPassword.setImageResource(R.mipmap.password_btn_show);
                    password.setEditTextInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    showPassword.setImageResource(R.mipmap.password_btn_hidden);
                    password.setEditTextInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.send_verify_code_view:
                requestVerifyCode();
                break;
            case R.id.login_type:
                // Flips the mode, then revalidates because submit depends on which second field is
                // active.
                initLoginType();
                changeLoginView();
                break;
            case R.id.complete:
                // The agreement check comes before any request, so no network call is made until
                // the box is ticked.
                if (!isagree) {
                    showDialog("您目前尚未勾选协议，请先仔细阅读并同意相关条款");
                    return;
                }
                // Routes by the mode token; initLoginType keeps the token and the visible fields
                // in step.
                if ("MA".equals(loginTypeText)) {
                    requestPasswordLogin();
                } else {
                    requestCaptchaLogin();
                }
                break;
            case R.id.register:
                NavigationUtils.startRegisterActivity(this);
                break;
            case R.id.forget_password:
                NavigationUtils.startForgetPasswordActivity(this);
                break;
            case R.id.is_agree:
                // Toggles the agreement flag and swaps the checkbox image to match.
                if (isagree) {
                    isAgree.setBackgroundResource(R.mipmap.address_unselected);
                    isagree = false;
                } else {
                    isAgree.setBackgroundResource(R.mipmap.address_selected);
                    isagree = true;
                }
                break;
            case R.id.user_protocol:
                NavigationUtils.startWebViewActivity(this, "https://www.sandbox.agreements-site.example/agreements/Mw");
                break;
            case R.id.personal_protocol:
                NavigationUtils.startWebViewActivity(this, "https://www.sandbox.agreements-site.example/agreements/NQ");
                break;
            default:
                break;
        }
    }

    /**
     * Switches loginTypeText to the other mode and swaps the visible field, the mode link text,
     * the title and the phone label to match.
     */
    private void initLoginType() {
        if ("MA".equals(loginTypeText)) {
            loginTypeText = "MQ";
            passwordView.setVisibility(View.GONE);
            verifyCodeView.setVisibility(View.VISIBLE);
            loginType.setText("密码登录 >");
            title.setText("验证码登录");
            phone.setTitleText("手机号");
        } else {
            loginTypeText = "MA";
            passwordView.setVisibility(View.VISIBLE);
            verifyCodeView.setVisibility(View.GONE);
            loginType.setText("手机验证码登录 >");
            title.setText("密码登录");
            phone.setTitleText("账号");
        }
    }

    private void requestCaptchaLogin() {
        if (!phone.verification()) {
            return;
        }
        // Returns silently if the phone or code widget check fails or the phone does not match the
        // phone rule.
        if (!verifyCode.verification() || !StringUtils.phonedRule(phone.getText())) {
            return;
        }
        String phoneStr = phone.getText();
        String verifyCodeStr = verifyCode.getText();
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", phoneStr);
        params.put("captcha", verifyCodeStr);
        // type repeats the code-mode token; equipmentType is sent as "3" by both login paths.
        params.put("type", "MQ");
        params.put("equipmentType", "3");
        save(params);
    }

    private void requestPasswordLogin() {
        if (!phone.verification()) {
            return;
        }
        // Checks only the widgets' own verification before the request is built.
        if (!password.verification()) {
            return;
        }

        String phoneStr = phone.getText();
        String passwordStr = password.getText();
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", phoneStr);
        params.put("password", passwordStr);
        params.put("type", "MA");
        params.put("equipmentType", "3");
        save(params);
    }

    /**
     * Shared sign-in step for both modes: shows the progress indicator, which this translator's
     * onRequestFinish hides.
     */
    private void save(Map<String, String> params) {
        showProgressLoading();
        LoginEncryptionApi.signIn(params, new UserTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(UserModel userModel) {
                // saveUser must come first, since the JWT passed to Http.setJwtRetrofit is read
                // back through UserUtils.getJwt.
                UserUtils.saveUser(userModel);
                Http.setJwtRetrofit(UserUtils.getJwt());
                ToastUtils.showToastMessage("登录成功");
                // The success toast appears before member info is fetched; an error in that second
                // call shows a dialog and keeps this screen open.
                getMemberInfo();
            }

            @Override
            public void onRequestError(UserDTO dto) {
                // With a null DTO a fixed message is shown; otherwise ErrorUtils builds it from
                // the response code and detail.
                String errorMsg = dto != null ? ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail()) : "服务器未返回错误信息";
                showDialog(errorMsg);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Needs only a valid phone from the widget check; operation "2" is sent with every code
     * request from this screen.
     */
    private void requestVerifyCode() {
        if (!phone.verification()) {
            return;
        }
        String phoneStr = phone.getText();
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", phoneStr);
        params.put("operation", "2");
        sendSms(params);
    }

    /**
     * On success focuses the code field and starts the 60 second countdown; on error shows a
     * dialog and leaves the button as it was.
     */
    private void sendSms(Map<String, String> params) {
        showProgressLoading();
        LoginApi.sendSms(params, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel data) {
                super.onRequestSuccess(data);
                verifyCode.requestFocus();
                // Starting the countdown disables the button until the timer ends.
                startCountDown();
            }

            @Override
            public void onRequestError(final DTO dto) {
                String errorMsg = dto != null ? ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail()) : "服务器未返回错误信息";
                showDialog(errorMsg);
            }

        });
    }

    /**
     * Second step of login: reloads the member profile, saves it over the sign-in result, reports
     * the push ID, then leaves the screen.
     */
    private void getMemberInfo() {
        LoginApi.getMemberInfo(new UserTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(UserModel userModel) {
                super.onRequestSuccess(userModel);
                UserUtils.saveUser(userModel);
                updateDeviceAddress();
                // With isOnlyLogin the screen just finishes, returning to whatever opened it.
                if (!isOnlyLogin) {
                    NavigationUtils.startMainActivityClearAll(LoginActivity.this);
                }
                finish();
            }

            @Override
            public void onRequestError(UserDTO dto) {
                String errorMsg = dto != null ? ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail()) : "服务器未返回错误信息";
                showDialog(errorMsg);
            }
        });
    }

    /**
     * Sends the current JPush registration ID as pushIdentity; the success override only calls
     * super and no error handler is overridden.
     */
    private void updateDeviceAddress() {
        Map<String, String> params;
        params = new HashMap<>();
        params.put("pushIdentity", JPushInterface.getRegistrationID(this));
        LoginApi.editPushIdentity(params, new UserTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(UserModel userModel) {
                super.onRequestSuccess(userModel);
            }
        });
    }

    /**
     * Confirm sends the chosen tag IDs and closes; cancel closes and shows the coupon view
     * directly, so either choice ends at the coupon view. setCancelable(false) keeps taps outside
     * from closing it.
     */
    private void selectTag(final List<TagModel> tagList) {
        final TagDialog tagDialog = new TagDialog(this);
        tagDialog.setData(tagList);
        tagDialog.setPositiveBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selected tags' IDs with commas for the tags parameter.
                String selectTagIds = listToString(tagDialog.getSelectTagList(), ",");
                signUpTag(selectTagIds);
                tagDialog.dismiss();
            }
        })
                .setNegativeBtn("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tagDialog.dismiss();
                        couponViewDialog();
                    }
                })
                .setCancelable(false)//设置点击阴影区域不关闭
                .show();
    }

    /**
     * Error, failure and network failure all build the coupon view before their super calls, and
     * needShowError returns false for this request.
     */
    private void loadTagData() {
        TagApi.tags(new TagListCategoriesListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(TagListModel model) {
                super.onRequestSuccess(model);
                selectTag(model.getList());
            }

            @Override
            public void onRequestError(TagListDTO dto) {
                couponViewDialog();
                super.onRequestError(dto);
            }

            @Override
            public void onRequestFailure(com.melmemex.common.base.Error error) {
                couponViewDialog();
                super.onRequestFailure(error);
            }

            @Override
            public void onNetworkFailure(Exception error) {
                couponViewDialog();
                super.onNetworkFailure(error);
            }

            @Override
            protected boolean needShowError() {
                return false;
            }
        });
    }


    /**
     * Joins tag IDs, not names, putting the separator before each element after the first.
     * Example: IDs 3, 7, 9 with "," give "3,7,9"; an empty list gives "" and a null list gives
     * null. A null separator joins with nothing.
     */
    public static String listToString(List<TagModel> list, String separator) {
        if (list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Stays false only until the first element is appended.
        boolean first = false;
        for (TagModel object : list) {
            if (first) {
                sb.append(separator == null ? "" : separator);
            } else {
                first = true;
            }
            Log.e("listToString", "listToString = " + object.getName());
            sb.append(object.getId());
        }
        return sb.toString();
    }

    /**
     * Sends the chosen tags under type "MA" for the stored phone; onRequestFinish clears that
     * phone, hides loading and builds the coupon view.
     */
    private void signUpTag(String tag) {
        showProgressLoading();
        final Map<String, String> params = new HashMap<>();
        params.put("type", "MA");
        // The phone is read from DataPref rather than from the phone field on this form.
        params.put("cellphone", DataPref.readRegisterPhone());
        params.put("tags", tag);
        TagApi.signUpTag(params, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                DataPref.saveRegisterPhone("");
                dismissProgressLoading();
                couponViewDialog();
            }

            @Override
            public void onRequestSuccess(BaseModel data) {
                super.onRequestSuccess(data);
            }

            @Override
            public void onRequestError(final DTO dto) {
                if (dto != null) {
                    ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
            }

        });
    }

    /**
     * Rewrites the send-code text each tick with the whole seconds left; on finish restores the
     * default text, clears isCountDowning and re-evaluates the button.
     */
    private class VerifyCountDownTimer extends CountDownTimer {
        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59999 ms left shows 59.
            String verifyCodeBtnText = getString(R.string.chong_request_verify, millisUntilFinished / 1000);
            sendVerifyCodeView.setText(verifyCodeBtnText);
        }

        @Override
        public void onFinish() {
            sendVerifyCodeView.setText(R.string.login_request_verify);
            isCountDowning = false;
            checkGetMessageCodeBtnStatus();
        }
    }

    /**
     * Disables the button and sets the flag before starting, so a text edit during the countdown
     * cannot re-enable it through changeSendVerifyCodeView.
     */
    private void startCountDown() {
        sendVerifyCodeView.setDisable();
        isCountDowning = true;
        if (mVerifyCountDownTimer == null) {
            mVerifyCountDownTimer = new VerifyCountDownTimer(60 * 1000, 1000);
        }
        // Calling start on the reused timer runs it again from the full 60 seconds with one-second
        // ticks.
        mVerifyCountDownTimer.start();
    }

    /**
     * Recomputes the send-code button only once the countdown has ended.
     */
    private void checkGetMessageCodeBtnStatus() {
        if (isCountDowning) {
            return;
        }
        changeSendVerifyCodeView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no tick touches the button after the activity is destroyed; false
        // leaves the button text unchanged.
        cancelCountDownTimer(false);
    }

    /**
     * With isShowBtnText true it also restores the default text and enables the button.
     */
    private void cancelCountDownTimer(boolean isShowBtnText) {
        if (mVerifyCountDownTimer != null) {
            mVerifyCountDownTimer.cancel();
        }
        if (isShowBtnText) {
            sendVerifyCodeView.setText(R.string.login_request_verify);
            sendVerifyCodeView.setEnable();
        }
    }
}
