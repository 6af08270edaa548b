/*
 * Pairs a list of notices with one FetchNoticeModel holding their counts.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;

public class SystemNoticeListModel extends BaseModel {

    private List<OrderNoticeModel> list;//消息列表
    /**
     * A single FetchNoticeModel is kept here, unlike the list of them in OrderNoticeListModel, and
     * the list items reuse OrderNoticeModel.
     */
    private FetchNoticeModel notice;//消息数量统计

    public List<OrderNoticeModel> getList() {
        return list;
    }

    public void setList(List<OrderNoticeModel> list) {
        this.list = list;
    }

    public FetchNoticeModel getNotice() {
        return notice;
    }

    public void setNotice(FetchNoticeModel notice) {
        this.notice = notice;
    }
}
