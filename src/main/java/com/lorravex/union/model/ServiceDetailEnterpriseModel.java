/*
 * Describes the company behind a service on its detail page: id, name, logo map and area, plus a
 * number and a binding id that can be changed after loading through setters. The binding id has a
 * setter but no getter in this class.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.Map;

/**
 * 服务所属企业
 */
public class ServiceDetailEnterpriseModel extends BaseModel {

    private String id;//企业id
    private String name;//企业名称
    private Map<String, String> logo;//企业logo
    private String contactsArea;//所在地区
    private String secretNo;//虚拟号码
    private String subsId;//绑定id

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getLogo() {
        return logo;
    }

    public String getContactsArea() {
        return contactsArea;
    }

    public String getSecretNo() {
        return secretNo;
    }

    public void setSecretNo(String secretNo) {
        this.secretNo = secretNo;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }
}
