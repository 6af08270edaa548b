// Stand-in for Baidu's location result (com.baidu.location.BDLocation, not served). The location comes from
// the system property "union.location" = "province,city,latitude,longitude" (default: 浙江省,杭州市 at
// 30.274084,120.155070); the value "none" gives a failed fix: no coordinates and an address without fields.
package com.baidu.location;

public class BDLocation {

    static final String SETTING = "union.location";
    static final String DEFAULT = "浙江省,杭州市,30.274084,120.155070";

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private float direction = -1;
    private String addrStr;
    private Address address = new Address(null, null, null, null);

    /**
     * This method has no real SDK counterpart. An empty province or city field falls back to
     * DEFAULT, and a missing coordinate to DEFAULT's, so "X,Y" gives 30.274084,120.155070; a
     * non-numeric coordinate throws NumberFormatException, and cityCode stays null.
     */
    static BDLocation fromSetting(boolean needAddress) {
        BDLocation location = new BDLocation();
        String value = System.getProperty(SETTING, DEFAULT).trim();
        if ("none".equals(value)) {
            return location;
        }
        String[] parts = value.split(",");
        String[] defaults = DEFAULT.split(",");
        String province = parts.length > 0 && !parts[0].trim().isEmpty() ? parts[0].trim() : defaults[0];
        String city = parts.length > 1 && !parts[1].trim().isEmpty() ? parts[1].trim() : defaults[1];
        location.latitude = Double.parseDouble(parts.length > 2 ? parts[2].trim() : defaults[2]);
        location.longitude = Double.parseDouble(parts.length > 3 ? parts[3].trim() : defaults[3]);
        location.radius = 30f;
        if (needAddress) {
            location.addrStr = province + city;
            location.address = new Address(province, city, province + city, null);
        }
        return location;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public Address getAddress() {
        return address;
    }
}
