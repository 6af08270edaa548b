/*
 * Holds one notice with id, title, category, status, times and a source map. id, title and
 * category have getters and setters, status, createTime and source have only setters, and
 * updateTimeFormat has only a getter, so it keeps whatever deserialization put there.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.Map;

/**
 * 通知
 */
public class NoticeModel extends BaseModel {

    private String id;//通知id
    private String title;//标题
    private String category;//分类
    private String status;//状态
    private String createTime;//创建时间
    private String updateTimeFormat;//更新时间格式化
    /**
     * The source is a string map, so its parts are read by key.
     */
    private Map<String, String> source;//来源

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTimeFormat() {
        return updateTimeFormat;
    }

    public void setSource(Map<String, String> source) {
        this.source = source;
    }
}
