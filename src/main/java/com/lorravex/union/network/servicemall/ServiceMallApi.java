/*
 * Static wrappers that send the service-mall requests asynchronously. Each one builds a
 * ServiceMallService proxy from the shared Retrofit instance, enqueues the matching call and hands
 * the response to the caller's HttpHandler through an HttpCallback.
 */
package com.lorravex.union.network.servicemall;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.network.Http;

import java.util.Map;

public class ServiceMallApi {

    /**
     * Creates a new proxy on every call, because no instance is kept here.
     */
    static ServiceMallService getRetrofit() {
        return Http.retrofit().create(ServiceMallService.class);
    }

    public static void servicesMall(Map<String, Object> map, HttpHandler handler) {
        getRetrofit().servicesMall(map).enqueue(new HttpCallback<>(handler));
    }

    public static void servicesMallId(String serviceMallId, HttpHandler handler) {
        getRetrofit().servicesMallId(serviceMallId).enqueue(new HttpCallback<>(handler));
    }

    public static void virtualCellphone(Map<String, String> map, HttpHandler handler) {
        getRetrofit().virtualCellphone(map).enqueue(new HttpCallback<>(handler));
    }

}
