// Stand-in for com.baidu.mapapi.map.MarkerOptions (Baidu Map SDK, served by no registry): a marker
// the app puts on the map (BaiduMap.addOverlay keeps it).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {

    public LatLng position;
    public BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
