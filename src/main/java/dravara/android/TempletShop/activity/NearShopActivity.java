/*
 * Shows a map view and a list of nearby shops. It starts Baidu location with GPS and high
 * accuracy, and the first fix stores its coordinates and posts a signed request for shops near
 * them. The JSON result fills nearShops, which backs a NearShopAdapter. When opened with from
 * "自提", tapping a shop marks it selected, returns its name, ID and coordinates as result 1001 and
 * closes; otherwise tapping opens MapActivity at that shop's coordinates. A failed request hides
 * the list and shows a reload row, which repeats the query with the last stored coordinates, and
 * the map view's resume, pause and destroy follow the activity's own lifecycle.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.NearShopAdapter;
import dravara.android.TempletShop.bean.NearShop;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearShopActivity extends BaseActivity {

	private TextView titlename;
	private ImageView back;
	private ListView nearshop_lv;
	private LinearLayout reload_ll;
	private NearShopAdapter nearShopAdapter;
	/**
	 * Backing list given to the adapter; each successful response appends to it, so list view
	 * positions index straight into it.
	 */
	private ArrayList<NearShop> nearShops=new ArrayList<NearShop>();
	private BaiduMap mBaiduMap;
	private MapView mMapView = null;
	/**
	 * Guards the location callback so only the first fix triggers a shop request; later fixes are
	 * ignored.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	public MyLocationListenner myListener = new MyLocationListenner();
	private Dialog dialog;
	private Button reload;
	LocationClient mLocClient;
	/**
	 * These stay 0 until the first fix, so a reload before any fix sends "0.0" for both
	 * coordinates.
	 */
	private double latitude=0;//纬度
	private double longitude=0;//经度
	/**
	 * from and address come from the launching intent: from equal to "自提" switches taps to
	 * pick-and-return mode, and address is the shop name to preselect.
	 */
	private String from="";
	private String address="";


	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_nearshop"));
	}

	@Override
	protected void findViewById() {
		titlename = (TextView) findViewById(AppResource.getIntValue("id",
				"titlename_webview"));
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id",
				"reload_ll_gone"));
		nearshop_lv = (ListView) findViewById(AppResource.getIntValue("id",
				"nearshop_lv"));
		reload = (Button) findViewById(AppResource.getIntValue("id",
				"reload_gone"));
		mMapView = (MapView) findViewById(AppResource.getIntValue("id",
				"bmapView_nearshop"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		reload.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Coordinates come back in bd09ll, and these are the values later sent to the server as
		// lng and lat.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度
		mLocClient.setLocOption(option);
		// Registered before start, so fixes delivered once the client runs reach myListener.
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
		titlename.setText("商店列表");
		Intent intent=getIntent();
		from = intent.getStringExtra("from");
		address = intent.getStringExtra("address");
		
		nearshop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Pick mode: the loop marks only the tapped index as selected and clears every
				// other index, then builds the result for that shop.
				if("自提".equals(from)){
					for (int i = 0; i < nearShops.size(); i++) {
						if (i == position) {
							nearShopAdapter.getSelected().put(i, true);
							Bundle bundle=new Bundle();
							// The shop's name is returned under the key address, matching how
							// address is compared with shop names when preselecting.
							bundle.putString("address", nearShops.get(i).getName());
							bundle.putString("ztShopID", nearShops.get(i).getShopID());
							bundle.putString("lat", nearShops.get(i).getLat());
							bundle.putString("lng", nearShops.get(i).getLng());
							Intent intent=new Intent();
							intent.putExtras(bundle);
							// Result code 1001 carries the chosen shop back to the caller; finish
							// comes after the loop so the result is already set when the screen
							// closes.
							setResult(1001, intent);
						} else {
							nearShopAdapter.getSelected().put(i, false);
						}
					}
					nearShopAdapter.notifyDataSetChanged();
					finish();
					overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),AppResource.getIntValue("anim", "push_right_out"));
				}else{
				// Browse mode: opens MapActivity with the tapped shop's lat and lng strings.
				Intent intent = new Intent(NearShopActivity.this,
						MapActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lat", nearShops.get(position).getLat());
				bundle.putString("lng", nearShops.get(position).getLng());
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),AppResource.getIntValue("anim", "push_left_out"));
			}
		}});
		

	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id", "back")) {// 返回
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),AppResource.getIntValue("anim", "push_right_out"));

		} else if (viewID == AppResource.getIntValue("id", "reload_gone")){//重新加载
			// Repeats the query with the stored coordinates, longitude first to match the (lng,
			// lat) parameter order.
			requestForShopsInfo(""+longitude,""+latitude);
		}
	}
	@Override
	public void onBackPressed() {
		// finish and the transition override after the default handling make the screen leave with
		// the right-slide animations.
		super.onBackPressed();
		finish();
		overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
	}

	/**
	 * 获取附近商店列表
	 */
	private void requestForShopsInfo(String lng,String lat) {
		// Shows a loading dialog and hides the reload row; the dialog is dismissed on body
		// success, on a non-200 body status and in the failure handler.
		dialog=PromptManager.showLoadDataDialog(NearShopActivity.this, "周边门店搜索中...");
		dialog.show();
		reload_ll.setVisibility(View.GONE);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID="
				+ Constants.userID;

		RequestParams params = new RequestParams();
		// The signature is the upper-case MD5 hex of
		// "appKey"+appKey+"method"+method+"timestamp"+timestamp+privateKey, built from the same
		// timestamp string that is sent as a parameter, so both must come from this one formatted
		// value.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method" +ConstantsAPI. requestForShopsInfo
				+ "timestamp" + timestamp+Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForShopsInfo);
		params.put("lng", lng);
		params.put("lat", lat);
		client.post(url, params, new AsyncHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (statusCode == 200) {
					String back = new String(body);
					try {
						JSONObject object = new JSONObject(back);
						String result = object.getString("status");
						// The body status "200" is checked separately from the HTTP code above;
						// both must be 200 for the list to fill.
						if ("200".equals(result)) {
							nearshop_lv.setVisibility(View.VISIBLE);
							dialog.dismiss();
							JSONArray jsonArray = object.getJSONObject("response").getJSONArray("datas");
							List<NearShop> datas=JSON.parseArray(jsonArray.toString(),NearShop.class);
							// Results are appended to nearShops and a new adapter is built each
							// time, with initSelected resetting the selection before any
							// preselection.
							nearShops.addAll(datas);
							nearShopAdapter=new NearShopAdapter(NearShopActivity.this, nearShops, NearShopActivity.this);
							nearshop_lv.setAdapter(nearShopAdapter);
							nearShopAdapter.initSelected();
							// When picking with a known address, the shop whose name equals it is
							// marked selected and the others cleared; for example, address "A"
							// with shops "B","A" gives false, true.
							if("自提".equals(from) && !"".equals(address)){
								for (int i = 0; i < nearShops.size(); i++) {
									if(address.equals(nearShops.get(i).getName())){
										nearShopAdapter.getSelected().put(i, true);
									}else{
										nearShopAdapter.getSelected().put(i, false);
									}
								}
							}
							nearShopAdapter.notifyDataSetChanged();
						}else{
							// Server-side failure: the list is hidden and the reload row shown so
							// the query can be retried.
							Toast.makeText(NearShopActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
							nearshop_lv.setVisibility(View.GONE);
							reload_ll.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable e) {
				Toast.makeText(NearShopActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				nearshop_lv.setVisibility(View.GONE);
				reload_ll.setVisibility(View.VISIBLE);

			}
		});

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The flag is cleared before the request so that only the first fix queries shops; its
			// coordinates are kept for reload.
			if (isFirstLoc) {
				isFirstLoc = false;
			latitude=location.getLatitude();
			longitude=location.getLongitude();
			requestForShopsInfo(""+longitude,""+latitude);
			
			}
		}
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		// Stops location updates before the map is torn down; setting mMapView to null makes any
		// later callback return early.
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时必须调用mMapView. onResume

		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时必须调用mMapView. onPause
		mMapView.onPause();

	}
}
