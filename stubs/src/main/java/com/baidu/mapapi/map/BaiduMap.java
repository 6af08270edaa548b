// Stand-in for Baidu's map controller (com.baidu.mapapi.map.BaiduMap, not served): keeps the location layer
// switch, the "my location" data and the map's centre and zoom; nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private LatLng target;
    private float zoom = 12f;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * Kept only while the location layer is on, as the real map shows it only then.
     */
    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            myLocationData = data;
        }
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
    }
}
