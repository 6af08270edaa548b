/*
 * Holds one refund request on an order: its reasons, its status with a display name and a status
 * time, raw and formatted create and update times, per-status time records and vouchers as string
 * maps, and the parent order. The class does no work of its own. Each getter returns the field as
 * stored and each setter replaces it with no copying or checks, so the maps and the order object
 * are shared with whoever set them. Category, goods name, the times, status time and status name
 * have setters but no getters in this class.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.Map;

/**
 * 退款
 */
public class OrderRefundModel extends BaseModel {

    private String id;//退款id
    private String refundReason;//退款原因
    /**
     * Separate from refundReason; the two names differ by one word and are easy to mix up.
     */
    private String refuseReason;//拒绝原因
    /**
     * The getter returns this same map, so a caller that changes it changes the model.
     */
    private Map<String, String> timeRecord;//各状态时间记录
    private Map<String, String> voucher;//退款凭证
    private String orderNumber;//订单号
    private String orderCategory;//订单分类
    private String goodsName;//服务名称
    private String createTime;//创建时间
    /**
     * Stored apart from createTime, and nothing here derives one from the other, so each must be
     * set on its own.
     */
    private String createTimeFormat;//创建时间格式化
    private String updateTime;//更新时间
    private String updateTimeFormat;//更新时间格式化
    private String statusTime;//状态时间
    private String statusFormat;//状态名称
    /**
     * Kept as a String, so any check against a status code must be a string comparison.
     */
    private String status;//退款状态
    /**
     * Holds the whole order object, while orderNumber is stored separately; nothing here keeps the
     * two in agreement.
     */
    private OrderModel order;//所属订单

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public Map<String, String> getTimeRecord() {
        return timeRecord;
    }

    public void setTimeRecord(Map<String, String> timeRecord) {
        this.timeRecord = timeRecord;
    }

    public Map<String, String> getVoucher() {
        return voucher;
    }

    public void setVoucher(Map<String, String> voucher) {
        this.voucher = voucher;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderCategory(String orderCategory) {
        this.orderCategory = orderCategory;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeFormat(String createTimeFormat) {
        this.createTimeFormat = createTimeFormat;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateTimeFormat(String updateTimeFormat) {
        this.updateTimeFormat = updateTimeFormat;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }

    public void setStatusFormat(String statusFormat) {
        this.statusFormat = statusFormat;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public OrderModel getOrder() {
        return order;
    }

    public void setOrder(OrderModel order) {
        this.order = order;
    }
}
