/*
 * Shows the signed-in user's orders as a paged pull-to-refresh list, filtered by a status code
 * that the incoming "title" extra selects. processLogic sets the "hasnew" flag in the "appinfo"
 * preferences, and onResume rebuilds the list, listeners and adapter only while that flag is true,
 * then clears it. requestForShopOrder posts a signed request and, on success, replaces or extends
 * the static userOrders list that the adapter displays. Pulling from the top reloads page 1, and
 * pulling from the bottom appends the page at pageIndex. On a failed request a network-empty view
 * appears whose reload button routes back through onClick.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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
import dravara.android.TempletShop.adapter.OrderAdapter;
import dravara.android.TempletShop.bean.UserOrder;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单列表
 */
public class OrderActivity extends BaseActivity{

	public static ImageView back;

	private TextView ordertitle;
	private PullToRefreshListView order_lv;
	
	private View emptyView;		//listview空内容view
	private View emptyView2;		//listview空内容view
	
	/**
	 * Static, so every instance shares one list; the adapter displays this same object, and the
	 * response handler clears or appends to it before notifying the adapter.
	 */
	public static ArrayList<UserOrder> userOrders=new ArrayList<UserOrder>();
	
	/**
	 * Created in onResume, then used by the response handler to redraw after userOrders changes.
	 */
	public static OrderAdapter orderAdapter;

	@Override
	protected void showTargetPage() {
	
	}

	

