/*
 * Static wrappers for customer order and after-sale requests, and for the merchant after-sale
 * workbench. Ordering runs in two steps against one path: ordersAdd loads the order page with a
 * GET, then ordersSubmit posts the order and receives an OrderDetailDTO. Each method gets a new
 * OrderService proxy, enqueues the Call and returns immediately. The reply is passed to the
 * caller's HttpHandler through an HttpCallback.
 */
package com.lorravex.union.network.order;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.MapDTO;
import com.lorravex.union.dto.OrderDetailDTO;
import com.lorravex.union.dto.OrderListDTO;
import com.lorravex.union.dto.OrderRefundDTO;
import com.lorravex.union.dto.OrderRefundListDTO;
import com.lorravex.union.dto.OrderSnapshotDTO;
import com.lorravex.union.dto.OrderSubmitDTO;
import com.lorravex.union.dto.UseCouponDTO;
import com.lorravex.union.network.Http;

import java.util.Map;

public class OrderApi {

  /**
   * Calls Http.retrofit() and create on every request, so no proxy is kept between calls.
   */
  static OrderService getRetrofit() { return Http.retrofit().create(OrderService.class);
  }


  /**
   * 下单页面
   */
  public static void ordersAdd(Map<String, String> args, HttpHandler<OrderSubmitDTO> handler) {
    // The entries in args become query parameters of GET api/orders/add.
    getRetrofit().ordersAdd(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 提交订单
   */
  public static void ordersSubmit(Map<String, Object> args, HttpHandler<OrderDetailDTO> handler) {
    // Same path as ordersAdd, but sent as a POST whose Object-valued map is the body, so nested or
    // numeric fields can be sent.
    getRetrofit().ordersSubmit(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 订单列表 取消订单
   */
  public static void orderCancel(String id, Map<String, String> args, HttpHandler<DTO> handler) {
    getRetrofit().orderCancel(id, args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 确认订单
   */
  public static void confirmation(String id, HttpHandler<OrderListDTO> handler) {
    // Confirming an order replies with an OrderListDTO rather than with the order's detail.
    getRetrofit().confirmation(id).enqueue(new HttpCallback<>(handler));
  }

  /**
   * C 端 订单列表
   */
  public static void orders(Map<String, String> args, HttpHandler<OrderListDTO> handler) {
    getRetrofit().orders(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * C 端 订单详情
   */
  public static void ordersDetail(String id, HttpHandler<OrderDetailDTO> handler) {
    getRetrofit().ordersDetail(id).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 获取 订单快照
   */
  public static void snapshot(String id, HttpHandler<OrderSnapshotDTO> handler) {
    getRetrofit().snapshot(id).enqueue(new HttpCallback<>(handler));
  }

  /**
   * c 端 计算优惠券使用后的金额
   */
  public static void couponPrice(Map<String, Object> args, HttpHandler<UseCouponDTO> handler) {
    // Sends the order and coupon fields as a POST body and gets the priced result back as a
    // UseCouponDTO; nothing is stored locally.
    getRetrofit().couponPrice(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * c 端 申请售后
   */
  public static void refund(String id, Map<String, String> args, HttpHandler<MapDTO> handler) {
    // Both refund and refundsRefuse reply with a MapDTO, while refundsAgree replies with a plain
    // DTO.
    getRetrofit().refund(id, args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * c 端 售后详情
   */
  public static void refundDetail(String id, HttpHandler<OrderRefundDTO> handler) {
    getRetrofit().refundDetail(id).enqueue(new HttpCallback<>(handler));
  }

  /**
   * c 端 售后单列表
   */
  public static void refunds(Map<String, String> args, HttpHandler<OrderRefundListDTO> handler) {
    // Customer refunds use api/userCenter paths; the merchant variants below use api/workbench
    // paths with the same DTO types.
    getRetrofit().refunds(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * b 端 售后单列表
   */
  public static void businessRefunds(Map<String, String> args, HttpHandler<OrderRefundListDTO> handler) {
    getRetrofit().businessRefunds(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * b 端 同意售后
   */
  public static void refundsAgree(String id, HttpHandler<DTO> handler) {
    getRetrofit().refundsAgree(id).enqueue(new HttpCallback<>(handler));
  }

  /**
   * b 端 拒绝售后
   */
  public static void refundsRefuse(String id, Map<String, String> args, HttpHandler<MapDTO> handler) {
    getRetrofit().refundsRefuse(id, args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * b 端 售后详情
   */
  public static void businessRefundDetail(String id, HttpHandler<OrderRefundDTO> handler) {
    getRetrofit().businessRefundDetail(id).enqueue(new HttpCallback<>(handler));
  }


}
