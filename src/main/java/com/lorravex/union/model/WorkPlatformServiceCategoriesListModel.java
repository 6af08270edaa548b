/*
 * Holds a work platform's service categories and the ids in authenticationIds.
 * WorkPlatformServiceCategoriesListTranslator builds it with both lists non-null.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseDTO;

import java.util.List;

/**
 * 工作平台服务分类集合
 */
public class WorkPlatformServiceCategoriesListModel extends BaseDTO {

    /**
     * The class extends BaseDTO rather than BaseModel, unlike the other model classes in this
     * package. Setters keep the list reference passed in, and the fields are null until set
     * outside that translator.
     */
    private List<WorkPlatformServiceCategoriesModel> serviceCategories;//服务分类数据集合
    private List<String> authenticationIds;//提交审核成功的数据id

    public List<WorkPlatformServiceCategoriesModel> getServiceCategories() {
        return serviceCategories;
    }

    public void setServiceCategories(List<WorkPlatformServiceCategoriesModel> serviceCategories) {
        this.serviceCategories = serviceCategories;
    }

    public List<String> getAuthenticationIds() {
        return authenticationIds;
    }

    public void setAuthenticationIds(List<String> authenticationIds) {
        this.authenticationIds = authenticationIds;
    }
}
