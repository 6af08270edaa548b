/*
 * Retrofit interface for order placement, the customer order list and detail, coupon pricing, and
 * refunds on both the customer and merchant side. GET methods take filters through @QueryMap, and
 * POST methods send a Map body. The {id} placeholders are filled from the @Path argument, which
 * Retrofit URL-encodes and rejects when null. Paths have no leading slash, so they resolve
 * relative to the base URL's path.
 */
package com.lorravex.union.network.order;

import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.MapDTO;
import com.lorravex.union.dto.OrderDetailDTO;
import com.lorravex.union.dto.OrderListDTO;
import com.lorravex.union.dto.OrderRefundDTO;
import com.lorravex.union.dto.OrderRefundListDTO;
import com.lorravex.union.dto.OrderSnapshotDTO;
import com.lorravex.union.dto.OrderSubmitDTO;
import com.lorravex.union.dto.UseCouponDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * api/orders/add is declared twice: as a GET returning OrderSubmitDTO and as a POST returning
 * OrderDetailDTO. The refund call puts its id under api/userCenter/orders, while refundDetail,
 * refundsAgree, refundsRefuse and businessRefundDetail put theirs under a refunds path.
 */
public interface OrderService {

  /**
   * 下单页面
   */
  @GET("api/orders/add")
  Call<OrderSubmitDTO> ordersAdd(@QueryMap Map<String, String> args);

  /**
   * 提交订单
   */
  @POST("api/orders/add")
  Call<OrderDetailDTO> ordersSubmit(@Body Map<String, Object> args);

  /**
   * 订单列表 取消订单
   */
  @POST("api/orders/{id}/orderCancel")
  Call<DTO> orderCancel(@Path("id") String id, @Body Map<String, String> args);

  /**
   * 确认订单
   */
  @POST("api/orders/{id}/confirmation")
  Call<OrderListDTO> confirmation(@Path("id") String id);

  /**
   * C 端 订单列表
   */
  @GET("api/orders")
  Call<OrderListDTO> orders(@QueryMap Map<String, String> args);

  /**
   * C 端 订单详情
   */
  @GET("api/orders/{id}")
  Call<OrderDetailDTO> ordersDetail(@Path("id") String id);

  /**
   * 获取 订单快照
   */
  @GET("api/orders/{id}/snapshot")
  Call<OrderSnapshotDTO> snapshot(@Path("id") String id);

  /**
   * c 端 计算优惠券使用后的金额
   */
  @POST("api/orders/couponPrice")
  Call<UseCouponDTO> couponPrice(@Body Map<String, Object> args);


  /**
   * c 端 申请售后
   */
  @POST("api/userCenter/orders/{id}/refunds")
  Call<MapDTO> refund(@Path("id") String id, @Body Map<String, String> args);

  /**
   * c 端 售后详情
   */
  @GET("api/userCenter/refunds/{id}")
  Call<OrderRefundDTO> refundDetail(@Path("id") String id);

  /**
   * c 端 售后单列表
   */
  @GET("api/userCenter/refunds")
  Call<OrderRefundListDTO> refunds(@QueryMap Map<String, String> args);

  /**
   * b 端 售后单列表
   */
  @GET("api/workbench/refunds")
  Call<OrderRefundListDTO> businessRefunds(@QueryMap Map<String, String> args);

  /**
   * b 端 同意售后
   */
  @POST("api/workbench/refunds/{id}/agree")
  Call<DTO> refundsAgree(@Path("id") String id);

  /**
   * b 端 拒绝售后
   */
  @POST("api/workbench/refunds/{id}/refuse")
  Call<MapDTO> refundsRefuse(@Path("id") String id, @Body Map<String, String> args);

  /**
   * b 端 售后详情
   */
  @GET("api/workbench/refunds/{id}")
  Call<OrderRefundDTO> businessRefundDetail(@Path("id") String id);

}
