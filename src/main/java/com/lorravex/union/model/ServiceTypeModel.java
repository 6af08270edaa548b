/*
 * Records one provider certification for a service category: name, number, review status and
 * reject reason, category and qualification image maps, and raw and formatted times. It is also
 * the element type of the service objects list in ServiceDetailModel. Most fields can only be set
 * through this class; only the name, the category map and the qualification image map can be read
 * back.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.Map;

/**
 * 服务商认证
 */
public class ServiceTypeModel extends BaseModel {

    private String id;//认证id
    private String name;//名称
    private String number;//编号
    /**
     * Review state is a String, so checks against it must compare strings.
     */
    private String applyStatus;//审核状态
    private String rejectReason;//驳回原因
    /**
     * Values are Object, so nested entries may be maps, lists or plain values and must be cast
     * when read.
     */
    private Map<String, Object> serviceCategory;//服务分类
    private Map<String, String> qualificationImage;//资质图片
    private String createTime;//创建时间
    private String createTimeFormat;//创建时间格式化
    private String updateTime;//更新时间
    private String updateTimeFormat;//更新时间格式化

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public Map<String, Object> getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(Map<String, Object> serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public Map<String, String> getQualificationImage() {
        return qualificationImage;
    }

    public void setQualificationImage(Map<String, String> qualificationImage) {
        this.qualificationImage = qualificationImage;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeFormat(String createTimeFormat) {
        this.createTimeFormat = createTimeFormat;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateTimeFormat(String updateTimeFormat) {
        this.updateTimeFormat = updateTimeFormat;
    }
}
