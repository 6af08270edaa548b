/*
 * Prepares an order-submit response, copying the address, service and order across and rebuilding
 * the coupon lists. Each coupon arrives wrapped in a CouponListModel, and the wrapper's id and
 * status are copied onto the inner CouponModel. The id of the coupon-well platform coupon is then
 * used to mark the matching platform coupon as selected. This translator also answers false to
 * needShowError, which the other translators here leave at the base default.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.OrderSubmitDTO;
import com.lorravex.union.model.CouponListModel;
import com.lorravex.union.model.CouponModel;
import com.lorravex.union.model.CouponWellModel;
import com.lorravex.union.model.OrderSubmitModel;

import java.util.ArrayList;
import java.util.List;

public class OrderSubmitListTranslator extends HttpHandlerDecorator<OrderSubmitDTO, OrderSubmitModel> {

    @Override
    protected boolean needShowError() {
        return false;
    }

    @Override
    public OrderSubmitModel dealData(OrderSubmitDTO dto) {
        if (dto != null) {
            OrderSubmitDTO.Content content = dto.getData();
            if (content != null) {
                OrderSubmitModel model = new OrderSubmitModel();
                model.setDeliveryAddress(content.getDeliveryAddress());
                model.setService(content.getService());
                model.setOrder(content.getOrder());
                List<CouponListModel> list1 = content.getMerchantCoupon();
                List<CouponModel> list2 = new ArrayList<>();
                // Every wrapper adds one entry, even when its inner coupon is null, so list2 has
                // the same length and order as the merchant coupon list in the response.
                for (int i = 0; i < list1.size(); i++) {
                    CouponListModel couponListModel = list1.get(i);

                    CouponModel couponModel = couponListModel.getMerchantCoupon();
                    if (couponModel != null) {
                        couponModel.setId(couponListModel.getId());
                        couponModel.setStatus(couponListModel.getStatus());
                    }
                    list2.add(couponModel);
                }
                model.setMerchantCoupon(list2);

                CouponWellModel couponWellModel = content.getCouponWell();
                // couponId is replaced only when the coupon well, its platform wrapper and that
                // wrapper's inner coupon all exist. It then holds the wrapper's id, which has just
                // been copied onto the coupon.
                String couponId = "";
                if (couponWellModel != null) {
                    CouponListModel couponListModel = couponWellModel.getPlatform();
                    if (couponListModel != null) {
                        CouponModel couponModel = couponListModel.getMerchantCoupon();
                        if (couponModel != null) {
                            couponModel.setId(couponListModel.getId());
                            couponModel.setStatus(couponListModel.getStatus());
                            couponId = couponModel.getId();
                            model.setCouponWell(couponModel);
                        }
                    }
                }

                List<CouponListModel> list3 = content.getPlatformCoupon();
                List<CouponModel> list4 = new ArrayList<>();
                // Platform coupons are handled after couponId is known, so selection can be marked
                // here. With a coupon-well id "c2" and platform coupons "c1" and "c2", only the
                // second is selected; setSelected is never called with false.
                for (int i = 0; i < list3.size(); i++) {
                    CouponListModel couponListModel = list3.get(i);
                    CouponModel couponModel = couponListModel.getMerchantCoupon();
                    if (couponModel != null) {
                        couponModel.setId(couponListModel.getId());
                        couponModel.setStatus(couponListModel.getStatus());
                        if (couponId.equals(couponModel.getId())) {
                            couponModel.setSelected(true);
                        }
                    }
                    list4.add(couponModel);
                }

                model.setPlatformCoupon(list4);
                model.setMerchantCoupon(list2);
                return model;
            }
        }
        return null;
    }
}
