// Stand-in for Baidu map's coordinate (com.baidu.mapapi.model.LatLng, not served).
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
