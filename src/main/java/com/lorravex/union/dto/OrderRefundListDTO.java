/*
 * Refund list response: data wraps a Content whose list holds OrderRefundModel items, and each
 * getter returns null when its field was never set.
 */
package com.lorravex.union.dto;

import com.lorravex.union.model.OrderRefundModel;
import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.List;

/**
 * 退款列表接口返回
 */
public class OrderRefundListDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private List<OrderRefundModel> list;//退款列表

        public List<OrderRefundModel> getList() {
            return list;
        }
    }
}
