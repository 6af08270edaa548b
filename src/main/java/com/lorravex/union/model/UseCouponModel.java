/*
 * Holds the outcome of applying a coupon: the platform discount, the resulting price and the
 * coupon's status, all as strings.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

public class UseCouponModel extends BaseModel {

    /**
     * Prices are kept as Strings, so any arithmetic needs parsing first. The status is passed
     * through as text, and nothing here defines its values.
     */
    private String platformCouponPrice;//平台优惠券优惠价格
    /**
     * The field and its accessors are spelled resultPrise, and callers must use that exact name.
     */
    private String resultPrise;//使用优惠券后金额
    private String status;//优惠券可用状态

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResultPrise() {
        return resultPrise;
    }

    public void setResultPrise(String resultPrise) {
        this.resultPrise = resultPrise;
    }

    public String getPlatformCouponPrice() {
        return platformCouponPrice;
    }

    public void setPlatformCouponPrice(String platformCouponPrice) {
        this.platformCouponPrice = platformCouponPrice;
    }
}
