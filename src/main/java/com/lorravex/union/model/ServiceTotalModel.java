/*
 * Holds two service counts as strings: shelvesNumber and serviceNumber.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

public class ServiceTotalModel extends BaseModel {

    /**
     * The counts are Strings, not ints, so arithmetic or comparison needs parsing first. Both are
     * null until set.
     */
    private String shelvesNumber;//上架数量
    private String serviceNumber;//服务总数

    public String getShelvesNumber() {
        return shelvesNumber;
    }

    public void setShelvesNumber(String shelvesNumber) {
        this.shelvesNumber = shelvesNumber;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }
}
