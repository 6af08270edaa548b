/*
 * Builds a titled input field configured from XML. initView inflates the layout and reads the
 * TitleEditView attributes by index. These set the title, hint, allowed characters, maximum
 * length, input type and whether a delete button may show. setData then wires the delete button, a
 * focus-loss length check and a text watcher. getText returns the trimmed input, and verifyLength
 * checks it against the min and max limits. When the field loses focus holding non-empty text of
 * the wrong length, the OnEditViewChange callback is told.
 */
package com.lorravex.union.module.mine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;

/**
 * @description: 带标题的输入框
 */
public class TitleEditTextView extends LinearLayout {
    
    private ImageView editTextDelete;
    private EditText editTextContent;
    private TextView title;
    private View line;
    private String titleText;
    private String hintText;
    /**
     * The raw input-type name from the attributes, turned into flags by getEditTextInputType.
     */
    private String inputType;
    /**
     * The InputType flags last applied to the EditText.
     */
    private int editTextInputType;
    
    /**
     * The upper bound for both the input filter and verifyLength; it is Integer.MAX_VALUE when the
     * attribute is absent.
     */
    private int maxLength;
    /**
     * The lower bound, checked only by verifyLength (default 0); shorter text can still be typed.
     */
    private int minLength;
    
    /**
     * Read from attributes with a default of false; the text watcher shows the delete icon only
     * when this is true.
     */
    private boolean isShowDelete;
    
    public TitleEditTextView(Context context) {
        super(context);
        initView(context, null);
    }
    
    public TitleEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    
    public TitleEditTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
    
    /**
     * When attrs is null, only the view lookups run: the limits keep their field defaults and
     * setData is not called from here.
     */
    private void initView(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.title_edit_text_view, this);
        title = findViewById(R.id.title);
        editTextDelete = findViewById(R.id.edit_text_delete);
        editTextContent = findViewById(R.id.edit_text_content);
        line = findViewById(R.id.edit_text_line);
        
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleEditView);
            if (null != typedArray) {
                // Attributes are read by their position in the TitleEditView styleable array, so
                // these indices must match that declaration's order.
                titleText = typedArray.getString(6);
                hintText = typedArray.getString(1);
                maxLength = typedArray.getInteger(4, Integer.MAX_VALUE);
                minLength = typedArray.getInteger(5, 0);
                inputType = typedArray.getString(2);
                
                String digits = typedArray.getString(0);
                
                isShowDelete = typedArray.getBoolean(3, false);
                
                title.setText(titleText);
    
                // Only a non-empty digits attribute restricts which characters can be typed.
                if (!TextUtils.isEmpty(digits)) {
                    setEditTextDigits(digits);
                }
                
                // 输入框最大长度限制
                editTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                
                // getEditTextInputType switches on the string and would throw on null, so this
                // emptiness check guards it.
                if (!TextUtils.isEmpty(inputType)) {
                    editTextInputType = getEditTextInputType(inputType);
                    setEditTextInputType(editTextInputType);
                }
                
                editTextContent.setHint(hintText);
    
                // Registers the listeners only after the attributes are applied. setData is
                // public, and each call adds another text watcher.
                setData();
                
                // No reads follow this recycle, as the TypedArray must not be used after it.
                typedArray.recycle();
            }
        }
    }
    
    public void setData() {
        editTextDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which then hides the delete icon.
                editTextContent.setText("");
                requestFocus();
            }
        });
        
        editTextContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 未获得焦点时校验长度
                if (!hasFocus && !TextUtils.isEmpty(getText()) && !verifyLength() && null != onEditViewChange) {
                    onEditViewChange.onLengthError();
                }
            }
        });
        
        editTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
            }
            
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the trimmed text, so input made only of spaces counts as empty and keeps
                // the icon hidden.
                if (TextUtils.isEmpty(getText()) || !isShowDelete) {
                    editTextDelete.setVisibility(GONE);
                } else {
                    editTextDelete.setVisibility(VISIBLE);
                }
            }
        });
    }
    
    /**
     * 设置输入框文本
     */
    public void setText(String text) {
        editTextContent.setText(text);
    }
    
    /**
     * 获取去除首尾空白的文本
     */
    public String getText() {
        // Empty raw input gives ""; otherwise whitespace is trimmed from both ends, so "  ab "
        // returns "ab".
        String text = getInputText();
        return !TextUtils.isEmpty(getInputText()) ? text.trim() : "";
    }
    
    /**
     * 获取输入框文本
     *
     * @return String
     */
    private String getInputText() {
        return editTextContent.getText().toString();
    }
    
    /**
     * 限制可输入的字符
     *
     * @param digits String 允许输入的字符
     */
    public void setEditTextDigits(String digits) {
        editTextContent.setKeyListener(DigitsKeyListener.getInstance(digits));
    }
    
    /**
     * 输入类型
     *
     * @param type int 类型
     */
    public void setEditTextInputType(int type) {
        // Stores the flags so the field always reflects the type that was last applied.
        editTextInputType = type;
        editTextContent.setInputType(editTextInputType);
    }
    
    public int getEditTextInputType(String inputType) {
        int type = 0;
        // Unlisted names fall back to plain text; for example, "decimal" gives TYPE_CLASS_TEXT. A
        // null name would throw, because the switch is on a String.
        switch (inputType) {
            case "number":  // 纯数字
                type = InputType.TYPE_CLASS_NUMBER;
                break;
            case "numberPassword":  // 数值密码
                type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                break;
            case "phone":  // 电话号码
                type = InputType.TYPE_CLASS_PHONE;
                break;
            case "textPassword":  // 文本密码
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case "textEmailAddress":  // 邮箱
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            default:
                type = InputType.TYPE_CLASS_TEXT;
        }
        return type;
    }
    
    /**
     * 校验长度
     */
    public boolean verifyLength() {
        // Measures the trimmed text, so spaces at either end do not count. With min and max both
        // 11, "abcdefghij" (10 characters) fails.
        int length = getText().length();
        return length <= maxLength && length >= minLength;
    }
    
    /**
     * 输入是否为空
     */
    public boolean verifyContent() {
        // Checks the raw, untrimmed text, so spaces alone count as content here, unlike in
        // getText.
        if (TextUtils.isEmpty(getInputText())) {
            return true;
        }
        return false;
    }
    
    /**
     * Optional; the focus check skips the call when this is null.
     */
    private OnEditViewChange onEditViewChange;
    
    /**
     * 设置输入框变化的回调接口
     */
    public void setOnEditViewChange(OnEditViewChange onEditViewChange) {
        this.onEditViewChange = onEditViewChange;
    }
    
    /**
     * Only length errors found when the field loses focus are reported through this interface.
     */
    public interface OnEditViewChange {
    
        void onLengthError();
    }
}
