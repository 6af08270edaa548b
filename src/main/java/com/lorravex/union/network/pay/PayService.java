/*
 * Retrofit endpoints that fetch Alipay and WeChat app payment data, with the payment id inserted
 * into the URL path.
 */
package com.lorravex.union.network.pay;

import com.lorravex.union.dto.PayDTO;
import com.lorravex.union.dto.WecahtPayDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PayService {

    @GET("payments/{paymentId}/appAlipayPayment")
    Call<PayDTO> alipayAppPay(@Path("paymentId") String paymentId);

    @GET("payments/{paymentId}/appWechatPayment")
    Call<WecahtPayDTO> wechatAppPay(@Path("paymentId") String paymentId);

}
