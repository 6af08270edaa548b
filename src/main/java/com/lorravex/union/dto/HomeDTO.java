/*
 * Home page response. Content bundles the screen's sections, each a list typed by its own model,
 * plus two counters. Each getter returns its list directly. An absent section reads as null, which
 * differs from an empty list, so both cases need checking before the list is iterated.
 */
package com.lorravex.union.dto;

import com.lorravex.union.model.BannerModel;
import com.lorravex.union.model.IconModel;
import com.lorravex.union.model.NoticeModel;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.model.ServiceModel;
import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.List;

/**
 * 首页接口返回
 */
public class HomeDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private List<BannerModel> banners;//轮播图
        private List<IconModel> parentCategories;//服务分类
        /**
         * The newest entries are typed as NoticeModel, not ServiceModel, so only NoticeModel
         * fields can be read from them.
         */
        private List<NoticeModel> newestServices;//最新服务
        private List<PolicyModel> policies;//推荐政策
        private List<ServiceModel> hotServices;//热门服务
        /**
         * Both counts stay strings with no numeric conversion; callers parse them before any
         * arithmetic.
         */
        private String enterpriseCount;//入驻企业数
        private String serviceCount;//服务总数

        public List<BannerModel> getBanners() {
            return banners;
        }

        public List<IconModel> getParentCategories() {
            return parentCategories;
        }

        public List<NoticeModel> getNewestServices() {
            return newestServices;
        }

        public List<PolicyModel> getPolicies() {
            return policies;
        }

        public List<ServiceModel> getHotServices() {
            return hotServices;
        }

        public String getEnterpriseCount() {
            return enterpriseCount;
        }

        public String getServiceCount() {
            return serviceCount;
        }
    }
}
