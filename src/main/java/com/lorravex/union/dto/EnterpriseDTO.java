/*
 * Workbench enterprise header response: the name is plain text, while the logo and the provider
 * status are string-keyed maps.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.Map;

/**
 * 工作台企业信息接口返回
 */
public class EnterpriseDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        /**
         * No map keys are fixed here; callers look up the entry they need and must handle null for
         * a missing key.
         */
        private Map<String, String> logo;//企业logo
        private String name;//企业名称
        private Map<String, String> serviceProviderStatus;//服务商认证状态

        public Map<String, String> getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getServiceProviderStatus() {
            return serviceProviderStatus;
        }
    }
}
