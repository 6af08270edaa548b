/*
 * Groups the icon list and the banner list of a home header.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;

public class HomeHeaderModel extends BaseModel {

    private List<IconModel> iconModelList;
    /**
     * Banner entries are PolicyModel items, not a banner-specific type. Both lists are null until
     * set.
     */
    private List<PolicyModel> bannerModelList;

    public List<IconModel> getIconModelList() {
        return iconModelList;
    }

    public void setIconModelList(List<IconModel> iconModelList) {
        this.iconModelList = iconModelList;
    }

    public List<PolicyModel> getBannerModelList() {
        return bannerModelList;
    }

    public void setBannerModelList(List<PolicyModel> bannerModelList) {
        this.bannerModelList = bannerModelList;
    }

}
