/*
 * Holds one carousel slide with a remote image map, a link and a local image resource id, each
 * with a getter and setter.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.Map;

/**
 * 轮播图
 */
public class BannerModel extends BaseModel {

    private Map<String, String> image;//图片
    private String link;//链接
    /**
     * An int that stays 0 until setDrawable is called.
     */
    private int drawable;//本地图片

    public Map<String, String> getImage() {
        return image;
    }

    public void setImage(Map<String, String> image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
