/*
 * Holds the coupon price response, whose data carries the coupon's usable status, the platform
 * discount and the price after the coupon. All three are kept as strings as received, so callers
 * parse them before any arithmetic.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

/**
 * 优惠券价格接口返回
 */
public class UseCouponDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private String status;//优惠券可用状态
        private String platformCouponPrice;//平台优惠券优惠价格
        private String resultPrise;//使用优惠券后金额

        public String getStatus() {
            return status;
        }

        public String getPlatformCouponPrice() {
            return platformCouponPrice;
        }

        public String getResultPrise() {
            return resultPrise;
        }
    }
}
