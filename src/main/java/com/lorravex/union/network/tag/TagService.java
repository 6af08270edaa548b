/*
 * Retrofit declaration for tags: a GET that lists them and a POST that sends the map as its
 * request body.
 */
package com.lorravex.union.network.tag;

import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.TagListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 标签
 */
public interface TagService {

    @GET("api/tags")
    Call<TagListDTO> tags();

    @POST("api/signUpTag")
    Call<DTO> signUpTag(@Body Map<String, String> map);


}
