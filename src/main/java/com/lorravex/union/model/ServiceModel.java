/*
 * Summary of one service for a list row: id, title, cover map, minimum price, view and sales
 * counts, and category and enterprise maps. Every field is read-only through this class.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.Map;

/**
 * 服务
 */
public class ServiceModel extends BaseModel {

    private String id;//服务id
    private String title;//标题
    private Map<String, String> cover;//封面
    /**
     * A string here, while ServiceDetailModel stores minPrice as a double, so comparing or
     * formatting it needs parsing first.
     */
    private String minPrice;//最低价
    private String pageViews;//浏览量
    private String volume;//销量
    private Map<String, String> serviceCategory;//服务分类
    private Map<String, Object> enterprise;//服务企业

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getCover() {
        return cover;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getPageViews() {
        return pageViews;
    }

    public String getVolume() {
        return volume;
    }

    public Map<String, String> getServiceCategory() {
        return serviceCategory;
    }

    public Map<String, Object> getEnterprise() {
        return enterprise;
    }
}
