/*
 * Unwraps an address-list response into a new list holding its AddressModel entries. Present data
 * with a null or empty list yields an empty list, while a null response or null data yields null,
 * so callers can tell "no addresses" from "no data".
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.AddressListDTO;
import com.lorravex.union.model.AddressModel;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressListTranslator extends HttpHandlerDecorator<AddressListDTO, List<AddressModel>> {

    @Override
    public List<AddressModel> dealData(AddressListDTO result) {
        if (result != null) {
            AddressListDTO.Content content = result.getData();
            if (content != null) {
                List<AddressModel> list = new ArrayList<>();
                if (content.getList() != null && content.getList().size() > 0) {
                    list.addAll(content.getList());
                }
                return list;
            }
        }
        return null;
    }

}
