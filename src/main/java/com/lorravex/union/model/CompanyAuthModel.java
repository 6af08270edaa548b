/*
 * Holds four AuthModel records for a company, covering the enterprise and
 * enterprise-authentication entries in both audited and un-audited form.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * Plain holder with no logic. Each field is null until its setter is called, and each getter
 * returns the stored reference itself.
 */
public class CompanyAuthModel extends BaseModel {

    private AuthModel enterprise;//企业认证信息
    /**
     * Audited and un-audited records are separate fields of the same type, so both can be held at
     * once and read by the same code.
     */
    private AuthModel unAuditedEnterprise;//未审核企业认证信息
    private AuthModel enterpriseAuthentication;//企业实名制认证信息
    private AuthModel unAuditedEnterpriseAuthentication;//未审核企业实名制认证信息

    public AuthModel getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(AuthModel enterprise) {
        this.enterprise = enterprise;
    }

    public AuthModel getUnAuditedEnterprise() {
        return unAuditedEnterprise;
    }

    public void setUnAuditedEnterprise(AuthModel unAuditedEnterprise) {
        this.unAuditedEnterprise = unAuditedEnterprise;
    }

    public AuthModel getEnterpriseAuthentication() {
        return enterpriseAuthentication;
    }

    public void setEnterpriseAuthentication(AuthModel enterpriseAuthentication) {
        this.enterpriseAuthentication = enterpriseAuthentication;
    }

    public AuthModel getUnAuditedEnterpriseAuthentication() {
        return unAuditedEnterpriseAuthentication;
    }

    public void setUnAuditedEnterpriseAuthentication(AuthModel unAuditedEnterpriseAuthentication) {
        this.unAuditedEnterpriseAuthentication = unAuditedEnterpriseAuthentication;
    }
}
