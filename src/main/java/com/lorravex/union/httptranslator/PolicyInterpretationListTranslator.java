/*
 * Converts a policy-list response into a PolicyListModel holding the search categories and one
 * type-10 DataModel row per policy. It returns null when the DTO or its data is null, and
 * substitutes an empty category list when none is sent.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.RecommendPolicyListDTO;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.PolicyListModel;
import com.lorravex.union.model.PolicyModel;

import java.util.ArrayList;
import java.util.List;

public class PolicyInterpretationListTranslator extends HttpHandlerDecorator<RecommendPolicyListDTO, PolicyListModel> {
    @Override
    public PolicyListModel dealData(RecommendPolicyListDTO policyListDTO) {
        if(policyListDTO == null) return null;
        RecommendPolicyListDTO.Content data = policyListDTO.getData();
        if (data == null) return null;
        PolicyListModel policyListModel = new PolicyListModel();
        if (data.getSearchParameters() != null){
            policyListModel.setCategoriesModels(policyListDTO.getData().getSearchParameters());
        }else {
            policyListModel.setCategoriesModels(new ArrayList<>());
        }
        List<PolicyModel> policyModelList = data.getList();
        ArrayList<DataModel> dataModels = new ArrayList<>();
        // setList is called only when policies exist, so a missing or empty list leaves the
        // model's row list unset rather than empty. Otherwise rows keep response order.
        if (policyModelList != null && policyModelList.size() > 0) {
            for (int i = 0;i < policyModelList.size();i++){
                dataModels.add(new DataModel(10,policyModelList.get(i)));
            }
            policyListModel.setList(dataModels);
        }
        return policyListModel;
    }
}
