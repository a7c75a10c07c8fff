/*
 * Shows a pull-to-refresh list of promotion products that are fetched page by page. It also sets
 * up a top bar whose parts (cart or city picker, search hint, message dot) are chosen from shared
 * preferences. findViewById binds the views, setListener sends their clicks to onClick, and
 * processLogic sets up the list and asks RecommendEngine for the first page. Results come back as
 * messages to the handler, which appends them to the list shared with the adapter and advances
 * pageIndex. Pulling down restarts at page 1, and pulling up requests whatever page pageIndex
 * points at.
 */
package dravara.android.TempletShop.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.LBSCityActivity;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.MessageActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.SearchActivity;
import dravara.android.TempletShop.activity.StockDetailActivity;
import dravara.android.TempletShop.activity.base.BaseSubFragment;
import dravara.android.TempletShop.adapter.RecommendAdapter;
import dravara.android.TempletShop.bean.RecommendList;
import dravara.android.TempletShop.engine.RecommendEngine;
import dravara.android.TempletShop.qrcode.CaptureActivity;

/**
 * 精品推荐
 */
public class RecommendFragment extends BaseSubFragment {

	/**
	 * 搜索栏布局
	 */
	private RelativeLayout searchbar;
	
	RelativeLayout empty_rl;

	/**
	 * 扫码图标
	 */
	private ImageView scan;
	/**
	 * Static, so it can be reached without a fragment reference. It holds the view bound by the
	 * most recent findViewById call, and onResume depends on that call having already run.
	 */
	public static ImageView message_img;

	/**
	 * 购物车
	 */
	public RelativeLayout cartlayout;
	private int cart_number;

	private RelativeLayout message;

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 当前实例
	 */
	public static RecommendFragment recommendFragment;

	/**
	 * 数据的adapter
	 */
	public RecommendAdapter adapter;
	/**
	 * Backs the adapter directly: the handler and the refresh listener change this list and then
	 * call notifyDataSetChanged, and item clicks index into it.
	 */
	private ArrayList<RecommendList> list = new ArrayList<RecommendList>();

	
	private RecommendEngine recommendEngine;
	/**
	 * 下拉刷新PullToRefreshListView
	 */
	private PullToRefreshListView recommend_lv;
	
	/**
	 * Sent as the page-size argument of every request. The engine takes both paging values as
	 * strings, so pageIndex is converted with "" + pageIndex at each call.
	 */
	private String pageSize = "20";
	/**
	 * The 1-based page to request next. It is set back to 1 on pull-down or on a what-2 message,
	 * and incremented after each load that leaves the list non-empty.
	 */
	private int pageIndex = 1;
	
	public RelativeLayout lbs_recommend_fragment;
	public TextView lbstv_recommend_fragment;
	private TextView search_tv;
	
	private LinearLayout reload_ll;
	private Button reload;

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(AppResource.getIntValue("layout","fragment_recommend"), container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences userSp = getActivity().getSharedPreferences("userinfo", 0);
		int newMessageCount = userSp.getInt("newMessageCount", 0);
		// The dot shows only for a positive count; a missing key reads as 0 and hides it.
		if(newMessageCount>0){
			message_img.setVisibility(View.VISIBLE);
		}else{
			message_img.setVisibility(View.GONE);
		}
	}

