/*
 * Settings screen that shows the masked phone number and password status, with rows for rebinding
 * the phone, changing the password, an about page and logout. Logout asks for confirmation in
 * tipDialog. loadOut then removes the push alias and role tags, asks the server to drop the alias,
 * and wipes the stored user and JWT before restarting the main screen with a cleared stack.
 */
package com.lorravex.union.module.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.base.BaseModel;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.network.login.LoginApi;
import com.lorravex.union.sp.DataPref;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.UserUtils;
import com.lorravex.union.view.TipDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private RelativeLayout phoneView;
    private TextView phone;
    private RelativeLayout passwordView;
    private TextView password;
    private RelativeLayout aboutMe;
    private TextView loginOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_setting);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        phoneView = findViewById(R.id.phone_view);
        phone = findViewById(R.id.phone);
        passwordView = findViewById(R.id.password_view);
        password = findViewById(R.id.password);
        aboutMe = findViewById(R.id.about_me_view);
        loginOut = findViewById(R.id.login_out);
        initHeader();
        initView();
        initListener();
    }

    private void initHeader() {
        title.setText("设置");
        back.setOnClickListener(this);
        aboutMe.setOnClickListener(this);
    }

    private void initView() {
        // Reads the cached user only in onCreate, so a phone change made on another screen shows
        // only when this screen is created again.
        UserModel user = UserUtils.getUser();
        phone.setText(user.getCellphoneMask());
        // The password row always shows a fixed "set" label; no password state is read.
        password.setText("已设置");
    }

    private void initListener() {
        back.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        loginOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.phone_view:
                NavigationUtils.startBindPhoneActivity(this);
                break;
            case R.id.password_view:
                NavigationUtils.startFixPasswordActivity(this);
                break;
            case R.id.about_me_view:
                NavigationUtils.startAboutMeActivity(this);
                break;
            case R.id.login_out:
                tipDialog();
                break;
        }
    }

    private void tipDialog() {
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTip("你确定要退出登录吗？")
                .setPositiveBtn("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the dialog before logging out, because loadOut finishes this
                        // activity.
                        tipDialog.dismiss();

                        loadOut();
                    }
                }).setNegativeBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        }).setCancelable(true).show();
    }

    private void loadOut(){
        // Push cleanup runs first, while the user's role flags are still stored.
        JPushInterface.clearAllNotifications(this);
        JPushInterface.deleteAlias(this, 0);

        Set<String> newTags = new HashSet<>();

        // Tags follow the user's roles: BUYER for enterprise, SELLER for service authentication,
        // both when both apply, and COMMON when neither does.
        if (UserUtils.isEnterprise()) {
            newTags.add("BUYER");
        }
        if (UserUtils.isServiceAuthentication()) {
            newTags.add("SELLER");
        }
        if (newTags.size() == 0) {
            newTags.add("COMMON");
        }
        // Must run before UserUtils.clear, because it reads the user id while building the
        // request; its result is not used.
        deleteAlias();
        JPushInterface.deleteTags(this, 0, newTags);

        // Clears the cached user and token, then opens the main screen with the back stack
        // cleared.
        UserUtils.clear();
        DataPref.clearJwt();
        NavigationUtils.startMainActivityClearAll(SettingActivity.this);
        finish();
    }

    private void deleteAlias(){
        LoginApi.deleteAlias(UserUtils.getUserId(), new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(BaseModel baseModel) {
                super.onRequestSuccess(baseModel);
            }

            @Override
            public void onRequestError(DTO dto) {
            }
        });
    }
}
