/*
 * One item a provider can apply for, listed under a category group: id, name, number, int type,
 * review status and reject reason, category and qualification image maps, formatted create time, a
 * qualification flag as an int, and the group it belongs to. sortTime, parentIndex and childIndex
 * are set by callers: a sort key, and the item's position as a group index plus an index within
 * that group. WorkPlatformServiceCategoriesModel holds lists of these items.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.Map;

/**
 * 服务商认证项
 */
public class WorkPlatformModel extends BaseModel {

    private String id;//id
    private String name;//名称
    private String number;//编号
    private int type;//类型
    private String applyStatus;//审核状态
    private String rejectReason;//驳回原因
    private Map<String, Object> serviceCategory;//服务分类
    private Map<String, String> qualificationImage;//资质图片
    private String createTimeFormat;//创建时间格式化
    /**
     * An int rather than a boolean, so callers compare it against numeric values.
     */
    private int isQualification;//是否需要资质
    private String belongType;//所属分类
    private long sortTime;//排序时间
    /**
     * Pairs with childIndex to locate the item; for example, if positions count from zero, the
     * third item of the second group has parentIndex 1 and childIndex 2.
     */
    private int parentIndex;//分类下标
    private int childIndex;//子项下标

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public void setQualificationImage(Map<String, String> qualificationImage) {
        this.qualificationImage = qualificationImage;
    }

    public String getCreateTimeFormat() {
        return createTimeFormat;
    }

    public int getIsQualification() {
        return isQualification;
    }

    public void setIsQualification(int isQualification) {
        this.isQualification = isQualification;
    }

    public String getBelongType() {
        return belongType;
    }

    public void setBelongType(String belongType) {
        this.belongType = belongType;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }
}
