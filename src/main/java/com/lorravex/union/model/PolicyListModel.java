/*
 * Carries the data for a policy list: the rows as DataModel items and the filter groups as
 * WorkPlatformServiceCategoriesModel items, each group holding its own WorkPlatformModel entries.
 * Both lists are held by reference through plain getters and setters.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;

/**
 * 政策列表
 */
public class PolicyListModel extends BaseModel {

    private List<DataModel> list;//列表数据
    private List<WorkPlatformServiceCategoriesModel> categoriesModels;//筛选条件

    public List<DataModel> getList() {
        return list;
    }

    public void setList(List<DataModel> list) {
        this.list = list;
    }

    public List<WorkPlatformServiceCategoriesModel> getCategoriesModels() {
        return categoriesModels;
    }

    public void setCategoriesModels(List<WorkPlatformServiceCategoriesModel> categoriesModels) {
        this.categoriesModels = categoriesModels;
    }
}
