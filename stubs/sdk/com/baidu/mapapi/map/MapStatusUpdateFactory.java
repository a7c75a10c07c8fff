// Stand-in for com.baidu.mapapi.map.MapStatusUpdateFactory (Baidu Map SDK, served by no registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(LatLng centre) {
        return new MapStatusUpdate(centre, null);
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(null, status);
    }
}
