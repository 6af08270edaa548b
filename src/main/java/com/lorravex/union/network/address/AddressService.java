package com.lorravex.union.network.address;

import com.lorravex.union.dto.AddressListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 收货地址
 */
public interface AddressService {
    /**
     * 地址列表
     *
     * @return
     */
    @GET("api/deliveryAddress")
    Call<AddressListDTO> deliveryAddress();

    /**
     * 新增
     *
     * @param body
     * @return
     */
    @POST("api/deliveryAddress/add")
    Call<AddressListDTO> deliveryAddressAdd(@Body Map<String, String> body);

    /**
     * 编辑
     *
     * @param id
     * @param body
     * @return
     */
    @POST("api/deliveryAddress/{id}/edit ")
    Call<AddressListDTO> deliveryAddressEdit(@Path("id") String id, @Body Map<String, String> body);

    /**
     * 删除
     *
     * @param id
     * @return
     */
    @POST("api/deliveryAddress/{id}/delete")
    Call<AddressListDTO> deliveryAddressDelete(@Path("id") String id);

    /**
     * 设置默认
     *
     * @param id
     * @return
     */
    @POST("api/deliveryAddress/{id}/setDefault")
    Call <AddressListDTO> setDefault(@Path("id") String id);
}
