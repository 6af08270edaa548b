/*
 * Asynchronous wrappers for the home-page endpoints. Each creates a HomeService proxy, builds the
 * call and enqueues it, so results arrive through the HttpHandler and nothing is returned to the
 * caller.
 */
package com.lorravex.union.network.home;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.dto.HomeDTO;
import com.lorravex.union.dto.HomeRecommendPolicyListDTO;
import com.lorravex.union.network.Http;

import java.util.Map;

import retrofit2.Call;

public class HomeApi {
    static HomeService getRetrofit() {
        return Http.retrofit().create(HomeService.class);
    }

    public static void index(HttpHandler handler) {
        Call<HomeDTO> call = getRetrofit().index();
        call.enqueue(new HttpCallback<>(handler));
    }

    /**
     * 服务首页
     *
     * @param body    查询参数
     * @param handler
     */
    public static void serviceIndex(Map<String, String> body, HttpHandler handler) {
        // The entries of body become query parameters of the GET request, and both index and
        // serviceIndex parse into HomeDTO.
        Call<HomeDTO> call = getRetrofit().serviceIndex(body);
        call.enqueue(new HttpCallback<>(handler));
    }

    /**
     * 热点资讯/新闻
     */
    public static void policyHome(HttpHandler handler) {
        Call<HomeRecommendPolicyListDTO> call = getRetrofit().policyHome();
        call.enqueue(new HttpCallback<>(handler));
    }
}
