// Stand-in for com.baidu.mapapi.search.geocode.GeoCodeResult (Baidu Map SDK search, served by no
// registry): the answer to an address search. The app never asks the stand-in GeoCoder for one
// (it searches addresses with android.location.Geocoder), so none is ever made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    LatLng location;
    String address;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
