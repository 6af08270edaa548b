/*
 * Both constructors set the row type once and there is no setter for it. Single data comes from
 * the two-argument constructor, and setList returns this so a list can be attached in the same
 * expression, as in new DataModel(type).setList(items).
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;

/**
 * 列表的一行：type 选择行视图，data 或 dataList 为该行的数据
 */
public class DataModel extends BaseModel {

    private int type;//行类型
    private Object data;//单个数据
    /**
     * A raw List, so its elements come out as Object and need a cast.
     */
    private List dataList;//列表数据

    public DataModel(int type) {
        this.type = type;
    }

    public DataModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public List getDataList() {
        return dataList;
    }

    public DataModel setList(List dataList) {
        this.dataList = dataList;
        return this;
    }
}
