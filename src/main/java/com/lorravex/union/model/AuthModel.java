/*
 * Holds one certification record that covers both a person, with name, ID card number and ID
 * photos, and an enterprise, with company name, credit code, legal person, capital, licence, logo
 * and contacts. Review state sits in applyStatus, a status map and a reject reason. Most fields
 * have setters, so the record can be filled field by field. The four contact fields and type have
 * only getters and keep whatever deserialization or the default put there.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * 认证信息
 */
public class AuthModel extends BaseModel {

    private String id;//认证id
    private String realName;//真实姓名
    /**
     * The masked name and masked card number are stored apart from the raw values; setting
     * realName or cardId does not update the masked field, so both are set to keep them in step.
     */
    private String realNameFormat;//脱敏姓名
    private String cardId;//身份证号
    private String cardIdFormat;//脱敏身份证号
    /**
     * Each photo is a string map rather than a single path, so a photo's parts are read by key.
     */
    private Map<String, String> positivePhoto;//身份证正面照
    private Map<String, String> reversePhoto;//身份证反面照
    private Map<String, String> handheldPhoto;//手持身份证照
    /**
     * This is a raw List with no element type, so elements come out as Object and the compiler
     * cannot check the cast the reader makes.
     */
    private List handheldPhotoList;//手持身份证照列表
    private Map<String, String> powerAttorney;//授权委托书
    private Map<String, String> businessLicense;//营业执照
    private Map<String, String> logo;//企业logo
    /**
     * Review state is a plain string here, while realNameAuthenticationStatus is a map; the two
     * are set independently and nothing links them.
     */
    private String applyStatus;//审核状态
    private Map<String, String> realNameAuthenticationStatus;//实名认证状态
    private String rejectReason;//驳回原因
    private String createTime;//创建时间
    private String updateTime;//更新时间
    private String updateTimeFormat;//更新时间格式化
    private String status;//状态
    /**
     * The owning user is a map of Object values, so each value needs a cast or type check when
     * read.
     */
    private Map<String, Object> member;//所属用户
    private String name;//企业名称
    private String unifiedSocialCreditCode;//统一社会信用代码
    private String legalPerson;//法人
    /**
     * Capital and establishDate are strings, so no number or date parsing happens in this class.
     */
    private String capital;//注册资本
    private String establishDate;//成立日期
    private String contactsName;//联系人
    private String contactsCellphone;//联系电话
    private String contactsArea;//联系地区
    private String contactsAddress;//联系地址
    /**
     * type is an int with no setter, so it stays 0 unless filled from outside the class, for
     * example by deserialization.
     */
    private int type;//认证身份

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRealNameFormat(String realNameFormat) {
        this.realNameFormat = realNameFormat;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardIdFormat(String cardIdFormat) {
        this.cardIdFormat = cardIdFormat;
    }

    public Map<String, String> getPositivePhoto() {
        return positivePhoto;
    }

    public void setPositivePhoto(Map<String, String> positivePhoto) {
        this.positivePhoto = positivePhoto;
    }

    public Map<String, String> getReversePhoto() {
        return reversePhoto;
    }

    public void setReversePhoto(Map<String, String> reversePhoto) {
        this.reversePhoto = reversePhoto;
    }

    public Map<String, String> getHandheldPhoto() {
        return handheldPhoto;
    }

    public void setHandheldPhoto(Map<String, String> handheldPhoto) {
        this.handheldPhoto = handheldPhoto;
    }

    public void setHandheldPhotoList(List handheldPhotoList) {
        this.handheldPhotoList = handheldPhotoList;
    }

    public Map<String, String> getPowerAttorney() {
        return powerAttorney;
    }

    public void setPowerAttorney(Map<String, String> powerAttorney) {
        this.powerAttorney = powerAttorney;
    }

    public Map<String, String> getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(Map<String, String> businessLicense) {
        this.businessLicense = businessLicense;
    }

    public Map<String, String> getLogo() {
        return logo;
    }

    public void setLogo(Map<String, String> logo) {
        this.logo = logo;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setRealNameAuthenticationStatus(Map<String, String> realNameAuthenticationStatus) {
        this.realNameAuthenticationStatus = realNameAuthenticationStatus;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateTimeFormat(String updateTimeFormat) {
        this.updateTimeFormat = updateTimeFormat;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMember(Map<String, Object> member) {
        this.member = member;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnifiedSocialCreditCode() {
        return unifiedSocialCreditCode;
    }

    public void setUnifiedSocialCreditCode(String unifiedSocialCreditCode) {
        this.unifiedSocialCreditCode = unifiedSocialCreditCode;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public void setEstablishDate(String establishDate) {
        this.establishDate = establishDate;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsCellphone() {
        return contactsCellphone;
    }

    public String getContactsArea() {
        return contactsArea;
    }

    public String getContactsAddress() {
        return contactsAddress;
    }

    public int getType() {
        return type;
    }
}
