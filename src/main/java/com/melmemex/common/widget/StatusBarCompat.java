package com.melmemex.common.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.melmemex.common.utils.UIUtils;

/**
 * Status bar helpers for pages that draw under a transparent status bar.
 */
public class StatusBarCompat {

    /** light (white) status bar icons, for dark headers */
    private static final int STYLE_LIGHT_CONTENT = 2;
    /** dark status bar icons, for light headers */
    private static final int STYLE_DARK_CONTENT = 3;

    /**
     * style 2: white icons; style 3: dark icons. Other values leave the bar as it is.
     */
    public static void setStatusBarStyle(Window window, int style) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (style == STYLE_LIGHT_CONTENT) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (style == STYLE_DARK_CONTENT) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            return;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Moves the view's content below the status bar and colours the status bar.
     */
    public static void adjustStatusBarPaddingCompat(Activity activity, View view, int color) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + UIUtils.getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
