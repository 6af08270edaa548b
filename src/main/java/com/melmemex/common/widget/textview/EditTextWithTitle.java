/*
 * A titled text field: it inflates a layout holding a title, an editor and a divider line, applies
 * the XML attributes of the IconEditText styleable to them, and then validates the editor's text.
 * Validation first checks for empty text and then checks the length against minLength and
 * maxLength. The String-taking methods return the chosen tip, or "" when the text passes. The
 * no-argument methods read the editor, pass the tip to ToastUtils and return a boolean. Focus
 * changes recolor the divider, and both focus and text events are forwarded to optional listeners
 * that can be set at any time after construction.
 */
package com.melmemex.common.widget.textview;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmemex.common.R;
import com.melmemex.common.utils.ToastUtils;

/**
 * <p>
 *     带标题、分割线的编辑框，可以设置可输入字符，软键盘输入类型，对输入长度/最大长度/最小长度可以做验证
 * </p>
 *
 */

public class EditTextWithTitle extends LinearLayout {

    /**
     * The three child views are looked up once from the inflated layout, and every later setter
     * and validator works through these references.
     */
    private EditText editText;
    private TextView title;
    private View line;

    private int lines;//行数
    private int editTextInputType;//编辑框输入类型
    private String titleText;//编辑框Title
    private String inputType;//输入类型
    private String lengthTip;//长度不对时间的提示
    private String minLengthTip;//低于最小长度时间的提示
    private String maxLengthTip;//超出最大长度时间的提示
    private int minLength;//最小长度
    /**
     * Starts at Integer.MAX_VALUE so the upper length check cannot fail until an attribute sets a
     * real bound.
     */
    private int maxLength = Integer.MAX_VALUE;//最大长度
    private String errorTip;//未输入时间的提示
    private int editTextTextSize;
    private int titleTextSize;//Title文字大小
    private int titleTextColor;//Title文字颜色
    private int lineDefaultColor;//分割线默认颜色
    private int lineSelectedColor;//分割线被选中/获得焦点时颜色

    public EditTextWithTitle(Context context) {
        super(context, null);
        initView(context, null);
    }

