/*
 * Shows the signed-in user's favorite products in a list fetched from the server, and opens a
 * product's detail screen when a row is tapped. Each time the screen resumes, it empties the
 * collects list and requests it again. The adapter reads that same list object, so rows appear by
 * appending to the list and calling notifyDataSetChanged. A rejected or failed request hides the
 * list and shows a reload button that repeats the request. An empty result replaces the whole
 * content view with a separate empty layout.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import dravara.android.TempletShop.adapter.CollectAdapter;
import dravara.android.TempletShop.bean.Collect;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectActivity extends BaseActivity {

	private ListView collect_lv;
	private CollectAdapter collectAdapter;
	/**
	 * Backing list shared with collectAdapter. It is only changed in place (clear, addAll) and
	 * never reassigned, so the adapter always renders the current data.
	 */
	private ArrayList<Collect> collects = new ArrayList<Collect>();
	/**
	 * Static and public, and reassigned when the empty layout replaces the content view, so it
	 * refers to the back arrow of whichever layout is currently shown.
	 */
	public static ImageView back;
	private Button	reload;
	private LinearLayout	reload_ll;
	private Dialog loadingdialog;
	/**
	 * Inflated once with no parent; it becomes the entire content view only when the server
	 * returns no favorites.
	 */
	private View emptyView;

	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout",
				"activity_collect"));
		emptyView = View.inflate(CollectActivity.this, AppResource.getIntValue(
				"layout", "activity_collectempty"), null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id",
				"back_collect_title"));
		collect_lv = (ListView) findViewById(AppResource.getIntValue("id",
				"collect_lv_activity_collect"));
		reload 				= (Button) findViewById			(AppResource.getIntValue("id", "reload_gone"));
		reload_ll    		= (LinearLayout) findViewById	(AppResource.getIntValue("id", "reload_ll_gone"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		reload.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences("userinfo",
				MODE_PRIVATE);
		// The success handler appends with addAll, so clearing first keeps a resume from listing
		// each favorite twice. When no userID is stored, the empty default is sent as is.
		collects.clear();
		collectAdapter.notifyDataSetChanged();
		requestForFavoriteProductList(sp.getString("userID", ""));
	}

	@Override
	protected void processLogic() {
		collectAdapter = new CollectAdapter(CollectActivity.this, collects);
		collect_lv.setAdapter(collectAdapter);
		collectAdapter.notifyDataSetChanged();
		collect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long l) {
				Bundle bundle = new Bundle();
				// position indexes the same collects list the adapter draws from, so the tapped
				// row and the productID sent to the detail screen match.
				bundle.putString("productID", collects.get(position).getProductID());
				bundle.putString("collect", "collect");
				Intent intent = new Intent(CollectActivity.this,
						StockDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));

			}
		});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// View ids are resolved by name through AppResource here too, matching the lookups used in
		// findViewById.
		if (id == AppResource.getIntValue("id", "back_collect_title")) {
			finish();
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (id == AppResource.getIntValue("id", "reload_gone")) {
			// The reload button repeats the request with the stored user ID; unlike onResume, it
			// does not clear collects first.
			SharedPreferences sp = getSharedPreferences("userinfo",
					MODE_PRIVATE);
			requestForFavoriteProductList(sp.getString("userID", ""));
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		overridePendingTransition(
				AppResource.getIntValue("anim", "push_right_in"),
				AppResource.getIntValue("anim", "push_right_out"));
	}
	
	private void requestForFavoriteProductList(String userID) {
		loadingdialog = PromptManager.showLoadDataDialog(CollectActivity.this,
				"获取收藏商品中...");
		loadingdialog.show();
		// The reload bar is hidden at the start of every attempt; only the failure paths show it
		// again.
		reload_ll.setVisibility(View.GONE);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID
				+ "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		// One timestamp is formatted and used both as a parameter and inside the signed string.
		// The sign is the upper-case MD5 hex of "appKey"+appKey+"method"+method
		// name+"timestamp"+timestamp+privateKey.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = format.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForFavoriteProductList + "timestamp"
				+ timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method",
				ConstantsAPI.requestForFavoriteProductList);
		params.put("userID", userID);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only an HTTP 200 is parsed, and the body's own "status" field must then be the
				// string "200" before the data is used.
				if (statusCode == 200) {
					String backs = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backs);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							collect_lv.setVisibility(View.VISIBLE);
							loadingdialog.dismiss();
							JSONObject response = jsonObject
									.getJSONObject("response");
							JSONArray data = response.getJSONArray("datas");
							// fastjson maps each element of response.datas to a Collect before it
							// is appended.
							List<Collect> datas = JSON.parseArray(
									data.toString(), Collect.class);
							collects.addAll(datas);
							collectAdapter.notifyDataSetChanged();
							// collects was cleared in onResume, so an empty list here means the
							// server has no favorites. Swapping in emptyView discards the old back
							// arrow, so it is looked up again in the new layout and wired to this
							// activity.
							if (collects.isEmpty())
							{
								setContentView(emptyView);
								back = (ImageView) findViewById(AppResource.getIntValue("id",
										"back_collect_title"));
								back.setOnClickListener(CollectActivity.this);
							}
						} else {
							// Any status other than "200" ends like a network failure: dialog
							// closed, list hidden, reload bar shown.
							loadingdialog.dismiss();
							collect_lv.setVisibility(View.GONE);
							reload_ll.setVisibility(View.VISIBLE);
							Toast.makeText(CollectActivity.this,
									"请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT)
									.show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The network-level failure path uses the same cleanup as a rejected status, so
				// the reload button is the way to retry.
				Toast.makeText(CollectActivity.this, "请求失败,请检查网络",
						Toast.LENGTH_SHORT).show();
				loadingdialog.dismiss();
				collect_lv.setVisibility(View.GONE);
				reload_ll.setVisibility(View.VISIBLE);
			}
		});
	}

}
