/*
 * Draws one box of the verification-code row: a single character above an underline. isSelect
 * changes only the underline colour. The underline is dark when the box is selected or marked as
 * the next place to type, and light otherwise; the text ends up the same dark colour on every
 * path. setText writes the character that the parent mirrors from its input.
 */
package com.lorravex.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;

public class VerityCodeTextView extends LinearLayout {
    private TextView verifyCode;
    private View verifyCodeLine;
    private int position;

    public VerityCodeTextView(Context context) {
        super(context);
        initView();
    }

    public VerityCodeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerityCodeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        //加载布局
        inflate(getContext(), R.layout.verify_code_text_view, this);
        verifyCode = (TextView) findViewById(R.id.verify_code);
        verifyCodeLine = findViewById(R.id.verify_code_line);
        verifyCode.setCursorVisible(false);
    }

    public void setText(String text) {
        verifyCode.setText(text);
    }

    public void isSelect(boolean isSelect) {
        // The single-flag form passes false for isCanSelect, so a deselected box gets the light
        // underline.
        isSelect(isSelect, false);
    }

    public void isSelect(boolean isSelect, boolean isCanSelect) {
        if (isSelect) {
            verifyCode.setTextColor(getResources().getColor(R.color.color_333333));
            verifyCodeLine.setBackgroundResource(R.color.color_333333);
        } else {
            // A deselected box that is marked as the next place to type keeps the dark underline,
            // as the parent does for the first box when the text is empty.
            if (isCanSelect) {
                verifyCodeLine.setBackgroundResource(R.color.color_333333);
            } else {
                verifyCodeLine.setBackgroundResource(R.color.color_eeeeee);
            }
            verifyCode.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }
}
