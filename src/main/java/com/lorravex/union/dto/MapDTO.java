/*
 * Response whose data carries only refundId; getData returns null when data is absent, so check it
 * before reading the id.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

/**
 * 退款申请等接口返回
 */
public class MapDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private String refundId;//退款id

        public String getRefundId() {
            return refundId;
        }
    }
}
