/*
 * Holds the enterprise header of the workbench: logo map, company name and service provider status
 * map, each with a getter and a setter.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.Map;

/**
 * 工作台企业信息
 */
public class EnterpriseModel extends BaseModel {

    private Map<String, String> logo;//企业logo
    private String name;//企业名称
    /**
     * The status is a string map read by key; a key that is absent gives null from get.
     */
    private Map<String, String> serviceProviderStatus;//服务商认证状态

    public Map<String, String> getLogo() {
        return logo;
    }

    public void setLogo(Map<String, String> logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getServiceProviderStatus() {
        return serviceProviderStatus;
    }

    public void setServiceProviderStatus(Map<String, String> serviceProviderStatus) {
        this.serviceProviderStatus = serviceProviderStatus;
    }
}
