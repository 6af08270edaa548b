/*
 * Holds one coupon with name, type, face value, discount, threshold, stacking flag and validity
 * range, all as strings, plus a boolean selected flag. Only id, status and selected have setters;
 * the rest keep what deserialization put there.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * 优惠券
 */
public class CouponModel extends BaseModel {

    private String id;//优惠券id
    private String status;//使用状态
    private String name;//名称
    private String couponType;//类型
    /**
     * Face value, discount and threshold are strings, so they must be parsed before any price
     * math.
     */
    private String denomination;//面额
    private String discount;//折扣
    private String useStandard;//使用门槛
    private String isSuperposition;//是否可叠加
    private String validityStartTimeFormat;//有效期开始
    private String validityEndTimeFormat;//有效期结束
    /**
     * selected starts false and changes only through setSelected, independent of status.
     */
    private boolean selected;//是否选中

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getDenomination() {
        return denomination;
    }

    public String getDiscount() {
        return discount;
    }

    public String getUseStandard() {
        return useStandard;
    }

    public String getIsSuperposition() {
        return isSuperposition;
    }

    public String getValidityStartTimeFormat() {
        return validityStartTimeFormat;
    }

    public String getValidityEndTimeFormat() {
        return validityEndTimeFormat;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
