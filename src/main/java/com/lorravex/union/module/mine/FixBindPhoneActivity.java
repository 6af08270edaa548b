/*
 * Verifies the currently bound phone by SMS before the binding is changed. initView loads the
 * current user and shows the masked number in a tip. Complete sends an SMS to the full stored
 * number with operation "5", and on success opens the verify-code screen for that number; back
 * closes the screen.
 */
package com.lorravex.union.module.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.base.BaseModel;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.network.login.LoginApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class FixBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView tip;
    private TextView complete;
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with ActivityManager, like BindPhoneActivity and ChangePhoneActivity.
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_fix_bind_phone);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        tip = findViewById(R.id.tip);
        complete = findViewById(R.id.complete);
        initHeader();
        // initView must run before any click, because requestVerifyCode reads the userModel that
        // initView sets.
        initView();
        setListener();
    }

    private void initHeader() {
        title.setText("更换绑定");
        back.setOnClickListener(this);
    }

    private void setListener() {
        complete.setOnClickListener(this);
    }


    private void initView() {
        userModel = UserUtils.getUser();
        tip.setText("为保护您的帐号安全，需要对现在绑定的手机号进行短信验证（" + userModel.getCellphoneMask() + ")");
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

    private void requestVerifyCode() {
        // The SMS request sends the full stored number, not the masked one shown in the tip.
        String phoneNumber = userModel.getCellphone();
        Map<String, String> map = new HashMap<>();
        map.put("cellphone", phoneNumber);
        map.put("operation", "5");
        sendSms(map);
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
                // The verify-code screen receives the full number the SMS was sent to, with flag
                // "0"; it masks the number itself and resends to it.
                NavigationUtils.startVerifyCodeActivity(FixBindPhoneActivity.this, userModel.getCellphone(), "0");
            }
        });
    }

}
