/*
 * Inflates the qxy_dialog layout once in the constructor and hands it to the builder. The setters
 * fill that layout in and return this for chaining. show() builds the dialog, shows it and then
 * sets its width.
 */
package com.melmemex.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melmemex.common.R;

/**
 * Tip dialog with a title, a message and a button that shows once it is set.
 */
public class QXYDialog extends MYAlertDialog {

    private final Context context;
    private AlertDialog dialog;
    private TextView title;
    private TextView tip;
    private TextView negativeBtn;

    public QXYDialog(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.qxy_dialog, null);
        title = (TextView) view.findViewById(R.id.title);
        tip = (TextView) view.findViewById(R.id.tip);
        negativeBtn = (TextView) view.findViewById(R.id.negative_btn);
        setView(view);
    }

    public QXYDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    public QXYDialog setTip(String tip) {
        this.tip.setText(tip);
        return this;
    }

    public QXYDialog setNegativeBtn(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            negativeBtn.setText(text);
        }
        // The button is shown even for empty text, which keeps the layout's own text. The listener
        // is its only click handling, so closing the dialog is left to the listener.
        negativeBtn.setVisibility(View.VISIBLE);
        negativeBtn.setOnClickListener(listener);
        return this;
    }

    @Override
    public AlertDialog show() {
        dialog = create();
        Window window = dialog.getWindow();
        // Transparent, so only the inflated view's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is set after show(): 79% of the screen width, for example 853px of 1080.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.79);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    @Override
    public void dismiss() {
        // The parent's dialog field stays null because this show() does not call super.show(), so
        // closing goes through this class's own field.
        super.dismiss();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
