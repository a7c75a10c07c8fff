/*
 * Shows the city currently held by MainActivity and a grid of selectable cities, then returns the
 * tapped city to the caller. The city list comes from the "lbsCities" JSON string stored in the
 * "appinfo" shared preferences and is parsed into LbsCity objects for the adapter. A grid tap
 * sends the chosen city back under the result code taken from MainActivity. The back arrow closes
 * the screen without setting a result.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.LBSAdapter;
import dravara.android.TempletShop.bean.LbsCity;
import dravara.android.TempletShop.widget.MyGridView;

/**
 * LBS选择城市
 */
public class LBSCityActivity extends BaseActivity {

	private ImageView activity_lbscity_back;// 后退
	private MyGridView activity_lbscity_gv;// city列表
	private LBSAdapter lbsAdapter;// 适配器

	private TextView activity_lbscity_now;// 当前城市
	private LbsCity lbsCity;// 城市
	
	protected void showTargetPage() {

	}

	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_lbscity"));
	}

	protected void findViewById() {
		activity_lbscity_back = (ImageView) findViewById(AppResource
				.getIntValue("id", "activity_lbscity_back"));
		activity_lbscity_gv = (MyGridView) findViewById(AppResource
				.getIntValue("id", "activity_lbscity_gv"));
		activity_lbscity_now = (TextView) findViewById(AppResource
				.getIntValue("id", "activity_lbscity_now"));
	}

	protected void setListener() {
		activity_lbscity_back.setOnClickListener(this);
	}

	protected void processLogic() {
		// Reads the static MainActivity.mainActivity and its lbsCity, so both must already be set
		// when this screen opens.
		activity_lbscity_now.setText(MainActivity.mainActivity.lbsCity.getName());
		SharedPreferences sp = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
		String lbs_citys = sp.getString("lbsCities", "");
		// The list is final so the item listener can index it. Grid positions match list indices
		// because the adapter is built from this same list.
		final ArrayList<LbsCity> lbsCityList = (ArrayList<LbsCity>) JSON
				.parseArray(lbs_citys, LbsCity.class);
		lbsAdapter = new LBSAdapter(LBSCityActivity.this, lbsCityList);
		activity_lbscity_gv.setAdapter(lbsAdapter);
		
		lbsAdapter.notifyDataSetChanged();
		activity_lbscity_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The cast to Serializable means LbsCity must implement Serializable at runtime,
				// or this line throws ClassCastException.
				bundle.putSerializable("lbsCity", (Serializable) lbsCityList.get(position));
				intent.putExtras(bundle);
				// The result code comes from MainActivity instead of a local constant, so this
				// screen and MainActivity share a single value.
				setResult(MainActivity.mainActivity.cityResultCode, intent);
				finish();
				overridePendingTransition(
						AppResource.getIntValue("anim", "push_right_in"),
						AppResource.getIntValue("anim", "push_right_out"));
			}
		});
		
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResource.getIntValue("id", "activity_lbscity_back")) {
			// No setResult is called on this path, so the caller receives the platform default
			// result and no city.
			finish();
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		}
	}

}