	private String title;		//从上个页面过来的title
	private TextView tv;
	
	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_order"));
		emptyView = View.inflate(OrderActivity.this, AppResource.getIntValue("layout", "activity_orderempty"), null);
		emptyView2 = View.inflate(OrderActivity.this, AppResource.getIntValue("layout", "activity_networkempty"), null);
		
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		ordertitle = (TextView) findViewById(AppResource.getIntValue("id", "ordertitle"));
		order_lv = (PullToRefreshListView) findViewById(AppResource.getIntValue("id", "order_lv"));
	}

	@Override
	protected void setListener() {

	}
	
	
	/**
	 * Next page to request, starting at 1; a pull from the top resets it to 1, and it advances
	 * only after a successful response leaves the list non-empty.
	 */
	private int pageIndex=1;
	/**
	 * Rows asked for per request, sent as the pageSize parameter.
	 */
	private int pageSize=10;

	private Button reload;

	private LinearLayout reload_ll;
	private int cart_number;
	/**
	 * getLoadingLayoutProxy(true, false) selects the header shown when pulling from the top, and
	 * (false, true) selects the footer shown when pulling from the bottom.
	 */
	private void init() { 
		// 设置下拉刷新文本  
		ILoadingLayout startLabels = order_lv.getLoadingLayoutProxy(true, false);  
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示  
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时  
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示 

		// 设置上拉刷新文本  
		ILoadingLayout endLabels = order_lv.getLoadingLayoutProxy(false, true);  
		endLabels.setPullLabel("上拉加载更多..."); // 刚上拉时，显示的提示  
		endLabels.setRefreshingLabel("正在加载...");// 加载时  
		endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示 
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp1 = this.getSharedPreferences("appinfo", this.MODE_PRIVATE); 
		
		// The default of true means a missing flag still triggers the first load.
		if(sp1.getBoolean("hasnew", true)){
			userOrders.clear();
			pageIndex=1;
			// The title chooses the status sent: "待支付订单" sends "1", "待收货订单" "3", "待评价列表" "4", and
			// "全部订单" "0"; any other title sends no request.
			title = getIntent().getStringExtra("title");
			if("待支付订单".equals(title)){
				requestForShopOrder(false,pageIndex,"1");
			}else if("待收货订单".equals(title)){
				requestForShopOrder(false,pageIndex,"3");
			}else if("待评价列表".equals(title)){
				requestForShopOrder(false,pageIndex,"4");
			}else if("全部订单".equals(title)){
				requestForShopOrder(false,pageIndex,"0");
			}
	
			// BOTH enables pulling from the top to refresh and from the bottom to load more; the
			// empty-result branch later switches this to DISABLED.
			order_lv.setMode(Mode.BOTH);

			init();
			// The back listener is attached here because setListener is empty.
			back.setOnClickListener(this);
			order_lv.setOnRefreshListener(new OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// The header's last-updated label shows the date and time of this pull.
					String label = DateUtils.formatDateTime(OrderActivity.this, System.currentTimeMillis(),  
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);  

					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label); 
					// A pull from the top restarts at page 1 with isadd false, so the response
					// replaces the list.
					if(order_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
						pageIndex=1;
						if("待支付订单".equals(title)){
							requestForShopOrder(false,pageIndex,"1");
						}else if("待收货订单".equals(title)){
							requestForShopOrder(false,pageIndex,"3");
						}else if("待评价列表".equals(title)){
							requestForShopOrder(false,pageIndex,"4");
						}else if("全部订单".equals(title)){
							requestForShopOrder(false,pageIndex,"0");
						}
					}else if(order_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
						// A pull from the bottom keeps pageIndex and passes isadd true, so after
						// one non-empty load pageIndex is 2 and page 2 is appended.
						if("待支付订单".equals(title)){
							requestForShopOrder(true,pageIndex,"1");
						}else if("待收货订单".equals(title)){
							requestForShopOrder(true,pageIndex,"3");
						}else if("待评价列表".equals(title)){
							requestForShopOrder(true,pageIndex,"4");
						}else if("全部订单".equals(title)){
							requestForShopOrder(true,pageIndex,"0");
						}
					}
				}

			});

			ordertitle.setText(title);
			// The request above is asynchronous, so the adapter is in place before its callback
			// notifies it.
			orderAdapter = new OrderAdapter(OrderActivity.this,userOrders,OrderActivity.this);
			order_lv.setAdapter(orderAdapter);
			orderAdapter.notifyDataSetChanged();
			
			// Clearing the flag makes later onResume calls keep the current list until
			// processLogic sets it again.
			sp1.edit().putBoolean("hasnew", false).commit();
			
		}
	}
	
	@Override
	protected void processLogic() {
		
		SharedPreferences sp1 = this.getSharedPreferences("appinfo", this.MODE_PRIVATE);
		// Setting the flag makes the next onResume clear the list and request page 1.
		sp1.edit().putBoolean("hasnew", true).commit();
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if(viewID== AppResource.getIntValue("id", "back")){
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
		}else if (viewID== AppResource.getIntValue("id", "ordertitlelayout")) {
			Intent intent = new Intent(OrderActivity.this,OrderDetailActivity.class);
			startActivity(intent);
			overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
		}else if (viewID== AppResource.getIntValue("id", "reload")) {
			// Reload removes the network-empty view and requests the current pageIndex with isadd
			// false, replacing the list.
			order_lv.removeView(emptyView2);
			
			if("待支付订单".equals(title)){
				requestForShopOrder(false,pageIndex,"1");
			}else if("待收货订单".equals(title)){
				requestForShopOrder(false,pageIndex,"3");
			}else if("待评价列表".equals(title)){
				requestForShopOrder(false,pageIndex,"4");
			}else if("全部订单".equals(title)){
				requestForShopOrder(false,pageIndex,"0");
			}
		
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
	}
	
	/**
	 * isadd true appends the page to userOrders and false replaces it; page is 1-based, and status
	 * is the code chosen from the title.
	 */
	private void requestForShopOrder(final boolean isadd, int page,String status) {
		loadingdialog = PromptManager.showLoadDataDialog(OrderActivity.this, "获取订单中...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL+"&userID="+Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = (new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss")).format(new Date());
		params.put("timestamp", timestamp);
		// The signature is the uppercase MD5 digest of "appKey", the app key, "method", the method
		// name, "timestamp", the timestamp and the private key, joined in that order. The same
		// timestamp string is also sent as a parameter.
		String origin = "appKey" + Constants.appKey
				+ "method" + ConstantsAPI.requestForGetOrders
				+ "timestamp" + timestamp + Constants.privateKey;
		
		SharedPreferences sp1 = this.getSharedPreferences("userinfo", this.MODE_PRIVATE);
		String sign = MD5.getMessageDigest(origin.toString().getBytes()).toUpperCase();

		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForGetOrders);
		// The userID parameter comes from the "userinfo" preferences, or an empty string if none
		// is stored.
		params.put("userID", sp1.getString("userID", ""));
		params.put("pageIndex", ""+page);
		params.put("pageSize", ""+pageSize);
		params.put("status", status);
		AsyncHttpResponseHandler handle = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int httpCode, Header[] headers,
					byte[] responseBody) {
				if(httpCode==200){
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						// The body carries its own "status" field; only the string "200" counts as
						// success, whatever the HTTP code.
						if("200".equals(result)){
							
							if(!isadd){
								userOrders.clear();
							}
							
							// fastjson maps each element of response.datas to a UserOrder.
							JSONArray datas = jsonObject.getJSONObject("response").getJSONArray("datas");	
							List<UserOrder> data = JSON.parseArray(datas.toString(),UserOrder.class);
							userOrders.addAll(data);
							
							orderAdapter.notifyDataSetChanged();
							order_lv.onRefreshComplete();
							
							// The emptiness test uses the whole list after merging, so an appended
							// empty page on a non-empty list still takes the else branch and
							// advances pageIndex.
							if(userOrders.isEmpty()){
								order_lv.setEmptyView(emptyView);
								tv = (TextView) findViewById(AppResource.getIntValue("id", "tv"));
								ordertitle = (TextView) findViewById(AppResource.getIntValue("id", "ordertitle"));
								// With no orders, pulling is turned off and the empty view reads
								// "您没有" plus the title, e.g. "您没有全部订单".
								order_lv.setMode(Mode.DISABLED);
								ordertitle.setText(title);
								tv.setText("您没有"+title);
								
							}else{
								pageIndex++;
								order_lv.removeView(emptyView);
								order_lv.removeView(emptyView2);
								SharedPreferences sp1 = OrderActivity.this.getSharedPreferences("appinfo", OrderActivity.this.MODE_PRIVATE);
								sp1.edit().putBoolean("orderempty", true).commit();
							}

							loadingdialog.dismiss();
					 }else{
							// Server-side failure: the network-empty view is shown and its reload
							// button is looked up and bound once that view has been set.
							Toast.makeText(OrderActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
							loadingdialog.dismiss();
							order_lv.setEmptyView(emptyView2);
							reload = (Button) findViewById(AppResource.getIntValue("id", "reload"));
							reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll"));
							reload.setOnClickListener(OrderActivity.this);
						
							order_lv.onRefreshComplete();
					 }
					} catch (JSONException e) {
						e.printStackTrace();
						loadingdialog.dismiss();
						order_lv.onRefreshComplete();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Network or HTTP failure follows the same path as a server-side failure: toast,
				// network-empty view and reload button.
				Toast.makeText(OrderActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT)
						.show();
				error.printStackTrace();
				loadingdialog.dismiss();
				order_lv.setEmptyView(emptyView2);
				reload = (Button) findViewById(AppResource.getIntValue("id", "reload"));
				reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll"));
				reload.setOnClickListener(OrderActivity.this);
			
				order_lv.onRefreshComplete();
			}

		};
		// The post returns at once; the list is updated only inside the handler callbacks.
		client.post(url, params, handle);
	}


}
