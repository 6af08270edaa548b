/*
 * Carries a price breakdown as doubles: platform and merchant discounts plus the receivable and
 * payable amounts.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * The four amounts are stored independently; no relation between them is computed or enforced
 * here, and unset fields read as 0.0. They are binary floating point, so a value such as 0.1 is
 * held approximately and may need rounding before display.
 */
public class FixPriceModel extends BaseModel {

    private double platformPreferentialAmount;//平台优惠
    private double businessPreferentialAmount;//商家优惠
    private double collectedAmount;//应收款金额
    private double paidAmount;//应付款金额

    public double getPlatformPreferentialAmount() {
        return platformPreferentialAmount;
    }

    public void setPlatformPreferentialAmount(double platformPreferentialAmount) {
        this.platformPreferentialAmount = platformPreferentialAmount;
    }

    public double getBusinessPreferentialAmount() {
        return businessPreferentialAmount;
    }

    public void setBusinessPreferentialAmount(double businessPreferentialAmount) {
        this.businessPreferentialAmount = businessPreferentialAmount;
    }

    public double getCollectedAmount() {
        return collectedAmount;
    }

    public void setCollectedAmount(double collectedAmount) {
        this.collectedAmount = collectedAmount;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }
}
