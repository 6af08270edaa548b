/*
 * Maps a coupon-list response to DataModel rows, one per non-null entry, each holding the entry's
 * merchant coupon with the entry's id and status copied onto it. Rows get type 0 when the status
 * is "0" and type 1 otherwise. It returns null when the response, its data or its list is missing
 * or empty.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.CouponListDTO;
import com.lorravex.union.model.CouponModel;
import com.lorravex.union.model.DataModel;

import java.util.ArrayList;
import java.util.List;

public class CouponTranslator extends HttpHandlerDecorator<CouponListDTO, List<DataModel>> {

    @Override
    public List<DataModel> dealData(CouponListDTO result) {
        if (result != null) {
            CouponListDTO.Content content = result.getData();
            if (content != null) {
                List<CouponListDTO.CouponContent> couponList = content.getList();
                if (couponList != null && couponList.size() > 0) {
                    List<DataModel> list = new ArrayList<>();
                    for (int i = 0; i < couponList.size(); i++) {
                        CouponListDTO.CouponContent couponContent = couponList.get(i);
                        // Null entries are skipped, so the output can be shorter than the input
                        // list.
                        if (couponContent == null) {
                            continue;
                        }
                        CouponModel couponModel = couponContent.getMerchantCoupon();
                        if (couponContent != null) {
                            // A null or empty id or status is stored as "", replacing any value
                            // the nested coupon held.
                            if (!TextUtils.isEmpty(couponContent.getId())) {
                                couponModel.setId(couponContent.getId());
                            } else {
                                couponModel.setId("");
                            }
                            if (!TextUtils.isEmpty(couponContent.getStatus())) {
                                couponModel.setStatus(couponContent.getStatus());
                            } else {
                                couponModel.setStatus("");
                            }
                        }
                        // The type comes from the status just written: ["0", "3"] gives types [0,
                        // 1].
                        if ("0".equals(couponModel.getStatus())) {
                            list.add(new DataModel(0, couponModel));
                        } else {
                            list.add(new DataModel(1, couponModel));
                        }
                    }
                    return list;
                }
            }
        }
        return null;
    }

}
