/*
 * One tag with an id, a name and an int type, plus child tags of the same class, so tags can form
 * a tree.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;

/**
 * 标签
 */
public class TagModel extends BaseModel {

    private String id;//标签id
    private String name;//名称
    private int type;//类型
    /**
     * Null unless it is filled, so code that walks the tree must check before iterating.
     */
    private List<TagModel> list;//子标签

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TagModel> getList() {
        return list;
    }
}
