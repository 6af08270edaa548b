/*
 * Tip dialog built on the MYAlertDialog builder. The constructors inflate a custom layout with a
 * title, a tip and two buttons. The chainable setters fill these views before showing. show
 * creates the AlertDialog, makes its window background transparent, and after showing sets the
 * width to 79% of the screen. dismiss closes that created dialog as well as the builder, so it
 * relies on show having run.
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

public class ServiceTipDialog extends MYAlertDialog {
    private AlertDialog dialog;
    private TextView tip;
    private TextView title;
    private TextView negativeBtn;
    private TextView positiveBtn;
    private Context context;

    public ServiceTipDialog(Context context) {
        super(context);
        this.context = context;
        setView();
    }

    /**
     * The title is set after setView, because the title view exists only once the layout is
     * inflated.
     */
    public ServiceTipDialog(Context context, String title) {
        super(context);
        this.context = context;
        setView();
        setTitle(title);
    }

    public ServiceTipDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setView();
    }

    /**
     * Inflates the layout, keeps references to its views, and passes the root to the builder's
     * setView(View) overload.
     */
    public void setView() {
        View v = View.inflate(context, R.layout.service_tip_dialog, null);
        tip = v.findViewById(R.id.tip);
        title = v.findViewById(R.id.title);
        negativeBtn = v.findViewById(R.id.negative_btn);
        positiveBtn = v.findViewById(R.id.positive_btn);
        setView(v);
    }

    public ServiceTipDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    public ServiceTipDialog setTitle(SpannableString title) {
        this.title.setText(title);
        return this;
    }

    public ServiceTipDialog setTip(String tip) {
        this.tip.setText(tip);
        return this;
    }

    public ServiceTipDialog setTip(SpannableString tip) {
        this.tip.setText(tip);
        return this;
    }

    /**
     * The id argument is not used: only the listener is attached, and the button's text and
     * visibility stay unchanged.
     */
    public ServiceTipDialog setNegativeBtn(int id, View.OnClickListener listener) {
        this.negativeBtn.setOnClickListener(listener);
        return this;
    }

    /**
     * A null or empty text keeps the layout's default label. The button is made visible in either
     * case.
     */
    public ServiceTipDialog setNegativeBtn(CharSequence btnTxt, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(btnTxt)) {
            negativeBtn.setText(btnTxt);
        }
        negativeBtn.setVisibility(View.VISIBLE);
        negativeBtn.setOnClickListener(listener);
        return this;
    }

    public ServiceTipDialog setPositiveBtn(int id, View.OnClickListener listener) {
        this.positiveBtn.setOnClickListener(listener);
        return this;
    }

    public ServiceTipDialog setPositiveBtn(CharSequence btnTxt, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(btnTxt)) {
            positiveBtn.setText(btnTxt);
        }
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setOnClickListener(listener);
        return this;
    }

    public ServiceTipDialog setBtnBackgroundResource(int id) {
        positiveBtn.setBackgroundResource(id);
        return this;
    }

    @Override
    public AlertDialog show() {
        // The window attributes are changed after dialog.show(), once the window exists and has
        // been set up by the dialog.
        dialog = create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a 1080px-wide display gives (int)(1080 * 0.79) = 853px.
        lp.width = (int) (((double) context.getResources().getDisplayMetrics().widthPixels) * 0.79);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dialog.dismiss();
    }
}
