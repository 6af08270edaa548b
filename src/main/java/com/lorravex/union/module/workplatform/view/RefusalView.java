/*
 * Changes only two texts of the inherited dialog; everything it does comes from RefundView.
 */
package com.lorravex.union.module.workplatform.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorravex.union.R;
import com.lorravex.union.module.order.view.RefundView;

/**
 * 驳回退款：商家填写驳回理由的底部弹窗，即退款理由弹窗换了标题和提示。确定按钮由调用方设置，理由用 getContent 读取。
 */
public class RefusalView extends RefundView {

    public RefusalView(@NonNull Context context) {
        // super must run first, so the inherited layout with its title and reason views exists
        // before the two lines below change them; the casts assume those view types.
        super(context);
        ((TextView) findViewById(R.id.title)).setText("驳回理由");
        ((EditText) findViewById(R.id.reason)).setHint("请填写驳回理由");
    }
}
