/*
 * Wraps a list of TagModel items, held by reference through a plain getter and setter.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;

/**
 * 标签列表
 */
public class TagListModel extends BaseModel {

    private List<TagModel> list;//标签列表

    public List<TagModel> getList() {
        return list;
    }

    public void setList(List<TagModel> list) {
        this.list = list;
    }
}
