/*
 * A text field with a leading icon: it inflates a layout holding an ImageView and an editor, and
 * applies the IconEditText styleable attributes to them. Those attributes set the icon, hint,
 * colors, allowed digits, input type, line count and maximum length. Validation reads the editor
 * text: the empty check passes errorTip to ToastUtils, and the length check picks the minimum,
 * maximum or general length tip. Both checks return a boolean, and verification chains them so
 * that at most one tip is shown.
 */
package com.melmemex.common.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmemex.common.R;
import com.melmemex.common.utils.ToastUtils;

/**
 * <p>
 *     带图标编辑框，可以设置可输入字符，软键盘输入类型，对输入长度/最大长度/最小长度可以做验证
 * </p>
 *
 */

public class IconEditText extends LinearLayout {

    /**
     * Both child references come from the inflated layout, and every later method uses them.
     */
    private EditText editText;
    private ImageView icon;

    private int lines;//行数
    private int editTextInputType;//编辑框输入类型
    private String inputType;//输入类型
    private String lengthTip;//长度不对时间的提示
    private String minLengthTip;//低于最小长度时间的提示
    private String maxLengthTip;//超出最大长度时间的提示
    private int minLength;//最小长度
    /**
     * Starts at Integer.MAX_VALUE so the upper length check cannot fail until an attribute sets a
     * bound.
     */
    private int maxLength = Integer.MAX_VALUE;//最大长度
    private String errorTip;//未输入时间的提示

    public IconEditText(Context context) {
        super(context, null);
        initView(context, null);
    }

    public IconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public IconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Only the inflate runs without attrs. minLength then stays 0, maxLength stays
     * Integer.MAX_VALUE, and no length filter is installed.
     */
    private void initView(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.icon_edit_text, this);
        icon = (ImageView) findViewById(R.id.icon);
        editText = (EditText) findViewById(R.id.edit_text);

        if (null != attrs) {
            // Reads the same IconEditText styleable set that EditTextWithTitle reads, so the same
            // XML attributes apply to both widgets.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconEditText);
            if (null != ta) {
                Drawable iconDrawable = ta.getDrawable(R.styleable.IconEditText_editTextIcon);
                String hint = ta.getString(R.styleable.IconEditText_hint);
                int hintTextColor = ta.getColor(R.styleable.IconEditText_hintTextColor,
                        getResources().getColor(R.color.edit_text_hint_color));
                // Text color comes from a separate one-entry array keyed by R.attr.textColor, so
                // index 0 is that attribute; the array is recycled at once.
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


                //赋给EditText对应属性
                if (null != iconDrawable) {
                    // Only a supplied drawable replaces the image; otherwise the icon keeps
                    // whatever the layout gives it.
                    icon.setImageDrawable(iconDrawable);
                }
                if (!TextUtils.isEmpty(hint)) {
                    editText.setHint(hint);
                }
                if (!TextUtils.isEmpty(digits)) {
                    // Applied before setInputType, which replaces the key listener, so the digits
                    // listener is set again below.
                    setEditTextDigits(digits);
                }

                // lines defaults to Integer.MAX_VALUE when the attribute is absent; then setLines is skipped.
                if (ta.hasValue(R.styleable.IconEditText_lines)) {
                    editText.setLines(lines);
                }
                // LengthFilter stops text at maxLength characters; without the attribute the cap
                // is Integer.MAX_VALUE.
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

                if (!TextUtils.isEmpty(inputType)) {
                    editTextInputType = getEditTextInputType(inputType);
                    setEditTextInputType(editTextInputType);
                    if (!TextUtils.isEmpty(digits)) {
                        setEditTextDigits(digits);
                        // Digits is set again after setInputType dropped it, and setRawInputType
                        // restores the keyboard type without replacing the key listener.
                        editText.setRawInputType(editTextInputType);
                    }
                }

                editText.setHintTextColor(hintTextColor);
                editText.setTextColor(textColor);

                // Recycled after the last read, because the hasValue check above still uses the
                // array.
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
        // Reads the editor text; an empty editor gives "".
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
     * 验证输入内容是否为空，若为空则以Toast形式提示
     * @return true不为空，false为空并且Toast提示内容
     */
    public boolean isNotEmpty(){
        if(TextUtils.isEmpty(getInputText())){
            // errorTip is null when the attribute is absent.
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
        // Short-circuits: empty text shows errorTip and skips the length tips.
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
        // Example with minLength 6 and maxLength 12: "abc" (length 3) shows minLengthTip, or
        // lengthTip if minLengthTip is empty; 13 characters show maxLengthTip or lengthTip;
        // lengths from 6 to 12 pass.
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
        // tempText must be non-null; an empty editor compares as "".
        if(tempText.equals(getText())){
            return true;
        }else{
            ToastUtils.showToastMessage(tip);
            return false;
        }
    }

    public void setEditTextDigits(String digits) {
        // Accepts only the characters in digits and replaces any current key listener.
        editText.setKeyListener(DigitsKeyListener.getInstance(digits));
    }

    public void setEditTextInputType(int inputType) {
        // setInputType also resets the key listener, so a digits restriction set before this call
        // is lost.
        editTextInputType = inputType;
        editText.setInputType(editTextInputType);

    }

    /**
     * 根据传入的Tag获取inputType
     * @param tag inputType的Tag
     * @return
     */
    public int getEditTextInputType(String tag) {
        int result;
        // tag must be non-null, since a switch on a null String throws NullPointerException.
        // Unknown tags such as "date" give TYPE_CLASS_TEXT.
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
        // Changes made directly on the editor do not update the maxLength or the tips that the
        // validators read.
        return editText;
    }
}
