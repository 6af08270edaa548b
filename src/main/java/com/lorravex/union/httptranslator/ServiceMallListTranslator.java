/*
 * Maps a service-mall response into a ServiceListModel of search categories and services. A null
 * DTO or null data returns null. Otherwise neither field is left null, because a missing category
 * model is replaced by a new empty WorkPlatformServiceCategoriesListModel.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.ServiceMallListDTO;
import com.lorravex.union.model.ServiceListModel;
import com.lorravex.union.model.ServiceModel;
import com.lorravex.union.model.WorkPlatformServiceCategoriesListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务超市列表数据
 */
public class ServiceMallListTranslator extends HttpHandlerDecorator<ServiceMallListDTO, ServiceListModel> {
    @Override
    public ServiceListModel dealData(ServiceMallListDTO serviceMallListDTO) {
        if(serviceMallListDTO == null) return null;
        ServiceMallListDTO.Content data = serviceMallListDTO.getData();
        if (data == null) return null;
        ServiceListModel serviceListModel = new ServiceListModel();
        if (data.getSearchParameters() != null){
            serviceListModel.setCategoriesListModel(serviceMallListDTO.getData().getSearchParameters());
        }else {
            serviceListModel.setCategoriesListModel(new WorkPlatformServiceCategoriesListModel());
        }

        List<ServiceModel> serviceModelList = data.getList();
        // A null and an empty service list both become a fresh empty list, so consumers can
        // iterate without a null check. A non-empty list is passed through as received.
        if (serviceModelList != null && serviceModelList.size() > 0) {
            serviceListModel.setServiceModelList(serviceModelList);
        } else {
            serviceListModel.setServiceModelList(new ArrayList<>());
        }
        return serviceListModel;
    }
}
