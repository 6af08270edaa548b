/*
 * Static wrappers that queue the workbench requests of PlatformService on the Http Retrofit
 * instance: the enterprise filter, service provider types, adding and resubmitting a provider, and
 * listing or fetching providers. Each call builds a fresh service proxy and delivers the result to
 * the caller's HttpHandler through HttpCallback.
 */
package com.lorravex.union.network.platform;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.network.Http;

import java.util.Map;

/**
 * 首页相关 接口api
 */
public class PlatformApi {
    static PlatformService getRetrofit() {
        return Http.retrofit().create(PlatformService.class);
    }

    public static void filterEnterprise(HttpHandler resultCallback) {
        getRetrofit().filterEnterprise().enqueue(new HttpCallback<>(resultCallback));
    }
    public static void serviceProvidersType(HttpHandler resultCallback) {
        getRetrofit().serviceProvidersType().enqueue(new HttpCallback<>(resultCallback));
    }

    /**
     * The map is sent as the POST request body, not as URL query parameters.
     */
    public static void serviceProvidersAdd(Map<String, Object> queryMap, HttpHandler resultCallback) {
        getRetrofit().serviceProvidersAdd(queryMap).enqueue(new HttpCallback<>(resultCallback));
    }

    /**
     * The id goes into the URL path and the map into the request body.
     */
    public static void serviceProvidersResubmit(String id, Map<String, Object> queryMap, HttpHandler resultCallback) {
        getRetrofit().serviceProvidersResubmit(id, queryMap).enqueue(new HttpCallback<>(resultCallback));
    }

    /**
     * Fetches one provider at api/workbench/serviceProviders/{id}, with the id placed in the path.
     */
    public static void serviceProviders(String id, HttpHandler resultCallback) {
        getRetrofit().serviceProviders(id).enqueue(new HttpCallback<>(resultCallback));
    }

    /**
     * Lists providers with no query parameters.
     */
    public static void serviceProviders(HttpHandler resultCallback) {
        getRetrofit().serviceProviders().enqueue(new HttpCallback<>(resultCallback));
    }

    /**
     * Lists providers with each map entry appended to the URL as a query parameter.
     */
    public static void serviceProviders(Map<String, String> queryMap, HttpHandler resultCallback) {
        getRetrofit().serviceProviders(queryMap).enqueue(new HttpCallback<>(resultCallback));
    }

}
