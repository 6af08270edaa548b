/*
 * Gathers the data for submitting an order: merchant and platform coupon choices, the chosen
 * service, the delivery address, basic order data as a string map, and the platform coupon in use.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;
import java.util.Map;

public class OrderSubmitModel extends BaseModel {

    private List<CouponModel> merchantCoupon;//可用商户优惠券
    private List<CouponModel> platformCoupon;//可用平台优惠券
    private ServiceDetailModel service;//所选商品对象
    private AddressModel deliveryAddress;//服务地址
    /**
     * The String-to-String map carries no fixed schema; whoever fills it decides the keys, and
     * nothing here defines or checks them.
     */
    private Map<String, String> order;//订单基本信息
    /**
     * Held as one CouponModel apart from the platformCoupon list, so the applied coupon sits
     * separately from the available ones.
     */
    private CouponModel couponWell;//使用平台优惠券信息

    public List<CouponModel> getMerchantCoupon() {
        return merchantCoupon;
    }

    public void setMerchantCoupon(List<CouponModel> merchantCoupon) {
        this.merchantCoupon = merchantCoupon;
    }

    public List<CouponModel> getPlatformCoupon() {
        return platformCoupon;
    }

    public void setPlatformCoupon(List<CouponModel> platformCoupon) {
        this.platformCoupon = platformCoupon;
    }

    public ServiceDetailModel getService() {
        return service;
    }

    public void setService(ServiceDetailModel service) {
        this.service = service;
    }

    public AddressModel getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(AddressModel deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public Map<String, String> getOrder() {
        return order;
    }

    public void setOrder(Map<String, String> order) {
        this.order = order;
    }

    public CouponModel getCouponWell() {
        return couponWell;
    }

    public void setCouponWell(CouponModel couponWell) {
        this.couponWell = couponWell;
    }
}
