/*
 * One block of rich content, made of a type tag and its value, plus a flag for showing a title;
 * lists of these make up service and policy bodies. The flag is false until it is set.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * 图文内容
 */
public class ServiceDetailContentModel extends BaseModel {

    private String type;//类型 text/图片
    private String value;//内容
    private boolean showContentTitle;//是否显示标题

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isShowContentTitle() {
        return showContentTitle;
    }

    public void setShowContentTitle(boolean showContentTitle) {
        this.showContentTitle = showContentTitle;
    }
}
