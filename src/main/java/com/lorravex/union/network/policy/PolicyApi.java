/*
 * Static wrappers that queue the policy list, policy detail and policy interpretation requests on
 * the Http Retrofit instance. Each result reaches the caller's HttpHandler through HttpCallback.
 */
package com.lorravex.union.network.policy;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.network.Http;

import java.util.Map;

/**
 * 政策相关 接口api
 */
public class PolicyApi {
    static PolicyService getRetrofit() {
        return Http.retrofit().create(PolicyService.class);
    }

    /**
     * The map values are Objects here, and Retrofit turns each one into a query string value when
     * it builds the URL.
     */
    public static void policies(Map<String, Object> queryMap, HttpHandler resultCallback) {
        getRetrofit().policies(queryMap).enqueue(new HttpCallback<>(resultCallback));
    }

    public static void policiesDetail(String id, HttpHandler resultCallback) {
        getRetrofit().policiesDetail(id).enqueue(new HttpCallback<>(resultCallback));
    }

    public static void policyInterpretations(Map<String, String> queryMap, HttpHandler resultCallback) {
        getRetrofit().policyInterpretations(queryMap).enqueue(new HttpCallback<>(resultCallback));
    }

}
