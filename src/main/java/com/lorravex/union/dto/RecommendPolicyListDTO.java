/*
 * Holds the recommended-policy list response: Content pairs the policy list with filter
 * parameters, and the filter parameters reuse the workbench service-category model.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.model.WorkPlatformServiceCategoriesModel;

import java.util.List;

/**
 * 推荐政策列表的接口返回
 */
public class RecommendPolicyListDTO extends BaseDTO {

    private Content data;

    /**
     * The return and parameter types are written with the outer class name, but they are the same
     * nested Content as the field.
     */
    public RecommendPolicyListDTO.Content getData() {
        return data;
    }

    public void setData(RecommendPolicyListDTO.Content data) {
        this.data = data;
    }

    public static class Content extends BaseData {

        /**
         * Both lists are returned by reference and are null until set.
         */
        private List<PolicyModel> list;
        private List<WorkPlatformServiceCategoriesModel> searchParameters;

        /**
         * @return searchParameters 筛选参数
         */
        public List<WorkPlatformServiceCategoriesModel> getSearchParameters() {
            return searchParameters;
        }

        public void setSearchParameters(List<WorkPlatformServiceCategoriesModel> searchParameters) {
            this.searchParameters = searchParameters;
        }

        /**
         * @return list 推荐的政策列表
         */
        public List<PolicyModel> getList() {
            return list;
        }

        public void setList(List<PolicyModel> list) {
            this.list = list;
        }
    }

}
