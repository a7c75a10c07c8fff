/*
 * Shows the signed-in user's rebate records as a paged list, with two tabs: rebated (rebateFlag 1)
 * and not yet rebated (rebateFlag 0). processLogic sends the first request. Pulling down reloads
 * page 1 and replaces the list; pulling up requests the current pageNo and appends to it.
 * requesetForMyRebate posts a signed request and parses the returned "datas" into myPayBackList,
 * the same list the adapter holds. It advances pageNo only when a page comes back non-empty and
 * fills the active tab's total from "sum". Failures reveal a reload layout whose button repeats
 * the last request with the current paging state.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
import dravara.android.TempletShop.adapter.MyPayBackAdapter;
import dravara.android.TempletShop.bean.MyPayBack;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返利 页面
 * 
 */
public class MyPayBackActivity extends BaseActivity {
	private ImageView total_payback;//返回
	private LinearLayout rebateed_rl;
	private TextView rebateed_money;
	private TextView rebateed_tv;
	private LinearLayout unrebateed_rl;
	private TextView unrebateed_money;
	private TextView unrebateed_tv;
	
	MyListView myPayBack_listview;
	PullToRefreshScrollView pull_refresh_list_mypayback_scroll;
	
	private MyPayBackAdapter myPayBackAdapter;
	
	private ImageView back;//返回
	private TextView title;
	private TextView payback_tips;
	
	private ArrayList<MyPayBack>  myPayBackList;
	
	/**
	 * Next page to request, starting at 1. It is incremented only after a non-empty page arrives
	 * and reset to 1 by pull-down and by either tab click.
	 */
	private int pageNo = 1;
	private int pageSize = 16;
	/**
	 * When true, the next response is appended to the list instead of replacing it. The reload
	 * button reuses whatever value it holds.
	 */
	private boolean isadd = false;
	

	private Button reload;
	private LinearLayout reload_ll_gone;//重新刷新布局
	private RelativeLayout empty_mypayback;//无数据布局
	
