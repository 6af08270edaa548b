/*
 * Copies a service-type response field by field into a ServiceTypeModel, normalising absent
 * values. Each string field that TextUtils.isEmpty reports as null or empty is set to the empty
 * string. Each map that is null or empty is replaced by a new HashMap, so none of these fields is
 * left null. A null DTO or null data returns null instead of a model.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.ServiceTypeDTO;
import com.lorravex.union.model.ServiceTypeModel;

import java.util.HashMap;
import java.util.Map;

public class ServiceTypeTranslator extends HttpHandlerDecorator<ServiceTypeDTO, ServiceTypeModel> {
    @Override
    public ServiceTypeModel dealData(ServiceTypeDTO serviceTypeDTO) {
        if(serviceTypeDTO == null) return null;
        ServiceTypeDTO.Content data = serviceTypeDTO.getData();
        if (data == null) return null;
        ServiceTypeModel serviceTypeModel = new ServiceTypeModel();
        // TextUtils.isEmpty treats null and a zero-length string alike, so both produce the empty
        // string here.
        if(!TextUtils.isEmpty(data.getId())){
            serviceTypeModel.setId(data.getId());
        }else {
            serviceTypeModel.setId("");
        }
        if(!TextUtils.isEmpty(data.getNumber())){
            serviceTypeModel.setNumber(data.getNumber());
        }else {
            serviceTypeModel.setNumber("");
        }
        if(!TextUtils.isEmpty(data.getApplyStatus())){
            serviceTypeModel.setApplyStatus(data.getApplyStatus());
        }else {
            serviceTypeModel.setApplyStatus("");
        }
        if(!TextUtils.isEmpty(data.getRejectReason())){
            serviceTypeModel.setRejectReason(data.getRejectReason());
        }else {
            serviceTypeModel.setRejectReason("");
        }
        Map<String, Object> serviceCategory = data.getServiceCategory();
        // A non-empty category map is passed in as received; its values are typed as Object, so
        // readers must cast them.
        if (serviceCategory != null && serviceCategory.size() > 0) {
            serviceTypeModel.setServiceCategory(serviceCategory);
        } else {
            serviceTypeModel.setServiceCategory(new HashMap<>());
        }
        Map<String, String> qualificationImage = data.getQualificationImage();
        if (qualificationImage != null && qualificationImage.size() > 0) {
            serviceTypeModel.setQualificationImage(qualificationImage);
        } else {
            serviceTypeModel.setQualificationImage(new HashMap<>());
        }
        // The raw timestamps and their formatted forms are normalised independently, so an empty
        // raw value does not clear its formatted partner, or the other way round.
        if(!TextUtils.isEmpty(data.getCreateTime())){
            serviceTypeModel.setCreateTime(data.getCreateTime());
        }else {
            serviceTypeModel.setCreateTime("");
        }
        if(!TextUtils.isEmpty(data.getCreateTimeFormat())){
            serviceTypeModel.setCreateTimeFormat(data.getCreateTimeFormat());
        }else {
            serviceTypeModel.setCreateTimeFormat("");
        }
        if(!TextUtils.isEmpty(data.getUpdateTime())){
            serviceTypeModel.setUpdateTime(data.getUpdateTime());
        }else {
            serviceTypeModel.setUpdateTime("");
        }
        if(!TextUtils.isEmpty(data.getUpdateTimeFormat())){
            serviceTypeModel.setUpdateTimeFormat(data.getUpdateTimeFormat());
        }else {
            serviceTypeModel.setUpdateTimeFormat("");
        }
        return serviceTypeModel;
    }
}
