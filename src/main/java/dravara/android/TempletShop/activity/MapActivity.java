/*
 * Shows one location on a Baidu map. processLogic reads the lat and lng strings from the intent
 * extras, zooms to level 15, adds a marker and centres the map on that point. onResume, onPause
 * and onDestroy each pass the lifecycle on to the MapView, so the map pauses and is released
 * together with the activity.
 */
package dravara.android.TempletShop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

/**
 * 店铺地图：以传入的经纬度（lat、lng，字符串）为中心，标出商店的位置
 */
public class MapActivity extends BaseActivity {

	private ImageView back;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_map"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		mMapView = (MapView) findViewById(AppResource.getIntValue("id",
				"bmapView_shop"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The map can only be read after findViewById has set mMapView, which the base class's
		// call order provides.
		mBaiduMap = mMapView.getMap();
		Bundle bundle = getIntent().getExtras();
		// A missing extras bundle or a missing coordinate gives a NullPointerException. A
		// non-numeric string gives a NumberFormatException when Double.valueOf parses it.
		LatLng point = new LatLng(Double.valueOf(bundle.getString("lat")),
				Double.valueOf(bundle.getString("lng")));
		// 设置地图显示级别
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(15).build()));
		// 标出商店并移到地图中心
		mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(
				BitmapDescriptorFactory.fromResource(AppResource.getIntValue(
						"drawable", "icon_dingwei"))));
		// newLatLng changes only the centre, so the zoom of 15 applied above stays in place.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResource.getIntValue("id", "back")) {// 返回
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the activity's own onDestroy, and the field is dropped
		// so the view is no longer referenced.
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
}
