// Stand-in for com.baidu.mapapi.map.MapStatusUpdate (Baidu Map SDK, served by no registry): a new
// centre or a new status for BaiduMap.setMapStatus / animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    final LatLng centre;
    final MapStatus status;

    MapStatusUpdate(LatLng centre, MapStatus status) {
        this.centre = centre;
        this.status = status;
    }
}
