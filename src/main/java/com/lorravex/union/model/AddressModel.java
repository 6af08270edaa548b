/*
 * Holds one delivery address with region, street detail, postal code, recipient, phone, default
 * flag and a snapshot map. Every field except id and snapshots has a setter, so those two are
 * filled only from outside the class, for example by deserialization.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.Map;

/**
 * 收货地址
 */
public class AddressModel extends BaseModel {

    private String id;//地址id
    private String area;//所在地区
    private String address;//详细地址
    private String postalCode;//邮编
    private String realName;//收货人
    private String cellphone;//手机号
    /**
     * The flag is a string, so compare it with equals rather than ==, and check for null first.
     */
    private String isDefaultAddress;//是否默认地址，"2"为默认
    /**
     * The snapshot is a string map stored as received; nothing here keeps it in step with the
     * other fields when they are set.
     */
    private Map<String, String> snapshots;//地址快照

    public String getId() {
        return id;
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

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getIsDefaultAddress() {
        return isDefaultAddress;
    }

    public void setIsDefaultAddress(String isDefaultAddress) {
        this.isDefaultAddress = isDefaultAddress;
    }

    public Map<String, String> getSnapshots() {
        return snapshots;
    }
}
