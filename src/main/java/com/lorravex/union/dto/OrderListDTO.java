/*
 * Order list response: data wraps a Content whose list holds OrderModel items, and each getter
 * returns null when its field was never set.
 */
package com.lorravex.union.dto;

import com.lorravex.union.model.OrderModel;
import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.List;

/**
 * 订单列表接口返回
 */
public class OrderListDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private List<OrderModel> list;//订单列表

        public List<OrderModel> getList() {
            return list;
        }
    }
}
