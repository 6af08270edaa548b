/*
 * Extracts the order list from an order-list response. It returns null for a null DTO, a null
 * Content, a null list or a list with zero entries, so an empty page and a missing body both reach
 * the caller as null.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.OrderListDTO;
import com.lorravex.union.model.OrderModel;

import java.util.List;

public class OrderListTranslator extends HttpHandlerDecorator<OrderListDTO, List<OrderModel>> {
    @Override
    public List<OrderModel> dealData(OrderListDTO dto) {

        if (dto != null) {
            OrderListDTO.Content data = dto.getData();
            if (data != null) {
                List<OrderModel> orderList = data.getList();
                if (orderList != null && orderList.size() > 0) {
                    return orderList;
                }
            }
        }
        return null;
    }
}
