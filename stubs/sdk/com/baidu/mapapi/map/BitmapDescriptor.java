// Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu Map SDK, served by no registry):
// names the drawable a marker is drawn with.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
