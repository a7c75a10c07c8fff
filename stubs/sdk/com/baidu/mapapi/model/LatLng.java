// Stand-in for com.baidu.mapapi.model.LatLng (Baidu Map SDK, served by no registry): a point.
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
