/*
 * Policy detail response. Content holds the main policy plus two lists, interpretations and
 * related policies, all typed as PolicyModel. Either list reads as null when it was never set.
 */
package com.lorravex.union.dto;

import com.lorravex.union.model.PolicyModel;
import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.List;

/**
 * 政策详情接口返回
 */
public class PolicyDetailDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private PolicyModel policy;//政策
        private List<PolicyModel> policyInterpretations;//相关解读
        private List<PolicyModel> policies;//相关政策

        public PolicyModel getPolicy() {
            return policy;
        }

        public List<PolicyModel> getPolicyInterpretations() {
            return policyInterpretations;
        }

        public List<PolicyModel> getPolicies() {
            return policies;
        }
    }
}
