/*
 * Renders one active coupon card. Each constructor inflates coupon_view_item into this layout and
 * caches its child views. setData then fills those views from a CouponModel and wires the use
 * button to open the service mall list. setData can be called again with another model, because
 * each call overwrites every text, visibility and listener it touches.
 */
package com.lorravex.union.module.mine.coupon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;
import com.lorravex.union.model.CouponModel;
import com.lorravex.union.utils.DecimalFormat;
import com.lorravex.union.utils.NavigationUtils;

/**
 * @description: 优惠券自定义view
 */
public class CouponViewItem extends LinearLayout {
    private LinearLayout amountDetailView;
    private TextView symbol;
    private TextView amount;
    private TextView tag;
    private TextView condition;
    private TextView couponName;
    private TextView time;
    private TextView toUse;
    public CouponViewItem(Context context) {
        super(context);
        initView();
    }
    
    public CouponViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public CouponViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    
    /**
     * Runs from each constructor, so the child views are found before any setData call uses them.
     */
    private void initView() {
        inflate(getContext(), R.layout.coupon_view_item, this);
        amountDetailView = findViewById(R.id.amount_detail_view);
        symbol = findViewById(R.id.symbol);
        amount = findViewById(R.id.amount);
        tag = findViewById(R.id.tag);
        condition = findViewById(R.id.condition);
        couponName = findViewById(R.id.coupon_name);
        time = findViewById(R.id.time);
        toUse = findViewById(R.id.to_use);
    }
    
    /**
     * A null model returns at once and leaves whatever was bound before on screen. For couponType
     * "0", the denomination string is shown unchanged beside the currency symbol. Any other type
     * shows the discount, run through formatDiscountCoupon with 折 appended, and hides the symbol
     * with GONE so it takes no space.
     */
    public void setData(CouponModel couponModel) {
        if (couponModel == null) {
            return;
        }
        
        String amountStr;
        
        // 面额
        if ("0".equals(couponModel.getCouponType())) {
            symbol.setVisibility(VISIBLE);
            amountStr = couponModel.getDenomination();
        } else {
            symbol.setVisibility(GONE);
            amountStr = DecimalFormat.formatDiscountCoupon(String.valueOf(couponModel.getDiscount())) + "折";
        }
        amount.setText(amountStr);
        
        // 使用条件
        if (!TextUtils.isEmpty(couponModel.getUseStandard())) {
            // A threshold such as "100" becomes 满100使用; an empty or null threshold falls through
            // to the no-threshold text.
            condition.setText(String.format("满%s使用", couponModel.getUseStandard()));
        } else {
            condition.setText("无门槛使用");
        }
        
        // 标签
        if ("2".equals(couponModel.getIsSuperposition())) {  // 2 可叠加使用
            tag.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space, so the rest of the row keeps its
            // position from coupon to coupon.
            tag.setVisibility(INVISIBLE);
        }
        
        // 优惠券名称
        couponName.setText(couponModel.getName());
        
        // 使用时间
        if (!TextUtils.isEmpty(couponModel.getValidityEndTimeFormat())
                && !TextUtils.isEmpty(couponModel.getValidityStartTimeFormat())) {
            // The validity line needs both dates non-empty. If both are "0", the long-term text is
            // shown; otherwise the dates are joined as "start - end". If either date is empty, the
            // field is cleared.
            if ("0".equals(couponModel.getValidityEndTimeFormat())
                    && "0".equals(couponModel.getValidityStartTimeFormat())) {
                time.setText("长期有效");
            } else {
                time.setText(couponModel.getValidityStartTimeFormat() + " - "
                        + couponModel.getValidityEndTimeFormat());
            }
        } else {
            time.setText("");
        }
        
        // Each setData call replaces the previous listener, and the click does not depend on which
        // coupon is bound.
        toUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.startServiceMallListActivity(getContext());
            }
        });
    }
}