	/**
	 * Sent with every request. It also picks which total label and which tip text the response
	 * updates: 1 is the rebated tab and 0 the unrebated one.
	 */
	private int rebateFlag = 1; //返利状态
	
	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_mypayback"));
	}
	@Override
	protected void findViewById() {
		total_payback = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		rebateed_rl = (LinearLayout) findViewById(AppResource.getIntValue("id", "rebateed_rl"));
		rebateed_money = (TextView) findViewById(AppResource.getIntValue("id", "rebateed_money"));
		rebateed_tv = (TextView) findViewById(AppResource.getIntValue("id", "rebateed_tv"));
		unrebateed_rl = (LinearLayout) findViewById(AppResource.getIntValue("id", "unrebateed_rl"));
		unrebateed_money = (TextView) findViewById(AppResource.getIntValue("id", "unrebateed_money"));
		unrebateed_tv = (TextView) findViewById(AppResource.getIntValue("id", "unrebateed_tv"));
		
		myPayBack_listview = (MyListView) findViewById(AppResource.getIntValue("id", "pull_refresh_list_mypayback"));
		pull_refresh_list_mypayback_scroll = (PullToRefreshScrollView) findViewById(AppResource.getIntValue("id", "pull_refresh_list_mypayback_scroll"));
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		title = (TextView) findViewById(AppResource.getIntValue("id", "title_fenxiao"));
		payback_tips = (TextView) findViewById(AppResource.getIntValue("id", "payback_tips"));
		reload_ll_gone = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
		empty_mypayback = (RelativeLayout) findViewById(AppResource.getIntValue("id", "empty_mypayback"));
		
	}

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		rebateed_rl.setOnClickListener(this);
		unrebateed_rl.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title.setText("我的返利");
		
		//PullScrollView
		initPulltoRefreshListView();
		//ListView
		myPayBack_listview.setSelector(getResources().getDrawable(AppResource.getIntValue("drawable", "categorygridview_item_selector")));
		// The adapter is given this same list instance, so the response handler changes it in
		// place and then calls notifyDataSetChanged.
		myPayBackList = new ArrayList<MyPayBack>();
		myPayBackAdapter = new MyPayBackAdapter(this,myPayBackList);
		myPayBack_listview.setAdapter(myPayBackAdapter);

		SharedPreferences userInfo = MyPayBackActivity.this.getSharedPreferences(
				"userinfo", 0);
		// Read once and captured by both pull handlers below; it falls back to an empty string
		// when nothing is stored.
		final String userID = userInfo.getString("userID", "");
		// 请求数据
		requesetForMyRebate(userID, pageNo, pageSize, isadd);

		pull_refresh_list_mypayback_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pageNo = 1;
				pageSize = 16;
				isadd = false;
				requesetForMyRebate(userID, pageNo, pageSize, isadd);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up leaves pageNo as the last non-empty load left it. For example, after
				// page 1 returned rows, pageNo is 2, so this asks for page 2.
				pageSize = 16;
				isadd = true;
				requesetForMyRebate(userID, pageNo, pageSize, isadd);
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		int viewID = v.getId();
		if (viewID==AppResource.getIntValue("id", "back")) {
			this.finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
		} else if (viewID==AppResource.getIntValue("id", "reload")) {
			// Hides the reload layout and retries with the unchanged pageNo, pageSize and isadd,
			// repeating the request that failed.
			reload_ll_gone.setVisibility(View.GONE);
			SharedPreferences userInfo = MyPayBackActivity.this.getSharedPreferences(
					"userinfo", 0);
			final String userID = userInfo.getString("userID", "");
			
			requesetForMyRebate(userID, pageNo, pageSize, isadd);
		} else if (viewID== AppResource.getIntValue("id", "rebateed_rl")) {
			//已返利 rebateFlag=1
			rebateFlag = 1;
			// Highlights the rebated tab and resets the other one to white. Paging then restarts
			// at page 1 in replace mode; pageSize keeps its current value.
			rebateed_rl.setBackgroundColor(Color.parseColor("#13b7f6"));
			rebateed_money.setTextColor(Color.parseColor("#ffffff"));
			rebateed_tv.setTextColor(Color.parseColor("#ffffff"));
			
			unrebateed_rl.setBackgroundColor(Color.parseColor("#ffffff"));
			unrebateed_money.setTextColor(Color.parseColor("#000000"));
			unrebateed_tv.setTextColor(Color.parseColor("#000000"));
			
			pageNo = 1;
			SharedPreferences userInfo = MyPayBackActivity.this.getSharedPreferences(
					"userinfo", 0);
			final String userID = userInfo.getString("userID", "");
			isadd = false;
			requesetForMyRebate(userID, pageNo, pageSize, isadd);
			
		} else if (viewID==AppResource.getIntValue("id", "unrebateed_rl")) {
			//未返利 rebateFlag=0
			rebateFlag = 0;
			// Mirror of the rebated branch: colours swap, and paging restarts at page 1 in replace
			// mode with rebateFlag 0.
			rebateed_rl.setBackgroundColor(Color.parseColor("#ffffff"));
			rebateed_money.setTextColor(Color.parseColor("#000000"));
			rebateed_tv.setTextColor(Color.parseColor("#000000"));
			
			unrebateed_rl.setBackgroundColor(Color.parseColor("#13b7f6"));
			unrebateed_money.setTextColor(Color.parseColor("#ffffff"));
			unrebateed_tv.setTextColor(Color.parseColor("#ffffff"));
			
			SharedPreferences userInfo = MyPayBackActivity.this.getSharedPreferences(
					"userinfo", 0);
			final String userID = userInfo.getString("userID", "");
			isadd = false;
			pageNo = 1;
			requesetForMyRebate(userID, pageNo, pageSize, isadd);
		}
	}

	

	private void initPulltoRefreshListView() {
		
		// The (true, false) proxy sets the header labels shown when pulling down; the (false,
		// true) proxy below sets the footer labels shown when pulling up.
		ILoadingLayout startLabels = pull_refresh_list_mypayback_scroll.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
		
		ILoadingLayout endLabels = pull_refresh_list_mypayback_scroll.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 加载时
		endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
	}
	
	
	/**
	 * 检查当前网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetworkAvailable(Context context) {
		// Scans every reported network and returns true at the first one that is connected and of
		// Wi-Fi or mobile type. A null manager, a null array or only other connected types give
		// false.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						NetworkInfo netWorkInfo = info[i];
						if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							return true;
						} else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
							return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 请求我的返利列表
	 */
	private void requesetForMyRebate(final String userID,final int pageIndex, final int pageSize, final boolean isadd) {
		// A new loading dialog is created for every request. It is dismissed on a status-200
		// response and in both failure paths.
		loadingdialog = PromptManager.showLoadDataDialog(this, "数据加载中...");
		loadingdialog.show();
		
		AsyncHttpClient client = new AsyncHttpClient();
		// The query string carries Constants.userID; the userID body parameter separately carries
		// the caller's argument.
		String url = Constants.CommonURL+"&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		
		// The timestamp is formatted once, in the default time zone, because the identical string
		// must appear both as a parameter and inside the signature.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = df.format(new Date());
		params.put("timestamp", timestamp);
		
		// The signature input joins, with no separators, "appKey" and the app key, then "method"
		// and the method name, then "timestamp" and the timestamp, and finally the private key.
		// Its upper-cased MD5 hex digest becomes "sign". userID, paging and rebateFlag are not
		// part of it.
		StringBuffer origin = new StringBuffer();
		origin.append("appKey");
		origin.append(Constants.appKey);
		origin.append("method");
		origin.append(ConstantsAPI.requestForMyRebateList);
		origin.append("timestamp");
		origin.append(timestamp);
		origin.append(Constants.privateKey);
		String sign = MD5.getMessageDigest(origin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		
		params.put("method", ConstantsAPI.requestForMyRebateList);
		params.put("userID", userID);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		params.put("rebateFlag", rebateFlag);
		
		client.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only HTTP status 200 is handled; for any other status nothing below runs.
				if (statusCode==200) {
					loadingdialog.dismiss();
					Log.e("MyPayBackActivity", "返回值为"+new String(responseBody));
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						// The body's own "status" field is compared as the string "200",
						// separately from the HTTP status checked above.
						if ("200".equals(result)) {
							JSONObject jsonObject1 = (jsonObject.getJSONObject("response"));
							
							JSONArray dataArray = jsonObject1.getJSONArray("datas");
							List<MyPayBack> datalist = JSON.parseArray(dataArray.toString(), MyPayBack.class);
							// Replace mode (pull-down, tab switch, first load) clears old rows
							// first; append mode (pull-up) keeps them.
							if (!isadd) {
								myPayBackList.clear();
							}
							myPayBackList.addAll(datalist);
							// Example: a tab switch that returns zero rows leaves the list empty,
							// so the empty layout shows, the tip clears and pageNo stays 1. A
							// pull-up returning zero rows onto a non-empty list only toasts that
							// there is no more data.
							if (myPayBackList.size()==0) {
								empty_mypayback.setVisibility(View.VISIBLE);
								payback_tips.setText("");
							} else {
								if (datalist.size()>0) {
									// Advancing only on a non-empty page means an empty pull-up
									// leaves pageNo unchanged, so the next pull-up asks for the
									// same page again.
									pageNo++;
									Toast.makeText(MyPayBackActivity.this, "加载完成", 0).show();
								} else {
									Toast.makeText(MyPayBackActivity.this, "没有更多数据", 0).show();
								}
								empty_mypayback.setVisibility(View.GONE);
								reload_ll_gone.setVisibility(View.GONE);
								// The tip text follows the active tab: rebated records exclude
								// refunded orders, while unrebated ones may still be refunded.
								if (rebateFlag==1) {
									payback_tips.setText("特别提醒：只包含已付款，且未发生退款退货的订单返利记录！");
								} else {
									payback_tips.setText("特别提醒：只包含已付款，且又可能发生退款退货的订单返利记录！");
								}
							}
							//结束刷新
							pull_refresh_list_mypayback_scroll.onRefreshComplete();
							myPayBackAdapter.notifyDataSetChanged();
							
							// "sum" is the active tab's total. An empty string is shown as 0.00;
							// otherwise the raw value is wrapped in the currency label. A missing
							// key throws JSONException after the list has already been updated.
							String sum = jsonObject1.getString("sum");
							if ("".equals(sum)) {
								if (rebateFlag==1) {
									rebateed_money.setText("(￥: 0.00)");
								} else {
									// The unrebated total label is made visible before it is
									// filled; the rebated label is only filled.
									unrebateed_money.setVisibility(View.VISIBLE);
									unrebateed_money.setText("(￥: 0.00)");
								}
							} else {
								if (rebateFlag==1) {
									rebateed_money.setText("(￥: "+jsonObject1.getString("sum")+")");
								} else {
									unrebateed_money.setVisibility(View.VISIBLE);
									unrebateed_money.setText("(￥: "+jsonObject1.getString("sum")+")");
								}
							}
							
						}else{
							Toast.makeText(MyPayBackActivity.this, "请求数据失败,请稍后再次刷新尝试", 0).show();
							loadingdialog.dismiss();
							//如果加载失败，则显示刷新按钮
							reload_ll_gone.setVisibility(View.VISIBLE);
							// The reload button is looked up and wired on each failure, so a click
							// reaches the reload branch of onClick.
							reload = (Button) findViewById(AppResource.getIntValue("id", "reload"));
							reload.setOnClickListener(MyPayBackActivity.this);
							pull_refresh_list_mypayback_scroll.onRefreshComplete();
						}
					} catch (JSONException e) {
						// A parse error is only printed; no toast or reload layout is shown for
						// it.
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Transport failures get the same handling as a non-"200" body status: toast,
				// dismiss the dialog, show reload, end the refresh animation.
				error.printStackTrace();
				Toast.makeText(MyPayBackActivity.this, "请求数据失败,请稍后再次刷新尝试", 0).show();
				loadingdialog.dismiss();
				//如果加载失败，则显示刷新按钮
				reload_ll_gone.setVisibility(View.VISIBLE);
				reload = (Button) findViewById(AppResource.getIntValue("id", "reload"));
				reload.setOnClickListener(MyPayBackActivity.this);
				pull_refresh_list_mypayback_scroll.onRefreshComplete();
			}
		});
	}

	
	@Override
	public void onBackPressed() {
		// Leaves with the same slide-out animation pair as the on-screen back button.
		super.onBackPressed();
		this.finish();
		overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
	
	}
	
}
