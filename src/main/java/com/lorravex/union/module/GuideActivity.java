/*
 * Shows the guide screen, records through SettingPref that the guide has been seen, and routes
 * taps on its four text views. Skip, login and register each open their screen through
 * NavigationUtils and then close this activity. The agreement link opens a web page and leaves
 * this activity open.
 */
package com.lorravex.union.module;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;
import com.lorravex.union.sp.SettingPref;
import com.lorravex.union.utils.NavigationUtils;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private TextView jump;
    private TextView login;
    private TextView register;
    private TextView protocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        jump = findViewById(R.id.jump);
        login = findViewById(R.id.login);
        register = findViewById(R.id.register);
        protocol = findViewById(R.id.protocol);
        // The flag is saved as soon as the screen is created, so it is set even if the user leaves
        // without tapping anything.
        SettingPref.saveIsScanGuide(true);
        initEvent();
    }

    /**
     * This must run after the findViewById calls in onCreate, because the fields are still null
     * before then.
     */
    private void initEvent(){
        jump.setOnClickListener(this);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        protocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.jump: //跳过
                NavigationUtils.startMainActivityClearAll(this);
                // Finishing here takes the guide off the back stack, so Back from the next screen
                // does not return to it.
                finish();
                break;
            case R.id.login: //登录
                NavigationUtils.startLoginActivity(this);
                finish();
                break;
            case R.id.register: //注册账号
                NavigationUtils.startRegisterActivity(this);
                finish();
                break;
            case R.id.protocol: //用户协议
                // There is no finish() here, so Back from the web page returns to this guide.
                NavigationUtils.startWebViewActivity(this,"https://www.sandbox.company.example/agreements/Mw");
                break;
        }

    }
}
