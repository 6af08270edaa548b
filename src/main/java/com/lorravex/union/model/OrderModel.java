/*
 * Holds one order: identifiers, prices, payment details, overall, buyer and seller statuses,
 * timestamps in raw and formatted form, the seller enterprise, the ordered services and the
 * service address. Money amounts arrive as strings except the two discount amounts, which are
 * doubles. Nested objects link it to ServiceDetailEnterpriseModel, OrderCommodityModel and
 * OrderAddressModel, so an address is reached through getOrderAddress().getDeliveryAddress(), and
 * each step may return null.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * 订单
 */
public class OrderModel extends BaseModel {

    /**
     * id, orderno and paymentId are three separate identifiers; each is set on its own and none is
     * derived from another here.
     */
    private String id;//订单id
    private String orderno;//订单号
    private String paymentId;//支付id
    /**
     * totalPrice and totalPriceFormat are set independently; setting one does not update the
     * other.
     */
    private String totalPrice;//订单总价
    private String totalPriceFormat;//订单总价格式化
    /**
     * A string map of times keyed by state; the keys are not checked here.
     */
    private Map<String, String> timeRecord;//各状态时间记录
    /**
     * Paid and collected amounts are strings, so any comparison with totalPrice needs parsing
     * first.
     */
    private String paidAmount;//已付金额
    /**
     * The overall, buyer and seller statuses are separate strings, and nothing here keeps them
     * consistent.
     */
    private String status;//订单状态
    private String buyerOrderStatus;//买家订单状态
    private String createTime;//创建时间
    private String createTimeFormat;//创建时间格式化
    private ServiceDetailEnterpriseModel sellerEnterprise;//卖家企业
    /**
     * The list is not created by default and stays null until set, so check for null before
     * iterating.
     */
    private List<OrderCommodityModel> orderCommodities;//订单服务列表
    private String collectedAmount;//企业已收金额
    /**
     * The discounts are doubles, so sums with them carry binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004. They are 0.0 when never set.
     */
    private double platformPreferentialAmount;//平台优惠金额
    private double businessPreferentialAmount;//商家优惠金额
    /**
     * paymentType is an int that is 0 when never set; its codes are not defined in this class.
     */
    private int paymentType;//支付方式
    /**
     * Transaction number, info and payment time are plain strings stored as given; none is parsed
     * here.
     */
    private String transactionNumber;//交易流水号
    private String transactionInfo;//交易信息
    private String paymentTime;//支付时间
    private String paymentTimeFormat;//支付时间格式化
    /**
     * Remark and cancel reason stay null until set.
     */
    private String remark;//备注
    private String cancelReason;//取消原因
    private String sellerOrderStatus;//卖家订单状态
    private String updateTime;//更新时间
    private String updateTimeFormat;//更新时间格式化
    /**
     * The raw and formatted status times are stored apart and set separately.
     */
    private String statusTime;//状态时间
    private String statusTimeFormat;//状态时间格式化
    private OrderAddressModel orderAddress;//服务地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalPriceFormat(String totalPriceFormat) {
        this.totalPriceFormat = totalPriceFormat;
    }

    public void setTimeRecord(Map<String, String> timeRecord) {
        this.timeRecord = timeRecord;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBuyerOrderStatus(String buyerOrderStatus) {
        this.buyerOrderStatus = buyerOrderStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeFormat() {
        return createTimeFormat;
    }

    public void setCreateTimeFormat(String createTimeFormat) {
        this.createTimeFormat = createTimeFormat;
    }

    public ServiceDetailEnterpriseModel getSellerEnterprise() {
        return sellerEnterprise;
    }

    public void setSellerEnterprise(ServiceDetailEnterpriseModel sellerEnterprise) {
        this.sellerEnterprise = sellerEnterprise;
    }

    public List<OrderCommodityModel> getOrderCommodities() {
        return orderCommodities;
    }

    public void setOrderCommodities(List<OrderCommodityModel> orderCommodities) {
        this.orderCommodities = orderCommodities;
    }

    public void setCollectedAmount(String collectedAmount) {
        this.collectedAmount = collectedAmount;
    }

    public double getPlatformPreferentialAmount() {
        return platformPreferentialAmount;
    }

    public void setPlatformPreferentialAmount(double platformPreferentialAmount) {
        this.platformPreferentialAmount = platformPreferentialAmount;
    }

    public double getBusinessPreferentialAmount() {
        return businessPreferentialAmount;
    }

    public void setBusinessPreferentialAmount(double businessPreferentialAmount) {
        this.businessPreferentialAmount = businessPreferentialAmount;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setTransactionInfo(String transactionInfo) {
        this.transactionInfo = transactionInfo;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getPaymentTimeFormat() {
        return paymentTimeFormat;
    }

    public void setPaymentTimeFormat(String paymentTimeFormat) {
        this.paymentTimeFormat = paymentTimeFormat;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setSellerOrderStatus(String sellerOrderStatus) {
        this.sellerOrderStatus = sellerOrderStatus;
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

    public void setStatusTimeFormat(String statusTimeFormat) {
        this.statusTimeFormat = statusTimeFormat;
    }

    public OrderAddressModel getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(OrderAddressModel orderAddress) {
        this.orderAddress = orderAddress;
    }
}
