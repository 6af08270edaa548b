package com.lorravex.union.network.coupon;

import com.lorravex.union.dto.CouponListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 优惠券
 */
public interface CouponService {
    // 我的优惠券
    @GET("api/coupons")
    Call<CouponListDTO> coupons(@QueryMap Map<String, String> body);

    // 临时券
    @GET("api/walletCoupons/sendCoupon")
    Call<CouponListDTO> sendCoupon(@QueryMap Map<String, String> body);
}