	@Override
	protected void findViewById(View view) {
		message_img = (ImageView) view.findViewById(AppResource.getIntValue("id","message_img_recommend_fragment"));
		message = (RelativeLayout) view.findViewById(AppResource.getIntValue("id","message_recommend_fragment"));
		empty_rl = (RelativeLayout) view.findViewById(AppResource.getIntValue("id","empty_rl_recommend_fragment"));
		searchbar = (RelativeLayout) view.findViewById(AppResource.getIntValue("id","searchbar_recommend_fragment"));
		scan = (ImageView) view.findViewById(AppResource.getIntValue("id", "scan_recommend_fragment"));
		cartlayout = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "cartlayout_recommend_fragment"));
		recommend_lv = (PullToRefreshListView) view.findViewById(AppResource.getIntValue("id","recommend_lv_recommend_fragment"));
		lbs_recommend_fragment = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "lbs_recommend_fragment"));
		lbstv_recommend_fragment = (TextView) view.findViewById(AppResource.getIntValue("id", "lbstv_recommend_fragment"));

		context = getActivity();
		// Publishes this instance through the static field as soon as the views are bound.
		recommendFragment = this;
		SharedPreferences cartSP = getActivity().getSharedPreferences("appinfo", Context.MODE_PRIVATE);
		cart_number = cartSP.getInt("cart_number", 0);
		
		search_tv = (TextView) view.findViewById(AppResource.getIntValue("id", "search_tv"));
		
		reload = (Button) view.findViewById(AppResource.getIntValue("id", "reload_recommend_fragment"));
		reload_ll = (LinearLayout) view.findViewById(AppResource.getIntValue("id", "reload_ll_recommend_fragment"));
	}

	@Override
	public void onClick(View view) {
		// IDs are looked up by name through AppResource, so each branch compares against a
		// looked-up value; a view that matches no branch does nothing.
		int vID = view.getId();
		if (vID ==AppResource.getIntValue("id", "searchbar_recommend_fragment")) {
			startActivity(new Intent(getActivity(), SearchActivity.class));
			getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),AppResource.getIntValue( "anim","push_left_out"));
		} else if(vID == AppResource.getIntValue("id", "scan_recommend_fragment")) {
			startActivity(new Intent(getActivity(), CaptureActivity.class));
		} else if(vID == AppResource.getIntValue("id", "reload_recommend_fragment")){
			// After a what-2 message pageIndex has been reset to 1, so this retry fetches the
			// first page again.
			reload_ll.setVisibility(View.GONE);
			recommendEngine.requestForPromotionProducts(getActivity(), handler, pageSize, "" + pageIndex);
		} else if(vID == AppResource.getIntValue("id", "message_recommend_fragment")){
			// When no login state is stored, the default false sends the user to the login screen,
			// with fromtag set to "recommendfragment" in the extras.
			boolean loginstate = getActivity().getSharedPreferences("userinfo", 0).getBoolean("loginstate", false);
			if(loginstate){
				startActivity(new Intent(getActivity(), MessageActivity.class));
				getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent = new Intent(getActivity(),ReadyLoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("fromtag", "recommendfragment");
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),AppResource.getIntValue("anim", "push_left_out"));
			}
		} else if(vID == AppResource.getIntValue("id", "lbs_recommend_fragment")){
			Intent intent = new Intent(getActivity(), LBSCityActivity.class);
			// The request code is read from the static MainActivity.mainActivity, which must be
			// non-null when the city view is tapped.
			startActivityForResult(intent, MainActivity.mainActivity.cityResultCode);
			getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),AppResource.getIntValue("anim", "push_left_out"));
		}
	}

	@Override
	protected void setListener() {
		searchbar.setOnClickListener(this);
		scan.setOnClickListener(this);
		reload.setOnClickListener(this);
		message.setOnClickListener(this);
		lbs_recommend_fragment.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		SharedPreferences appsp = getActivity().getSharedPreferences("appinfo",0);
		String openLBSFlag = appsp.getString("openLBSFlag", "");
		// Only the exact string "1" shows the city picker and hides the cart; a missing key
		// (default "") or any other value keeps the cart.
		if("1".equals(openLBSFlag)){
			cartlayout.setVisibility(View.GONE);
			lbs_recommend_fragment.setVisibility(View.VISIBLE);
		} else {
			cartlayout.setVisibility(View.VISIBLE);
			lbs_recommend_fragment.setVisibility(View.GONE);
		}
		
		String supplierFlag = appsp.getString("supplierFlag", "");
		// The same rule applies to supplierFlag: "1" widens the search hint to goods or shops, and
		// anything else keeps it to goods only.
		if("1".equals(supplierFlag)){
			search_tv.setText("搜索商品或店铺");
		}else{
			search_tv.setText("搜索商品");
		}
		recommendEngine = RecommendEngine.getInstance();
		// The first page is requested before the adapter is created below. The handler uses
		// adapter when a message arrives, so adapter must be set by then.
		recommendEngine.requestForPromotionProducts(getActivity(), handler, pageSize, "" + pageIndex);
		// BOTH turns on pull-down and pull-up, and getCurrentMode in the refresh listener tells
		// which gesture fired.
		recommend_lv.setMode(PullToRefreshBase.Mode.BOTH);
		init();
		adapter = new RecommendAdapter(getActivity(), list);
		recommend_lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		recommend_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the current time as the last-updated label before every refresh,
				// whichever direction it came from.
				String label = DateUtils.formatDateTime(getActivity(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if(recommend_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
					// Pull-down drops the loaded rows and restarts at page 1, so the reply
					// replaces the list instead of extending it.
					list.clear();
					adapter.notifyDataSetChanged();
					pageIndex = 1;
					recommendEngine.requestForPromotionProducts(getActivity(), handler, pageSize, "" + pageIndex);
				}else if(recommend_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
					// pageIndex 已在上次加载成功后指向下一页
					recommendEngine.requestForPromotionProducts(getActivity(), handler, pageSize, "" + pageIndex);
				}
			}
		});
		
		recommend_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(getActivity(), StockDetailActivity.class);
				Bundle bundle = new Bundle();
				// The list view's positions run one ahead of list, so position - 1 maps back to
				// it: tapping position 1 opens list.get(0).
				bundle.putString("productID", list.get(position - 1).getProductID());
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),AppResource.getIntValue("anim", "push_left_out"));
			}
		});
	}

	/**
	 * Sets the hint texts for both ends of the list: the (true, false) proxy covers the top
	 * pull-down, and the (false, true) proxy covers the bottom pull-up.
	 */
	private void init() {
		// 设置下拉刷新文本
		ILoadingLayout startLabe = recommend_lv.getLoadingLayoutProxy(true, false);
		startLabe.setPullLabel("下拉刷新...");
		startLabe.setRefreshingLabel("正在刷新...");
		startLabe.setReleaseLabel("放开刷新...");

		// 设置上拉刷新文本
		ILoadingLayout endLabels = recommend_lv.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多...");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载...");
	}
	
	/**
	 * Receives the engine's replies: what 1 appends a page, what 2 resets the list and shows the
	 * reload panel, and any other code is ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 数据加载完成
				reload_ll.setVisibility(View.GONE);
				Bundle bundle = msg.getData();
				// Stops the refresh spinner, whether the reply came from a pull gesture or from
				// the first load.
				recommend_lv.onRefreshComplete();
				list.addAll((Collection<RecommendList>) bundle.getSerializable("goodsList"));
				// The check is on the whole accumulated list, so the empty view shows only when
				// nothing has been loaded at all. Example: page 1 returns 20 items, so list.size()
				// is 20, pageIndex goes from 1 to 2, and the next pull-up asks for "2".
				if(list.size() == 0){
					empty_rl.setVisibility(View.VISIBLE);
				}else{
					pageIndex++;
					empty_rl.setVisibility(View.INVISIBLE);
				}
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// Clearing the list and resetting pageIndex here means the reload button and the
				// next pull both start again from page 1 with an empty list.
				list.clear();
				pageIndex = 1;
				adapter.notifyDataSetChanged();
				recommend_lv.onRefreshComplete();
				reload_ll.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
}
