/*
 * Holds one home category icon built in one constructor call from a resource id, name, type and
 * category id; only image has a setter, and only image and name have getters.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * 首页分类图标
 */
public class IconModel extends BaseModel {

    private int image;//图标
    private String name;//名称
    private int type;//类型
    private String id;//分类id

    public IconModel(int image, String name, int type, String id) {
        this.image = image;
        this.name = name;
        this.type = type;
        this.id = id;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }
}
