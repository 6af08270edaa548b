/*
 * Screen and resource helpers that use the application context from Commons unless a context is
 * passed in. So they read that context's display metrics, not an activity's.
 */
package com.melmemex.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.melmemex.common.Commons;

/**
 * Application context, screen metrics and dp conversion.
 */
public class UIUtils {

    public static Context getContext() {
        return Commons.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5
        // + 0.5 = 28px, where plain truncation would give 27.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getScreenWidth(getContext());
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(getContext());
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight() {
        // Looks up the platform's own dimension by name. A result of 0 means no such resource, and
        // the method then returns 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Width of text drawn at textSize, in dp (pass the result to dp2px for pixels).
     */
    public static float getTextDisplayWidth(float textSize, String text) {
        if (text == null) {
            // A null text measures as 0; any other text is measured with a fresh Paint that has
            // only its size set.
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }
}
