/*
 * Holds the four home-page lists, each with its own model type. Setters store the given list
 * reference; nothing here copies, sorts or fills the lists.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;

/**
 * 首页数据
 * parentCategories：大分类
 * banners：轮播图
 * hotServices：为您推荐
 * newestServices为新鲜出炉
 */
public class HomeModel extends BaseModel {

    /**
     * All four lists are null until set, so readers must null-check before iterating.
     */
    private List<ParentCategoriesModel> parentCategories;
    private List<BannerModel> banners;
    private List<HotServicesModel> hotServices;
    private List<NewestServicesModel> newestServices;

    public List<NewestServicesModel> getNewestServices() {
        return newestServices;
    }

    public void setNewestServices(List<NewestServicesModel> newestServices) {
        this.newestServices = newestServices;
    }

    public List<HotServicesModel> getHotServices() {
        return hotServices;
    }

    public void setHotServices(List<HotServicesModel> hotServices) {
        this.hotServices = hotServices;
    }

    public List<ParentCategoriesModel> getParentCategories() {
        return parentCategories;
    }

    public void setParentCategories(List<ParentCategoriesModel> parentCategories) {
        this.parentCategories = parentCategories;
    }

    public List<BannerModel> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerModel> banners) {
        this.banners = banners;
    }

}
