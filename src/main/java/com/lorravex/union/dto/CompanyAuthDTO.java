/*
 * Holds the response of the user enterprise-authentication request. Its Content carries four
 * enterprise records, all typed Object, so one holder accepts whatever shape arrives.
 * CompanyAuthTranslator later skips null and List values and converts the rest to AuthModel.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

/**
 * 用户企业认证信息接口返回
 */
public class CompanyAuthDTO extends BaseDTO {

    /**
     * Payload of the response, null until setData is called; CompanyAuthTranslator returns null in
     * that case.
     */
    private Content data;

    public Content getData() {
        return data;
    }

    public void setData(Content data) {
        this.data = data;
    }

    /**
     * 用户企业认证信息接口数据返回
     */
    public static class Content extends BaseData {

        /**
         * Typed Object rather than a model type so that both a list and an object fit; the
         * translator tells them apart with instanceof.
         */
        private Object enterprise;
        private Object unAuditedEnterprise;
        private Object enterpriseAuthentication;
        private Object unAuditedEnterpriseAuthentication;

        public Object getEnterprise() {
            return enterprise;
        }

        public void setEnterprise(Object enterprise) {
            this.enterprise = enterprise;
        }

        public Object getUnAuditedEnterprise() {
            return unAuditedEnterprise;
        }

        public void setUnAuditedEnterprise(Object unAuditedEnterprise) {
            this.unAuditedEnterprise = unAuditedEnterprise;
        }

        public Object getEnterpriseAuthentication() {
            return enterpriseAuthentication;
        }

        public void setEnterpriseAuthentication(Object enterpriseAuthentication) {
            this.enterpriseAuthentication = enterpriseAuthentication;
        }

        public Object getUnAuditedEnterpriseAuthentication() {
            return unAuditedEnterpriseAuthentication;
        }

        public void setUnAuditedEnterpriseAuthentication(Object unAuditedEnterpriseAuthentication) {
            this.unAuditedEnterpriseAuthentication = unAuditedEnterpriseAuthentication;
        }
    }
}
