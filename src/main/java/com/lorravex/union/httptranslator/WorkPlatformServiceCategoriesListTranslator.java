/*
 * Builds a WorkPlatformServiceCategoriesListModel holding the service categories and the
 * authenticationIds list from a response. Unlike the plain list translator, it substitutes empty
 * lists for missing ones, so a model it returns always carries two non-null lists.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.WorkPlatformServiceCategoriesListDTO;
import com.lorravex.union.model.WorkPlatformServiceCategoriesListModel;
import com.lorravex.union.model.WorkPlatformServiceCategoriesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取某个平台可服务的分类集合
 */
public class WorkPlatformServiceCategoriesListTranslator extends HttpHandlerDecorator<WorkPlatformServiceCategoriesListDTO, WorkPlatformServiceCategoriesListModel> {

    /**
     * Returns null only when the DTO or its data is null. Non-empty lists are passed through as
     * the same objects, while a null or empty list is replaced by a new ArrayList. Example:
     * serviceCategories null with authenticationIds ["7"] gives an empty category list plus the
     * original id list.
     */
    @Override
    public WorkPlatformServiceCategoriesListModel dealData(WorkPlatformServiceCategoriesListDTO dto) {
        if (dto != null) {
            WorkPlatformServiceCategoriesListDTO.Content content = dto.getData();
            if (content != null) {
                WorkPlatformServiceCategoriesListModel workPlatformServiceCategoriesListModel = new WorkPlatformServiceCategoriesListModel();
                List<WorkPlatformServiceCategoriesModel> workPlatformServiceCategoriesModelList = content.getServiceCategories();
                if (workPlatformServiceCategoriesModelList != null && workPlatformServiceCategoriesModelList.size() > 0) {
                    workPlatformServiceCategoriesListModel.setServiceCategories(workPlatformServiceCategoriesModelList);
                } else {
                    // A fresh ArrayList is set instead of the DTO's own empty list, so later
                    // changes to this list do not reach the DTO.
                    workPlatformServiceCategoriesListModel.setServiceCategories(new ArrayList<WorkPlatformServiceCategoriesModel>());
                }
                List<String> authenticationIdsList = content.getAuthenticationIds();
                if (authenticationIdsList != null && authenticationIdsList.size() > 0) {
                    workPlatformServiceCategoriesListModel.setAuthenticationIds(authenticationIdsList);
                } else {
                    workPlatformServiceCategoriesListModel.setAuthenticationIds(new ArrayList<String>());
                }
                return workPlatformServiceCategoriesListModel;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

}
