/*
 * Displays a tip dialog placed near the top of the screen, with an image at its head, a content
 * line, a description, an optional tip and one button. Callers either chain the setters and then
 * show, or call a showDialog overload. showDialog fills every part, wires the button to dismiss
 * the dialog and then notify the stored OnDialogClickListener, and shows it. Each overload funnels
 * into one of two seven-argument versions, one taking the tip as plain text and one as styled
 * text. dismiss depends on the dialog stored by show.
 */
package com.lorravex.union.view;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melmemex.common.utils.UIUtils;
import com.melmemex.common.widget.dialog.MYAlertDialog;
import com.lorravex.union.R;

public class HeaderImageTipDialog extends MYAlertDialog {

    private SimpleDraweeView image;
    private TextView content, description, button, tip;
    private AlertDialog dialog;
    private Context context;
    /**
     * Callback fired after the button wired in showDialog has dismissed the dialog.
     */
    public interface OnDialogClickListener {
        void onButtonClick();
    }
    private OnDialogClickListener onDialogClick;
    public HeaderImageTipDialog(Context context) {
        super(context);
        this.context = context;
        setView();
    }

    public HeaderImageTipDialog(Context context, String date) {
        super(context);
        this.context = context;
        setView();
    }

    public HeaderImageTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setView();
    }

    public void setView() {
        View view = View.inflate(context, R.layout.header_image_tip_dialog, null);
        image =  view.findViewById(R.id.image);
        content = view.findViewById(R.id.content);
        description = view.findViewById(R.id.description);

        button = view.findViewById(R.id.button);
        tip = view.findViewById(R.id.tip);

        setView(view);
    }

    public HeaderImageTipDialog setImageRecourse(int image) {
        // Builds a Uri with scheme res and the resource id as its path, which the Fresco view
        // loads as a local resource.
        this.image.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(image)).build());
        return this;
    }

    public HeaderImageTipDialog setContent(String content) {
        this.content.setText(content);
        return this;
    }

    public HeaderImageTipDialog setContent(SpannableString content) {
        this.content.setText(content);
        return this;
    }

    /**
     * Sets the text only, so the tip appears only if the layout already shows it; the styled
     * overload below forces it visible.
     */
    public HeaderImageTipDialog setTip(String tip) {
        this.tip.setText(tip);
        return this;
    }

    public HeaderImageTipDialog setTip(SpannableString tip) {
        this.tip.setVisibility(View.VISIBLE);
        this.tip.setText(tip);
        return this;
    }
    /**
     * Both description setters make the view visible, so any description passed through showDialog
     * is shown.
     */
    public HeaderImageTipDialog setDescription(String description) {
        this.description.setVisibility(View.VISIBLE);
        this.description.setText(description);
        return this;
    }

    public HeaderImageTipDialog setDescription(SpannableString description) {
        this.description.setVisibility(View.VISIBLE);
        this.description.setText(description);
        return this;
    }

    public HeaderImageTipDialog setButton(int textId, View.OnClickListener listener) {
        this.button.setText(context.getString(textId));
        button.setOnClickListener(listener);

        return this;
    }

    /**
     * Empty or null text keeps the layout's button label, but the listener is still installed.
     */
    public HeaderImageTipDialog setButton(CharSequence text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        button.setOnClickListener(listener);
        return this;
    }

    public AlertDialog show() {
        dialog = create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.79);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With TOP gravity, y is the offset from the top edge: 110 dp, e.g. 330 px at density 3.
        wl.y = UIUtils.dp2px(110.0F);
        window.setAttributes(wl);
        window.setGravity(Gravity.TOP);
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dialog.dismiss();
    }

    public void showDialog(int uri, String title, String description, String button, OnDialogClickListener onDialogClick) {
        // Passes "" as the tip, which selects the plain-text seven-argument version.
        showDialog(uri, title, description, button, "", false, onDialogClick);
    }

    public void showDialog(int uri, String title, String description, String button, boolean cancelable, OnDialogClickListener onDialogClick) {
        showDialog(uri, title, description, button, "", cancelable, onDialogClick);
    }

    public void showDialog(int uri, String title, String description, String button, SpannableString tip, OnDialogClickListener onDialogClick) {
        showDialog(uri, title, description, button, tip, false, onDialogClick);
    }
    public void showDialog(int uri, String title, String description, String button, SpannableString tips, boolean cancelable, OnDialogClickListener onDialogClick) {
        // A null styled tip leaves the tip view untouched, so its layout visibility holds.
        if (tips != null) {
            setTip(tips);
        }
        setOnDialogClick(onDialogClick);
        setImageRecourse(uri).setContent(title).setDescription(description)
                .setButton(button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before calling back, so the listener runs with the dialog
                        // closed. The field is read at click time, so a listener set later through
                        // setOnDialogClick still receives the call.
                        dismiss();
                        if (HeaderImageTipDialog.this.onDialogClick != null) {
                            HeaderImageTipDialog.this.onDialogClick.onButtonClick();
                        }
                    }
                }).setCancelable(cancelable).show();
    }

    public void showDialog(int uri, String title, String description, String button, String tips, boolean cancelable, OnDialogClickListener onDialogClick) {
        setOnDialogClick(onDialogClick);
        // Unlike the styled version, always calls setTip, which never changes the tip's
        // visibility.
        setImageRecourse(uri).setContent(title).setDescription(description).setTip(tips)
                .setButton(button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (HeaderImageTipDialog.this.onDialogClick != null) {
                            HeaderImageTipDialog.this.onDialogClick.onButtonClick();
                        }
                    }
                }).setCancelable(cancelable).show();
    }

    public void setOnDialogClick(OnDialogClickListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }
}
