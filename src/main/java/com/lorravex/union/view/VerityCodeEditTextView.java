/*
 * Shows a verification-code input as a row of character boxes backed by a single EditText. The
 * number of boxes comes from an XML attribute. Each text change is mirrored into the boxes and
 * their underlines. Once the last box is filled, the listener receives the full text and the
 * keyboard is hidden. When the view is built from XML, the edit text is focused and the keyboard
 * is shown after a short delay.
 */
package com.lorravex.union.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;

public class VerityCodeEditTextView extends LinearLayout {
    private Context context;
    /**
     * Box count read from XML. It stays 0 when the view is created without attributes, so no boxes
     * are built and no watcher is attached.
     */
    private int childCount;
    private LinearLayout codeView;
    private EditText verifyCodeEditText;
    private OnVerityCodeEditTextViewListener onVerityCodeEditTextViewListener;

    public VerityCodeEditTextView(Context context) {
        super(context);
        this.context = context;
        initView(context, null);
    }

    public VerityCodeEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    public VerityCodeEditTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        //加载布局
        codeView = (LinearLayout) inflate(getContext(), R.layout.verify_code_edit_view, this).findViewById(R.id.code_view);
        verifyCodeEditText = (EditText) findViewById(R.id.verify_code_edit_text);
        verifyCodeEditText.setCursorVisible(false);
        //获取自定义属性
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeEditView);
            if (typedArray != null) {
                // Defaults to 0 when the attribute is missing, which also leaves the row empty.
                int childCount = typedArray.getInteger(0, 0);
                typedArray.getColor(3, getResources().getColor(R.color.color_333333));
                typedArray.getColor(4, getResources().getColor(R.color.color_333333));
                typedArray.getColor(1, getResources().getColor(R.color.color_eeeeee));
                typedArray.getColor(2, getResources().getColor(R.color.color_eeeeee));
                this.childCount = childCount;
                //刷新控件
                initEditText();
                // Attaches the watcher after the boxes exist, because it indexes them by position.
                setData();
                // Posted with a 50 ms delay on the edit text's queue, so focusing and showing the
                // keyboard happen after the constructor has returned.
                verifyCodeEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShowSoftKeyboard(context);
                    }
                }, 50);
                typedArray.recycle();
            }
        }
    }

    public void initEditText() {
        for (int i = 0; i < childCount; i++) {
            VerityCodeTextView verifyCodeTextView = new VerityCodeTextView(getContext());
            // The first box starts with the dark underline, marking where the first character will
            // go.
            if (i == 0) {
                verifyCodeTextView.isSelect(true, true);
            }
            LayoutParams layoutParams;
            // Zero width with weight 1 splits the row evenly between the boxes, each with 10 dp of
            // margin on both sides.
            layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.leftMargin = UIUtils.dp2px(10);
            layoutParams.rightMargin = UIUtils.dp2px(10);
            verifyCodeTextView.setLayoutParams(layoutParams);
            codeView.addView(verifyCodeTextView);
        }
    }

    private void setData() {
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                final String content = edit.toString();//获取改变后的内容
                Log.e("afterTextChanged", String.valueOf(content.length()));
                // Example with four boxes and the text "12": box 0 shows 1 unselected, box 1 shows
                // 2 selected as the latest entry, and boxes 2 and 3 are cleared with the light
                // underline.
                for (int i = 0; i < codeView.getChildCount(); i++) {
                    if (i > content.length() - 1) {
                        // With empty text, the first box keeps the dark underline as the next
                        // place to type; every other empty box gets the light one.
                        if (content.length() == 0 && i == 0) {
                            ((VerityCodeTextView) codeView.getChildAt(i)).isSelect(false, true);
                        } else {
                            ((VerityCodeTextView) codeView.getChildAt(i)).isSelect(false, false);
                        }
                        ((VerityCodeTextView) codeView.getChildAt(i)).setText("");
                    } else {
                        //最后输入的一位为选中状态，填满后回调
                        if (content.length() - 1 == i) {
                            ((VerityCodeTextView) codeView.getChildAt(i)).isSelect(true);
                            // Fires only when the last typed character lands in the last box, that
                            // is when the text length equals the box count. Longer text fills
                            // every box but never reaches this branch.
                            if (i == codeView.getChildCount() - 1 && onVerityCodeEditTextViewListener != null) {
                                onVerityCodeEditTextViewListener.onComplete(verifyCodeEditText, content);
                                hideSoftKeyboard(context, verifyCodeEditText);
                            }
                        } else {
                            ((VerityCodeTextView) codeView.getChildAt(i)).isSelect(false);
                        }
                        ((VerityCodeTextView) codeView.getChildAt(i)).setText(String.valueOf(edit.charAt(i)));
                    }
                }
            }
        });
    }

    public void hideSoftKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
        }
    }

    public void ShowSoftKeyboard(Context context) {
        if (verifyCodeEditText != null) {
            // Moves the cursor to the end, so new characters are appended after any existing text.
            verifyCodeEditText.setSelection(verifyCodeEditText.getText().length());
            verifyCodeEditText.setFocusable(true);
            verifyCodeEditText.setFocusableInTouchMode(true);
            // The edit text is made focusable and given focus before the keyboard is requested,
            // since the input method attaches to the focused view.
            verifyCodeEditText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(verifyCodeEditText, 0);
        }
    }

    public void setOnVerityCodeEditTextViewListener(OnVerityCodeEditTextViewListener onVerityCodeEditTextViewListener) {
        this.onVerityCodeEditTextViewListener = onVerityCodeEditTextViewListener;
    }

    public interface OnVerityCodeEditTextViewListener {
        void onComplete(EditText editText, String inputContent);
    }
}
