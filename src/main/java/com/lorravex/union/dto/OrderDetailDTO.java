/*
 * Order detail response. Amounts are mostly strings, each with a display form in the matching
 * Format field where one exists. The two discounts are doubles and the payment method is an int.
 * The seller, the ordered items and the service address come as nested models. Status appears in
 * three forms: overall, buyer side and seller side.
 */
package com.lorravex.union.dto;

import com.lorravex.union.model.OrderAddressModel;
import com.lorravex.union.model.OrderCommodityModel;
import com.lorravex.union.model.ServiceDetailEnterpriseModel;
import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.List;
import java.util.Map;

/**
 * 订单详情接口返回
 */
public class OrderDetailDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private String id;//订单id
        private String orderno;//订单号
        private String paymentId;//支付id
        /**
         * totalPrice and totalPriceFormat are stored apart; nothing here keeps them in step, so
         * showing the price means calling the Format getter.
         */
        private String totalPrice;//订单总价
        private String totalPriceFormat;//订单总价格式化
        /**
         * The map keys are not fixed here, so each lookup may return null when that status was
         * never reached or was not sent.
         */
        private Map<String, String> timeRecord;//各状态时间记录
        private String paidAmount;//已付金额
        /**
         * The three status strings are independent fields, so a screen must read the one for the
         * side it shows.
         */
        private String status;//订单状态
        private String buyerOrderStatus;//买家订单状态
        private String createTime;//创建时间
        private String createTimeFormat;//创建时间格式化
        private ServiceDetailEnterpriseModel sellerEnterprise;//卖家企业
        /**
         * The list is returned directly and reads as null when it was never set, so check it
         * before iterating.
         */
        private List<OrderCommodityModel> orderCommodities;//订单服务列表
        /**
         * paidAmount and collectedAmount are separate strings, and neither is computed from the
         * other here.
         */
        private String collectedAmount;//企业已收金额
        /**
         * Primitive doubles cannot be null, so an absent discount reads as 0.0, the same as a real
         * zero; binary floating point also gives 0.1 + 0.2 = 0.30000000000000004, so round before
         * display.
         */
        private double platformPreferentialAmount;//平台优惠金额
        private double businessPreferentialAmount;//商家优惠金额
        /**
         * An int that reads as 0 when unset; no meanings for its values are defined here.
         */
        private int paymentType;//支付方式
        private String transactionNumber;//交易流水号
        private String transactionInfo;//交易信息
        private String paymentTime;//支付时间
        private String paymentTimeFormat;//支付时间格式化
        private String remark;//备注
        private String cancelReason;//取消原因
        private String sellerOrderStatus;//卖家订单状态
        private String updateTime;//更新时间
        private String updateTimeFormat;//更新时间格式化
        private String statusTime;//状态时间
        private String statusTimeFormat;//状态时间格式化
        /**
         * May be null when no address was set, so check it before reading.
         */
        private OrderAddressModel orderAddress;//服务地址

        public String getId() {
            return id;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getPaymentId() {
            return paymentId;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getTotalPriceFormat() {
            return totalPriceFormat;
        }

        public Map<String, String> getTimeRecord() {
            return timeRecord;
        }

        public String getPaidAmount() {
            return paidAmount;
        }

        public String getStatus() {
            return status;
        }

        public String getBuyerOrderStatus() {
            return buyerOrderStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateTimeFormat() {
            return createTimeFormat;
        }

        public ServiceDetailEnterpriseModel getSellerEnterprise() {
            return sellerEnterprise;
        }

        public List<OrderCommodityModel> getOrderCommodities() {
            return orderCommodities;
        }

        public String getCollectedAmount() {
            return collectedAmount;
        }

        public double getPlatformPreferentialAmount() {
            return platformPreferentialAmount;
        }

        public double getBusinessPreferentialAmount() {
            return businessPreferentialAmount;
        }

        public int getPaymentType() {
            return paymentType;
        }

        public String getTransactionNumber() {
            return transactionNumber;
        }

        public String getTransactionInfo() {
            return transactionInfo;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public String getPaymentTimeFormat() {
            return paymentTimeFormat;
        }

        public String getRemark() {
            return remark;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public String getSellerOrderStatus() {
            return sellerOrderStatus;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUpdateTimeFormat() {
            return updateTimeFormat;
        }

        public String getStatusTime() {
            return statusTime;
        }

        public String getStatusTimeFormat() {
            return statusTimeFormat;
        }

        public OrderAddressModel getOrderAddress() {
            return orderAddress;
        }
    }
}
