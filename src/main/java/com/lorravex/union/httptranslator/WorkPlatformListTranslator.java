/*
 * Extracts the work platform list from its response DTO, returning the DTO's own list object
 * rather than a copy.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.WorkPlatformListDTO;
import com.lorravex.union.model.WorkPlatformModel;

import java.util.List;

/**
 * 获取工作平台列表
 */
public class WorkPlatformListTranslator extends HttpHandlerDecorator<WorkPlatformListDTO, List<WorkPlatformModel>> {

    /**
     * Returns null for a null DTO, null data, a null list or an empty list. Callers therefore see
     * null both for missing data and for zero platforms, and must null-check rather than test
     * isEmpty.
     */
    @Override
    public List<WorkPlatformModel> dealData(WorkPlatformListDTO dto) {
        if (dto != null) {
            WorkPlatformListDTO.Content content = dto.getData();
            if (content != null) {
                List<WorkPlatformModel> workPlatformModelList = content.getList();
                if (workPlatformModelList != null && workPlatformModelList.size() > 0) {
                    return workPlatformModelList;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

}
