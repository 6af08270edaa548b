/*
 * Static wrappers for merchant-side order requests: listing, saving a quote, changing the amount,
 * cancelling, starting and ending service, and loading an order's detail or snapshot. Each method
 * gets a new MerchantOrderService proxy from Http.retrofit() and enqueues the matching Call. The
 * response goes to the caller's HttpHandler through an HttpCallback; nothing is returned and no
 * state is kept.
 */
package com.lorravex.union.network.order;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.FixPriceDTO;
import com.lorravex.union.dto.OrderDetailDTO;
import com.lorravex.union.dto.OrderListDTO;
import com.lorravex.union.dto.OrderSnapshotDTO;
import com.lorravex.union.network.Http;

import java.util.Map;

public class MerchantOrderApi {

  static MerchantOrderService getRetrofit() {
    return Http.retrofit().create(MerchantOrderService.class);
  }

  /**
   * b端 订单列表
   */
  public static void merchantOrders(Map<String, String> args, HttpHandler<OrderListDTO> handler) {
    getRetrofit().merchantOrders(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * b端 保存报价
   */
  public static void merchantOrdersCalculation(String id, Map<String, String> args, HttpHandler<FixPriceDTO> handler) {
    // The order id goes into the URL path and args into the POST body; the reply is parsed as
    // FixPriceDTO.
    getRetrofit().merchantOrdersCalculation(id, args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * b端 订单-修改订单金额
   */
  public static void updateOrderAmount(String id, Map<String, String> args, HttpHandler<DTO> handler) {
    getRetrofit().updateOrderAmount(id, args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * b端 订单-商家取消订单
   */
  public static void sellerCancel(String id, Map<String, String> args, HttpHandler<DTO> handler) {
    getRetrofit().sellerCancel(id, args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * b端 开始服务
   */
  public static void performanceBegin(String id, HttpHandler<DTO> handler) {
    // Starting and ending service send only the id in the path, with no body.
    getRetrofit().performanceBegin(id).enqueue(new HttpCallback<>(handler));
  }

  /**
   * b端 结束服务
   */
  public static void performanceEnd(String id, HttpHandler<DTO> handler) {
    getRetrofit().performanceEnd(id).enqueue(new HttpCallback<>(handler));
  }

  /**
   * b端 订单详情
   */
  public static void merchantOrdersDetail(String id, HttpHandler<OrderDetailDTO> handler) {
    getRetrofit().merchantOrdersDetail(id).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 获取 订单快照
   */
  public static void snapshot(String id, HttpHandler<OrderSnapshotDTO> handler) {
    // Uses the same api/orders/{id}/snapshot endpoint as OrderApi.snapshot.
    getRetrofit().snapshot(id).enqueue(new HttpCallback<>(handler));
  }
}
