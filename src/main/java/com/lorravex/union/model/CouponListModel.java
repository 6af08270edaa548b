/*
 * Holds one claimed coupon record: its own claim id and usage status, plus the coupon itself as a
 * nested CouponModel; all three have getters only.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * 领取的优惠券
 */
public class CouponListModel extends BaseModel {

    private String id;//领取记录id
    private String status;//使用状态
    private CouponModel merchantCoupon;//优惠券信息

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public CouponModel getMerchantCoupon() {
        return merchantCoupon;
    }
}
