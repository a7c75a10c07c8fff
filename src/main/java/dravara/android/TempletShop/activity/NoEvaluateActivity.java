/*
 * Lists goods awaiting evaluation, page by page, in a pull-to-refresh list. The list data and
 * adapter are static fields, so other code can reach the same nesList and adapter. The
 * "evaluateListhasnew" flag in the appinfo preferences decides whether onResume rebuilds the
 * adapter and reloads from page 1; processLogic sets it and a successful load clears it. Each
 * request is signed with an MD5 of the app key, method, timestamp and private key, and its result
 * either replaces or extends nesList. Leaving by the back arrow or the back key stores the item
 * count under "waitsayorder_number".
 */
package dravara.android.TempletShop.activity;

import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import dravara.android.TempletShop.adapter.NoEvaluateListAdapter;
import dravara.android.TempletShop.bean.NoEvaluateStock;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoEvaluateActivity extends BaseActivity {
	ImageView backarrow;
	TextView titletext;
	ImageView cart;
	PullToRefreshListView noEvaluateListView;// 待评价
	private View emptyView;
	private View emptyView2;
	private String title;
	private Button reload;
	/**
	 * Shared static list behind noEvaluateListAdapter; its size on leaving is what gets stored as
	 * waitsayorder_number.
	 */
	public static ArrayList<NoEvaluateStock> nesList = new ArrayList<NoEvaluateStock>();
	public static NoEvaluateListAdapter noEvaluateListAdapter;
	private TextView tv;
	/**
	 * Next page to request: it starts at 1, is reset to 1 on pull-down and in onResume, and is
	 * advanced after each successful load that leaves the list non-empty.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_noevaluate"));
		emptyView = View.inflate(this,
				AppResource.getIntValue("layout", "activity_orderempty"), null);
		emptyView2 = View.inflate(this, AppResource.getIntValue("layout",
				"activity_networkempty"), null);

	}

	@Override
	protected void findViewById() {
		backarrow = (ImageView) findViewById(AppResource.getIntValue("id",
				"backarrow_titlebar_noevaluate"));
		titletext = (TextView) findViewById(AppResource.getIntValue("id",
				"titletext_titlebar_noevaluate"));
		cart = (ImageView) findViewById(AppResource.getIntValue("id",
				"cart__titlebar_noevaluate"));
		noEvaluateListView = (PullToRefreshListView) findViewById(AppResource
				.getIntValue("id", "noevaluate_lv"));
	}

	@Override
	protected void setListener() {
		backarrow.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		cart.setVisibility(View.INVISIBLE);
		SharedPreferences sp = getSharedPreferences("appinfo",
				MODE_PRIVATE);
		// Marks the list as needing a load, so the next onResume fetches page 1.
		sp.edit().putBoolean("evaluateListhasnew", true).commit();

	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id",
				"backarrow_titlebar_noevaluate")) {// 返回
			SharedPreferences sp = getSharedPreferences("appinfo",
					MODE_PRIVATE);
			// Saves the current count before finishing so that it can be read back from appinfo.
			sp.edit().putInt("waitsayorder_number", nesList.size()).commit();
			finish();
			overridePendingTransition(AppResource.getIntValue("anim",
					"push_right_in"), AppResource.getIntValue("anim",
					"push_right_out"));

		} else if (viewID == AppResource.getIntValue("id", "reload")) {
			// Reached from the reload button in the network-empty view; it replaces the list with
			// page pageIndex.
			requestForNoEvaluateStocks(false, pageIndex);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SharedPreferences sp = getSharedPreferences("appinfo",
				MODE_PRIVATE);
		// The same count is saved when leaving by the system back key, which does not apply the
		// slide animations.
		sp.edit().putInt("waitsayorder_number", nesList.size()).commit();
	}
	@Override
	protected void onResume(){
		super.onResume();
		SharedPreferences sp = getSharedPreferences("appinfo",
				MODE_PRIVATE);
		// A missing flag counts as true, so the first resume loads unless the flag was stored as
		// false.
		if (sp.getBoolean("evaluateListhasnew", true)) {
			pageIndex = 1;
			// Clears the shared list and sets a fresh adapter over it before the refresh listener
			// and the first request are set up.
			nesList.clear();
			title = getIntent().getStringExtra("title");
			titletext.setText(title);
			noEvaluateListAdapter = new NoEvaluateListAdapter(this, nesList,
					this);
			noEvaluateListView.setAdapter(noEvaluateListAdapter);
			noEvaluateListView.setMode(PullToRefreshBase.Mode.BOTH);
			init();
			noEvaluateListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							String label = DateUtils.formatDateTime(
									NoEvaluateActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							// 更新最后刷新的时间
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// Pulling from the top restarts at page 1 and replaces the list;
							// pulling from the bottom appends the page that pageIndex points to.
							if (noEvaluateListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
								pageIndex = 1;
								requestForNoEvaluateStocks(false, pageIndex);
							} else if (noEvaluateListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
								requestForNoEvaluateStocks(true, pageIndex);
							}
						}
					});
			requestForNoEvaluateStocks(false, pageIndex);
		}


	}

	private void init() {
		// 下拉
		ILoadingLayout startLabels = noEvaluateListView.getLoadingLayoutProxy(
				true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
		// 上拉
		ILoadingLayout endLabels = noEvaluateListView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 加载时
		endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
	}


	/**
	 * 请求待评价商品列表
	 */
	private void requestForNoEvaluateStocks(final boolean isadd,int pageNo) {
		// On every handled outcome below the dialog is dismissed together with onRefreshComplete,
		// so the pull indicator stops as well.
		loadingdialog = PromptManager.showLoadDataDialog(
				NoEvaluateActivity.this, "获取待评价商品列表中...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;

		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForProductCommentList + "timestamp" + timestamp
				+ Constants.privateKey;
		SharedPreferences sp = getSharedPreferences("userinfo",
				MODE_PRIVATE);
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForProductCommentList);
		// The userID parameter comes from the userinfo preferences and is empty if missing, while
		// the URL carries Constants.userID.
		params.put("userID",sp.getString("userID", ""));
		params.put("pageIndex", ""+pageNo);
		params.put("pageSize", ""+pageSize);
		client.post(url, params, new AsyncHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (statusCode == 200) {
					String backJson = new String(body);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							// isadd false replaces the list and true appends; for example,
							// pageIndex 2 with isadd true adds page 2's items after page 1's ten.
							if(!isadd){
								nesList.clear();
							}
							
							JSONObject response = (JSONObject) jsonObject.get("response");
							JSONArray jsonArray = response.getJSONArray("datas");
							List<NoEvaluateStock> nesList1=JSON.parseArray(jsonArray.toString(), NoEvaluateStock.class);
							nesList.addAll(nesList1);
							noEvaluateListAdapter.notifyDataSetChanged();
							noEvaluateListView.onRefreshComplete();
							// The check is on the whole list, not this page: an empty appended
							// page leaves the list non-empty and still advances pageIndex, for
							// example from 2 to 3.
							if (nesList.isEmpty()) {
								// No items at all: the order-empty view is shown, both pull modes
								// are disabled and tv is set to "您没有" followed by the title; the
								// flag is then cleared so resuming does not reload.
								noEvaluateListView.setEmptyView(emptyView);
								tv = (TextView) findViewById(AppResource
										.getIntValue("id", "tv"));
								noEvaluateListView.setMode(PullToRefreshBase.Mode.DISABLED);
								titletext.setText(title);
								tv.setText("您没有" + title);
								SharedPreferences sp = getSharedPreferences(
										"appinfo", MODE_PRIVATE);
								sp.edit().putBoolean("evaluateListhasnew", false)
										.commit();
							} else {
								// After a non-empty load the page advances, both empty views are
								// removed and both pull directions are enabled again.
								pageIndex++;
								noEvaluateListView.removeView(emptyView);
								noEvaluateListView.removeView(emptyView2);
								SharedPreferences sp = getSharedPreferences(
										"appinfo", MODE_PRIVATE);
								sp.edit().putBoolean("orderempty", true)
										.commit();
								noEvaluateListView.setMode(PullToRefreshBase.Mode.BOTH);
								SharedPreferences sp1 = getSharedPreferences(
										"appinfo", MODE_PRIVATE);
								sp1.edit().putBoolean("evaluateListhasnew", false).commit();
							}
							loadingdialog.dismiss();
						} else {
							loadingdialog.dismiss();
							noEvaluateListView.onRefreshComplete();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						loadingdialog.dismiss();
						noEvaluateListView.onRefreshComplete();
					}
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable e) {
				e.printStackTrace();
				// Network failure: shows the network-empty view and wires its reload button,
				// looked up only here, to onClick.
				noEvaluateListView.setEmptyView(emptyView2);
				reload = (Button) findViewById(AppResource.getIntValue("id",
						"reload"));
				reload.setOnClickListener(NoEvaluateActivity.this);

				loadingdialog.dismiss();
				noEvaluateListView.onRefreshComplete();

			}
		});

	}

}
