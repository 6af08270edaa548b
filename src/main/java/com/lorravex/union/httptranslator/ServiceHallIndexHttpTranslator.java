/*
 * Builds the service-hall home rows from the home recommendation response. These are a type-1
 * header holding the banner subjects, a type-7 row with the policy list and a type-8 row with the
 * interpretation list. A null DTO or null data returns null.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.HomeRecommendPolicyListDTO;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.HomeHeaderModel;
import com.lorravex.union.model.PolicyModel;

import java.util.ArrayList;
import java.util.List;

public class ServiceHallIndexHttpTranslator extends HttpHandlerDecorator<HomeRecommendPolicyListDTO,List<DataModel>> {

    @Override
    public List<DataModel> dealData(HomeRecommendPolicyListDTO dto) {
        if (dto == null){
            return null;
        }
        HomeRecommendPolicyListDTO.Content content =dto.getData();
        if(content == null){
            return null;
        }
        List<DataModel> list = new ArrayList<>();
        //顶部轮播图
        HomeHeaderModel homeHeaderModel = new HomeHeaderModel();
        homeHeaderModel.setBannerModelList(content.getPolicySubject());
        list.add(new DataModel(1, homeHeaderModel));
        // The type-7 and type-8 rows are added unconditionally, so their lists may be null or
        // empty, and the three rows always come in this order.
        List<PolicyModel> policyList = content.getPolicy();
        list.add(new DataModel(7).setList(policyList));
        List<PolicyModel> policyInterpretationList = content.getPolicyInterpretation();
        list.add(new DataModel(8).setList(policyInterpretationList));

        return list;
    }
}
