// Stand-in for com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener (Baidu Map SDK search,
// served by no registry): receives GeoCoder's answers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
