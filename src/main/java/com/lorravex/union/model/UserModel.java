/*
 * Holds the signed-in user's profile and account state: login credential, identity fields, contact
 * and address data, raw and formatted times, four certification states, and an identity-card
 * number and photos. Every field is a String, including the states, gender and birthday, so every
 * check compares strings. Each field has a setter and most have getters, which return the stored
 * value unchanged. userName and the four time fields can be set but not read back through this
 * class.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * 用户
 */
public class UserModel extends BaseModel {

    /**
     * The credential lives in the model itself, so anything that copies or serializes a UserModel
     * carries it along.
     */
    private String jwt;//登录凭证
    private String id;//用户id
    private String nickName;//昵称
    private String gender;//性别
    private String birthday;//生日
    /**
     * Holds an identifier for the image, not the image data; the caller must turn it into
     * something that can be loaded.
     */
    private String avatar;//头像identify
    private String area;//所在地区
    private String address;//详细地址
    private String briefIntroduction;//简介
    /**
     * Raw number. The getter does no masking, and cellphoneMask is a separate field that nothing
     * here derives from this one.
     */
    private String cellphone;//手机号
    private String cellphoneMask;//脱敏手机号
    private String realName;//真实姓名
    private String userName;//用户名
    private String createTime;//创建时间
    private String createTimeFormat;//创建时间格式化
    private String updateTime;//更新时间
    private String updateTimeFormat;//更新时间格式化
    /**
     * The four auth states are independent strings, and nothing here enforces any order or
     * dependency between them.
     */
    private String isPersonAuth;//个人认证状态
    private String isEnterprise;//企业认证状态
    private String isEnterpriseRealNameAuth;//企业实名认证状态
    private String isServiceAuthentication;//服务商认证状态
    /**
     * The card number and both card photos are plain strings with no masking, held in the same
     * object as the display fields.
     */
    private String cardId;//身份证号
    private String positivePhoto;//身份证正面照
    private String reversePhoto;//身份证反面照

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getCellphoneMask() {
        return cellphoneMask;
    }

    public void setCellphoneMask(String cellphoneMask) {
        this.cellphoneMask = cellphoneMask;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getIsPersonAuth() {
        return isPersonAuth;
    }

    public void setIsPersonAuth(String isPersonAuth) {
        this.isPersonAuth = isPersonAuth;
    }

    public String getIsEnterprise() {
        return isEnterprise;
    }

    public void setIsEnterprise(String isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public String getIsEnterpriseRealNameAuth() {
        return isEnterpriseRealNameAuth;
    }

    public void setIsEnterpriseRealNameAuth(String isEnterpriseRealNameAuth) {
        this.isEnterpriseRealNameAuth = isEnterpriseRealNameAuth;
    }

    public String getIsServiceAuthentication() {
        return isServiceAuthentication;
    }

    public void setIsServiceAuthentication(String isServiceAuthentication) {
        this.isServiceAuthentication = isServiceAuthentication;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getPositivePhoto() {
        return positivePhoto;
    }

    public void setPositivePhoto(String positivePhoto) {
        this.positivePhoto = positivePhoto;
    }

    public String getReversePhoto() {
        return reversePhoto;
    }

    public void setReversePhoto(String reversePhoto) {
        this.reversePhoto = reversePhoto;
    }
}
