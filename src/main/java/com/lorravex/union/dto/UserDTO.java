/*
 * Holds the user info response, whose data object carries the login credential, profile fields,
 * contact and name fields, timestamps in raw and formatted form, and four certification status
 * maps. Content has getters only, so its values can only be set by reflection, as a JSON mapper
 * does, and stay null otherwise.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.Map;

/**
 * 用户信息接口返回
 */
public class UserDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        /**
         * The login credential comes in the same object as the profile, so reading the profile and
         * the credential needs only this one response.
         */
        private String jwt;//登录凭证
        private String id;//用户id
        private String nickName;//昵称
        private String gender;//性别
        private String birthday;//生日
        /**
         * The avatar is a string map, not a single string, so a caller reads the part it needs by
         * key.
         */
        private Map<String, String> avatar;//头像
        private String area;//所在地区
        private String address;//详细地址
        private String briefIntroduction;//简介
        private String cellphone;//手机号
        /**
         * The masked number arrives as its own field; nothing here derives it from cellphone.
         */
        private String cellphoneMask;//脱敏手机号
        private String realName;//真实姓名
        private String userName;//用户名
        /**
         * Each time comes twice, raw and formatted; no conversion between the two happens in this
         * class, so either may be null on its own.
         */
        private String createTime;//创建时间
        private String createTimeFormat;//创建时间格式化
        private String updateTime;//更新时间
        private String updateTimeFormat;//更新时间格式化
        /**
         * The four status fields are string maps, so a status is read by key, and a key that is
         * absent gives null from get on the usual map types.
         */
        private Map<String, String> naturalPersonStatus;//个人认证状态
        private Map<String, String> enterpriseStatus;//企业认证状态
        private Map<String, String> enterpriseAuthenticationStatus;//企业实名认证状态
        private Map<String, String> serviceAuthenticationStatus;//服务商认证状态

        public String getJwt() {
            return jwt;
        }

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public Map<String, String> getAvatar() {
            return avatar;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getBriefIntroduction() {
            return briefIntroduction;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getCellphoneMask() {
            return cellphoneMask;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserName() {
            return userName;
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

        public Map<String, String> getNaturalPersonStatus() {
            return naturalPersonStatus;
        }

        public Map<String, String> getEnterpriseStatus() {
            return enterpriseStatus;
        }

        public Map<String, String> getEnterpriseAuthenticationStatus() {
            return enterpriseAuthenticationStatus;
        }

        public Map<String, String> getServiceAuthenticationStatus() {
            return serviceAuthenticationStatus;
        }
    }
}
