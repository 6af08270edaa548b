/*
 * Turns a coupon-list response into DataModel rows, one per non-null entry. Each row holds the
 * merchant coupon nested in its entry, after the entry's id and status are copied onto it. The
 * row's type comes from that status. needShowError is overridden to return false for this
 * translator.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.CouponListDTO;
import com.lorravex.union.model.CouponModel;
import com.lorravex.union.model.DataModel;

import java.util.ArrayList;
import java.util.List;

public class CouponListTranslator extends HttpHandlerDecorator<CouponListDTO, List<DataModel>> {

    @Override
    public List<DataModel> dealData(CouponListDTO result) {
        // Every level (response, data, list) must be present and the list non-empty before any row
        // is built.
        if (result != null) {
            CouponListDTO.Content content = result.getData();
            if (content != null) {
                List<CouponListDTO.CouponContent> couponList = content.getList();
                if (couponList != null && couponList.size() > 0) {
                    List<DataModel> list = new ArrayList<>();
                    for (int i = 0; i < couponList.size(); i++) {
                        CouponListDTO.CouponContent couponContent = couponList.get(i);
                        if (couponContent == null) {
                            // Null entries are skipped, so the result can hold fewer rows than the
                            // input list.
                            continue;
                        }
                        CouponModel couponModel = couponContent.getMerchantCoupon();
                        if (couponContent != null) {
                            // The entry-level id and status overwrite what the nested coupon
                            // carried; a null or empty value is stored as "" so the status check
                            // below never sees null.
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
                        // Only the exact string "0" gives type 0; anything else, including "" and
                        // "1", gives type 1. For example, statuses ["0", "2", ""] give row types
                        // [0, 1, 1].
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
        // Null when the response, its data or its list is missing or empty.
        return null;
    }

    @Override
    public boolean needShowError() {
        return false;
    }
}
