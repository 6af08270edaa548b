/*
 * Pairs a list of order notices with notice counts.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;

public class OrderNoticeListModel extends BaseModel {

    private List<OrderNoticeModel> list;
    /**
     * notice is a list of FetchNoticeModel, whereas SystemNoticeListModel holds a single one. Code
     * moving data between the two types must adapt to this.
     */
    private List<FetchNoticeModel> notice;

    public List<OrderNoticeModel> getList() {
        return list;
    }

    public void setList(List<OrderNoticeModel> list) {
        this.list = list;
    }

    public List<FetchNoticeModel> getNotice() {
        return notice;
    }

    public void setNotice(List<FetchNoticeModel> notice) {
        this.notice = notice;
    }
}
