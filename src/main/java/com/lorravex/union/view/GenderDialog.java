/*
 * Presents a two-option gender picker with a title and an optional positive button, keeping the
 * choice as "0" for male and "1" for female. The constructor applies the initial choice by giving
 * one option the selected icon and the other the unselected one. Listeners set through setMale and
 * setFemale do not change the choice themselves; they need to call selectMale or selectFemale for
 * the icons and getSelected to follow. show builds and sizes the window, and dismiss relies on the
 * dialog it stored.
 */
package com.lorravex.union.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melmemex.common.widget.dialog.MYAlertDialog;
import com.lorravex.union.R;

public class GenderDialog extends MYAlertDialog {

    private TextView title;
    private TextView male;
    private TextView female;
    private TextView positiveBtn;
    private AlertDialog dialog;

    /**
     * Defaults to "0", so the one-argument constructor starts with male selected.
     */
    private String selected = "0";
    private Context context;

    public GenderDialog(Context context) {
        super(context);
        this.context = context;
        setView();
    }

    public GenderDialog(Context context, String selected) {
        super(context);
        this.context = context;
        this.selected = selected;
        setView();
    }

    public void setView() {
        View view = View.inflate(context, R.layout.gender_dialog, null);

        title =  view.findViewById(R.id.title);
        // Lets a title longer than its view scroll inside it.
        title.setMovementMethod(ScrollingMovementMethod.getInstance());

        positiveBtn = view.findViewById(R.id.positive_btn);

        male = view.findViewById(R.id.male);
        female = view.findViewById(R.id.female);

        // Any value other than "0", null included, selects female.
        if ("0".equals(selected)) {
            selectMale();
        } else {
            selectFemale();
        }

        setView(view);
    }

    public GenderDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    public GenderDialog setTitle(SpannableString title) {
        this.title.setText(title);
        return this;
    }

    public GenderDialog setMale(View.OnClickListener listener) {
        male.setOnClickListener(listener);
        return this;
    }

    public GenderDialog setFemale(View.OnClickListener listener) {
        female.setOnClickListener(listener);
        return this;
    }

    /**
     * Updates both icons together and the stored choice, so getSelected always matches what is
     * drawn.
     */
    public void selectMale() {
        setLeftImage(context, male, R.mipmap.selected);
        setLeftImage(context, female, R.mipmap.unselected);
        this.selected = "0";
    }

    public void selectFemale() {
        setLeftImage(context, male, R.mipmap.unselected);
        setLeftImage(context, female, R.mipmap.selected);
        this.selected = "1";
    }

    public String getSelected() {
        return selected;
    }

    private void setLeftImage(Context context, TextView textView, int selectedResource) {
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is first sized
        // to its minimum width and height.
        Drawable selected = context.getResources().getDrawable(selectedResource);
        selected.setBounds(0, 0, selected.getMinimumWidth(), selected.getMinimumHeight());
        textView.setCompoundDrawables(selected, null, null, null);
    }

    public GenderDialog setPositiveBtn(int textId, View.OnClickListener listener) {
        // A textId of 0 keeps the layout's label; the button becomes visible either way.
        if (textId != 0) {
            positiveBtn.setText(textId);
        }
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setOnClickListener(listener);
        return this;
    }

    public GenderDialog setPositiveBtn(CharSequence text, View.OnClickListener listener) {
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
        // 79% of screen width, e.g. 1080 px gives 853, written to the window that dialog.show()
        // has just displayed.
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
