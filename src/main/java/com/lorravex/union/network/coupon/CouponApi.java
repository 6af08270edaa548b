/*
 * Asynchronous wrappers for the coupon endpoints. Each builds a CouponService call from the shared
 * Retrofit instance and enqueues it, handing the result to the HttpHandler through HttpCallback.
 */
package com.lorravex.union.network.coupon;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.dto.CouponListDTO;
import com.lorravex.union.network.Http;

import java.util.Map;

import retrofit2.Call;

public class CouponApi {
    static CouponService getRetrofit() {
        return Http.retrofit().create(CouponService.class);
    }

    /**
     * The map entries are sent as URL query parameters of a GET request, not as a body.
     */
    public static void coupons(Map<String, String> body, HttpHandler handler) {
        Call<CouponListDTO> call = getRetrofit().coupons(body);
        call.enqueue(new HttpCallback<>(handler));
    }

    public static void sendCoupon(Map<String, String> body, HttpHandler handler) {
        Call<CouponListDTO> call = getRetrofit().sendCoupon(body);
        call.enqueue(new HttpCallback<>(handler));
    }
}
