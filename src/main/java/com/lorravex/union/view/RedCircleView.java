/*
 * Shows a message count inside a badge layout, capping what is displayed at "99+".
 */
package com.lorravex.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;

public class RedCircleView extends LinearLayout {

    private TextView redCircleNumber;

    public RedCircleView(Context context) {
        super(context);
        initView();
    }

    public RedCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RedCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.red_circle_view, this);
        redCircleNumber = findViewById(R.id.red_circle_number);
    }

    public void setData(int msgNum) {
        String data = "";
        // For example, 150 becomes "99+" padded with spaces, which widens the badge, while 5
        // becomes "5". Zero and negative counts are shown as-is.
        if (msgNum > 99) {
            data = "  99+  ";
        } else {
            data = msgNum + "";
        }
        redCircleNumber.setText(data);
    }
}
