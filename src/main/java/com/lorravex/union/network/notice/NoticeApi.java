/*
 * Static entry points for the business-notice and system-notice lists: fetching, paging, marking
 * one or all as read, and deleting. Every method gets a fresh NoticeService proxy from getRetrofit
 * and enqueues the matching Call. Results go to the caller's HttpHandler, wrapped in an
 * HttpCallback, and each method returns before the response arrives.
 */
package com.lorravex.union.network.notice;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.FetchNoticeDTO;
import com.lorravex.union.dto.OrderNoticeListDTO;
import com.lorravex.union.dto.SystemNoticeListDTO;
import com.lorravex.union.network.Http;

import java.util.Map;

public class NoticeApi {

  static NoticeService getRetrofit() {
    return Http.retrofit().create(NoticeService.class);
  }

  /**
   * 订单通知列表
   */
  public static void fetchNotice(HttpHandler<FetchNoticeDTO> handler) {
    // Uses the same GET api/businessNotices path as businessNotices, but sends no query parameters
    // and parses the reply as FetchNoticeDTO instead of OrderNoticeListDTO.
    getRetrofit().fetchNotice().enqueue(new HttpCallback<>(handler));
  }

  /**
   * 业务通知列表
   * 分页
   */
  public static void businessNotices(Map<String, String> args, HttpHandler<OrderNoticeListDTO> handler) {
    // The paging values in args become query parameters, not a request body.
    getRetrofit().businessNotices(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 订单通知列表 一键全部已读
   */
  public static void businessNoticesAllRead(HttpHandler<DTO> handler) {
    getRetrofit().businessNoticesAllRead().enqueue(new HttpCallback<>(handler));
  }

  /**
   * 订单通知列表 标记单个已读
   */
  public static void businessNoticesRead(Map<String, Object> args, HttpHandler<DTO> handler) {
    // Read and delete calls take Object-valued maps, so ids can be sent as numbers or lists in the
    // request body.
    getRetrofit().businessNoticesRead(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 订单通知列表 删除订单通知
   */
  public static void businessNoticesDelete(Map<String, Object> args, HttpHandler<DTO> handler) {
    getRetrofit().businessNoticesDelete(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 系统通知列表 分页
   */
  public static void memberSystemNotices(Map<String, String> args, HttpHandler<SystemNoticeListDTO> handler) {
    getRetrofit().memberSystemNotices(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 系统通知列表 一键全部已读
   */
  public static void memberSystemNoticesAllRead(HttpHandler<DTO> handler) {
    // Marks all system notices as read with an empty POST; no arguments are sent.
    getRetrofit().memberSystemNoticesAllRead().enqueue(new HttpCallback<>(handler));
  }

  /**
   * 系统通知列表 删除系统通知
   */
  public static void memberSystemNoticesDelete(Map<String, Object> args, HttpHandler<DTO> handler) {
    getRetrofit().memberSystemNoticesDelete(args).enqueue(new HttpCallback<>(handler));
  }

  /**
   * 系统通知列表 标记单个已读
   */
  public static void memberSystemNoticesRead(Map<String, Object> args, HttpHandler<DTO> handler) {
    getRetrofit().memberSystemNoticesRead(args).enqueue(new HttpCallback<>(handler));
  }
}
