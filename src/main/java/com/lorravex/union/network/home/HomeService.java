package com.lorravex.union.network.home;

import com.lorravex.union.dto.HomeDTO;
import com.lorravex.union.dto.HomeRecommendPolicyListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 首页
 */
public interface HomeService {
    /**
     * 获取首页
     *
     * @return
     */
    @GET("api/index")
    Call<HomeDTO> index();

    /**
     * 服务首页
     *
     * @param body 查询参数
     * @return
     */
    @GET("api/service/index")
    Call<HomeDTO> serviceIndex(@QueryMap Map<String, String> body);

    // 资讯列表
    @GET("api/policyHome")
    Call<HomeRecommendPolicyListDTO> policyHome();
}
