/*
 * Wraps a single CouponListModel under platform; it stays null until setPlatform is called.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

//平台优惠券
public class CouponWellModel extends BaseModel {

    private CouponListModel platform;

    public CouponListModel getPlatform() {
        return platform;
    }

    public void setPlatform(CouponListModel platform) {
        this.platform = platform;
    }
}
