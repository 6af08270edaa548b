/*
 * Container view that inflates a fixed layout into itself from each of its three constructors. It
 * defines no methods of its own, so what it shows comes from that layout.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.R;
import com.lorravex.union.module.home.adapter.PolicyContentAdapter;

public class PolicyHandingProcessItemView extends LinearLayout{
    private TextView aboutPolicy;
    private LinearLayout aboutPolicyView;
    private RecyclerView recyclerView;
    private PolicyContentAdapter adapter;

    public PolicyHandingProcessItemView(Context context) {
        super(context);
        initView();
    }

    public PolicyHandingProcessItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PolicyHandingProcessItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this as root attaches the layout's views as children of this LinearLayout.
     */
    private void initView(){
        inflate(getContext(), R.layout.policy_handing_process_item_view, this);
    }
}
