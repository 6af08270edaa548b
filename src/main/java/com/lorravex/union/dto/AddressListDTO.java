/*
 * Response shape for the address list: data wraps a Content whose list holds AddressModel items,
 * and each getter returns the stored reference, or null when it was never set.
 */
package com.lorravex.union.dto;

import com.lorravex.union.model.AddressModel;
import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.List;

/**
 * 收货地址列表接口返回
 */
public class AddressListDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private List<AddressModel> list;//收货地址列表

        public List<AddressModel> getList() {
            return list;
        }
    }
}
