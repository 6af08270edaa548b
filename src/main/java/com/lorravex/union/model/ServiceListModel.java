/*
 * Pairs the filter data for a service list with the services it shows, held as a
 * WorkPlatformServiceCategoriesListModel and a list of ServiceModel. Both are stored by reference
 * through plain getters and setters, so the list a caller gets back is the same list that was set.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;

/**
 * 服务列表
 */
public class ServiceListModel extends BaseModel {

    private WorkPlatformServiceCategoriesListModel categoriesListModel;//筛选条件
    private List<ServiceModel> serviceModelList;//服务列表

    public WorkPlatformServiceCategoriesListModel getCategoriesListModel() {
        return categoriesListModel;
    }

    public void setCategoriesListModel(WorkPlatformServiceCategoriesListModel categoriesListModel) {
        this.categoriesListModel = categoriesListModel;
    }

    public List<ServiceModel> getServiceModelList() {
        return serviceModelList;
    }

    public void setServiceModelList(List<ServiceModel> serviceModelList) {
        this.serviceModelList = serviceModelList;
    }
}
