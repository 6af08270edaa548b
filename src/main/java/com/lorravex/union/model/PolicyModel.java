/*
 * Holds one policy for display: text fields, image and level maps, tags, counts kept as strings,
 * rich-content blocks for the body and the processing flow, attachments and addresses as string
 * maps, and related policies, interpretations and services. Most fields have only getters, so they
 * are read-only through this class; only the two related-policy lists can be replaced through
 * setters. The related lists hold PolicyModel itself, so one policy can nest others of the same
 * type. The content lists reuse ServiceDetailContentModel, the same block type used for service
 * details.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * 政策
 */
public class PolicyModel extends BaseModel {

    private String id;//政策id
    private String title;//标题
    private String description;//简介
    private Map<String, String> cover;//封面
    private Map<String, String> image;//图片
    private Map<String, String> level;//级别
    private List<TagModel> labels;//标签
    private String number;//文号
    /**
     * Counts are strings, not numbers, so they must be parsed before any arithmetic.
     */
    private String viewsNum;//浏览数
    private String collectionNum;//收藏数
    private String updateTimeFormat;//更新时间格式化
    private List<ServiceDetailContentModel> detail;//政策内容
    private List<ServiceDetailContentModel> processingFlow;//办理流程
    private List<Map<String, String>> attachments;//附件
    private List<Map<String, String>> admissibleAddress;//受理地址
    /**
     * Items are PolicyModel too, so each can carry related lists of its own; the setter replaces
     * the whole list by reference.
     */
    private List<PolicyModel> policies;//相关政策
    private List<PolicyModel> policyInterpretations;//相关解读
    private List<ServiceModel> policyProducts;//相关服务

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getCover() {
        return cover;
    }

    public Map<String, String> getImage() {
        return image;
    }

    public Map<String, String> getLevel() {
        return level;
    }

    public List<TagModel> getLabels() {
        return labels;
    }

    public String getNumber() {
        return number;
    }

    public String getViewsNum() {
        return viewsNum;
    }

    public String getCollectionNum() {
        return collectionNum;
    }

    public String getUpdateTimeFormat() {
        return updateTimeFormat;
    }

    public List<ServiceDetailContentModel> getDetail() {
        return detail;
    }

    public List<ServiceDetailContentModel> getProcessingFlow() {
        return processingFlow;
    }

    public List<Map<String, String>> getAttachments() {
        return attachments;
    }

    public List<Map<String, String>> getAdmissibleAddress() {
        return admissibleAddress;
    }

    public List<PolicyModel> getPolicies() {
        return policies;
    }

    public void setPolicies(List<PolicyModel> policies) {
        this.policies = policies;
    }

    public List<PolicyModel> getPolicyInterpretations() {
        return policyInterpretations;
    }

    public void setPolicyInterpretations(List<PolicyModel> policyInterpretations) {
        this.policyInterpretations = policyInterpretations;
    }

    public List<ServiceModel> getPolicyProducts() {
        return policyProducts;
    }
}
