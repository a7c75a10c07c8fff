// Stand-in for com.baidu.mapapi.model.inner.GeoPoint (old Baidu Map SDK type, served by no
// registry): a point in micro-degrees.
package com.baidu.mapapi.model.inner;

public class GeoPoint {

    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }
}
