/*
 * Coupon list response. Each CouponContent ties one claim record's id and status to the coupon
 * details held in a CouponModel.
 */
package com.lorravex.union.dto;

import com.lorravex.union.model.CouponModel;
import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.List;

/**
 * 优惠券列表接口返回
 */
public class CouponListDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private List<CouponContent> list;//优惠券列表

        public List<CouponContent> getList() {
            return list;
        }
    }

    /**
     * 用户领取的优惠券
     */
    public static class CouponContent extends BaseData {

        private String id;//领取记录id
        /**
         * The status is a raw string; no allowed values are checked here.
         */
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
}
