/*
 * Holds three notice counts as ints: order, message and system notices.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * Counts read 0 when never set, and no total is kept. A caller wanting the sum adds the three
 * getters, for example 2 + 0 + 5 = 7.
 */
public class FetchNoticeModel extends BaseModel {

    private int orderNotice;//订单通知消息数
    private int messageNotice;//消息通知消息数
    private int systemNotice;//系统消息通知消息数

    public int getOrderNotice() {
        return orderNotice;
    }

    public void setOrderNotice(int orderNotice) {
        this.orderNotice = orderNotice;
    }

    public int getMessageNotice() {
        return messageNotice;
    }

    public void setMessageNotice(int messageNotice) {
        this.messageNotice = messageNotice;
    }

    public int getSystemNotice() {
        return systemNotice;
    }

    public void setSystemNotice(int systemNotice) {
        this.systemNotice = systemNotice;
    }
}
