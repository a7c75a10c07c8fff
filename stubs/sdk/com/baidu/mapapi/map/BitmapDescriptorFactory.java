// Stand-in for com.baidu.mapapi.map.BitmapDescriptorFactory (Baidu Map SDK, served by no registry).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
