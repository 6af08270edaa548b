/*
 * Retrofit declaration of three GET endpoints, resolved against the base URL of the Retrofit
 * instance that creates it. Map entries become query parameters, and servicesMallId's argument
 * fills the id path segment.
 */
package com.lorravex.union.network.servicemall;

import com.lorravex.union.dto.ServiceDetailDTO;
import com.lorravex.union.dto.ServiceDetailEnterpriseDTO;
import com.lorravex.union.dto.ServiceMallListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 服务商城
 */
public interface ServiceMallService {

    @GET("api/servicesMall")
    Call<ServiceMallListDTO> servicesMall(@QueryMap Map<String, Object> map);

    @GET("api/servicesMall/{id}")
    Call<ServiceDetailDTO> servicesMallId(@Path("id") String serviceMallId);

    @GET("api/getVirtualCellphone")
    Call<ServiceDetailEnterpriseDTO> virtualCellphone(@QueryMap Map<String, String> params);

}
