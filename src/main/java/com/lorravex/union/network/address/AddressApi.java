/*
 * Static entry points for the delivery-address endpoints. Each method creates an AddressService
 * proxy from the shared Retrofit instance, builds the matching call and enqueues it
 * asynchronously, so results reach the supplied HttpHandler through HttpCallback instead of being
 * returned.
 */
package com.lorravex.union.network.address;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.dto.AddressListDTO;
import com.lorravex.union.network.Http;

import java.util.Map;

import retrofit2.Call;

public class AddressApi {
    /**
     * A new service proxy is created on every call from whatever Http.retrofit() currently
     * returns, so each request follows that instance's current configuration.
     */
    static AddressService getRetrofit() {
        return Http.retrofit().create(AddressService.class);
    }

    /**
     * Fetches the address list. Like the other methods here it returns at once and never blocks
     * the calling thread.
     */
    public static void deliveryAddress(HttpHandler handler) {
        Call<AddressListDTO> call = getRetrofit().deliveryAddress();
        call.enqueue(new HttpCallback<>(handler));
    }
    /**
     * 发货地址 新增
     *
     * @param body
     * @param handler
     */
    public static void deliveryAddressAdd(Map<String, String> body, HttpHandler handler) {
        Call<AddressListDTO> call = getRetrofit().deliveryAddressAdd(body);
        call.enqueue(new HttpCallback<>(handler));
    }
    /**
     * 发货地址 编辑
     *
     * @param id      address id
     * @param body
     * @param handler
     */
    public static void deliveryAddressEdit(String id, Map<String, String> body, HttpHandler handler) {
        Call<AddressListDTO> call = getRetrofit().deliveryAddressEdit(id, body);
        call.enqueue(new HttpCallback<>(handler));
    }
    /**
     * 设置默认地址
     *
     * @param id      address id
     * @param handler
     */
    public static void setDefault(String id, HttpHandler handler) {
        Call<AddressListDTO> call = getRetrofit().setDefault(id);
        call.enqueue(new HttpCallback<>(handler));
    }

    public static void deliveryAddressDelete (String id, HttpHandler handler) {
        Call<AddressListDTO> call = getRetrofit().deliveryAddressDelete (id);
        call.enqueue(new HttpCallback<>(handler));
    }
}
