// Stand-in for Baidu's address of a location (com.baidu.location.Address, not served).
package com.baidu.location;

public class Address {

    public final String province;
    public final String city;
    public final String address;
    public final String cityCode;

    Address(String province, String city, String address, String cityCode) {
        this.province = province;
        this.city = city;
        this.address = address;
        this.cityCode = cityCode;
    }
}
