/*
 * Static wrappers for the tag endpoints: each creates a TagService proxy from the shared Retrofit
 * instance, enqueues the call and routes the result to the given HttpHandler through HttpCallback.
 */
package com.lorravex.union.network.tag;

import com.melmemex.common.network.HttpCallback;
import com.melmemex.common.network.HttpHandler;
import com.lorravex.union.network.Http;

import java.util.Map;

public class TagApi {

    static TagService getRetrofit() {
        return Http.retrofit().create(TagService.class);
    }

    public static void tags(HttpHandler handler) {
        getRetrofit().tags().enqueue(new HttpCallback<>(handler));
    }


    public static void signUpTag(Map<String, String> map, HttpHandler handler) {
        getRetrofit().signUpTag(map).enqueue(new HttpCallback<>(handler));
    }

}
