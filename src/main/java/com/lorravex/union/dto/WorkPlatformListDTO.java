/*
 * Holds the service provider certification list response; getData().getList() gives the
 * WorkPlatformModel entries, and either call returns null when that part was never filled.
 */
package com.lorravex.union.dto;

import com.lorravex.union.model.WorkPlatformModel;
import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.List;

/**
 * 服务商认证列表接口返回
 */
public class WorkPlatformListDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private List<WorkPlatformModel> list;//认证列表

        public List<WorkPlatformModel> getList() {
            return list;
        }
    }
}
