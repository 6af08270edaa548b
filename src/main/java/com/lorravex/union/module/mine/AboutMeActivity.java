/*
 * Shows an about screen whose version label reads "V" followed by SystemUtils.getAppVersionName(),
 * where the back control closes the screen and the protocol control hands a fixed web address to
 * NavigationUtils.startActivityWithUri.
 */
package com.lorravex.union.module.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.utils.SystemUtils;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.utils.NavigationUtils;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView appVersion;
    private TextView protocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the shared ActivityManager before the layout is inflated.
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_about_me);

        back = findViewById(R.id.back);
        appVersion = findViewById(R.id.app_version);
        protocol = findViewById(R.id.protocol);
        // Listeners are attached only after both views are looked up, because initListener
        // dereferences them.
        initListener();

        String versionName = SystemUtils.getAppVersionName();
        // No separator is inserted, so a version name of "1.2.0" is shown as "V1.2.0".
        appVersion.setText("V" + versionName);
    }

    private void initListener() {
        back.setOnClickListener(this);
        protocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than back and protocol fall to default and do nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.protocol:
                NavigationUtils.startActivityWithUri(this, "https://sandbox.app.example/agreements/NQ");
                break;
            default:
                break;
        }
    }
}
