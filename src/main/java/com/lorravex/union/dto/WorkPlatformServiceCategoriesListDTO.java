/*
 * Holds the workbench service-category response: Content pairs the category list with a list of
 * authentication ids kept as plain strings.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;
import com.lorravex.union.model.WorkPlatformServiceCategoriesModel;

import java.util.List;

/**
 * 工作台服务分类列表接口返回
 */
public class WorkPlatformServiceCategoriesListDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public void setData(Content data) {
        this.data = data;
    }

    /**
     * 工作台服务分类列表的数据返回
     */
    public static class Content extends BaseData {

        /**
         * Both lists are stored by reference and stay null until set. RecommendPolicyListDTO
         * reuses this same category model for its search parameters.
         */
        private List<WorkPlatformServiceCategoriesModel> serviceCategories;
        /**
         * The ids are strings, so comparing them with other ids uses string equality, not numeric
         * value.
         */
        private List<String> authenticationIds;

        /**
         * @return authenticationIds 认证id
         */
        public List<String> getAuthenticationIds() {
            return authenticationIds;
        }

        public void setAuthenticationIds(List<String> authenticationIds) {
            this.authenticationIds = authenticationIds;
        }

        /**
         * @return serviceCategories 服务分类
         */
        public List<WorkPlatformServiceCategoriesModel> getServiceCategories() {
            return serviceCategories;
        }

        public void setServiceCategories(List<WorkPlatformServiceCategoriesModel> serviceCategories) {
            this.serviceCategories = serviceCategories;
        }
    }
}
