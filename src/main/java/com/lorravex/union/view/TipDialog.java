/*
 * Builds a confirmation-style dialog from the tip_dialog layout with a title, a message and two
 * buttons, using the inherited MYAlertDialog as builder. Each constructor inflates the layout
 * first, so the chainable setters can write into its views before show() runs. show() creates the
 * AlertDialog, gives it a transparent background and sizes it to 79% of the screen width. The
 * created dialog is kept so dismiss can close it, which means show() has to run before dismiss().
 */
package com.lorravex.union.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melmemex.common.widget.dialog.MYAlertDialog;
import com.lorravex.union.R;

public class TipDialog extends MYAlertDialog {
    /**
     * Assigned only in show() and null until then.
     */
    private AlertDialog dialog;
    private TextView tip;
    private TextView title;
    private TextView negativeBtn;
    private TextView positiveBtn;
    /**
     * Kept for inflating the layout and resolving colour resources in the button setters.
     */
    private Context context;

    public TipDialog(Context context) {
        super(context);
        this.context = context;
        setView();
    }

    public TipDialog(Context context, String message) {
        super(context);
        this.context = context;
        setView();
        // setView has already run, so tip exists when the message is written.
        setTip(message);
    }

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setView();
    }

    public void setView() {
        View view = View.inflate(context, R.layout.tip_dialog, null);
        tip = (TextView) view.findViewById(R.id.tip);
        title = (TextView) view.findViewById(R.id.title);
        negativeBtn = (TextView) view.findViewById(R.id.negative_btn);
        positiveBtn = (TextView) view.findViewById(R.id.positive_btn);
        // Hands the inflated view to the inherited setView(View) overload; the no-argument method
        // only looks up the views around it.
        setView(view);
    }

    public TipDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    public TipDialog setTitle(SpannableString title) {
        this.title.setText(title);
        return this;
    }

    public TipDialog setTip(String tip) {
        this.tip.setText(tip);
        return this;
    }

    public TipDialog setTip(SpannableString tip) {
        this.tip.setText(tip);
        return this;
    }

    /**
     * Only replaces the click listener; the button's text, background and visibility stay as they
     * are.
     */
    public TipDialog setNegativeBtn(int drawableId, View.OnClickListener listener) {
        negativeBtn.setOnClickListener(listener);
        return this;
    }

    public TipDialog setNegativeBtn(CharSequence text, int textColor, int drawableId, View.OnClickListener listener) {
        negativeBtn.setBackgroundResource(drawableId);
        // textColor is a colour resource id resolved through the context, not a packed colour
        // value.
        negativeBtn.setTextColor(context.getColor(textColor));
        return setNegativeBtn(text, listener);
    }

    public TipDialog setNegativeBtn(CharSequence text, View.OnClickListener listener) {
        // A null or empty text keeps the label the layout already gives the button, while the
        // button is still made visible.
        if (!TextUtils.isEmpty(text)) {
            this.negativeBtn.setText(text);
        }
        this.negativeBtn.setVisibility(View.VISIBLE);
        negativeBtn.setOnClickListener(listener);
        return this;
    }

    public TipDialog setPositiveBtn(int drawableId, View.OnClickListener listener) {
        this.positiveBtn.setOnClickListener(listener);
        return this;
    }

    public TipDialog setPositiveBtn(CharSequence text, int textColor, int drawableId, View.OnClickListener listener) {
        positiveBtn.setBackgroundResource(drawableId);
        positiveBtn.setTextColor(context.getColor(textColor));
        return setPositiveBtn(text, listener);
    }

    public TipDialog setPositiveBtn(CharSequence text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            this.positiveBtn.setText(text);
        }
        this.positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setOnClickListener(listener);
        return this;
    }

    @Override
    public AlertDialog show() {
        // create() builds the AlertDialog from everything set through the builder, including the
        // inflated view.
        dialog = create();
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Example: on a 1080 px wide screen the width is 1080 × 0.79 = 853.2, truncated to 853 px;
        // the height follows the content.
        layoutParams.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.79);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Calls the inherited dismiss and then closes the dialog that show() created.
        dialog.dismiss();
    }
}
