package com.melmemex.common.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melmemex.common.widget.SwipeBackActivity;
import com.melmemex.common.widget.dialog.MYProgressDialog;
import com.melmemex.common.widget.dialog.QXYDialog;

/**
 * Base of the app's activities: swipe-back, optional drawing under a transparent status bar,
 * one-finger touch unless allowed, a progress dialog and a tip dialog.
 */
public class BaseActivity extends SwipeBackActivity {

    private MYProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (translucentStatusBar()) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Return true to lay the page out under a transparent status bar.
     */
    public boolean translucentStatusBar() {
        return false;
    }

    /**
     * Return true to let the page receive touches of more than one finger.
     */
    protected boolean allowMultiTouch() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // a second finger is ignored, so two buttons cannot be pressed at once
        if (!allowMultiTouch() && ev.getPointerCount() > 1) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showProgressLoading() {
        showProgressLoading(true);
    }

    public void showProgressLoading(String tip) {
        showProgressLoading(tip, true);
    }

    public void showProgressLoading(boolean cancelable) {
        showProgressLoading(null, cancelable);
    }

    /**
     * Any dialog already showing is dismissed first so at most one is shown; none is shown once
     * the activity is finishing.
     */
    public void showProgressLoading(String tip, boolean cancelable) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        mProgressDialog = new MYProgressDialog(this);
        mProgressDialog.setCancelable(cancelable);
        if (tip != null) {
            mProgressDialog.setMessage(tip);
        }
        mProgressDialog.show();
    }

    public void dismissProgressLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shows the message in a tip dialog with one "确定" button. An empty message shows nothing.
     */
    public void showDialog(String message) {
        if (TextUtils.isEmpty(message) || isFinishing()) {
            return;
        }
        final QXYDialog dialog = new QXYDialog(this).setTitle("提示").setTip(message);
        dialog.setNegativeBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setCancelable(true).show();
    }

    @Override
    protected void onDestroy() {
        dismissProgressLoading();
        super.onDestroy();
    }
}
