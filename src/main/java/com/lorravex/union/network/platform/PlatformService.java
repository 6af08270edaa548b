/*
 * Retrofit declarations for the enterprise filter and the workbench service provider endpoints,
 * which the static wrappers in PlatformApi call.
 */
package com.lorravex.union.network.platform;

import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.EnterpriseDTO;
import com.lorravex.union.dto.ServiceTypeDTO;
import com.lorravex.union.dto.WorkPlatformListDTO;
import com.lorravex.union.dto.WorkPlatformServiceCategoriesListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 首页 接口api
 */
public interface PlatformService {

    @GET("api/filterEnterprise")
    Call<EnterpriseDTO> filterEnterprise();

    /**
     * GET and POST share the path api/workbench/serviceProviders/add: GET fetches a
     * WorkPlatformServiceCategoriesListDTO, while POST submits the body map.
     */
    @GET("api/workbench/serviceProviders/add")
    Call<WorkPlatformServiceCategoriesListDTO> serviceProvidersType();

    @POST("api/workbench/serviceProviders/add")
    Call<DTO> serviceProvidersAdd(@Body Map<String, Object> queryMap);

    @POST("api/workbench/serviceProviders/{id}/resubmit")
    Call<DTO> serviceProvidersResubmit(@Path("id") String id, @Body Map<String, Object> queryMap);

    @GET("api/workbench/serviceProviders/{id}")
    Call<ServiceTypeDTO> serviceProviders(@Path("id") String id);

    /**
     * Both list methods share one path; this version adds each map entry as a query parameter, and
     * Retrofit rejects a null key or value in the map.
     */
    @GET("api/workbench/serviceProviders")
    Call<WorkPlatformListDTO> serviceProviders(@QueryMap Map<String, String> queryMap);

    @GET("api/workbench/serviceProviders")
    Call<WorkPlatformListDTO> serviceProviders();

}
