/*
 * Turns the enterprise-authentication response, whose four records arrive untyped, into a
 * CompanyAuthModel holding AuthModel values. Each record that is neither null nor a List is
 * serialized back to JSON with Gson and then parsed as AuthModel. A record that is null or a List
 * leaves the matching model field unset. Returns null only when the DTO or its Content is null.
 */
package com.lorravex.union.httptranslator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.CompanyAuthDTO;
import com.lorravex.union.model.AuthModel;
import com.lorravex.union.model.CompanyAuthModel;

import java.util.List;

/**
 * 用户企业认证信息接口数据处理器
 */
public class CompanyAuthTranslator extends HttpHandlerDecorator<CompanyAuthDTO, CompanyAuthModel> {

    @Override
    public CompanyAuthModel dealData(CompanyAuthDTO companyAuthDTO) {
        if (null != companyAuthDTO) {
            CompanyAuthDTO.Content content = companyAuthDTO.getData();
            if (null != content) {
                CompanyAuthModel companyAuthModel = new CompanyAuthModel();
                // 无数据时接口返回空列表，只有对象才转换
                if (null != content.getEnterprise() && !(content.getEnterprise() instanceof List)) {
                    // The JSON round trip turns the untyped value into an AuthModel: Gson matches
                    // JSON keys to AuthModel field names and ignores keys with no matching field.
                    String contentString = new Gson().toJson(content.getEnterprise());
                    // The anonymous TypeToken subclass carries the target type at runtime; a new
                    // Gson instance is built for each conversion.
                    companyAuthModel.setEnterprise(new Gson().fromJson(contentString, new TypeToken<AuthModel>() {
                    }.getType()));
                }

                if (null != content.getUnAuditedEnterprise() && !(content.getUnAuditedEnterprise() instanceof List)) {
                    String contentString = new Gson().toJson(content.getUnAuditedEnterprise());
                    companyAuthModel.setUnAuditedEnterprise(new Gson().fromJson(contentString, new TypeToken<AuthModel>() {
                    }.getType()));
                }

                if (null != content.getEnterpriseAuthentication() && !(content.getEnterpriseAuthentication() instanceof List)) {
                    String contentString = new Gson().toJson(content.getEnterpriseAuthentication());
                    companyAuthModel.setEnterpriseAuthentication(new Gson().fromJson(contentString, new TypeToken<AuthModel>() {
                    }.getType()));
                }

                if (null != content.getUnAuditedEnterpriseAuthentication() && !(content.getUnAuditedEnterpriseAuthentication() instanceof List)) {
                    String contentString = new Gson().toJson(content.getUnAuditedEnterpriseAuthentication());
                    companyAuthModel.setUnAuditedEnterpriseAuthentication(new Gson().fromJson(contentString, new TypeToken<AuthModel>() {
                    }.getType()));
                }
                // Fields whose source was null or a List keep the model's initial values, so
                // callers still have to check them.
                return companyAuthModel;
            }
        }
        return null;
    }
}
