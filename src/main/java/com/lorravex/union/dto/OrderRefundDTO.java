/*
 * Refund detail response. It repeats some order facts (number, category, item name) as strings and
 * also embeds the full OrderModel. The reasons, the time record and the voucher come as separate
 * fields. The status has a display form in statusFormat.
 */
package com.lorravex.union.dto;

import com.lorravex.union.model.OrderModel;
import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.Map;

/**
 * 退款详情接口返回
 */
public class OrderRefundDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private String id;//退款id
        private String refundReason;//退款原因
        /**
         * refundReason and refuseReason differ by only a few letters, so take care not to swap the
         * getters.
         */
        private String refuseReason;//拒绝原因
        /**
         * The map keys are not fixed here; a status never reached reads as null.
         */
        private Map<String, String> timeRecord;//各状态时间记录
        private Map<String, String> voucher;//退款凭证
        private String orderNumber;//订单号
        private String orderCategory;//订单分类
        private String goodsName;//服务名称
        private String createTime;//创建时间
        private String createTimeFormat;//创建时间格式化
        private String updateTime;//更新时间
        private String updateTimeFormat;//更新时间格式化
        /**
         * statusTime has no Format partner, unlike the other time fields, so it is shown as
         * received.
         */
        private String statusTime;//状态时间
        private String statusFormat;//状态名称
        private String status;//退款状态
        /**
         * The embedded order may be null; the copied orderNumber and goodsName can still be read
         * without it.
         */
        private OrderModel order;//所属订单

        public String getId() {
            return id;
        }

        public String getRefundReason() {
            return refundReason;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public Map<String, String> getTimeRecord() {
            return timeRecord;
        }

        public Map<String, String> getVoucher() {
            return voucher;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getOrderCategory() {
            return orderCategory;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateTimeFormat() {
            return createTimeFormat;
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

        public String getStatusFormat() {
            return statusFormat;
        }

        public String getStatus() {
            return status;
        }

        public OrderModel getOrder() {
            return order;
        }
    }
}
