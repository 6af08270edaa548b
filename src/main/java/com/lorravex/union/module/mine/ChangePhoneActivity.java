/*
 * Lets the user enter a new phone number and request an SMS code for it. Every text change re-runs
 * validation to enable or disable the complete button, and losing focus shows dialogs for any
 * problem found. Complete sends the number with operation "4" through LoginApi.sendSms. On success
 * the verify-code screen opens with the typed number; on error a dialog shows the server message
 * or a fallback.
 */
package com.lorravex.union.module.mine;

import android.os.Bundle;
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
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.login.LoginApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.StatusTextView;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private EditTextWithTitle phone;
    private StatusTextView complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with ActivityManager, as the other phone-binding screens do.
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_change_phone);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        phone = findViewById(R.id.phone);
        complete = findViewById(R.id.complete);
        initHeader();
        initView();
        setListener();
    }

    private void initHeader() {
        title.setText("更换手机号");
        back.setOnClickListener(this);
    }

    private void setListener() {
        complete.setOnClickListener(this);
        phone.setOnEditTextFocusChangeListener(new EditTextWithTitle.OnEditTextFocusChangeListener() {
            @Override
            public void onFocus() {

            }

            @Override
            public void onUnfocus() {
                // verification returns a message for invalid input. That dialog appears only when
                // there is a message and the field is not empty, but the phone-rule check below
                // runs regardless, so one loss of focus can raise two dialogs in a row.
                String toast = phone.verification(phone.getText());
                if (!TextUtils.isEmpty(toast) && !TextUtils.isEmpty(phone.getText())) {
                    showDialog(toast);
                }
                if (!StringUtils.phonedRule(phone.getText())) {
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
                // Runs after every edit, so the button state follows the current text.
                changeLoginView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            finish();

        } else if (i == R.id.complete) {
            requestVerifyCode();
        }
    }

    private void changeLoginView() {
        // The button is enabled only when the concatenation is empty: verification must return an
        // empty message and phonedRule must pass, since a failing rule appends "1". A null message
        // would append the text "null" and also disable the button.
        if (TextUtils.isEmpty(new StringBuilder().append(phone.verification(phone.getText())).append(StringUtils.phonedRule(phone.getText()) ? "" : "1").toString())) {
            complete.setEnable();
        } else {
            complete.setDisable();
        }
    }

    private void requestVerifyCode() {
        // The typed number is sent unchanged along with operation "4".
        String phoneNumber = phone.getText();
        Map<String, String> map = new HashMap<>();
        map.put("cellphone", phoneNumber);
        map.put("operation", "4");
        sendSms(map);
    }

    private void initView() {
    }

    private void sendSms(Map<String, String> map) {
        // The loading indicator shown here is dismissed in onRequestFinish.
        showProgressLoading();
        LoginApi.sendSms(map, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel baseModel) {
                super.onRequestSuccess(baseModel);
                // Passes the full number typed here with flag "1". FixBindPhoneActivity passes the
                // bound number with "0".
                NavigationUtils.startVerifyCodeActivity(ChangePhoneActivity.this, phone.getText(), "1");
            }

            @Override
            public void onRequestError(DTO dto) {
                // Falls back to a fixed message when no dto arrives; otherwise ErrorUtils builds
                // the message from the dto's code and detail.
                String string = "服务器未返回错误信息";
                if (dto != null) {
                    string = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(string);
            }
        });
    }

}
