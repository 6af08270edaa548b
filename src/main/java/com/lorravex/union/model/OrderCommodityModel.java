/*
 * Holds one line of an order: the service detail, the quantity as a string, and the spec index,
 * which is an int and defaults to 0 when absent.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * 订单服务
 */
public class OrderCommodityModel extends BaseModel {

    private ServiceDetailModel commodity;//服务
    private String number;//数量
    private int skuIndex;//规格下标

    public ServiceDetailModel getCommodity() {
        return commodity;
    }

    public String getNumber() {
        return number;
    }

    public int getSkuIndex() {
        return skuIndex;
    }
}
