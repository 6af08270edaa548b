/*
 * A named, typed group of WorkPlatformModel items; PolicyListModel uses these groups as its filter
 * options. Only the item list can be replaced through this class.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;

/**
 * 服务分类
 */
public class WorkPlatformServiceCategoriesModel extends BaseModel {

    private String name;//名称
    private String type;//类型
    private List<WorkPlatformModel> list;//子项

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<WorkPlatformModel> getList() {
        return list;
    }

    public void setList(List<WorkPlatformModel> list) {
        this.list = list;
    }
}
