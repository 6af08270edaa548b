/*
 * Holds the pre-settlement order response. Content bundles the coupon summary, the service being
 * ordered, two coupon lists split by issuer, the delivery address and a string map of order
 * fields. Every member is stored and returned by reference with no defaulting, so each stays null
 * until its setter runs.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;
import com.lorravex.union.model.AddressModel;
import com.lorravex.union.model.CouponListModel;
import com.lorravex.union.model.CouponWellModel;
import com.lorravex.union.model.ServiceDetailModel;

import java.util.List;
import java.util.Map;

/**
 * 预结算订单的接口返回
 */
public class OrderSubmitDTO extends BaseDTO {

    /**
     * Payload wrapper, null until setData is called.
     */
    private Content data;

    public Content getData() {
        return data;
    }

    public void setData(Content data) {
        this.data = data;
    }

    /**
     * 预结算订单的数据返回
     */
    public static class Content extends BaseData {

        private CouponWellModel couponWell;
        private ServiceDetailModel service;
        /**
         * Platform and merchant coupons are kept in two separate lists of the same CouponListModel
         * type. Nothing here merges or deduplicates them, so a coupon present in both lists stays
         * in both.
         */
        private List<CouponListModel> platformCoupon;
        private List<CouponListModel> merchantCoupon;
        private AddressModel deliveryAddress;
        /**
         * Order details are held as plain string key/value pairs, so any value has to arrive as a
         * string. Looking up a key that is absent returns null, as Map.get does.
         */
        private Map<String, String> order;

        /**
         * @return couponWell 优惠券集合
         */
        public CouponWellModel getCouponWell() {
            return couponWell;
        }

        public void setCouponWell(CouponWellModel couponWell) {
            this.couponWell = couponWell;
        }

        /**
         * @return merchantCoupon 商家优惠券的优惠券集合
         */
        public List<CouponListModel> getMerchantCoupon() {
            return merchantCoupon;
        }

        public void setMerchantCoupon(List<CouponListModel> merchantCoupon) {
            this.merchantCoupon = merchantCoupon;
        }

        /**
         * @return platformCoupon 平台优惠券的优惠券集合
         */
        public List<CouponListModel> getPlatformCoupon() {
            return platformCoupon;
        }

        public void setPlatformCoupon(List<CouponListModel> platformCoupon) {
            this.platformCoupon = platformCoupon;
        }

        /**
         * @return service 服务详情
         */
        public ServiceDetailModel getService() {
            return service;
        }

        public void setService(ServiceDetailModel service) {
            this.service = service;
        }

        /**
         * @return deliveryAddress 配送地址
         */
        public AddressModel getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(AddressModel deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        /**
         * @return order 订单信息
         */
        public Map<String, String> getOrder() {
            return order;
        }

        public void setOrder(Map<String, String> order) {
            this.order = order;
        }
    }

}
