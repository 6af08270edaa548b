/*
 * Holds the enterprise-service detail response: Content carries one service detail plus a list of
 * related services. The related services use a different type, ServiceModel, from the detail
 * itself.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.model.ServiceModel;

import java.util.List;

/**
 * 企服详情接口返回
 */
public class ServiceDetailDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public void setData(Content data) {
        this.data = data;
    }

    /**
     * 企服详情接口返回的数据
     */
    public static class Content extends BaseData {

        /**
         * The main service and the list beside it use different model types, so an item from
         * sameServices cannot be assigned to service directly.
         */
        private ServiceDetailModel service;
        private List<ServiceModel> sameServices;

        public ServiceDetailModel getService() {
            return service;
        }

        public void setService(ServiceDetailModel service) {
            this.service = service;
        }

        public List<ServiceModel> getSameServices() {
            return sameServices;
        }

        public void setSameServices(List<ServiceModel> sameServices) {
            this.sameServices = sameServices;
        }
    }

}
