/*
 * Splash screen that shows the welcome layout, starts a background OSS request whose result is
 * stored in DataPref, and runs a permission check before moving on. When no permission request is
 * pending, process posts message 0 with a one-second delay. handleMessage then opens the main
 * screen if the guide was already seen, or the guide screen if not, and finishes the splash. Both
 * permission callbacks lead back into process, and onDestroy drops the pending message.
 */
package com.lorravex.union.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;
import com.lorravex.union.httptranslator.OssTranslator;
import com.lorravex.union.model.OSSModel;
import com.lorravex.union.network.oss.OssApi;
import com.lorravex.union.sp.DataPref;
import com.lorravex.union.sp.PermissionPref;
import com.lorravex.union.sp.SettingPref;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.PermissionUtils;

public class AppStartActivity extends BaseActivity implements Handler.Callback {

    public static final int SETTING_REQUEST_CODE = 1002;

    /**
     * Delay in milliseconds between process and navigation, so the splash stays up about one
     * second.
     */
    public static final int DEFAULT_TIME = 1000;

    private static Handler handler;

    private ImageView image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_splash);
        image = findViewById(R.id.image);
        loadData();
        judgePermission();

    }



    //判断权限
    private void judgePermission() {
        String[] permission;
        // On first launch the whole permission list is requested; later launches ask only for the
        // ones still needed. A null array means nothing is left to request.
        if (PermissionPref.isFirstRequestPermission()) {
            permission = PermissionUtils.getRequestPermissions();
        } else {
            permission = PermissionUtils.getNeedRequestPermissions();
        }

        if (permission == null) {
            process();
        } else {
            PermissionPref.saveRequestPermissionState();
            PermissionUtils.requestPermissions(this, permission, 10086);
        }
    }


    /**
     * 跳转至下一个页面的方法（一秒后跳转）
     */
    private void process() {
        handler = new Handler(this);
        handler.sendEmptyMessageDelayed(0, DEFAULT_TIME);
    }


    @Override
    public boolean translucentStatusBar() {
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // process runs whatever the grant results are, so a denial still leads on to the next
        // screen.
        if (requestCode == 10086) {
            PermissionUtils.getNeedRequestPermissions();
            process();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any returning result re-reads the missing permissions
        // and either proceeds or shows the settings dialog again with code 1002.
        String[] needRequestPermissions = PermissionUtils.getNeedRequestPermissions();
        if (needRequestPermissions == null) {
            process();
        } else {
            PermissionUtils.showNeedPermissionsDialog(this, needRequestPermissions, SETTING_REQUEST_CODE);
        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            boolean b = SettingPref.getIsScanGuide();
            if (b) {
                NavigationUtils.startMainActivityClearAll(this);
            } else {
                NavigationUtils.startGuideActivity(this);
            }
            // Finishing ends the splash, so pressing back from the next screen does not return
            // here.
            finish();
        }
        return true;
    }



    private void loadData() {
        OssApi.ossResponse(new OssTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(OSSModel data) {
                super.onRequestSuccess(data);
                DataPref.save(data);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (null != handler) {
            handler.removeMessages(0);
        }
        handler = null;
        super.onDestroy();
    }

}
