/*
 * A dialog built on MYAlertDialog with a custom layout that holds a title, a tip and a positive
 * button. The constructors inflate the layout and install it through setView, and the chainable
 * setters change those views. show creates the AlertDialog, clears its background, shows it, and
 * then sizes its window. dismiss closes both the parent dialog and the AlertDialog that show
 * created.
 */
package com.lorravex.union.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melmemex.common.widget.dialog.MYAlertDialog;
import com.lorravex.union.R;

public class CallPhoneDialog extends MYAlertDialog {
    private Context context;
    private AlertDialog dialog;

    private TextView tip;
    private TextView title;
    private TextView positiveBtn;

    public CallPhoneDialog(Context context) {
        super(context);
        this.context = context;
        setView();
    }
    public CallPhoneDialog(Context context, String message) {
        super(context);
        this.context = context;
        setView();
    }
    public CallPhoneDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setView();
    }

    public void setView(){
        View topView = View.inflate(context,R.layout.call_phone_dialog,null);
        tip = topView.findViewById(R.id.tip);
        title = topView.findViewById(R.id.title);
        positiveBtn = topView.findViewById(R.id.positive_btn);
        // This calls the parent's setView(View) overload; calling the public no-arg setView again
        // inflates a fresh layout and rebinds the three fields.
        setView(topView);
    }

    public CallPhoneDialog setTitle(String title){
        this.title.setText(title);
        return CallPhoneDialog.this;
    }
    public CallPhoneDialog setTitle(SpannableString title){
        this.title.setText(title);
        return CallPhoneDialog.this;
    }

    public CallPhoneDialog setTip(String message){

        this.tip.setText(message);
        return CallPhoneDialog.this;
    }
    public CallPhoneDialog setTip(SpannableString message){

        this.tip.setText(message);
        return CallPhoneDialog.this;
    }

    public CallPhoneDialog setPositiveBtn(int positiveStringId, View.OnClickListener onClickListener) {
        this.positiveBtn.setOnClickListener(onClickListener);
        return CallPhoneDialog.this;
    }

    /**
     * Null or empty text keeps the layout's own label, but the button is made visible in either
     * case.
     */
    public CallPhoneDialog setPositiveBtn(CharSequence positiveText, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(positiveText)){
            positiveBtn.setText(positiveText);
        }
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setOnClickListener(onClickListener);
        return CallPhoneDialog.this;
    }


    /**
     * The window is resized only after dialog.show(). Its width is 79% of the screen width and its
     * height wraps the content; for example, a 1080 px screen gives (int) 853.2 = 853 px.
     */
    @Override
    public AlertDialog show() {
        dialog = create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();

        WindowManager.LayoutParams params = window.getAttributes();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        params.width = (int) (width*0.79);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Call this only after show(), because dialog stays null until show assigns it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        dialog.dismiss();
    }
}
