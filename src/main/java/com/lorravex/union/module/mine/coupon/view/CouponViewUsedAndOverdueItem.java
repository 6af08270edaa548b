/*
 * Renders a coupon card that is no longer usable. Each constructor inflates
 * coupon_view_used_and_overdue_item and caches its child views. setData fills the amount,
 * condition, tag, name and validity from a CouponModel and picks a status stamp image. The card
 * sets no click handling of its own, and each setData call overwrites every field it touches, so
 * one instance can be rebound to another model.
 */
package com.lorravex.union.module.mine.coupon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;
import com.lorravex.union.model.CouponModel;
import com.lorravex.union.utils.DecimalFormat;

/**
 * @description: 优惠券 - 已使用/已过期 自定义view
 */
public class CouponViewUsedAndOverdueItem extends LinearLayout {
    private LinearLayout amountDetailView;
    private TextView symbol;
    private TextView amount;
    private TextView tag;
    private TextView condition;
    private TextView couponName;
    private TextView time;
    private ImageView couponIcon;
    
    public CouponViewUsedAndOverdueItem(Context context) {
        super(context);
        initView();
    }
    
    public CouponViewUsedAndOverdueItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public CouponViewUsedAndOverdueItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    
    /**
     * Called from each constructor, so the views looked up here are ready before setData runs.
     */
    private void initView() {
        inflate(getContext(), R.layout.coupon_view_used_and_overdue_item, this);
        amountDetailView = findViewById(R.id.amount_detail_view);
        symbol = findViewById(R.id.symbol);
        amount = findViewById(R.id.amount);
        tag = findViewById(R.id.tag);
        condition = findViewById(R.id.condition);
        couponName = findViewById(R.id.coupon_name);
        time = findViewById(R.id.time);
        couponIcon = findViewById(R.id.coupon_icon);
    }
    
    /**
     * A null model returns early and leaves the previous content shown. couponType "0" shows the
     * denomination unchanged with the symbol visible. Other types show formatDiscountCoupon of the
     * discount plus 折 and collapse the symbol with GONE.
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
            // For example, a useStandard of "50" gives 满50使用; an empty or null value uses the
            // no-threshold text instead.
            condition.setText(String.format("满%s使用", couponModel.getUseStandard()));
        } else {
            condition.setText("无门槛使用");
        }
        
        // 标签
        if ("2".equals(couponModel.getIsSuperposition())) {  // 2 可叠加使用
            tag.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the tag's space in the layout, so neighbouring views do not move
            // when the tag is hidden.
            tag.setVisibility(INVISIBLE);
        }
        
        // 优惠券名称
        couponName.setText(couponModel.getName());
        
        // 使用时间
        if (!TextUtils.isEmpty(couponModel.getValidityEndTimeFormat())
                && !TextUtils.isEmpty(couponModel.getValidityStartTimeFormat())) {
            // Both dates must be non-empty. If both are "0", the long-term text is shown;
            // otherwise the field reads "start - end". If either date is empty, the field is
            // blanked.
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
        
        // icon  状态2已使用，其余显示已过期
        if ("2".equals(couponModel.getStatus())) {
            couponIcon.setImageResource(R.mipmap.coupons_icon_used);
        } else {
            couponIcon.setImageResource(R.mipmap.coupons_icon_overdue);
        }
    }
}
