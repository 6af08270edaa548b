/*
 * Maps a refund-detail response onto an OrderRefundModel. dealData unwraps the DTO's Content and
 * copies each field. Null or "" strings become "", and null or empty maps (the time record and the
 * voucher) become new HashMaps. The linked order is the exception: it is set only when present and
 * is otherwise left at the model's own initial value. A null DTO or null Content returns null.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.OrderRefundDTO;
import com.lorravex.union.model.OrderRefundModel;

import java.util.HashMap;

public class OrderRefundDetailTranslator extends HttpHandlerDecorator<OrderRefundDTO, OrderRefundModel> {
    @Override
    public OrderRefundModel dealData(OrderRefundDTO dto) {

        if (dto != null) {
            OrderRefundDTO.Content data = dto.getData();
            // Stays null when Content is missing, so that case returns null instead of an empty
            // refund.
            OrderRefundModel model = null;
            if (data != null) {
                model = new OrderRefundModel();

                // TextUtils.isEmpty is true for both null and "", so after each of these branches
                // the string on the model is never null: a refund reason of "" and one of null
                // both end up as "".
                if (!TextUtils.isEmpty(data.getId())) {
                    model.setId(data.getId());
                } else {
                    model.setId("");
                }
                if (!TextUtils.isEmpty(data.getRefundReason())) {
                    model.setRefundReason(data.getRefundReason());
                } else {
                    model.setRefundReason("");
                }
                if (!TextUtils.isEmpty(data.getRefuseReason())) {
                    model.setRefuseReason(data.getRefuseReason());
                } else {
                    model.setRefuseReason("");
                }
                // A map with 0 entries fails size() > 0 and is replaced by a new HashMap, the same
                // as a null map, so the model's time record is never null.
                if (data.getTimeRecord() != null && data.getTimeRecord().size() > 0) {
                    model.setTimeRecord(data.getTimeRecord());
                } else {
                    model.setTimeRecord(new HashMap<>());
                }
                // The voucher follows the same rule as the time record: null or zero-size becomes
                // a new empty HashMap.
                if (data.getVoucher() != null && data.getVoucher().size() > 0) {
                    model.setVoucher(data.getVoucher());
                } else {
                    model.setVoucher(new HashMap<>());
                }
                if (!TextUtils.isEmpty(data.getOrderNumber())) {
                    model.setOrderNumber(data.getOrderNumber());
                } else {
                    model.setOrderNumber("");
                }
                if (!TextUtils.isEmpty(data.getOrderCategory())) {
                    model.setOrderCategory(data.getOrderCategory());
                } else {
                    model.setOrderCategory("");
                }
                if (!TextUtils.isEmpty(data.getGoodsName())) {
                    model.setGoodsName(data.getGoodsName());
                } else {
                    model.setGoodsName("");
                }
                if (!TextUtils.isEmpty(data.getCreateTime())) {
                    model.setCreateTime(data.getCreateTime());
                } else {
                    model.setCreateTime("");
                }
                if (!TextUtils.isEmpty(data.getCreateTimeFormat())) {
                    model.setCreateTimeFormat(data.getCreateTimeFormat());
                } else {
                    model.setCreateTimeFormat("");
                }
                if (!TextUtils.isEmpty(data.getUpdateTime())) {
                    model.setUpdateTime(data.getUpdateTime());
                } else {
                    model.setUpdateTime("");
                }
                if (!TextUtils.isEmpty(data.getUpdateTimeFormat())) {
                    model.setUpdateTimeFormat(data.getUpdateTimeFormat());
                } else {
                    model.setUpdateTimeFormat("");
                }
                if (!TextUtils.isEmpty(data.getStatusTime())) {
                    model.setStatusTime(data.getStatusTime());
                } else {
                    model.setStatusTime("");
                }
                if (!TextUtils.isEmpty(data.getStatusFormat())) {
                    model.setStatusFormat(data.getStatusFormat());
                } else {
                    model.setStatusFormat("");
                }
                if (!TextUtils.isEmpty(data.getStatus())) {
                    model.setStatus(data.getStatus());
                } else {
                    model.setStatus("");
                }
                // Unlike every other field here, this has no else branch. With a null order the
                // setter is never called, and getOrder() on the model returns whatever
                // OrderRefundModel starts with.
                if (data.getOrder() != null) {
                    model.setOrder(data.getOrder());
                }

            }
            return model;
        } else {
            return null;
        }
    }

}
