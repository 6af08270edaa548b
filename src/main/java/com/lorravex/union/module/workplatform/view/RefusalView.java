package com.lorravex.union.module.workplatform.view;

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
import com.lorravex.union.R;

/**
 * 驳回退款：底部弹窗，商家填写驳回理由。确定按钮由调用方设置，理由用 getContent 读取。
 */
public class RefusalView extends BottomSheetDialog implements View.OnClickListener {

    private TextView cancel;
    private TextView positiveBtn;
    private EditText reason;
    private TextView reasonTextLength;
    private String id;

    public RefusalView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.refusal_view, null);

        reason = view.findViewById(R.id.reason);
        reasonTextLength = view.findViewById(R.id.reason_text_length);
        cancel = view.findViewById(R.id.cancel);
        positiveBtn = view.findViewById(R.id.confirm);

        // 不能下拉隐藏
        view.post(() -> BottomSheetBehavior.from((View) findViewById(R.id.design_bottom_sheet)).setHideable(false));

        setContentView(view);

        cancel.setOnClickListener(this);
        reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reasonTextLength.setText(editable.length() + "/200");
            }
        });
    }

    /**
     * 退款单id
     */
    public void setData(String id) {
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * 文字为空时保留布局里的文字
     */
    public RefusalView setPositiveBtn(CharSequence text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            positiveBtn.setText(text);
        }
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setOnClickListener(listener);
        return this;
    }

    /**
     * 驳回理由，原样返回
     */
    public String getContent() {
        return reason.getText().toString();
    }
}
