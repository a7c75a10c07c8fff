// Stand-in for com.baidu.mapapi.map.MyLocationConfiguration (Baidu Map SDK, served by no
// registry): how the map shows the user's own position. Kept by BaiduMap, drawn nowhere.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    /**
     * FOLLOWING only; SDK adds NORMAL, COMPASS.
     */
    public enum LocationMode {
        FOLLOWING
    }

    final LocationMode mode;
    final boolean enableDirection;
    final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.mode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
