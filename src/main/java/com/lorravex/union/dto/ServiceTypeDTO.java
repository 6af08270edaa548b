/*
 * Provider certification detail response. Content carries the review state and the rejection
 * reason as strings, the service category as an untyped map, and the qualification images as a
 * string map. Each time field has a matching Format field.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.Map;

/**
 * 服务商认证详情接口返回
 */
public class ServiceTypeDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private String id;//认证id
        private String number;//编号
        /**
         * The review state is a raw string; rejectReason is a separate field, and nothing here
         * ties it to that state.
         */
        private String applyStatus;//审核状态
        private String rejectReason;//驳回原因
        /**
         * The map values are untyped Objects, so nested entries need a checked cast.
         */
        private Map<String, Object> serviceCategory;//服务分类
        /**
         * The image map has no fixed keys here; a missing key reads as null.
         */
        private Map<String, String> qualificationImage;//资质图片
        private String createTime;//创建时间
        private String createTimeFormat;//创建时间格式化
        private String updateTime;//更新时间
        private String updateTimeFormat;//更新时间格式化

        public String getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public String getApplyStatus() {
            return applyStatus;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public Map<String, Object> getServiceCategory() {
            return serviceCategory;
        }

        public Map<String, String> getQualificationImage() {
            return qualificationImage;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateTimeFormat() {
            return createTimeFormat;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUpdateTimeFormat() {
            return updateTimeFormat;
        }
    }
}
