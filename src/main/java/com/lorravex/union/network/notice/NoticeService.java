/*
 * Retrofit interface for the notice endpoints, split between api/businessNotices and
 * api/memberSystemNotices. List calls are GETs whose @QueryMap entries become URL query
 * parameters, so paging keys go in the map. Read and delete calls POST an Object-valued map as the
 * body, while the allRead calls POST with no body.
 */
package com.lorravex.union.network.notice;

import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.FetchNoticeDTO;
import com.lorravex.union.dto.OrderNoticeListDTO;
import com.lorravex.union.dto.SystemNoticeListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * fetchNotice and businessNotices both map to GET api/businessNotices; they differ only in the
 * query map and in the DTO the response is parsed into.
 */
public interface NoticeService {

  /**
   * 订单通知列表
   */
  @GET("api/businessNotices")
  Call<FetchNoticeDTO> fetchNotice();

  /**
   * 业务通知列表
   * 分页
   */
  @GET("api/businessNotices")
  Call<OrderNoticeListDTO> businessNotices(@QueryMap Map<String, String> args);

  /**
   * 订单通知列表 一键全部已读
   */
  @POST("api/businessNotices/allRead")
  Call<DTO> businessNoticesAllRead();

  /**
   * 订单通知列表 标记单个已读
   */
  @POST("api/businessNotices/read")
  Call<DTO> businessNoticesRead(@Body Map<String, Object> args);

  /**
   * 订单通知列表 删除订单通知
   */
  @POST("api/businessNotices/delete")
  Call<DTO> businessNoticesDelete(@Body Map<String, Object> args);

  /**
   * 系统通知列表 分页
   */
  @GET("api/memberSystemNotices")
  Call<SystemNoticeListDTO> memberSystemNotices(@QueryMap Map<String, String> args);

  /**
   * 系统通知列表 一键全部已读
   */
  @POST("api/memberSystemNotices/allRead")
  Call<DTO> memberSystemNoticesAllRead();

  /**
   * 系统通知列表 删除系统通知
   */
  @POST("api/memberSystemNotices/delete")
  Call<DTO> memberSystemNoticesDelete(@Body Map<String, Object> args);

  /**
   * 系统通知列表 标记单个已读
   */
  @POST("api/memberSystemNotices/read")
  Call<DTO> memberSystemNoticesRead(@Body Map<String, Object> args);
}
