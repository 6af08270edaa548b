/*
 * A search title bar that inflates its child views, wires their listeners, and turns user actions
 * into calls on one optional OnSearchHeaderClickListener. Each keystroke updates the clear icon's
 * visibility and sends the trimmed keyword to onSearchKeywordChange. An IME action or Enter key
 * release hides the keyboard and sends the trimmed keyword to onSearch, unless the keyword is
 * empty and empty searches are disabled. Back and cancel taps go to onBack and onCancel. The clear
 * icon empties the field, which in turn reports an empty keyword through the text watcher.
 */
package com.melmemex.common.widget.header;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmemex.common.R;
import com.melmemex.common.utils.InputMethodUtils;
import com.melmemex.common.utils.ToastUtils;

/**
 * 搜索标题栏
 */
public class SearchHeader extends LinearLayout implements View.OnClickListener {

    private LinearLayout back;
    private TextView cancel;
    private RelativeLayout headerLeftTextView;
    private TextView headerLeftText;
    private ImageView headerLeftImage;

    private RelativeLayout searchViewEditContent;
    private EditText input;
    private ImageView searchEditDel;

    private OnSearchHeaderClickListener onSearchHeaderClickListener;

    /**
     * Defaults to false, so an empty or whitespace-only keyword shows a toast instead of
     * searching; it is read only on the editor-action path.
     */
    private boolean isEmptyKeywordsEnable = false;

    public SearchHeader(Context context) {
        super(context);
        initView();
    }

    public SearchHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setOrientation(VERTICAL);
        // Inflating into this view must come first, because every findViewById below looks up ids
        // from R.layout.search_view.
        inflate(getContext(), R.layout.search_view, this);
        back = findViewById(R.id.back);
        cancel = findViewById(R.id.cancel);

        //左上角的显示
        headerLeftTextView = findViewById(R.id.header_left_text_view);
        headerLeftText = findViewById(R.id.header_left_text);
        headerLeftImage = findViewById(R.id.header_left_image);

        //输入框显示
        searchViewEditContent = findViewById(R.id.search_view_edit_content);
        input = findViewById(R.id.search_input);
        searchEditDel = findViewById(R.id.search_edit_del);
        // Runs after all lookups, since it registers listeners on the fields just assigned.
        initListener();
    }


    /**
     * 初始化监听
     */
    private void initListener() {
        back.setOnClickListener(this);
        cancel.setOnClickListener(this);
        input.setOnClickListener(this);
        searchEditDel.setOnClickListener(this);

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft keyboard action buttons pass a null event; a hardware Enter key sends both
                // down and up events, so accepting only ACTION_UP searches once per press.
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    String s = "";
                    if (input.getText() != null) {
                        s = input.getText().toString().trim();
                    }
                    // Example: input "  " trims to "", which gives a toast when empty keywords are
                    // disabled, or onSearch("") when they are enabled.
                    if (TextUtils.isEmpty(s) && !isEmptyKeywordsEnable) {
                        ToastUtils.showToastMessage("输入点什么吧...");
                    } else {
                        toSearch(s);
                    }
                }
                // Returning false marks the action as not consumed, so the system's default
                // handling for it still runs.
                return false;
            }
        });


        //当搜索关键字改变
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires after the clear icon's setText(""), which hides the icon and reports
                // an empty keyword.
                searchEditDel.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                if (null != onSearchHeaderClickListener) {
                    onSearchHeaderClickListener.onSearchKeywordChange(s.toString().trim());
                }
            }
        });

    }

    /**
     * 显示软键盘
     */
    public void showInput() {
        // The field is made focusable and given focus before the keyboard is requested, so the
        // input method targets this EditText.
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        InputMethodUtils.showSoftInputMethod(getContext(), input);
    }

    /**
     * 去搜索
     */
    private void toSearch(String s) {
        // The keyboard is hidden even when no listener is set.
        InputMethodUtils.hideSoftInputMethod(getContext(), input);
        if (null != onSearchHeaderClickListener) {
            onSearchHeaderClickListener.onSearch(s);
        }
    }

    /**
     * 是否显示输入框
     */
    public void isShowInput(boolean isShow) {
        searchViewEditContent.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置输入框提示
     */
    public void setInputHint(String hint) {
        input.setHint(hint);
    }

    /**
     * 返回输入框的值
     */
    public String getInputContent() {
        // Returns the raw text, not trimmed, unlike the values passed to the listener callbacks.
        return input.getText().toString();
    }

    /**
     * 是否显示左上角的TextView
     */
    public void showHeaderLeftTextView(boolean isShow) {
        headerLeftTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置左上角默认文本
     */
    public void setHeaderLeftDefaultText(String text) {
        headerLeftText.setText(text);
    }

    /**
     * 左上角的TextView
     */
    public RelativeLayout getHeaderLeftTextView() {
        // This getter also makes the view visible as a side effect.
        headerLeftTextView.setVisibility(View.VISIBLE);
        return headerLeftTextView;
    }

    /**
     * 左上角内容文本
     */
    public TextView getHeaderLeftText() {
        return headerLeftText;
    }

    /**
     * 左上角的图标
     */
    public ImageView getHeaderLeftImage() {
        return headerLeftImage;
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by view id. The input field also sends clicks here, but no branch matches
        // it, so those clicks do nothing.
        if (v.getId() == R.id.back) {
            if (null != onSearchHeaderClickListener) {
                onSearchHeaderClickListener.onBack();
            }
        } else if (v.getId() == R.id.cancel) {
            if (null != onSearchHeaderClickListener) {
                onSearchHeaderClickListener.onCancel();
            }
        } else if (v.getId() == R.id.search_edit_del) {
            // Clearing the text is reported through afterTextChanged rather than directly.
            input.setText("");

        }
    }

    /**
     * The listener may be left null; every callback site checks for null first.
     */
    public void setOnSearchHeaderClickListener(OnSearchHeaderClickListener onSearchHeaderClickListener) {
        this.onSearchHeaderClickListener = onSearchHeaderClickListener;
    }

    public void setEmptyKeywordsEnable(boolean emptyKeywordsEnable) {
        isEmptyKeywordsEnable = emptyKeywordsEnable;
    }

    public TextView getCancel() {
        return cancel;
    }

    public LinearLayout getBack() {
        return back;
    }

    /**
     * 搜索标题栏的点击监听
     */
    public interface OnSearchHeaderClickListener {

        void onBack();

        void onCancel();

        /**
         * Receives the trimmed keyword, which can be empty only when empty keywords are enabled.
         */
        void onSearch(String s);

        void onSearchKeywordChange(String s);
    }


}
