/*
 * Builds a one-field input dialog. An integer type code passed at construction picks its hint,
 * length limits, keyboard and validation. Each constructor runs setView, which fixes typeText,
 * minLength, maxLength and isVerityRule from that code, so the code cannot change later. Callers
 * chain setTitle and setPositiveBtn, then call show, which sizes the window and raises the soft
 * keyboard; dismiss uses the dialog that show stored. On submit, verification runs the emptiness,
 * length and rule checks in that order, and each failing check shows its own toast and returns
 * false.
 */
package com.lorravex.union.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melmemex.common.utils.StringUtils;
import com.melmemex.common.utils.ToastUtils;
import com.melmemex.common.widget.dialog.MYAlertDialog;
import com.lorravex.union.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextDialog extends MYAlertDialog {

    private TextView title;
    private EditText editText;
    private TextView positiveBtn;
    private AlertDialog dialog;

    /**
     * Codes 0 through 7 are recognised; any other value keeps the defaults set at the start of
     * setView.
     */
    private int type;
    private String text;
    private Context context;

    /**
     * Label used in the hint and in the empty and fallback length toasts; it stays empty for
     * unrecognised type codes.
     */
    private String typeText;

    static String chineseRegex = "^[\\u4e00-\\u9fa5]+$";
    /**
     * Two alternatives. The first is 18 characters: six digits starting 1-9, a four-digit year
     * beginning 18, 19, 2x or 3x, a month 01-12, a day, three digits and a final digit or X/x. The
     * second is 15 digits with a two-digit year and no final letter.
     */
    static String idCardRegex = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$|^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$";

    private int minLength, maxLength;
    /**
     * Set only for codes 1, 2, 4, 6 and 7; while false, verifyRule skips every pattern check.
     */
    private boolean isVerityRule;
    /**
     * Compiles the pattern on each call and requires the whole string to match, not just a part of
     * it.
     */
    public static boolean regexRule(String str, String rule) {
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
    public EditTextDialog(Context context) {
        super(context);
        this.context = context;
        setView();
    }

    public EditTextDialog(Context context, String text, int type) {
        super(context);
        this.context = context;
        this.text = text;
        this.type = type;
        setView();
    }

    public void setView() {
        View view = View.inflate(context, R.layout.edittext_dialog, null);

        title =  view.findViewById(R.id.title);
        editText = view.findViewById(R.id.edit_text);
        positiveBtn = view.findViewById(R.id.positive_btn);

        // The prefilled text is set before the length filter further down, and input filters only
        // act on later edits. An initial value longer than maxLength therefore stays intact and is
        // caught only by verifyLength.
        editText.setText(text);
        typeText = "";
        // Defaults for an unrecognised type code: no minimum and a 20-character cap.
        minLength = 0;
        maxLength = 20;
        if (type == 0) {
            typeText = "昵称";
            minLength = 2;
            maxLength = 20;
        } else if (type == 1) {
            typeText = "身份证号码";
            // Restricts typed characters to digits and X/x; setting a key listener also replaces
            // the field's input type.
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
            minLength = 15;
            maxLength = 18;
            isVerityRule = true;
        } else if (type == 2) {
            typeText = "姓名";
            minLength = 2;
            maxLength = 10;
            isVerityRule = true;
        } else if (type == 3) {
            typeText = "简介";
            minLength = 2;
            maxLength = 500;
        }else if (type == 4) {
            typeText = "企业名称";
            minLength = 2;
            maxLength = 50;
            isVerityRule = true;
        }else if (type == 5) {
            typeText = "统一社会信用代码";
            minLength = 18;
            maxLength = 18;
        }else if (type == 6) {
            typeText = "企业联系人";
            minLength = 2;
            maxLength = 20;
            isVerityRule = true;
        }else if (type == 7) {
            typeText = "企业联系电话";
            minLength = 2;
            maxLength = 11;
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            isVerityRule = true;
        }
        // Stops further typing at maxLength; with code 1, for example, the 19th character is
        // rejected.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setHint("请输入" + typeText);
        setView(view);
    }

    public EditTextDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    public EditTextDialog setTitle(SpannableString title) {
        this.title.setText(title);
        return this;
    }

    public EditTextDialog setPositiveBtn(int textId, View.OnClickListener listener) {
        if (textId != 0) {
            positiveBtn.setText(textId);
        }
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setOnClickListener(listener);
        return this;
    }

    public EditTextDialog setPositiveBtn(CharSequence text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            positiveBtn.setText(text);
        }
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setOnClickListener(listener);
        return this;
    }

    public AlertDialog show() {
        dialog = create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Width is 79% of the screen width, e.g. 1080 px × 0.79 = 853.2, truncated to 853, written
        // to the window that dialog.show() has just displayed.
        wl.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.79);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        // Deferred 50 ms so focusing and the keyboard request run after the dialog window is
        // attached and visible.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowSoftKeyboard(context, editText);
            }
        }, 50);
        return dialog;
    }

    @Override
    public void dismiss() {
        // Hides the keyboard through editText's window token before dismissing the AlertDialog
        // stored by show.
        super.dismiss();
        hideSoftKeyboard(context, editText);
        dialog.dismiss();
    }

    public void hideSoftKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void ShowSoftKeyboard(Context context, View view) {
        if (view != null) {
            // Puts the cursor after any prefilled text, then makes editText focusable and focused,
            // because showSoftInput acts on a focused view.
            editText.setSelection(editText.getText().length());
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Returns the trimmed input, or "" when the field is empty, so callers never receive leading
     * or trailing spaces.
     */
    public String getText() {
        String text = getInputText();
        if (!TextUtils.isEmpty(getInputText())) {
            text = text.trim();
        }
        else {
            text = "";
        }
        return text;
    }

    private String getInputText() {
        return editText.getText().toString();
    }

    public boolean isNotEmpty() {
        // Tests the raw input, so a field holding only spaces passes here. getText then trims it
        // to length 0, which fails verifyLength for codes 0-7 because each of them has a minimum
        // of at least 2.
        boolean empty =  TextUtils.isEmpty(getInputText());

        if (empty) {
            ToastUtils.showToastMessage("请填写" + typeText);
        }
        return !empty;
    }

    /**
     * Checks stop at the first failure, so at most one toast appears. For example, code 1 with
     * "12345" passes the emptiness check, then fails on length because 5 < 15.
     */
    public boolean verification() {
        if (isNotEmpty()) {
            if (verifyLength()) {
                return verifyRule();
            }
        }
        return false;
    }

    public boolean verifyLength() {
        // Length is taken from the trimmed text; codes 0-7 get fixed messages, and other codes get
        // a message built from minLength, maxLength and typeText.
        int len = getText().length();
        if (len > maxLength || len < minLength) {
            if (type == 0) {
                ToastUtils.showToastMessage("请填写2-20位字符的昵称");
            } else if (type == 1) {
                ToastUtils.showToastMessage("身份证号码应为15或18位，请重新输入");
            } else if (type == 2) {
                ToastUtils.showToastMessage("姓名格式错误，应为2-10位汉字");
            } else if (type == 3) {
                ToastUtils.showToastMessage("请填写2-500位字符");
            } else if (type == 4) {
                ToastUtils.showToastMessage("请填写2-50位汉字");
            }else if (type == 5) {
                ToastUtils.showToastMessage("请填写18位纯数字或18位数字和大写英文字母组成");
            }else if (type == 6) {
                ToastUtils.showToastMessage("请填写2-20位汉字");
            }else if (type == 7) {
                ToastUtils.showToastMessage("请填写11位手机号");
            }else if (minLength == maxLength){
                ToastUtils.showToastMessage("请填写" + minLength + "位的" + typeText);
            } else {
                ToastUtils.showToastMessage("请填写" + minLength + "-" + maxLength + "位的" + typeText);
            }
            return false;
        }
        return true;
    }

    /**
     * Applies a pattern only while isVerityRule is set: the ID pattern for code 1, the
     * ideograph-only pattern for codes 2 and 6, and StringUtils.phonedRule for code 7; every other
     * case returns true.
     */
    private boolean verifyRule() {
        String text = getText();
        if (isVerityRule) {
            if (type == 1) {
                if (!regexRule(text, idCardRegex)) {
                    ToastUtils.showToastMessage("身份证格式错误，请重新输入");
                    return false;
                }
            } else if (type == 4) {

            }else if (type == 2) {
                if (!regexRule(text, chineseRegex)) {
                    ToastUtils.showToastMessage("姓名格式错误，应为2-10位汉字");
                    return false;
                }
            }else if (type == 6) {
                if (!regexRule(text, chineseRegex)) {
                    ToastUtils.showToastMessage("请填写2-20位汉字");
                    return false;
                }
            }else if (type == 7) {
                if (!StringUtils.phonedRule(text)) {
                    ToastUtils.showToastMessage("请填写11位手机号");
                    return false;
                }
            }
        }

        return true;
    }
}
