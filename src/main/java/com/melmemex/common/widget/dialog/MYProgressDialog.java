/*
 * Builds its layout in code: a vertical box with a spinner and a hidden message text, on a rounded
 * dark background, inside a transparent and lightly dimmed window. setMessage is the only later
 * change, and it reveals the text.
 */
package com.melmemex.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small dark box with a spinner and an optional message, shown while a request runs.
 */
public class MYProgressDialog extends Dialog {

    private TextView mMessageView;

    public MYProgressDialog(Context context) {
        super(context);
        // Must come before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp of padding, for example 40px at density 2; the box is also at least 100dp wide.
        int padding = (int) (20 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B3000000"));
        background.setCornerRadius(8 * density);
        content.setBackground(background);

        content.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Stays hidden until setMessage is called, so a plain dialog shows only the spinner.
        mMessageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = (int) (10 * density);
        content.addView(mMessageView, messageParams);

        setContentView(content);
        // Taps outside do not close the dialog; back still can, unless the caller makes it
        // non-cancelable.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the rounded corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(View.VISIBLE);
    }
}
