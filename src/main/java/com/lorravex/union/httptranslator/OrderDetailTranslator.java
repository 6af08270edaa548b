/*
 * Turns an order-detail response into an OrderModel. dealData unwraps the DTO's Content and copies
 * each field across. The first block of fields gets defaults when a value is missing: strings
 * become "", the time-record map a new HashMap, the seller enterprise a new
 * ServiceDetailEnterpriseModel and the commodity list a new ArrayList. The remaining fields are
 * copied as they are. A null DTO or a null Content both return null, so callers must null-check
 * the result before reading it.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.OrderDetailDTO;
import com.lorravex.union.model.OrderCommodityModel;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.model.ServiceDetailEnterpriseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailTranslator extends HttpHandlerDecorator<OrderDetailDTO, OrderModel> {
    @Override
    public OrderModel dealData(OrderDetailDTO dto) {

        if (dto != null) {
            OrderDetailDTO.Content data = dto.getData();
            // model stays null unless Content is present, so a response with no data body reaches
            // the caller as null rather than as an empty order.
            OrderModel model = null;
            if (data != null) {
                model = new OrderModel();

                // TextUtils.isEmpty treats both null and "" as empty, so each of these string
                // fields ends up non-null: a getId() of null or of "" both give "".
                if (!TextUtils.isEmpty(data.getId())) {
                    model.setId(data.getId());
                } else {
                    model.setId("");
                }
                if (!TextUtils.isEmpty(data.getOrderno())) {
                    model.setOrderno(data.getOrderno());
                } else {
                    model.setOrderno("");
                }
                if (!TextUtils.isEmpty(data.getPaymentId())) {
                    model.setPaymentId(data.getPaymentId());
                } else {
                    model.setPaymentId("");
                }
                if (!TextUtils.isEmpty(data.getTotalPrice())) {
                    model.setTotalPrice(data.getTotalPrice());
                } else {
                    model.setTotalPrice("");
                }
                if (!TextUtils.isEmpty(data.getTotalPriceFormat())) {
                    model.setTotalPriceFormat(data.getTotalPriceFormat());
                } else {
                    model.setTotalPriceFormat("");
                }
                // A map with 0 entries fails size() > 0 and is replaced by a fresh HashMap, just
                // as a null one is, so the model's time record is never null.
                Map<String, String> timeRecord = data.getTimeRecord();
                if (timeRecord != null && timeRecord.size() > 0) {
                    model.setTimeRecord(timeRecord);
                } else {
                    model.setTimeRecord(new HashMap<>());
                }
                if (!TextUtils.isEmpty(data.getPaidAmount())) {
                    model.setPaidAmount(data.getPaidAmount());
                } else {
                    model.setPaidAmount("");
                }
                if (!TextUtils.isEmpty(data.getStatus())) {
                    model.setStatus(data.getStatus());
                } else {
                    model.setStatus("");
                }
                if (!TextUtils.isEmpty(data.getBuyerOrderStatus())) {
                    model.setBuyerOrderStatus(data.getBuyerOrderStatus());
                } else {
                    model.setBuyerOrderStatus("");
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
                // Only null is checked here; a non-null enterprise is set whatever it contains.
                if (data.getSellerEnterprise() != null) {
                    model.setSellerEnterprise(data.getSellerEnterprise());
                } else {
                    model.setSellerEnterprise(new ServiceDetailEnterpriseModel());
                }
                // Same rule as the time record: a null or zero-size list becomes a new ArrayList,
                // so code that loops over the model's commodities needs no null check.
                List<OrderCommodityModel> orderCommodities = data.getOrderCommodities();
                if (orderCommodities != null && orderCommodities.size() > 0) {
                    model.setOrderCommodities(orderCommodities);
                } else {
                    model.setOrderCommodities(new ArrayList<>());
                }
                // From here on, fields are copied without defaults, so any of them can be null on
                // the model when the response leaves them out.
                model.setCollectedAmount(data.getCollectedAmount());
                model.setPlatformPreferentialAmount(data.getPlatformPreferentialAmount());
                model.setBusinessPreferentialAmount(data.getBusinessPreferentialAmount());
                model.setPaymentType(data.getPaymentType());
                model.setTransactionNumber(data.getTransactionNumber());
                model.setTransactionInfo(data.getTransactionInfo());
                model.setPaymentTime(data.getPaymentTime());
                model.setPaymentTimeFormat(data.getPaymentTimeFormat());
                model.setRemark(data.getRemark());
                model.setCancelReason(data.getCancelReason());
                model.setSellerOrderStatus(data.getSellerOrderStatus());
                model.setUpdateTime(data.getUpdateTime());
                model.setUpdateTimeFormat(data.getUpdateTimeFormat());
                model.setStatusTime(data.getStatusTime());
                model.setStatusTimeFormat(data.getStatusTimeFormat());
                model.setOrderAddress(data.getOrderAddress());

            }
            return model;
        } else {
            return null;
        }
    }
}