    public EditTextWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public EditTextWithTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Only the inflate runs without attrs. A view built from code gets no length filter and no
     * focus or text forwarding; its minLength stays 0 and its maxLength Integer.MAX_VALUE.
     */
    private void initView(Context context, AttributeSet attrs) {
        // inflate attaches the layout's children to this LinearLayout, so the findViewById calls
        // below search those children.
        inflate(getContext(), R.layout.edit_text_with_title, this);
        editText = (EditText) findViewById(R.id.edit_text);
        title = (TextView) findViewById(R.id.edit_text_title);
        line = findViewById(R.id.line);

        if (null != attrs) {
            // Reads the IconEditText styleable set, the same one IconEditText uses, so both
            // widgets accept the same XML attributes.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconEditText);
            if (null != ta) {
                ta.getDrawable(R.styleable.IconEditText_editTextIcon);
                String hint = ta.getString(R.styleable.IconEditText_hint);
                int hintTextColor = ta.getColor(R.styleable.IconEditText_hintTextColor,
                        getResources().getColor(R.color.edit_text_hint_color));
                // Text color is read through a separate one-entry array keyed by R.attr.textColor,
                // so index 0 is that attribute; that array is recycled at once because only the
                // color is kept.
                TypedArray colorTa = context.obtainStyledAttributes(attrs, new int[] { R.attr.textColor });
                int textColor = colorTa.getColor(0, getResources().getColor(R.color.edit_text_color));
                colorTa.recycle();
                String digits = ta.getString(R.styleable.IconEditText_digits);
                //获取最大长度
                maxLength = ta.getInteger(R.styleable.IconEditText_maxLength, Integer.MAX_VALUE);
                //获取输入类型
                inputType = ta.getString(R.styleable.IconEditText_inputType);
                //获取行数
                lines = ta.getInteger(R.styleable.IconEditText_lines, Integer.MAX_VALUE);
                //获取未输入提示文字
                errorTip = ta.getString(R.styleable.IconEditText_errorTip);
                //获取最小长度
                minLength = ta.getInteger(R.styleable.IconEditText_minLength, 0);
                //获取通用长度提示文字
                lengthTip = ta.getString(R.styleable.IconEditText_lengthTip);
                //获取最大长度提示文字
                maxLengthTip = ta.getString(R.styleable.IconEditText_maxLengthTip);
                //获取最小长度提示文字
                minLengthTip = ta.getString(R.styleable.IconEditText_minLengthTip);
                //获取文字大小
                editTextTextSize = ta.getInt(R.styleable.IconEditText_editTextTextSize,0);
                //Title相关
                titleText = ta.getString(R.styleable.IconEditText_editTextTitleText);
                // A size of 0, the default, keeps the layout's size; only positive values are
                // applied below, through setTextSize(float), which takes scaled pixels.
                titleTextSize = ta.getInt(R.styleable.IconEditText_editTextTitleTextSize, 0);
                titleTextColor = ta.getColor(R.styleable.IconEditText_editTextTitleTextColor,getResources().getColor(R.color.color_333333));
                //分割线相关
                lineDefaultColor = ta.getColor(R.styleable.IconEditText_lineDefaultColor,getResources().getColor(R.color.color_eeeeee));
                lineSelectedColor = ta.getColor(R.styleable.IconEditText_lineSelectedColor,getResources().getColor(R.color.color_333333));


                //赋给EditText对应属性
                if (!TextUtils.isEmpty(hint)) {
                    editText.setHint(hint);
                }
                if (!TextUtils.isEmpty(digits)) {
                    // The digits key listener goes on first; it has to be applied again after
                    // setInputType below, because setInputType replaces the key listener.
                    setEditTextDigits(digits);
                }
                // LengthFilter stops typed or set text at maxLength characters; without a
                // maxLength attribute the cap is Integer.MAX_VALUE, so there is in effect no cap.
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

                if (!TextUtils.isEmpty(inputType)) {
                    editTextInputType = getEditTextInputType(inputType);
                    setEditTextInputType(editTextInputType);
                    if (!TextUtils.isEmpty(digits)) {
                        // setInputType installed a key listener for the type and dropped the
                        // digits listener, so digits is set again here; setRawInputType then
                        // restores the keyboard type without touching the key listener.
                        setEditTextDigits(digits);
                        editText.setRawInputType(editTextInputType);
                    }
                }
                //标题
                if(!TextUtils.isEmpty(titleText)){
                    title.setText(titleText);
                    title.setVisibility(VISIBLE);
                }else{
                    // With no title text the title is GONE, so it takes no space in the layout
                    // instead of leaving a blank gap.
                    title.setVisibility(GONE);
                }
                title.setTextColor(titleTextColor);
                if (titleTextSize > 0) {
                    title.setTextSize(titleTextSize);
                }

                //编辑框文字大小
                if (editTextTextSize > 0) {
                    editText.setTextSize(editTextTextSize);
                }
                //编辑框hint字体颜色
                editText.setHintTextColor(hintTextColor);
                editText.setTextColor(textColor);
                // Checked with hasValue because lines defaults to Integer.MAX_VALUE; setLines runs
                // only for an explicit value.
                if (ta.hasValue(R.styleable.IconEditText_lines)) {
                    editText.setLines(lines);
                }

                //分割线默认颜色
                line.setBackgroundColor(lineDefaultColor);
                // The divider is recolored before the listener is told. The listener field is read
                // when each event fires, so a listener set after construction still receives the
                // events.
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            line.setBackgroundColor(lineSelectedColor);
                            if(onEditTextFocusChangeListener!=null){
                                onEditTextFocusChangeListener.onFocus();
                            }

                        } else {
                            line.setBackgroundColor(lineDefaultColor);
                            if(onEditTextFocusChangeListener!=null){
                                onEditTextFocusChangeListener.onUnfocus();
                            }
                        }
                    }
                });
                // Passes each TextWatcher callback through unchanged, with its arguments, when
                // onTextChangedListener is set.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        if (onTextChangedListener != null) {
                            onTextChangedListener.beforeTextChanged(s, start, count, after);
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (onTextChangedListener != null) {
                            onTextChangedListener.onTextChanged(s, start, before, count);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (onTextChangedListener != null) {
                            onTextChangedListener.afterTextChanged(s);
                        }
                    }
                });

                // Recycled last, because the hasValue check above still reads from the array.
                ta.recycle();
            }
        }
    }

    //对外提供的返回文本方法

    /**
     * 获取编辑框文本内容，若为空则返回空串"",否则正常返回
     * @return
     */
    public String getText(){
        // Reads the editor text; an empty editor gives "", so callers can compare or measure the
        // result directly.
        String text = getInputText();
        if(TextUtils.isEmpty(getInputText())){
            return "";
        }else{
            return text;
        }
    }
    private String getInputText(){
        return editText.getText().toString();
    }
    //验证字符串合法性方法

    /**
     * 验证String是否符合要求：先验证是否为空 再验证是否符合长度要求
     * @param text 待验证的字符串
     * @return 验证通过为空串"",否则返回提示Tip文字
     */
    public String verification(String text){
        // The empty check runs first. When errorTip is set, empty text returns that tip. When
        // errorTip is unset, isNotEmpty returns null, which TextUtils.isEmpty treats as passing,
        // so empty text goes on to the length check. Example: with minLength 6 and no errorTip, ""
        // returns minLengthTip, or lengthTip if minLengthTip is empty.
        String result = isNotEmpty(text);
        if(!TextUtils.isEmpty(result)){//空验证未通过
            return result;
        }else{
            return verifyLength(text);
        }
    }

    /**
     * 仅验证是否为空
     * @param text 待验证的字符串
     * @return 验证通过为空串"",否则返回提示Tip文字
     */
    public String isNotEmpty(String text){
        // Returns errorTip, which is null when the attribute is absent.
        if (TextUtils.isEmpty(text)){
            return errorTip;
        }else{
            return "";
        }
    }

    /**
     * 验证字符串长度是否合法
     * @param text 待验证的字符串
     * @return 验证通过为空串"",否则返回提示Tip文字
     */
    private String verifyLength(String text){
        // text must be non-null. Example with minLength 6 and maxLength 12: "abc" (length 3)
        // returns minLengthTip, or lengthTip when minLengthTip is empty; a 13-character string
        // returns maxLengthTip or lengthTip; any length from 6 to 12 returns "".
        int length = text.length();
        if (length > maxLength || length < minLength) {
            if(length < minLength){
                if(!TextUtils.isEmpty(minLengthTip)){
                    return minLengthTip;
                }else{
                    return lengthTip;
                }
            }else if(length > maxLength){
                if(!TextUtils.isEmpty(maxLengthTip)){
                    return maxLengthTip;
                }else{
                    return lengthTip;
                }
            }else{
                return "";
            }
        }else {
            return "";
        }
    }


    /**
     * 验证输入内容是否为空，若为空则以Toast形式提示
     * @return true不为空，false为空并且Toast提示内容
     */
    public boolean isNotEmpty(){
        // Checks the live editor text rather than an argument, and on failure passes errorTip to
        // ToastUtils.
        if(TextUtils.isEmpty(getInputText())){
            ToastUtils.showToastMessage(errorTip);
            return false;
        }else{
            return true;
        }
    }

    /**
     * 先验证是否为空，若为空则以Toast形式提示，若不为空再验证是否符合长度要求，不符合则以Toast形式提示
     * @return true验证全部通过，false至少有一条未通过并且Toast提示内容
     */
    public boolean verification() {
        // Short-circuits, so at most one tip is shown: either errorTip or a single length tip.
        boolean isNotEmpty = isNotEmpty();
        if(!isNotEmpty){//空验证未通过
            return false;
        }else{
            return verifyLength();
        }
    }

    /**
     * 验证输入内容长度是否符合要求，不符合则弹Toast提示
     * @return true验证成功，false验证失败
     */
    private boolean verifyLength() {
        // Uses the same bounds and tip choice as verifyLength(String), but works on the editor
        // text and shows the tip instead of returning it.
        String text = getText();
        int length = text.length();
        if (length > maxLength || length < minLength) {
            if(length < minLength){
                if(!TextUtils.isEmpty(minLengthTip)){
                    ToastUtils.showToastMessage(minLengthTip);
                }else{
                    ToastUtils.showToastMessage(lengthTip);
                }
                return false;
            }else if(length > maxLength){
                if(!TextUtils.isEmpty(maxLengthTip)){
                    ToastUtils.showToastMessage(maxLengthTip);
                }else{
                    ToastUtils.showToastMessage(lengthTip);
                }
                return false;
            }else{
                return true;
            }
        }else {
            return true;
        }
    }

    /**
     * 验证现有编辑框内容与传入内容是否一致，不一致则Toast提示
     * @param tempText 待验证的字符串
     * @param tip 不一致时提示的Tip
     * @return true字符串一致，false不一致
     */
    public boolean verifyText(String tempText,String tip){
        // tempText must be non-null. An empty editor compares as "", so verifyText("", tip) is
        // true for an empty field.
        if(tempText.equals(getText())){
            return true;
        }else{
            ToastUtils.showToastMessage(tip);
            return false;
        }
    }

    /**
     * 验证现有编辑框内容与传入内容是否一致
     * @param tempText 待验证的字符串
     * @return true字符串一致，false不一致
     */
    public boolean verifyText(String tempText){
        // Same comparison as above, but shows nothing on a mismatch.
        if(tempText.equals(getText())){
            return true;
        }else{
            return false;
        }
    }

    public void setEditTextDigits(String digits) {
        // DigitsKeyListener accepts only the characters in digits and replaces any existing key
        // listener, including one that setInputType installed.
        editText.setKeyListener(DigitsKeyListener.getInstance(digits));
    }

    public void setEditTextInputType(int inputType) {
        // Stores the type so editTextInputType matches the editor. setInputType also resets the
        // key listener, so a digits restriction set before this call is lost.
        editTextInputType = inputType;
        editText.setInputType(editTextInputType);

    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        // Changes only the text. The visibility chosen in initView is kept, so a title hidden for
        // lack of titleText stays GONE.
        title.setText(titleText);
    }

    /**
     * 根据传入的Tag获取inputType
     * @param tag inputType的Tag
     * @return
     */
    public int getEditTextInputType(String tag) {
        int result;
        // tag must be non-null, because switching on a null String throws NullPointerException.
        // Unknown tags fall back to plain text: "date" gives TYPE_CLASS_TEXT, while
        // "numberPassword" combines the number class with its password variation.
        switch (tag) {
            //数字密码
            case "numberPassword":
                result = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                break;
            //数字
            case "number":
                result = InputType.TYPE_CLASS_NUMBER;
                break;
            //电话号码
            case "phone":
                result = InputType.TYPE_CLASS_PHONE;
                break;
            //文本密码
            case "textPassword":
                result = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            //电子邮箱地址
            case "textEmailAddress":
                result = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            default:
                result = InputType.TYPE_CLASS_TEXT;
                break;
        }
        return result;
    }

    public EditText getEditText(){
        // Exposes the inner editor directly. Changes made through it, such as new filters, do not
        // update the maxLength or the tips the validators use.
        return editText;
    }
    /**
     * Both listeners are optional and stay null until set; every forwarding callback checks for
     * null first.
     */
    private OnTextChangedListener onTextChangedListener;
    private OnEditTextFocusChangeListener onEditTextFocusChangeListener;
    public interface OnTextChangedListener {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after);

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count);

        public void afterTextChanged(Editable s);
    }
    public void setOnTextChangedListener(
            OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public void setOnEditTextFocusChangeListener(
            OnEditTextFocusChangeListener onEditTextFocusChangeListener) {
        this.onEditTextFocusChangeListener = onEditTextFocusChangeListener;
    }

    /**
     * onFocus and onUnfocus are called after the divider color has already changed.
     */
    public interface OnEditTextFocusChangeListener {
        void onFocus();
        void onUnfocus();
    }

}
