/*
 * Card showing two totals from a ServiceTotalModel: one count with the suffix 家 and one with the
 * suffix 条, each passed through AppUtils.formatNum before its suffix is appended. Every
 * constructor calls initView, which inflates the layout and caches the two labels that setData
 * later writes.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;
import com.lorravex.union.model.ServiceTotalModel;
import com.lorravex.union.utils.AppUtils;

/**
 *   HomeTotalCardItemView
 */

public class HomeTotalCardItemView extends LinearLayout{
    private TextView shelvesNumber;
    private TextView serviceNumber;

    public HomeTotalCardItemView(Context context) {
        super(context);
        initView();
    }

    public HomeTotalCardItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeTotalCardItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.home_total_card_item_view, this);
        shelvesNumber = (TextView) findViewById(R.id.shelves_number);
        serviceNumber = (TextView) findViewById(R.id.service_number);
    }

    /**
     * A null model returns without touching either label, so both keep their previous text.
     */
    public void setData(ServiceTotalModel totalModel){
        if(totalModel == null){
            return;
        }
        shelvesNumber.setText(AppUtils.formatNum(totalModel.getShelvesNumber())+"家");
        serviceNumber.setText(AppUtils.formatNum(totalModel.getServiceNumber())+"条");
    }
}
