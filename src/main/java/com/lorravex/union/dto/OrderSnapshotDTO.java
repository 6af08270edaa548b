/*
 * Holds the order-snapshot response; its data is an OrderSnapshotModel used directly, with no
 * nested Content class, and stays null until set.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.lorravex.union.model.OrderSnapshotModel;

/**
 * 获取订单快照的接口返回
 */
public class OrderSnapshotDTO extends BaseDTO {

    private OrderSnapshotModel data;

    public OrderSnapshotModel getData() {
        return data;
    }

    public void setData(OrderSnapshotModel data) {
        this.data = data;
    }

}
