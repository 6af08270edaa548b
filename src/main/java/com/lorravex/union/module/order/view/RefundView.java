/*
 * Bottom sheet dialog that collects a refund reason. The reason box shows a live character count,
 * and cancel dismisses the dialog. The caller sets the confirm button's label and listener through
 * setPositiveBtn and reads the entered text with getContent. The constructor casts its context to
 * BaseActivity, so it must be given one.
 */
package com.lorravex.union.module.order.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;

public class RefundView extends BottomSheetDialog implements View.OnClickListener {

    private BaseActivity context;
    private TextView cancel;
    private TextView positiveBtn;
    private EditText reason;
    private TextView reasonTextLength;
    private String id;

    public RefundView(@NonNull Context context) {
        super(context);
        // The cast throws ClassCastException for any context that is not a BaseActivity.
        this.context = (BaseActivity) context;
        this.initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.refund_view, null);

        reason = view.findViewById(R.id.reason);
        reasonTextLength = view.findViewById(R.id.reason_text_length);
        cancel = view.findViewById(R.id.cancel);
        positiveBtn = view.findViewById(R.id.confirm);

        // This is posted so it runs after setContentView has placed the layout inside the dialog's
        // design_bottom_sheet container. setHideable(false) keeps the sheet from being dragged
        // away.
        view.post(() -> {
            BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) findViewById(R.id.design_bottom_sheet));
            mDialogBehavior.setHideable(false);
        });

        setContentView(view);

        this.initEvent();
    }

    public void setData(String id) {
        this.id = id;
    }

    private void initEvent() {

        cancel.setOnClickListener(this);

        reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String reason = editable.toString();
                // The counter shows the current length against 200; for example, 15 typed
                // characters display "15/200".
                reasonTextLength.setText(reason.length() + "/200");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                this.dismiss();
                break;
        }
    }

    /**
     * A textId of 0 keeps the layout's label. The button is made visible and given the listener,
     * replacing any earlier one. This code does not dismiss the dialog on confirm. It returns this
     * so calls can be chained.
     */
    public RefundView setPositiveBtn(int textId, View.OnClickListener listener) {
        if (textId != 0) {
            positiveBtn.setText(textId);
        }
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setOnClickListener(listener);
        return this;
    }

    /**
     * Null or empty text keeps the current label; otherwise this behaves like the resource-id
     * overload.
     */
    public RefundView setPositiveBtn(CharSequence text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            positiveBtn.setText(text);
        }
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setOnClickListener(listener);
        return this;
    }
    public String getContent(){
        // The reason is returned exactly as typed, untrimmed, and may be empty.
        String reasonStr = reason.getText().toString();
        return reasonStr;

    }
}
