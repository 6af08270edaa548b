/*
 * Holds an order snapshot: its id and the commodity entries it captured.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;

public class OrderSnapshotModel extends BaseModel {

    private String id;//快照id
    /**
     * Both fields are null until set, and the list reference is stored as given.
     */
    private List<OrderCommodityModel> orderCommodities;//快照的订单服务列表

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<OrderCommodityModel> getOrderCommodities() {
        return orderCommodities;
    }

    public void setOrderCommodities(List<OrderCommodityModel> orderCommodities) {
        this.orderCommodities = orderCommodities;
    }
}
