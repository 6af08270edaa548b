/*
 * Pulls the refund list out of a refund-list response. It returns null for a null DTO or a null
 * Content, and otherwise returns the Content's list unchanged, so a null or empty list passes
 * straight through.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.OrderRefundListDTO;
import com.lorravex.union.model.OrderRefundModel;

import java.util.List;

public class OrderRefundListTranslator extends HttpHandlerDecorator<OrderRefundListDTO, List<OrderRefundModel>> {
    @Override
    public List<OrderRefundModel> dealData(OrderRefundListDTO dto) {
        if (dto != null) {
            OrderRefundListDTO.Content data = dto.getData();
            return data != null ? data.getList() : null;
        }
        return null;
    }
}
