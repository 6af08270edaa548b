/*
 * Holds one tab of the order screen: a title, a type string and a select flag that starts false;
 * all three have getters and setters.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * 订单页签
 */
public class OrderManageTabModel extends BaseModel {

    private String title;//标题
    private String type;//类型
    private boolean select;//是否选中

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
