/*
 * Holds the wallet fixed-price response: Content carries four amount fields. The amounts are only
 * stored and returned; no arithmetic or relation between them is enforced here.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

/**
 * 我的钱包的一口价接口返回
 */
public class FixPriceDTO extends BaseDTO {

    /**
     * Payload wrapper, null until setData is called.
     */
    private Content data;

    public Content getData() {
        return data;
    }

    public void setData(Content data) {
        this.data = data;
    }

    /**
     * 我的钱包的一口价接口数据返回
     */
    public static class Content extends BaseData {

        /**
         * The amounts are primitive doubles, so an unset amount reads as 0.0 and values are kept
         * in binary floating point; for example, a caller adding 0.1 and 0.2 gets
         * 0.30000000000000004, not exactly 0.3.
         */
        private double paidAmount;
        private double collectedAmount;
        private double businessPreferentialAmount;
        private double platformPreferentialAmount;

        /**
         * @return platformPreferentialAmount 平台优惠金额
         */
        public double getPlatformPreferentialAmount() {
            return platformPreferentialAmount;
        }

        public void setPlatformPreferentialAmount(double platformPreferentialAmount) {
            this.platformPreferentialAmount = platformPreferentialAmount;
        }

        /**
         * @return businessPreferentialAmount 商家优惠金额
         */
        public double getBusinessPreferentialAmount() {
            return businessPreferentialAmount;
        }

        public void setBusinessPreferentialAmount(double businessPreferentialAmount) {
            this.businessPreferentialAmount = businessPreferentialAmount;
        }

        /**
         * @return collectedAmount 企业已收金额
         */
        public double getCollectedAmount() {
            return collectedAmount;
        }

        public void setCollectedAmount(double collectedAmount) {
            this.collectedAmount = collectedAmount;
        }

        /**
         * @return paidAmount 已付款金额
         */
        public double getPaidAmount() {
            return paidAmount;
        }

        public void setPaidAmount(double paidAmount) {
            this.paidAmount = paidAmount;
        }
    }
}
