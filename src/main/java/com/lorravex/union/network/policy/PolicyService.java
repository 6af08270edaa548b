/*
 * Retrofit declarations for policy endpoints: two list queries that share RecommendPolicyListDTO,
 * and a detail lookup with the id placed in the URL path.
 */
package com.lorravex.union.network.policy;

import com.lorravex.union.dto.PolicyDetailDTO;
import com.lorravex.union.dto.RecommendPolicyListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface PolicyService {

    @GET("api/policyInterpretations")
    Call<RecommendPolicyListDTO> policyInterpretations(@QueryMap Map<String, String> queryMap);

    /**
     * Unlike policyInterpretations, this query map accepts non-String values.
     */
    @GET("api/policies")
    Call<RecommendPolicyListDTO> policies(@QueryMap Map<String, Object> queryMap);

    @GET("api/policies/{id}")
    Call<PolicyDetailDTO> policiesDetail(@Path("id") String id);
}
