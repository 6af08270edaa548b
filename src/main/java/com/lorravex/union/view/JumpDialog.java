/*
 * Shows a dialog with a title, a tip line and an optional positive button, built from a layout
 * that setView inflates in every constructor. Callers chain the setters, then show creates the
 * dialog, gives it a transparent background and sizes it to 79% of the screen width with wrapped
 * height. dismiss closes both the base dialog and the dialog stored by show, so show has to come
 * first.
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

public class JumpDialog extends MYAlertDialog {

    private TextView title;
    private TextView tip;
    private TextView positiveBtn;
    private AlertDialog dialog;
    private Context context;
    public JumpDialog(Context context) {
        super(context);
        this.context = context;
        setView();
    }

    public JumpDialog(Context context, String date) {
        super(context);
        this.context = context;
        setView();
    }

    public JumpDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setView();
    }

    public void setView() {
        View view = View.inflate(context, R.layout.jump_dialog, null);
        title =  view.findViewById(R.id.title);
        positiveBtn = view.findViewById(R.id.positive_btn);
        tip = view.findViewById(R.id.tip);

        setView(view);
    }

    public JumpDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    public JumpDialog setTitle(SpannableString title) {
        this.title.setText(title);
        return this;
    }

    /**
     * Sets the text only; the tip's visibility comes from the layout.
     */
    public JumpDialog setTip(String tip) {
        this.tip.setText(tip);
        return this;
    }

    public JumpDialog setTip(SpannableString tip) {
        this.tip.setText(tip);
        return this;
    }

    public JumpDialog setPositiveBtn(int textId, View.OnClickListener listener) {
        // A textId of 0 keeps the layout's button label; the button is made visible either way.
        if (textId != 0) {
            positiveBtn.setText(textId);
        }
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setOnClickListener(listener);
        return this;
    }

    public JumpDialog setPositiveBtn(CharSequence text, View.OnClickListener listener) {
        // Empty or null text likewise keeps the layout's label while still attaching the listener.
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
        // Written to the window that dialog.show() has just displayed; e.g. 1080 px × 0.79 =
        // 853.2, truncated to 853.
        wl.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.79);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dialog.dismiss();
    }

}
