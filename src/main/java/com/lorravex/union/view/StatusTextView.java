/*
 * Text view used as a button with three states: enabled, disabled and default. Each state swaps in
 * a background drawable read from the StatusTextView styleable, sets the enabled and clickable
 * flags, and records a code that getStatus returns (1, -1 or 0).
 */
package com.lorravex.union.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorravex.union.R;

public class StatusTextView extends AppCompatTextView {

    private Drawable statusTextViewDefaultColor;
    private Drawable statusTextViewEnableColor;
    private Drawable statusTextViewDisableColor;
    private int status;

    /**
     * This constructor reads no attributes, so all three drawables stay null and any state setter
     * applies a null background.
     */
    public StatusTextView(Context context) {
        super(context);
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusTextView);
            if (typedArray != null){
                // The indices follow the order of attributes in the StatusTextView styleable: the
                // default drawable is read from 0, enable from 2 and disable from 1.
                statusTextViewDefaultColor = typedArray.getDrawable(0);
                statusTextViewEnableColor = typedArray.getDrawable(2);
                statusTextViewDisableColor = typedArray.getDrawable(1);
                // The TypedArray is recycled once the three drawables have been read.
                typedArray.recycle();
            }
        }
    }

    /**
     * 设置显示按钮状态为可点击状态
     */
    public void setEnable(){
        setBackgroundDrawable(statusTextViewEnableColor);
        setEnabled(true);
        setClickable(true);
        status = 1;
    }

    /**
     * 设置显示按钮状态为不可点击状态
     */
    public void setDisable(){
        setBackgroundDrawable(statusTextViewDisableColor);
        setEnabled(false);
        setClickable(false);
        status = -1;
    }

    /**
     * 设置显示按钮状态为初始状态
     */
    public void setDefault(){
        setBackgroundDrawable(statusTextViewDefaultColor);
        // The default state uses the same flags as disabled; it differs only in its drawable and
        // its status code 0.
        setEnabled(false);
        setClickable(false);
        status = 0;
    }

    /**
     * 当前按钮状态
     * @return 1可点击 -1不可点击 0初始状态
     */
    public int getStatus(){
        return status;
    }

}
