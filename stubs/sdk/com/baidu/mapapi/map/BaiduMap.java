// Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu Map SDK v3 API, served by no registry): the
// state of a stand-in MapView. It keeps the markers, the centre, the zoom and the user's own
// position it is given, and draws nothing. A tap on the MapView reaches the click listener with the
// point under the finger (see pointAt).
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    public LatLng centre = new LatLng(0, 0);
    public float zoom = 12;
    public boolean myLocationEnabled;
    public MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    OnMapClickListener onMapClickListener;
    OnMapTouchListener onMapTouchListener;

    BaiduMap() {
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public void addOverlay(MarkerOptions marker) {
        markers.add(marker);
    }

    public void clear() {
        markers.clear();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.centre != null) {
            centre = update.centre;
        }
        if (update.status != null) {
            zoom = update.status.zoom;
        }
    }

    /** 无动画，同 setMapStatus */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** SDK 自己的拼写 */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    /** 距地图中心 (dx, dy) 像素处的坐标：256 像素的世界图按 2^zoom 放大 */
    LatLng pointAt(float dx, float dy) {
        double degreesPerPixel = 360 / (256 * Math.pow(2, zoom));
        return new LatLng(centre.latitude - dy * degreesPerPixel, centre.longitude + dx * degreesPerPixel);
    }
}
