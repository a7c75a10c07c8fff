/*
 * Runs a three-step picker of province, then city, then town, in one ListView, and fetches each
 * level with a signed POST request. Progress lives in the "userinfo" SharedPreferences. Whichever
 * of PROID, CITYID and TOWNID is the first empty key decides which level a list tap, the title
 * back image, the back key or the reload button acts on. Each fetch method first clears the ID for
 * its own level and the levels below, so that key stays empty while its list is shown. When a town
 * is picked, the three stored names, joined by spaces, go back to the caller as "area" with result
 * code 1001.
 */
package dravara.android.TempletShop.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import dravara.android.TempletShop.adapter.CityAdapter;
import dravara.android.TempletShop.adapter.ProAdapter;
import dravara.android.TempletShop.adapter.TownAdapter;
import dravara.android.TempletShop.bean.City;
import dravara.android.TempletShop.bean.Province;
import dravara.android.TempletShop.bean.Town;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCityActivity extends BaseActivity {

	/**
	 * Title back image; a click steps up one level and closes the activity only when nothing has
	 * been picked.
	 */
	private ImageView back;

	/**
	 * The single list reused for all three levels; setAdapter swaps which level it shows.
	 */
	private ListView pca_lv;
	private ProAdapter proAdapter;
	private CityAdapter cityAdapter;
	private TownAdapter townAdapter;
	/**
	 * Backing lists for the three adapters, refilled in place by the response handlers before the
	 * matching adapter is notified.
	 */
	private ArrayList<Province> province = new ArrayList<Province>();
	private ArrayList<City> cities = new ArrayList<City>();
	private ArrayList<Town> towns = new ArrayList<Town>();
	/**
	 * Reload button inside reload_ll; the panel is shown when a fetch fails and hidden while a new
	 * one runs.
	 */
	private Button reload;
	private LinearLayout reload_ll;
	/**
	 * Passed to setResult, so the calling screen must check for 1001 to read the "area" extra.
	 */
	private int resultcode = 1001;
	private TextView pct;

	/**
	 * Filled from the "from" extra; when it is non-empty and the appinfo flag is "1", the province
	 * request also sends lbsFlag.
	 */
	private String from = "";

	/**
	 * Holds the picked names (PRO, CITY, TOWN) and their IDs; an empty ID means that level is not
	 * chosen yet.
	 */
	private SharedPreferences sp;

	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_choosecity"));
		// Every later step reads and writes progress through these prefs, so they must be opened
		// before processLogic runs.
		sp = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id",
				"back_choosecity_title"));
		pca_lv = (ListView) findViewById(AppResource.getIntValue("id",
				"pca_lv_activity_choosecity"));

		reload = (Button) findViewById(AppResource.getIntValue("id",
				"reload_gone"));
		reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id",
				"reload_ll_gone"));
		pct = (TextView) findViewById(AppResource.getIntValue("id",
				"pct_choosecity_title"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		reload.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Clears IDs left over from an earlier visit so the first tap counts as a province pick;
		// the name keys are simply overwritten as each level is picked.
		final Editor editor = sp.edit();
		editor.putString("TOWNID", "").commit();
		editor.putString("CITYID", "").commit();
		editor.putString("PROID", "").commit();
		// Each adapter is created once and reused each time the list switches level.
		proAdapter = new ProAdapter(this, province);
		cityAdapter = new CityAdapter(this, cities);
		townAdapter = new TownAdapter(this, towns);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The default leaves from as "" when the extra is missing, so lbsFlag is not sent.
			from = bundle.getString("from", "");
		}

		getProvince();

		// Each tap advances the selection: province, then city, then town
		pca_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Picks the branch by the first empty ID. For example, with PROID "12" and CITYID
				// "", position indexes cities, because the city list is the one on screen.
				if ("".equals(sp.getString("PROID", ""))) {
					Editor editor = sp.edit();
					editor.putString("PRO",
							province.get(position).getName());
					editor.putString("PROID", province.get(position)
							.getProvinceID());
					editor.commit();
					// getCityByProvinceID keeps PROID and clears CITYID, so the next tap falls
					// into the city branch.
					getCityByProvinceID(province.get(position).getProvinceID());
				} else if ("".equals(sp.getString("CITYID", ""))) {
					Editor editor = sp.edit();
					editor.putString("CITY", cities.get(position).getName());
					editor.putString("CITYID", cities.get(position).getCityID());
					editor.commit();
					getTownByCityID(cities.get(position).getCityID());
				} else if ("".equals(sp.getString("TOWNID", ""))) {
					Editor editor = sp.edit();
					editor.putString("TOWN", towns.get(position).getName());
					editor.putString("TOWNID", towns.get(position).getTownID());
					editor.commit();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// With PRO "A", CITY "B" and TOWN "C" stored, area becomes "A B C".
					bundle.putString(
							"area",
							sp.getString("PRO", "") + " "
									+ sp.getString("CITY", "") + " "
									+ sp.getString("TOWN", ""));
					intent.putExtras(bundle);
					// The result is set before finish so the caller receives it.
					setResult(resultcode, intent);
					finish();
					overridePendingTransition(AppResource.getIntValue("anim",
							"push_right_in"), AppResource.getIntValue("anim",
							"push_right_out"));
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		// IDs are resolved by name at runtime, so they are compared against AppResource lookups
		// instead of constants.
		int vId = v.getId();

		if (vId == AppResource.getIntValue("id", "back_choosecity_title")) {
			// With no level picked there is nothing to step back to, so the activity closes; the
			// three writes store values that are already empty.
			if ("".equals(sp.getString("PROID", ""))
					&& "".equals(sp.getString("CITYID", ""))
					&& "".equals(sp.getString("TOWNID", ""))) {
				Editor editor = sp.edit();
				editor.putString("TOWNID", "").commit();
				editor.putString("CITYID", "").commit();
				editor.putString("PROID", "").commit();
				ChooseCityActivity.this.finish();
				overridePendingTransition(AppResource.getIntValue("anim",
						"push_right_in"), AppResource.getIntValue("anim",
						"push_right_out"));
			} else if (!"".equals(sp.getString("PROID", ""))
					&& "".equals(sp.getString("CITYID", ""))
					&& "".equals(sp.getString("TOWNID", ""))) {
				// Only a province is picked, so the list goes back to provinces; getProvince
				// clears all IDs again anyway.
				sp.edit().putString("PROID", "").commit();
				getProvince();
			} else if (!"".equals(sp.getString("PROID", ""))
					&& !"".equals(sp.getString("CITYID", ""))
					&& "".equals(sp.getString("TOWNID", ""))) {
				// City picked but no town, so the cities of the stored province are loaded again.
				sp.edit().putString("CITYID", "").commit();
				getCityByProvinceID(sp.getString("PROID", ""));
			}
		} else if (vId == AppResource.getIntValue("id", "reload_gone")) {
			// Retries the fetch for the first level whose ID is empty, which is the level whose
			// request failed.
			if ("".equals(sp.getString("PROID", ""))) {
				getProvince();
			} else if ("".equals(sp.getString("CITYID", ""))) {
				getCityByProvinceID(sp.getString("PROID", ""));
			} else if ("".equals(sp.getString("TOWNID", ""))) {
				getTownByCityID(sp.getString("CITYID", ""));
			}
		}
	}

	/**
	 * Shows the province level: sets the title, swaps in proAdapter and resets all three IDs
	 * before requesting the list.
	 */
	public void getProvince() {
		pct.setText("选择省");
		pca_lv.setAdapter(proAdapter);
		Editor editor = sp.edit();
		editor.putString("TOWNID", "").commit();
		editor.putString("CITYID", "").commit();
		editor.putString("PROID", "").commit();

		loadingdialog = PromptManager.showLoadDataDialog(this, "获取省...");
		loadingdialog.show();
		// 8 is View.GONE; the reload panel stays hidden while the request is in flight.
		reload_ll.setVisibility(8);

		AsyncHttpClient client = new AsyncHttpClient();
		// userID travels in the URL query; every other value goes as a POST parameter.
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();

		// The same timestamp string goes both into the parameters and into the signature, so the
		// two must come from this one value.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		// Signature input is "appKey" + appKey + "method" + method + "timestamp" + timestamp +
		// privateKey. With appKey "k", method "m" and timestamp "T", that is
		// "appKeykmethodmtimestampT" followed by the private key. Only its uppercased MD5 digest
		// is sent.
		StringBuilder origin = new StringBuilder();
		origin.append("appKey");
		origin.append(Constants.appKey);
		origin.append("method");
		origin.append(ConstantsAPI.requestForProvinces);
		origin.append("timestamp");
		origin.append(timestamp);
		origin.append(Constants.privateKey);
		String sign = MD5.getMessageDigest(origin.toString()
				.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForProvinces);
		// lbsFlag is added only when the stored openLBSFlag is exactly "1" and a "from" value was
		// passed in.
		if ("1".equals(getSharedPreferences("appinfo", Activity.MODE_PRIVATE)
				.getString("openLBSFlag", ""))
				&& !"".equals(from)) {
			params.put("lbsFlag", "1");
		}
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only HTTP 200 is parsed, and the body's own "status" field must also be "200"
				// before the list is filled.
				if (statusCode == 200) {
					String backJson = new String(responseBody);

					try {
						String result = new JSONObject(backJson)
								.getString("status");
						if ("200".equals(result)) {
							pca_lv.setVisibility(View.VISIBLE);
							// Clearing first makes the new response replace earlier results
							// instead of adding to them.
							province.clear();
							// Items sit under response.datas and are mapped to Province objects by
							// fastjson.
							JSONArray arr = new JSONObject(backJson)
									.getJSONObject("response").getJSONArray(
											"datas");
							List<Province> datas = JSON.parseArray(arr
									.toString(), Province.class);
							province.addAll(datas);
							proAdapter.notifyDataSetChanged();
							loadingdialog.dismiss();
						} else {
							// A non-"200" body status is handled like a network failure: the list
							// is hidden and the reload panel is shown.
							Toast.makeText(ChooseCityActivity.this,
									"请求数据失败,请稍后再次刷新尝试", 0).show();
							loadingdialog.dismiss();
							reload_ll.setVisibility(View.VISIBLE);
							pca_lv.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network-level failure path: a toast, the reload panel and a closed dialog, so
				// the user can retry.
				error.printStackTrace();
				Toast.makeText(ChooseCityActivity.this, "请求失败,请检查网络", 0)
						.show();
				reload_ll.setVisibility(View.VISIBLE);
				pca_lv.setVisibility(View.GONE);
				loadingdialog.dismiss();
			}

		});
	}

	/**
	 * Shows the city level for provinceID; PROID is kept so that back and reload know a province
	 * was chosen.
	 */
	public void getCityByProvinceID(String provinceID) {
		pct.setText("选择市");
		Editor editor = sp.edit();
		editor.putString("TOWNID", "").commit();
		editor.putString("CITYID", "").commit();

		pca_lv.setAdapter(cityAdapter);

		loadingdialog = PromptManager.showLoadDataDialog(this, "获取市...");
		loadingdialog.show();
		reload_ll.setVisibility(8);

		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		StringBuilder origin = new StringBuilder();
		origin.append("appKey");
		origin.append(Constants.appKey);
		origin.append("method");
		origin.append(ConstantsAPI.requestForCities);
		origin.append("timestamp");
		origin.append(timestamp);
		origin.append(Constants.privateKey);
		String sign = MD5.getMessageDigest(origin.toString()
				.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForCities);
		
		// provinceID is sent as a plain parameter and is not part of the signature, which covers
		// only appKey, method and timestamp.
		params.put("provinceID", provinceID);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						String result = new JSONObject(backJson)
								.getString("status");
						if ("200".equals(result)) {
							pca_lv.setVisibility(View.VISIBLE);
							// Cities from the previous province are dropped before the new ones
							// are added.
							cities.clear();
							JSONArray arr = new JSONObject(backJson)
									.getJSONObject("response").getJSONArray(
											"datas");
							List<City> datas = JSON.parseArray(arr.toString(),
									City.class);
							cities.addAll(datas);
							cityAdapter.notifyDataSetChanged();
							loadingdialog.dismiss();
						} else {
							Toast.makeText(ChooseCityActivity.this,
									"请求数据失败,请稍后再次刷新尝试", 0).show();
							loadingdialog.dismiss();
							pca_lv.setVisibility(View.GONE);
							reload_ll.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(ChooseCityActivity.this, "请求数据失败,请稍后再次刷新尝试", 0)
						.show();
				loadingdialog.dismiss();
				pca_lv.setVisibility(View.GONE);
				reload_ll.setVisibility(View.VISIBLE);
			}

		});
	}

	/**
	 * Shows the town level for cityID; only TOWNID is cleared, so PROID and CITYID still describe
	 * the path taken.
	 */
	public void getTownByCityID(String cityID) {
		pct.setText("选择区");
		Editor editor = sp.edit();
		editor.putString("TOWNID", "").commit();
		pca_lv.setAdapter(townAdapter);

		loadingdialog = PromptManager.showLoadDataDialog(this, "获取区...");
		loadingdialog.show();
		reload_ll.setVisibility(8);

		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		StringBuilder origin = new StringBuilder();
		origin.append("appKey");
		origin.append(Constants.appKey);
		origin.append("method");
		origin.append(ConstantsAPI.requestForTowns);
		origin.append("timestamp");
		origin.append(timestamp);
		origin.append(Constants.privateKey);
		String sign = MD5.getMessageDigest(origin.toString()
				.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForTowns);
		
		// cityID, like provinceID, is not included in the signature.
		params.put("cityID", cityID);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						String result = new JSONObject(backJson)
								.getString("status");
						if ("200".equals(result)) {
							pca_lv.setVisibility(View.VISIBLE);
							// Towns from the previous city are dropped before the new ones are
							// added.
							towns.clear();
							JSONArray arr = new JSONObject(backJson)
									.getJSONObject("response").getJSONArray(
											"datas");
							List<Town> datas = JSON.parseArray(arr.toString(),
									Town.class);
							towns.addAll(datas);
							townAdapter.notifyDataSetChanged();
							loadingdialog.dismiss();
						} else {
							Toast.makeText(ChooseCityActivity.this,
									"请求数据失败,请稍后再次刷新尝试", 0).show();
							loadingdialog.dismiss();
							pca_lv.setVisibility(View.GONE);
							reload_ll.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(ChooseCityActivity.this, "请求数据失败,请稍后再次刷新尝试", 0)
						.show();
				loadingdialog.dismiss();
				pca_lv.setVisibility(View.GONE);
				reload_ll.setVisibility(View.VISIBLE);
			}

		});
	}

	/**
	 * The back key follows the same three-way logic as the title back image. The activity closes
	 * only when no ID is stored, and a pending town pick goes back to the city list.
	 */
	@Override
	public void onBackPressed() {
		if ("".equals(sp.getString("PROID", ""))
				&& "".equals(sp.getString("CITYID", ""))
				&& "".equals(sp.getString("TOWNID", ""))) {
			Editor editor = sp.edit();
			editor.putString("TOWNID", "").commit();
			editor.putString("CITYID", "").commit();
			editor.putString("PROID", "").commit();
			ChooseCityActivity.this.finish();
			overridePendingTransition(AppResource.getIntValue("anim",
					"push_right_in"), AppResource.getIntValue("anim",
					"push_right_out"));
		} else if (!"".equals(sp.getString("PROID", ""))
				&& "".equals(sp.getString("CITYID", ""))
				&& "".equals(sp.getString("TOWNID", ""))) {
			sp.edit().putString("PROID", "").commit();
			getProvince();
		} else if (!"".equals(sp.getString("PROID", ""))
				&& !"".equals(sp.getString("CITYID", ""))
				&& "".equals(sp.getString("TOWNID", ""))) {
			sp.edit().putString("CITYID", "").commit();
			getCityByProvinceID(sp.getString("PROID", ""));
		}
	}

}
