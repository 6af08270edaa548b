/*
 * Retrofit interface for the merchant order endpoints under api/merchantOrders, plus the shared
 * order snapshot path. The list takes its filters as query parameters. The id-based actions put
 * the order id in the {id} path segment, and those that carry extra fields send a String map as
 * the body.
 */
package com.lorravex.union.network.order;

import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.FixPriceDTO;
import com.lorravex.union.dto.OrderDetailDTO;
import com.lorravex.union.dto.OrderListDTO;
import com.lorravex.union.dto.OrderSnapshotDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * merchantOrdersDetail is declared as a POST with no body, while snapshot uses a GET.
 * performanceBegin and performanceEnd also POST with only the id in the path.
 */
public interface MerchantOrderService {

  /**
   * b端 订单列表
   */
  @GET("api/merchantOrders")
  Call<OrderListDTO> merchantOrders(@QueryMap Map<String, String> args);

  /**
   * b端 保存报价
   */
  @POST("api/merchantOrders/{id}/saveCalculation")
  Call<FixPriceDTO> merchantOrdersCalculation(@Path("id") String id, @Body Map<String, String> args);

  /**
   * b端 订单-修改订单金额
   */
  @POST("api/merchantOrders/{id}/updateOrderAmount")
  Call<DTO> updateOrderAmount(@Path("id") String id, @Body Map<String, String> args);

  /**
   * b端 订单-商家取消订单
   */
  @POST("api/merchantOrders/{id}/sellerCancel")
  Call<DTO> sellerCancel(@Path("id") String id, @Body Map<String, String> args);

  /**
   * b端 开始服务
   */
  @POST("api/merchantOrders/{id}/performanceBegin")
  Call<DTO> performanceBegin(@Path("id") String id);

  /**
   * b端 结束服务
   */
  @POST("api/merchantOrders/{id}/performanceEnd")
  Call<DTO> performanceEnd(@Path("id") String id);

  /**
   * b端 订单详情
   */
  @POST("api/merchantOrders/{id}")
  Call<OrderDetailDTO> merchantOrdersDetail(@Path("id") String id);

  /**
   * 获取 订单快照
   */
  @GET("api/orders/{id}/snapshot")
  Call<OrderSnapshotDTO> snapshot(@Path("id") String id);

}
