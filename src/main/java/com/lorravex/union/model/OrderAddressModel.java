/*
 * Wraps the service address of an order as one nested AddressModel, reached by
 * getDeliveryAddress().
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * 订单服务地址
 */
public class OrderAddressModel extends BaseModel {

    private AddressModel deliveryAddress;//收货地址

    public AddressModel getDeliveryAddress() {
        return deliveryAddress;
    }
}
