/*
 * Builds a PolicyListModel from a recommended-policy response. Categories come from the search
 * parameters, or an empty list if they are absent, and each policy is wrapped as a type-9
 * DataModel row. A null DTO or null data returns null instead of a model.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.RecommendPolicyListDTO;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.PolicyListModel;
import com.lorravex.union.model.PolicyModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendPolicyListTranslator extends HttpHandlerDecorator<RecommendPolicyListDTO, PolicyListModel> {
    @Override
    public PolicyListModel dealData(RecommendPolicyListDTO recommendPolicyListDTO) {
        if(recommendPolicyListDTO == null) return null;
        RecommendPolicyListDTO.Content data = recommendPolicyListDTO.getData();
        if (data == null) return null;
        PolicyListModel policyListModel = new PolicyListModel();
        if (data.getSearchParameters() != null){
            policyListModel.setCategoriesModels(recommendPolicyListDTO.getData().getSearchParameters());
        }else {
            policyListModel.setCategoriesModels(new ArrayList<>());
        }
        List<PolicyModel> policyModelList = data.getList();
        ArrayList<DataModel> dataModels = new ArrayList<>();
        // With no policies the row list is never set on the model, so callers see it unset rather
        // than empty. When policies exist, rows follow response order.
        if (policyModelList != null && policyModelList.size() > 0) {
            for (int i = 0;i < policyModelList.size();i++){
                dataModels.add(new DataModel(9,policyModelList.get(i)));
            }
            policyListModel.setList(dataModels);
        }
        return policyListModel;
    }
}
