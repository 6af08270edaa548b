// Stand-in for Android-PickerView's BasePickerView (com.bigkoo.pickerview, not served): the panel a picker
// shows in. Not as a dialog, it lays a dimmed layer over the activity's content with the panel at the
// bottom (a tap on the layer or the back key closes it when cancelable); as a dialog, it shows the panel in
// a Dialog at the bottom of the screen. dismiss() does nothing while the panel is not showing.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class BasePickerView {
    private static final int OUTSIDE_COLOR = 0x60000000;

    protected Context context;
    /** Holds the picker's own views. */
    protected ViewGroup contentContainer;
    /** The view the picker was opened for, handed back to the listeners (none here). */
    protected View clickView;

    private ViewGroup decorView;
    private FrameLayout rootView;
    private Dialog mDialog;
    private boolean cancelable = true;
    private Animation inAnim;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /** Builds the panel; isDialog() decides between the layer over the content and a Dialog. */
    protected void initViews() {
        contentContainer = new FrameLayout(context);
        // the panel keeps its touches, so only a tap beside it reaches the layer
        contentContainer.setClickable(true);
        if (isDialog()) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(contentContainer);
            mDialog.setCancelable(cancelable);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        } else {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            rootView = new FrameLayout(context);
            rootView.setBackgroundColor(OUTSIDE_COLOR);
            rootView.setClickable(true);
            rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /** The panel slides in from the bottom. */
    protected void initAnim() {
        inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        inAnim.setDuration(250);
    }

    /** The back key closes the layer while it shows. */
    protected void initEvents() {
        if (rootView == null) return;
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /** Applies the cancelable setting to the dialog, once there is one. */
    public void setDialogOutSideCancelable() {
        if (mDialog != null) mDialog.setCancelable(cancelable);
    }

    public BasePickerView setOutSideCancelable(boolean isCancelable) {
        cancelable = isCancelable;
        if (rootView != null) {
            rootView.setOnClickListener(isCancelable ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            } : null);
            rootView.setClickable(true);
        }
        if (mDialog != null) mDialog.setCancelable(isCancelable);
        return this;
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show() {
        if (isShowing()) return;
        if (isDialog()) {
            mDialog.show();
        } else {
            decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.requestFocus();
        }
        if (inAnim != null) contentContainer.startAnimation(inAnim);
    }

    public boolean isShowing() {
        if (isDialog()) return mDialog != null && mDialog.isShowing();
        return rootView != null && rootView.getParent() != null;
    }

    public void dismiss() {
        if (!isShowing()) return;
        if (isDialog()) {
            mDialog.dismiss();
        } else {
            contentContainer.clearAnimation();
            decorView.removeView(rootView);
        }
    }

    public boolean isDialog() {
        return false;
    }
}
