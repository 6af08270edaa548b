// Stand-in for Baidu's map status change (com.baidu.mapapi.map.MapStatusUpdate, not served): a new centre
// and/or zoom level (NaN keeps the zoom).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
