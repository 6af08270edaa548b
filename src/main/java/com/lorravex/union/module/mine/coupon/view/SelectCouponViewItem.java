/*
 * Renders a coupon row that can be picked. Constructors inflate select_coupon_view_item and cache
 * its children. setData fills the card from a CouponModel and sets the check icon from the model's
 * selected flag. setItemSelected lets a caller flip the icon alone without rebinding. Here a fixed
 * denomination is passed through formatPrice before it is shown.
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
 * @description: 优惠券自定义view - 可选择的
 */
public class SelectCouponViewItem extends LinearLayout {
    private LinearLayout amountDetailView;
    private TextView symbol;
    private TextView amount;
    private TextView tag;
    private TextView condition;
    private TextView couponName;
    private TextView time;
    private ImageView select;
    public SelectCouponViewItem(Context context) {
        super(context);
        initView();
    }
    
    public SelectCouponViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public SelectCouponViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    
    /**
     * Runs in every constructor, so the select icon and text views exist before setItemSelected or
     * setData is called.
     */
    private void initView() {
        inflate(getContext(), R.layout.select_coupon_view_item, this);
        amountDetailView = findViewById(R.id.amount_detail_view);
        symbol = findViewById(R.id.symbol);
        amount = findViewById(R.id.amount);
        tag = findViewById(R.id.tag);
        condition = findViewById(R.id.condition);
        couponName = findViewById(R.id.coupon_name);
        time = findViewById(R.id.time);
        select = findViewById(R.id.select);
    }
    
    /**
     * Changes only the icon and leaves the model untouched. A later setData redraws the icon from
     * couponModel.isSelected(), which can undo this call.
     */
    public void setItemSelected(boolean isSelected) {
        select.setImageResource(isSelected ? R.mipmap.pay_method_select : R.mipmap.pay_method_unselect);
    }
    
    /**
     * A null model returns early and leaves the previous content and icon as they were.
     */
    public void setData(CouponModel couponModel) {
        if (couponModel == null) {
            return;
        }
        
        String amountStr;
        
        // 面额
        if ("0".equals(couponModel.getCouponType())) {
            symbol.setVisibility(VISIBLE);
            // For couponType "0", the denomination is converted with String.valueOf and formatted
            // by formatPrice. Other types show the discount with 折 and hide the symbol with GONE.
            amountStr = DecimalFormat.formatPrice(String.valueOf(couponModel.getDenomination()));
        } else {
            symbol.setVisibility(GONE);
            amountStr = DecimalFormat.formatDiscountCoupon(String.valueOf(couponModel.getDiscount())) + "折";
        }
        amount.setText(amountStr);
        
        // 使用条件
        if (!TextUtils.isEmpty(couponModel.getUseStandard())) {
            // A threshold like "200" reads 满200使用; an empty or null threshold shows the
            // no-threshold text.
            condition.setText(String.format("满%s使用", couponModel.getUseStandard()));
        } else {
            condition.setText("无门槛使用");
        }
        
        // 标签
        if ("2".equals(couponModel.getIsSuperposition())) {  // 2 可叠加使用
            tag.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the tag's space, so the row layout stays the same whether or not the
            // tag shows.
            tag.setVisibility(INVISIBLE);
        }
        
        // 优惠券名称
        couponName.setText(couponModel.getName());
        
        // 使用时间
        if (!TextUtils.isEmpty(couponModel.getValidityEndTimeFormat())
                && !TextUtils.isEmpty(couponModel.getValidityStartTimeFormat())) {
            // Both dates must be non-empty. If both are "0", the field reads long-term; otherwise
            // it reads "start - end". If either is empty, the field is cleared.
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
        
        // Taken from the model, so a recycled row shows the bound coupon's state rather than a
        // leftover from an earlier setItemSelected call.
        select.setImageResource(couponModel.isSelected() ? R.mipmap.pay_method_select : R.mipmap.pay_method_unselect);
    }
}
