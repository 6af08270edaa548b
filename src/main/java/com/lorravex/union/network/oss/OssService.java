/*
 * Retrofit declaration of the GET api/utils/ossResponse call returning an OSSDTO.
 */
package com.lorravex.union.network.oss;

import com.lorravex.union.dto.OSSDTO;

import retrofit2.Call;
import retrofit2.http.GET;

public interface OssService {

    @GET("api/utils/ossResponse")
    Call<OSSDTO> ossResponse();

}
