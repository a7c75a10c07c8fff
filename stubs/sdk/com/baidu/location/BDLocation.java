// Stand-in for com.baidu.location.BDLocation (Baidu Location SDK, served by no registry):
// one position fix as LocationClient hands it to its listener.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;

    BDLocation(double latitude, double longitude, float radius, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 精度，米 */
    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }
}
