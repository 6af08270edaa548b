/*
 * Response shape for one verification record. Content carries both the personal fields (name, ID
 * number, ID photos) and the enterprise fields (company name, credit code, legal person, capital,
 * founding date) in one class. The class has only getters, and each returns its field directly, so
 * a field left unset reads as null. Code that reads one group should not assume the other group is
 * filled.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.Map;

/**
 * 认证信息接口返回
 */
public class AuthDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private String id;//认证id
        private String realName;//真实姓名
        /**
         * The raw and masked forms arrive as separate strings, and nothing here derives one from
         * the other, so showing the masked value means calling the Format getter.
         */
        private String realNameFormat;//脱敏姓名
        private String cardId;//身份证号
        private String cardIdFormat;//脱敏身份证号
        /**
         * The photos arrive as string-keyed maps, not URLs, so callers pick an entry by key; no
         * keys are fixed here, and a missing key reads as null.
         */
        private Map<String, String> positivePhoto;//身份证正面照
        private Map<String, String> reversePhoto;//身份证反面照
        private Map<String, String> handheldPhoto;//手持身份证照
        /**
         * Review state has two shapes: applyStatus is a plain string, while the real-name state is
         * a map, so the two are read differently.
         */
        private String applyStatus;//审核状态
        private Map<String, String> realNameAuthenticationStatus;//实名认证状态
        private String rejectReason;//驳回原因
        private String createTime;//创建时间
        private String updateTime;//更新时间
        private String updateTimeFormat;//更新时间格式化
        private String status;//状态
        /**
         * The map values are untyped Objects, so each one must be cast after checking its runtime
         * type.
         */
        private Map<String, Object> member;//所属用户
        private String name;//企业名称
        private String unifiedSocialCreditCode;//统一社会信用代码
        private String legalPerson;//法人
        /**
         * Capital and founding date stay strings, with no numeric or date parsing, so callers
         * convert them before any arithmetic or comparison.
         */
        private String capital;//注册资本
        private String establishDate;//成立日期

        public String getId() {
            return id;
        }

        public String getRealName() {
            return realName;
        }

        public String getRealNameFormat() {
            return realNameFormat;
        }

        public String getCardId() {
            return cardId;
        }

        public String getCardIdFormat() {
            return cardIdFormat;
        }

        public Map<String, String> getPositivePhoto() {
            return positivePhoto;
        }

        public Map<String, String> getReversePhoto() {
            return reversePhoto;
        }

        public Map<String, String> getHandheldPhoto() {
            return handheldPhoto;
        }

        public String getApplyStatus() {
            return applyStatus;
        }

        public Map<String, String> getRealNameAuthenticationStatus() {
            return realNameAuthenticationStatus;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUpdateTimeFormat() {
            return updateTimeFormat;
        }

        public String getStatus() {
            return status;
        }

        public Map<String, Object> getMember() {
            return member;
        }

        public String getName() {
            return name;
        }

        public String getUnifiedSocialCreditCode() {
            return unifiedSocialCreditCode;
        }

        public String getLegalPerson() {
            return legalPerson;
        }

        public String getCapital() {
            return capital;
        }

        public String getEstablishDate() {
            return establishDate;
        }
    }
}
