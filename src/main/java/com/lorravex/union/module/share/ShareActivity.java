/*
 * Shows a share sheet for a UmengModel passed in the intent extra "umengModel", and finishes at
 * once if none is given. Tapping an option first checks that the matching app package is
 * installed; if it is, share sets the model's platform and hands the model to ShareApi, then the
 * sheet closes, otherwise a toast appears and the sheet stays open. The black_block area and the
 * cancel button just close the screen.
 */
package com.lorravex.union.module.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.utils.SystemUtils;
import com.melmemex.common.utils.ToastUtils;
import com.melmemex.share.ShareApi;
import com.melmemex.share.UmengModel;
import com.lorravex.union.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout blackBlock;
    private LinearLayout weixin;
    private LinearLayout dingding;
    private LinearLayout qq;
    private TextView cancel;
    private UmengModel umengModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        blackBlock = findViewById(R.id.black_block);
        weixin = findViewById(R.id.weixin);
        dingding = findViewById(R.id.dingding);
        qq = findViewById(R.id.qq);
        cancel = findViewById(R.id.cancel);
        // Read back from the intent's Serializable extra; a null here ends the activity in the
        // check below.
        umengModel = (UmengModel) getIntent().getSerializableExtra("umengModel");
        // With no image set, the app's icon resource id is stored as text so the model carries an
        // image value, e.g. an icon id of 2131558400 becomes "2131558400".
        if (umengModel != null && TextUtils.isEmpty(umengModel.getImage())) {
            umengModel.setImage(String.valueOf(getApplicationInfo().icon));
        }
        if(umengModel == null){
            finish();
        }
        initListener();
    }

    private void initListener() {
        weixin.setOnClickListener(this);
        dingding.setOnClickListener(this);
        qq.setOnClickListener(this);
        cancel.setOnClickListener(this);
        blackBlock.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the black_block area closes the sheet the same way cancel does.
            case R.id.black_block:
            case R.id.cancel:
                finish();
                break;
            case R.id.weixin:
                // The weixin option posts to WEIXIN_CIRCLE, not WEIXIN; the sheet closes right
                // after handing off, without waiting for the share result.
                if(SystemUtils.checkAppInstalled(ShareActivity.this,"com.tencent.mm")){
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    finish();
                }else {
                    // The toast says the app is not installed and asks the user to install it
                    // first; the sheet stays open so another option can be picked.
                    ToastUtils.showToastMessage("应用未安装,请先安装该应用");
                }
                break;
            case R.id.dingding:
                if(SystemUtils.checkAppInstalled(ShareActivity.this,"com.alibaba.android.rimet")){
                    share(SHARE_MEDIA.DINGTALK);
                    finish();
                }else {
                    ToastUtils.showToastMessage("应用未安装,请先安装该应用");
                }
                break;
            case R.id.qq:
                // Any one of these four packages counts as an installed client for the QQ target;
                // all four are checked before deciding.
                boolean mobileqq = SystemUtils.checkAppInstalled(ShareActivity.this,"com.tencent.mobileqq");
                boolean mobileqqi = SystemUtils.checkAppInstalled(ShareActivity.this,"com.tencent.mobileqqi");
                boolean qqli = SystemUtils.checkAppInstalled(ShareActivity.this,"com.tencent.qqlite");
                boolean qqhd = SystemUtils.checkAppInstalled(ShareActivity.this,"com.tencent.minihd.qq");
                if(mobileqq || mobileqqi || qqli || qqhd){
                    share(SHARE_MEDIA.QQ);
                    finish();
                }else {
                    ToastUtils.showToastMessage("应用未安装,请先安装该应用");
                }
                break;
        }
    }

    @Override
    public boolean translucentStatusBar() {
        return true;
    }

    /**
     * Overwrites the platform on the model held by this activity, then passes model and activity
     * to ShareApi; the listener only logs the outcome, so errors and cancels never reach the user.
     */
    private void share(SHARE_MEDIA platform){
        umengModel.setPlatform(platform);
        new ShareApi(ShareActivity.this, umengModel, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Log.e("onResult",share_media.toString());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Log.e("onError",share_media.toString());
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Log.e("onCancel",share_media.toString());
            }
        });
    }
}
