/*
 * Converts a privacy-number response into a ServiceDetailEnterpriseModel carrying only secretNo
 * and subsId. Each of the two is normalised so that null or empty text becomes "".
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.ServiceDetailEnterpriseDTO;
import com.lorravex.union.model.ServiceDetailEnterpriseModel;

/**
 * 隐私号数据转换
 */
public class VirtualCellPhoneTranslator extends HttpHandlerDecorator<ServiceDetailEnterpriseDTO, ServiceDetailEnterpriseModel> {

    /**
     * Returns null when the DTO or its data is null. Only these two setters are called, so every
     * other field of the model keeps its default. Example: secretNo null gives "", and subsId "42"
     * stays "42".
     */
    @Override
    public ServiceDetailEnterpriseModel dealData(ServiceDetailEnterpriseDTO dto) {
        if (dto != null) {
            ServiceDetailEnterpriseDTO.Content content = dto.getData();
            if (content != null) {
                ServiceDetailEnterpriseModel serviceDetailModel = new ServiceDetailEnterpriseModel();
                if (!TextUtils.isEmpty(content.getSecretNo())) {
                    serviceDetailModel.setSecretNo(content.getSecretNo());
                } else {
                    serviceDetailModel.setSecretNo("");
                }
                if (!TextUtils.isEmpty(content.getSubsId())) {
                    serviceDetailModel.setSubsId(content.getSubsId());
                } else {
                    serviceDetailModel.setSubsId("");
                }
                return serviceDetailModel;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
