/*
 * Shows the signed-in user's team split into three levels, with a member count per level, a paged
 * member list and a money total for the selected level. On start it reads the user ID from the
 * "userinfo" preferences and requests the three counts. Only a successful count reply chains into
 * the member-list request, so the first list load waits on the counts. The three level tabs,
 * pull-down, pull-up and the retry button all share the level, pageNo, pageSize and isadd fields,
 * which decide which page is asked for and whether it replaces or extends teamDetails. Both
 * requests sign their parameters the same way: an MD5 digest, upper-cased, over the app key,
 * method name, timestamp and private key.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import dravara.android.TempletShop.adapter.TeamDetailAdapter;
import dravara.android.TempletShop.bean.TeamDetail;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamActivity extends BaseActivity {
	private ImageView back;
	PullToRefreshListView teamDetail_listview;
	
	private ListView mListView;// lv展示用的listview
	private TeamDetailAdapter teamDetailAdapter;// teamDetailAdapter适配器
	private View emptyView;// 数据为空时显示的view
	private View emptyView2;// 联网失败时，显示的view
	private Button reload;//重试的button
	/**
	 * Next page to ask the server for. It advances only after a reply adds at least one row, so
	 * pull-up asks for the page after the last one received.
	 */
	private int pageNo = 1;// 当前加载的页数
	private int pageSize =16;// 每一页的大小
	/**
	 * Backing list shared with teamDetailAdapter, so clearing or filling it must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<TeamDetail> teamDetails;// 用于存放所有的团员数据
	private TextView tv;// view中的文本
	/**
	 * Default for the first load chained from the count request; pull-down and the tab clicks set
	 * it to false, pull-up sets it to true.
	 */
	private boolean isadd = false;//是否是添加数据
	RelativeLayout content_team1;//一级团员
	RelativeLayout content_team2;
	RelativeLayout content_team3;
	private TextView level1_number;//这个三个是在上面显示的人数
	private TextView level2_number;
	private TextView level3_number;
	private TextView total_money_tv;//合计总金额的text
	/**
	 * Sent as teamLevel and kept between requests, so refreshes and retries reload the tab last
	 * chosen.
	 */
	String level="1";//团队等级，默认为1
	private TextView team_level1;//一级团员字样
	private TextView team_level2;//二级团员字样
	private TextView team_level3;//三级团员字样

	/**
	 * Stays empty if no "userID" was stored, and is then posted as an empty value.
	 */
	String userID="";//用户ID
	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout","activity_myteam"));
		// Inflated once here and swapped in later through setEmptyView: emptyView when the server
		// has no rows, emptyView2 when a request fails.
		emptyView = View.inflate(this, AppResource.getIntValue("layout","activity_content_empty"), null);
		emptyView2 = View.inflate(this, AppResource.getIntValue("layout","activity_networkempty"), null);
	}

	@Override
	protected void findViewById() {
		team_level1=(TextView) findViewById(AppResource.getIntValue("id", "team_level1"));
		team_level2=(TextView) findViewById(AppResource.getIntValue("id", "team_level2"));
		team_level3=(TextView) findViewById(AppResource.getIntValue("id", "team_level3"));
		
		level1_number=(TextView) findViewById(AppResource.getIntValue("id", "level1_number"));
		level2_number=(TextView) findViewById(AppResource.getIntValue("id", "level2_number"));
		level3_number=(TextView) findViewById(AppResource.getIntValue("id", "level3_number"));
		
		content_team1=(RelativeLayout)findViewById(AppResource.getIntValue("id", "content_team1"));
		content_team2=(RelativeLayout)findViewById(AppResource.getIntValue("id", "content_team2"));
		content_team3=(RelativeLayout)findViewById(AppResource.getIntValue("id", "content_team3"));
		
		teamDetail_listview= (PullToRefreshListView) findViewById(AppResource.getIntValue("id", "pull_refresh_list_teamdetail"));
		
		back= (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		total_money_tv=(TextView) findViewById(AppResource.getIntValue("id", "total_money_tv"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		content_team1.setOnClickListener(this);
		content_team2.setOnClickListener(this);
		content_team3.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		SharedPreferences user = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Must be read before requesetForTeamNumber runs, since both request builders post this
		// field.
		userID = user.getString("userID", "");
		
		requesetForTeamNumber();//请求个人团队的总数
		initPulltoRefreshListView();//初始化listview的上拉加载，下拉刷新
		// The inner ListView only gets the selector; the adapter is set on the pull-to-refresh
		// wrapper.
		mListView= teamDetail_listview.getRefreshableView();
		mListView.setSelector(getResources().getDrawable(AppResource.getIntValue("drawable","categorygridview_item_selector")));
		 teamDetails = new ArrayList<TeamDetail>();
			teamDetailAdapter = new TeamDetailAdapter(this, teamDetails);
			teamDetail_listview.setAdapter(teamDetailAdapter);
			
			teamDetail_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				// 下拉刷新
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// pageNo resets to 1 so the reply replaces the list instead of extending it.
					pageNo = 1;// 下拉为刷新，重新初始化第一页数据
					pageSize =16;// 每一页的大小
					isadd=false;//下拉刷新代表替换数据，不是添加数据
				    requestForLevelTeamPerson(level,pageNo,pageSize,isadd);
				}

				// 上拉加载
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// pageNo is left as it is; it already points past the last page loaded.
					// Example: page 1 returns 16 rows, so pageNo becomes 2; pull-up asks for page
					// 2 and gets 5 rows, giving 21 rows in all and pageNo 3.
					pageSize = 16;// 固定大小
					isadd=true;//上拉加载代表需要添加数据，不是替换数据
					requestForLevelTeamPerson(level,pageNo,pageSize,isadd);
				}

			});
	}

	@Override
	public void onClick(View view) {
		int viewID = view.getId();
			// The three tab branches differ only in which tab is highlighted and which level is
			// sent. Each clears the old level's rows before the reply arrives, resets paging to
			// page 1 in replace mode and keeps pageSize.
			if (viewID == AppResource.getIntValue("id", "back")) {
				finish();
				overridePendingTransition(
						AppResource.getIntValue("anim","push_right_in"),
						AppResource.getIntValue("anim","push_right_out"));
			}else if(viewID == AppResource.getIntValue("id", "content_team1")){
				// Clearing now, with the adapter notified, keeps the previous level's members from
				// showing while the new level loads.
				teamDetails.clear();//清空数据
				teamDetailAdapter.notifyDataSetChanged();
				content_team1.setBackgroundResource(AppResource.getIntValue("color","color_search_out_background"));
				level1_number.setTextColor(Color.parseColor("#FFFFFF"));
				team_level1.setTextColor(Color.parseColor("#FFFFFF"));
				
				content_team2.setBackgroundColor(Color.parseColor("#FFFFFF"));
				level2_number.setTextColor(Color.parseColor("#a0a0a0"));
				team_level2.setTextColor(Color.parseColor("#a0a0a0"));
				
				content_team3.setBackgroundColor(Color.parseColor("#FFFFFF"));
				level3_number.setTextColor(Color.parseColor("#a0a0a0"));
				team_level3.setTextColor(Color.parseColor("#a0a0a0"));
			    level="1";
			    pageNo=1;
			    isadd=false;
			    loadingdialog= PromptManager.showLoadDataDialog(this, "数据加载中...");
				loadingdialog.show();
			    requestForLevelTeamPerson(level,pageNo,pageSize,isadd);
			}else if(viewID == AppResource.getIntValue("id", "content_team2")){
				teamDetails.clear();//清空数据
				teamDetailAdapter.notifyDataSetChanged();
				content_team2.setBackgroundResource(AppResource.getIntValue("color","color_search_out_background"));
				level2_number.setTextColor(Color.parseColor("#FFFFFF"));
				team_level2.setTextColor(Color.parseColor("#FFFFFF"));
				
				content_team1.setBackgroundColor(Color.parseColor("#FFFFFF"));
				level1_number.setTextColor(Color.parseColor("#a0a0a0"));
				team_level1.setTextColor(Color.parseColor("#a0a0a0"));
				
				content_team3.setBackgroundColor(Color.parseColor("#FFFFFF"));
				level3_number.setTextColor(Color.parseColor("#a0a0a0"));
				team_level3.setTextColor(Color.parseColor("#a0a0a0"));
				level="2";
				pageNo=1;
				isadd=false;
				 loadingdialog= PromptManager.showLoadDataDialog(this, "数据加载中...");
					loadingdialog.show();
				requestForLevelTeamPerson(level,pageNo,pageSize,isadd);
			}else if(viewID == AppResource.getIntValue("id", "content_team3")){
				teamDetails.clear();//清空数据
				teamDetailAdapter.notifyDataSetChanged();
				content_team3.setBackgroundResource(AppResource.getIntValue("color","color_search_out_background"));
				level3_number.setTextColor(Color.parseColor("#FFFFFF"));
				team_level3.setTextColor(Color.parseColor("#FFFFFF"));
				
				content_team2.setBackgroundColor(Color.parseColor("#FFFFFF"));
				level2_number.setTextColor(Color.parseColor("#a0a0a0"));
				team_level2.setTextColor(Color.parseColor("#a0a0a0"));
				
				content_team1.setBackgroundColor(Color.parseColor("#FFFFFF"));
				level1_number.setTextColor(Color.parseColor("#a0a0a0"));
				team_level1.setTextColor(Color.parseColor("#a0a0a0"));
				level="3";
				pageNo=1;
				isadd=false;
				 loadingdialog= PromptManager.showLoadDataDialog(this, "数据加载中...");
					loadingdialog.show();
				requestForLevelTeamPerson(level,pageNo,pageSize,isadd);
			}else if(viewID == AppResource.getIntValue("id", "reload")){
		    // Retry reruns the count request rather than the list request alone. The list then
		    // reloads through the chained call with the current level and page 1.
		    teamDetail_listview.removeView(emptyView2);
		    pageNo=1;
		    requesetForTeamNumber();
		}
	}
	
	/**
	 * 请求个人团队各级别的人数
	 */
	private void  requesetForTeamNumber() {
		// On success this dialog is not dismissed here; it stays open until the chained list
		// request dismisses it.
		loadingdialog= PromptManager.showLoadDataDialog(this, "数据加载中...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// The URL carries Constants.userID, while the posted userID parameter is the value read
		// from preferences.
		final String url = Constants.CommonURL + "&userID="
				+ Constants.userID;
		RequestParams params = new RequestParams();
		// 请求参数
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = format.format(new Date());
		params.put("timestamp", timestamp);
		// The signature covers the app key, the method name and the same timestamp that is posted,
		// then the private key, in that fixed order. Changing the order or the timestamp format
		// changes the digest.
		StringBuffer orgin = new StringBuffer();
		orgin.append("appKey");
		orgin.append(Constants.appKey);
		orgin.append("method");
		orgin.append(ConstantsAPI.requestForLevelTeamPerson);
		orgin.append("timestamp");
		orgin.append(timestamp);
		orgin.append(Constants.privateKey);
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForLevelTeamPerson);
		params.put("userID", userID);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only status 200 is handled; other success codes leave the dialog open and the
				// view unchanged.
				if (statusCode == 200) {
					// 返回数据成功
					String backJson = new String(responseBody);

					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							// The counts are shown in brackets, e.g. a countL2 of 7 appears as
							// "(7)".
							JSONObject data = jsonObject.getJSONObject("response").getJSONObject("data");
							level1_number.setText("("+data.getString("countL1")+")");
							level2_number.setText("("+data.getString("countL2")+")");
							level3_number.setText("("+data.getString("countL3")+")");
							
							// Chaining here means the member list for the current level loads only
							// after the counts succeed.
							requestForLevelTeamPerson(level,pageNo,pageSize,isadd);
						} else {
							// A non-"200" status is thrown as a JSONException, so it takes the
							// same failure path as a malformed reply.
							throw new JSONException("status " + result);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(MyTeamActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
						loadingdialog.dismiss();
					    teamDetail_listview.setEmptyView(emptyView2);
					    // The button is looked up after setEmptyView has put the failure layout in
					    // place, and its listener is set again on every failure.
					    reload = (Button) findViewById(AppResource.getIntValue("id", "reload"));
						reload.setOnClickListener(MyTeamActivity.this);
						// Ends any pull animation that may have led to this request.
						teamDetail_listview.onRefreshComplete();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(MyTeamActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
				loadingdialog.dismiss();
			    teamDetail_listview.setEmptyView(emptyView2);
			    reload = (Button) findViewById(AppResource.getIntValue("id", "reload"));
				reload.setOnClickListener(MyTeamActivity.this);
				teamDetail_listview.onRefreshComplete();
			}

		});

	}
	
	//实现返回上一个activity的动画效果
	@Override
	public void onBackPressed() {
		// The activity is closed and the exit animation is set to the same right-slide pair the
		// back button uses.
		super.onBackPressed();
		finish();
		overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),
				AppResource.getIntValue("anim", "push_right_out"));
	}
	
	/**
	 * 设置下拉刷新和上拉加载的文本样式
	 */
	private void initPulltoRefreshListView() {
		// (true, false) targets only the header shown on pull-down; (false, true) targets only the
		// footer shown on pull-up.
		ILoadingLayout startLabels = teamDetail_listview.getLoadingLayoutProxy(true, false);// 设置下拉刷新的label
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = teamDetail_listview.getLoadingLayoutProxy(false, true);// 设置上拉加载的label
		endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 加载时
		endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
	}
	
	/**
	 * 请求某级别团队的人员信息列表
	 * @param levelTeam
	 * @param pageIndex
	 * @param pageSize
	 * @param isadd
	 */
	private void requestForLevelTeamPerson(String levelTeam,int pageIndex,int pageSize,final boolean isadd) {
		AsyncHttpClient client = new AsyncHttpClient();
		final String url = Constants.CommonURL + "&userID="
				+ Constants.userID;
		RequestParams params = new RequestParams();
		// 请求参数
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = format.format(new Date());
		params.put("timestamp", timestamp);
		StringBuffer orgin = new StringBuffer();
		orgin.append("appKey");
		orgin.append(Constants.appKey);
		orgin.append("method");
		orgin.append(ConstantsAPI.requestForLevelPersonInfo);
		orgin.append("timestamp");
		orgin.append(timestamp);
		orgin.append(Constants.privateKey);
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForLevelPersonInfo);
		params.put("userID", userID);
		params.put("teamLevel", levelTeam);
		// pageIndex is one-based here, because every reset sets pageNo to 1.
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					// 返回数据成功
					if (loadingdialog != null) {
						loadingdialog.dismiss();
					}
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							
							JSONObject jsonObject1= jsonObject.getJSONObject("response");
	
							 JSONArray  dataArray = jsonObject1.getJSONArray("datas"); 
							 // fastjson maps each element of "datas" onto TeamDetail by field
							 // name.
							 List<TeamDetail> datalist = JSON.parseArray(dataArray.toString(),TeamDetail.class);
								if (!isadd) {
									// Replace mode drops the old rows only once a good reply is in
									// hand, so a failed refresh keeps what was shown.
									teamDetails.clear();
								}
							teamDetails.addAll(datalist);
							
							

							// An empty combined list shows the no-records view. pageNo is not
							// advanced, so the next pull asks for the same page again.
							if (teamDetails.size() == 0) {
								teamDetail_listview.setEmptyView(emptyView);// 显示数据为空时图显内容
								// The "tv" text view is looked up after emptyView is set as the
								// empty view, then given its "no records" text.
								tv = (TextView) findViewById(AppResource.getIntValue("id","tv"));
								tv.setText("暂无记录");
							} else {
								// The list already has rows, so an empty page means the end of the
								// data: a "no more data" toast is shown and pageNo stays put.
								// Example: with pageNo at 3, an empty page 3 leaves it at 3.
								if (datalist.size() > 0) {
									pageNo++;
								} else {
									Toast.makeText(MyTeamActivity.this,
											"没有更多数据", Toast.LENGTH_SHORT).show();
								}
								// Both placeholder views are removed, since either one may be
								// showing from an earlier empty or failed reply.
								teamDetail_listview.removeView(emptyView);
								teamDetail_listview.removeView(emptyView2);
							}
							teamDetail_listview.onRefreshComplete();
							teamDetailAdapter.notifyDataSetChanged();
							
							//统计此团队级别总金额
								String sum = jsonObject1.getString("sum");
								total_money_tv.setText("￥: "+ sum);
							
						} else {
							// A non-"200" status shows the retry layout but keeps teamDetails as
							// it was.
							Toast.makeText(MyTeamActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();

							if (loadingdialog != null) {
								loadingdialog.dismiss();
							}
							teamDetail_listview.setEmptyView(emptyView2);
							reload = (Button) findViewById(AppResource.getIntValue("id", "reload"));
							reload.setOnClickListener(MyTeamActivity.this);
							teamDetail_listview.onRefreshComplete();
						}

					} catch (JSONException e) {
						// A malformed body here is only logged; no toast or retry view is shown.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(MyTeamActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();

				if (loadingdialog != null) {
					loadingdialog.dismiss();
				}
				// Network or HTTP failure shows the same retry layout as a bad status. Retry then
				// restarts from the count request with page 1.
				teamDetail_listview.setEmptyView(emptyView2);
				reload = (Button) findViewById(AppResource.getIntValue("id", "reload"));
				reload.setOnClickListener(MyTeamActivity.this);
				teamDetail_listview.onRefreshComplete();
			}

		});
	}
	

}
