/*
 * Holds the home-page recommended-policy response: Content groups five separate lists, one per
 * section, and every list holds PolicyModel. Because all sections share one element type, a caller
 * tells them apart only by which getter it uses, not by the items. Each list is stored and
 * returned as given, so a section is null when never set and an empty list stays empty.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;
import com.lorravex.union.model.PolicyModel;

import java.util.List;

/**
 * 首页推荐政策列表的接口返回
 */
public class HomeRecommendPolicyListDTO extends BaseDTO {

    /**
     * Payload wrapper; callers must null-check it before reaching any of the section lists.
     */
    private Content data;

    public Content getData() {
        return data;
    }

    public void setData(Content data) {
        this.data = data;
    }

    /**
     * 首页推荐政策列表的数据返回
     */
    public static class Content extends BaseData {

        /**
         * Each section is an independent list, and setting one never touches the others. If the
         * same list instance is passed to two setters, both sections share it, so a change to one
         * shows in the other.
         */
        private List<PolicyModel> policy;
        private List<PolicyModel> policyVideo;
        private List<PolicyModel> policyInterpretation;
        private List<PolicyModel> cityPromotion;
        private List<PolicyModel> policySubject;

        /**
         * @return policySubject 政策专题
         */
        public List<PolicyModel> getPolicySubject() {
            return policySubject;
        }

        public void setPolicySubject(List<PolicyModel> policySubject) {
            this.policySubject = policySubject;
        }

        /**
         * @return policy 推荐政策
         */
        public List<PolicyModel> getPolicy() {
            return policy;
        }

        public void setPolicy(List<PolicyModel> policy) {
            this.policy = policy;
        }

        /**
         * @return policyVideo 政策视频
         */
        public List<PolicyModel> getPolicyVideo() {
            return policyVideo;
        }

        public void setPolicyVideo(List<PolicyModel> policyVideo) {
            this.policyVideo = policyVideo;
        }

        /**
         * @return policyInterpretation 政策解读
         */
        public List<PolicyModel> getPolicyInterpretation() {
            return policyInterpretation;
        }

        public void setPolicyInterpretation(List<PolicyModel> policyInterpretation) {
            this.policyInterpretation = policyInterpretation;
        }

        /**
         * @return cityPromotion 城市推广
         */
        public List<PolicyModel> getCityPromotion() {
            return cityPromotion;
        }

        public void setCityPromotion(List<PolicyModel> cityPromotion) {
            this.cityPromotion = cityPromotion;
        }
    }

}
