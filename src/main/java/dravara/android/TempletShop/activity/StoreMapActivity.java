/*
 * Lets the user pick a location on a Baidu map and hands its latitude and longitude back to the
 * caller as an activity result with code 1007. processLogic sets up the map, starts periodic
 * device positioning, and wires map taps to reverse geocoding. Three paths update the shared
 * latitude and longitude fields and move a single marker: the first location fix, a tap on the map
 * (Baidu reverse geocoding), and a typed address (Android Geocoder). Leaving through the back icon
 * or the Back key returns whichever coordinates were stored last, or 0.0/0.0 if none were ever
 * stored.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

/**
 * 地图选定位置
 */
public class StoreMapActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    // 地图相关
    private MapView mMapView;
    private ImageView activity_storemap_back;
    private EditText activity_storemap_et;
    private TextView activity_storemap_search;

    private BaiduMap mBaiduMap;
    /**
     * Only the first fix in MyLocationListenner centres the map and stores coordinates; once this
     * is cleared, later fixes are ignored.
     */
    boolean isFirstLoc = true; // 是否首次定位
    private MyLocationConfiguration.LocationMode mCurrentMode;

    BitmapDescriptor mCurrentMarker;

    LocationClient mLocClient;

    // 定义存储当前位置经纬度的变量
    private double longitude, latitude;

    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Set from the first location fix and used to animate the map onto the user's position.
     */
    private LatLng startLatLng;

    /**
     * Holds the city reported with the first location fix.
     */
    private String city = "";

    // 地址搜索
    GeoCoder mSearch = null;

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_storemap"));
    }

    @Override
    protected void findViewById() {
        mMapView = (MapView) findViewById(AppResource.getIntValue("id", "bmapView_map"));
        activity_storemap_back = (ImageView) findViewById(AppResource.getIntValue("id", "activity_storemap_back"));
        activity_storemap_et = (EditText) findViewById(AppResource.getIntValue("id", "activity_storemap_et"));
        activity_storemap_search = (TextView) findViewById(AppResource.getIntValue("id", "activity_storemap_search"));
    }

    @Override
    protected void setListener() {
        activity_storemap_back.setOnClickListener(this);
        activity_storemap_search.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

        // The map must be fetched here, before the my-location configuration and the listeners
        // below, because every later step calls into mBaiduMap.
        mBaiduMap = mMapView.getMap();
        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        mBaiduMap
                .setMyLocationConfigeration(new MyLocationConfiguration(
                        mCurrentMode, true, mCurrentMarker));

        mBaiduMap.setMyLocationEnabled(true);

        // 当用户触摸地图时,地图状态不再自动更新为用户位置
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Stops the periodic fixes as soon as the user touches the map. mLocClient is
                // assigned further down in this method, but touches are delivered only after
                // processLogic returns, so it is set by then.
                mLocClient.stop();
            }
        });

        // 设置地图显示级别
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
        // 定位初始化
        mLocClient = new LocationClient(this);
        // GPS on, bd09ll coordinates and high-accuracy mode, so fixes are in the same coordinate
        // system as the map and can be passed straight to LatLng.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setAddrType("all");
        option.setScanSpan(1000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        // The listener is registered before start() so the first fix is not missed.
        mLocClient.registerLocationListener(myListener);
        mLocClient.start();

        // 地址搜索
        mSearch = GeoCoder.newInstance();
        // This activity receives both callbacks, onGetGeoCodeResult and onGetReverseGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false means POI taps are not consumed here.
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {

                // A tap only starts a reverse-geocode request; the marker and stored coordinates
                // change later, in onGetReverseGeoCodeResult.
                reverseSearch(latLng);
            }
        });
    }

    public void reverseSearch(LatLng location) {
        // Asynchronous: nothing is updated until the search result comes back through the listener
        // set in processLogic.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(location));
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();

        // 返回
        if (viewID == AppResource.getIntValue("id", "activity_storemap_back")) {
            // Returns the last stored coordinates under the keys "latitude" and "longitude" with
            // result code 1007; onBackPressed builds the same result.
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putDouble("latitude", latitude);
            bd.putDouble("longitude", longitude);
            intent.putExtras(bd);
            setResult(1007, intent);

            finish();
            overridePendingTransition(AppResource
                    .getIntValue("anim", "push_right_in"), AppResource
                    .getIntValue("anim", "push_right_out"));
        }
        // 地图搜索
        else if (viewID == AppResource.getIntValue("id", "activity_storemap_search")) {
            // Only a completely empty field is rejected; a field of spaces is still sent to the
            // geocoder.
            if ("".equals(activity_storemap_et.getText().toString())) {
                Toast.makeText(this, "请输入具体位置", Toast.LENGTH_SHORT).show();
            } else {
                // The GeoPoint returned is ignored; only the side effects on the map and the
                // stored coordinates matter here.
                getGeoPointBystr(activity_storemap_et.getText().toString());
            }
        }
    }

    // 实现返回键监听功能
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putDouble("latitude", latitude);
        bd.putDouble("longitude", longitude);
        intent.putExtras(bd);
        setResult(1007, intent);

        finish();
        overridePendingTransition(AppResource
                .getIntValue("anim", "push_right_in"), AppResource
                .getIntValue("anim", "push_right_out"));
        super.onBackPressed();
    }

    // GEO搜索结果返回
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On a null or failed result the previous marker and coordinates stay unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }

        // Clearing first keeps a single marker on the map: the one for the latest result.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions()
                .position(result.getLocation())
                .icon(BitmapDescriptorFactory
                        .fromResource(AppResource
                                .getIntValue("drawable", "icon_dingwei"))));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                .getLocation()));

        // These become the coordinates returned to the caller when the page closes.
        longitude = result.getLocation().longitude;
        latitude = result.getLocation().latitude;

        Toast.makeText(this, result.getAddress(), Toast.LENGTH_SHORT).show();
    }

    // 反GEO搜索结果返回
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Same failure handling as onGetGeoCodeResult: a toast, and the old state is kept.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }

        // Replaces the previous marker with one at the tapped spot's resolved location and centres
        // the map on it.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions()
                .position(result.getLocation())
                .icon(BitmapDescriptorFactory
                        .fromResource(AppResource
                                .getIntValue("drawable", "icon_dingwei"))));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                .getLocation()));

        // The resolved location, not the raw tap point, is what gets stored and returned.
        longitude = result.getLocation().longitude;
        latitude = result.getLocation().latitude;
        Toast.makeText(this, result.getAddress(), Toast.LENGTH_SHORT).show();

    }

    /**
     * 根据名称获取地理位置坐标
     */
    public GeoPoint getGeoPointBystr(String strLoc) {
        // Looks up the first match for a place name with the platform Geocoder, stores its
        // coordinates, marks it on the map and returns it as a GeoPoint; null when nothing is
        // found or the lookup fails.
        GeoPoint gpGeoPoint = null;
        if (strLoc == null)
            return gpGeoPoint;
        // Locale.CHINA sets the locale the lookup uses.
        Geocoder gc = new Geocoder(this, Locale.CHINA);

        try {
            // Asks for at most one match; this call blocks and can throw IOException, for example
            // when the network is unavailable.
            List<Address> locations = gc.getFromLocationName(strLoc, 1);
            if (locations != null && !locations.isEmpty()) {
                Address address_temp = locations.get(0);
                // 取得地址的经纬度
                double newLatitude = address_temp.getLatitude() * 1E6;
                double newLongitude = address_temp.getLongitude() * 1E6;

                // Unscaled degrees go into the shared fields so the back button returns them.
                latitude = address_temp.getLatitude();
                longitude = address_temp.getLongitude();

                LatLng point = new LatLng(latitude, longitude);

                gpGeoPoint = new GeoPoint((int) newLatitude, (int) newLongitude);

                mBaiduMap.clear();
                mBaiduMap.addOverlay(new MarkerOptions()
                        .position(point)
                        .icon(BitmapDescriptorFactory
                                .fromResource(AppResource
                                        .getIntValue("drawable", "icon_dingwei"))));
                mBaiduMap
                        .setMapStatus(MapStatusUpdateFactory.newLatLng(point));

            }
        } catch (IOException e) {
            // On failure nothing is changed and null is returned; the user gets no message.
            e.printStackTrace();
        }
        return gpGeoPoint;
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Receives fixes from mLocClient once per scan interval, but acts only on the first one.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            if (isFirstLoc) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // Shows the user's position dot with the fix's accuracy radius.
                mBaiduMap.setMyLocationData(locData);

                // 手动设置地图中心点
                isFirstLoc = false;

                // 记录城市
                city = location.getCity();

                startLatLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(startLatLng);
                // Animates rather than jumping, and keeps the zoom of 15 set earlier.
                mBaiduMap.animateMapStatus(u);

                // 存储地图中心点为当前地理坐标
                latitude = location.getLatitude();
                // The first fix is the default result if the user never taps or searches.
                longitude = location.getLongitude();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onPause() {
        // The MapView must receive the activity's pause and resume calls itself.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Positioning is stopped before the map is torn down, and mMapView is then set to null so
        // the listener's null check drops any late fix.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
