/*
 * One price spec of a service, with a name and a price, plus an index and a selected flag that
 * callers set to track its position and whether it is chosen.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * 服务规格价格
 */
public class ServiceDetailPriceModel extends BaseModel {

    private String name;//规格名称
    private double value;//价格
    private int index;//规格下标
    private boolean selected;//是否选中

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * A plain flag; nothing here clears the other specs when this one is selected.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
