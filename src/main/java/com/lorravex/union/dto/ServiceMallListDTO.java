/*
 * Service mall list response: Content holds the page of ServiceModel items and the filter options,
 * typed as WorkPlatformServiceCategoriesListModel. Each getter returns null when its field was
 * never set.
 */
package com.lorravex.union.dto;

import com.lorravex.union.model.ServiceModel;
import com.lorravex.union.model.WorkPlatformServiceCategoriesListModel;
import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.List;

/**
 * 服务商城列表接口返回
 */
public class ServiceMallListDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private List<ServiceModel> list;//服务列表
        private WorkPlatformServiceCategoriesListModel searchParameters;//筛选条件

        public List<ServiceModel> getList() {
            return list;
        }

        public WorkPlatformServiceCategoriesListModel getSearchParameters() {
            return searchParameters;
        }
    }
}
