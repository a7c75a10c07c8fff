/*
 * Shows a paged, pull-to-refresh list of suppliers from the server, filtered by a horizontal strip
 * holding "全部" and the letters A to Z. processLogic builds the strip, sends the first request,
 * then wires letter taps, pull gestures and item taps. Each of these calls requestForAllStore with
 * the shared firstChar and pageIndex. The response callback replaces or appends to
 * supplierArrayList, which allSupplierAdapter displays, and advances pageIndex only when a page
 * comes back non-empty. Tapping a supplier opens StoreIndexActivity with that supplier's
 * supplierID.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import dravara.android.TempletShop.adapter.AllSupplierAdapter;
import dravara.android.TempletShop.bean.FirstCode;
import dravara.android.TempletShop.bean.Supplier;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.widget.HorizontalListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有商户
 * 
 * @className MerChantActivity
 */
public class MerChantActivity extends BaseActivity {
	private ImageView back;
	private RelativeLayout activity_merchant_empty;
	private PullToRefreshListView merchant_lv;
	private HorizontalListView horizontalListView;
	private LinearLayout reload_ll_gone;
	private Button reload_gone;
	/**
	 * Entries of the letter strip. Index 0 is "全部" and each entry's selected flag decides its
	 * highlight in mAdapter.
	 */
	private List<FirstCode> mDatas;
	public Dialog loadingdialog;
	AllSupplierAdapter allSupplierAdapter;// 全部分店的listview的Adapter
	/**
	 * Next page to request. Starts at 1, is reset to 1 on a letter tap or pull-down, and goes up
	 * by one for each non-empty page received.
	 */
	int pageIndex = 1;
	/**
	 * Backing list shared with allSupplierAdapter. It is cleared and filled in place, so the
	 * adapter sees changes once notifyDataSetChanged is called.
	 */
	private ArrayList<Supplier> supplierArrayList = new ArrayList<Supplier>();
	/**
	 * Append flag used by the letter strip's request; the refresh listener passes literal values
	 * instead.
	 */
	boolean isAdd = false;
	/**
	 * Current letter filter sent as the firstChar parameter; "" when "全部" is selected.
	 */
	String firstChar = "";

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_merchant"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) this.findViewById(AppResource.getIntValue("id",
				"activity_merchant_back"));
		merchant_lv = (PullToRefreshListView) this.findViewById(AppResource
				.getIntValue("id", "merchant_lv"));
		activity_merchant_empty = (RelativeLayout) this
				.findViewById(AppResource.getIntValue("id",
						"activity_merchant_empty"));
		reload_ll_gone = (LinearLayout) this.findViewById(AppResource
				.getIntValue("id", "reload_ll_gone"));
		reload_gone = (Button) this.findViewById(AppResource.getIntValue("id",
				"reload_gone"));
		horizontalListView = (HorizontalListView) this
				.findViewById(AppResource.getIntValue("id",
						"horizontal_listview"));
		
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		reload_gone.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		/**
		 * 下拉刷新和上拉加载更多显示的文字
		 */
		initPulltoRefreshGridView();
		// Must run before mAdapter is attached, since mAdapter's getCount reads mDatas.size().
		initDatas();
		/* 设置adapter */
		requestForAllStore("", 1, isAdd);
		// The letter strip is driven by mAdapter over mDatas.
		horizontalListView.setAdapter(mAdapter);

		/* 绑定事件 */
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/* 更改数据源 */
				for (int i = 0; i < mDatas.size(); i++) {
					// Every entry is unselected first, so exactly one entry is highlighted after
					// the tap.
					mDatas.get(i).setSelected(false);
				}
				mDatas.get(position).setSelected(true);

				/* 通知适配器更新 */
				mAdapter.notifyDataSetChanged();

				// Position 0 is "全部", whose code is not a letter, so the filter becomes "" (all
				// suppliers). Tapping position 3, for example, sends "C".
				if (position == 0) {
					firstChar = "";
				} else {
					firstChar = mDatas.get(position).getCode();
				}
				// Paging restarts at page 1 for the new filter. The list is emptied right away so
				// the previous letter's suppliers are not shown while the request is pending.
				pageIndex = 1;
				isAdd = false;
				supplierArrayList.clear();
				allSupplierAdapter.notifyDataSetChanged();
				requestForAllStore(firstChar, pageIndex, isAdd);
			}
		});
		// The supplier list reads supplierArrayList directly, so both the request callback and the
		// letter handler change what it shows.
		allSupplierAdapter = new AllSupplierAdapter(this, supplierArrayList);
		merchant_lv.setAdapter(allSupplierAdapter);
		// 上拉加拉下拉刷新
		merchant_lv.setMode(PullToRefreshBase.Mode.BOTH);
		
		merchant_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(MerChantActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down reloads page 1 and replaces the list. Pull-up requests pageIndex,
				// which already points at the next unloaded page, and appends the result.
				if (merchant_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageIndex = 1;
					requestForAllStore(firstChar, pageIndex, false);
				} else if (merchant_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					requestForAllStore(firstChar, pageIndex, true);
				}
			}
		});

		merchant_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				Intent intent = new Intent(MerChantActivity.this,
						StoreIndexActivity.class);
				Bundle bundle = new Bundle();
				// The index is i - 1 because the refresh list's header takes adapter position 0,
				// which shifts rows by one.
				bundle.putString("supplierID",
						supplierArrayList.get(i - 1).getSupplierID());
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		});
	}

	/**
	 * 下拉刷新和上拉加载更多显示的文字
	 */
	private void initPulltoRefreshGridView() {
		// The (true, false) proxy changes only the pull-down labels; the (false, true) proxy below
		// changes only the pull-up labels.
		ILoadingLayout startLabels = merchant_lv.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = merchant_lv.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 刷新时
		endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
	}

	/**
	 * Builds 27 entries: "全部" (initially selected), then A to Z in order. Position n ≥ 1 therefore
	 * holds the n-th letter, so position 1 is A and position 26 is Z.
	 */
	private void initDatas() {
		mDatas = new ArrayList<FirstCode>();
		mDatas.add(new FirstCode("全部", true));
		mDatas.add(new FirstCode("A", false));
		mDatas.add(new FirstCode("B", false));
		mDatas.add(new FirstCode("C", false));
		mDatas.add(new FirstCode("D", false));
		mDatas.add(new FirstCode("E", false));
		mDatas.add(new FirstCode("F", false));
		mDatas.add(new FirstCode("G", false));
		mDatas.add(new FirstCode("H", false));
		mDatas.add(new FirstCode("I", false));
		mDatas.add(new FirstCode("J", false));
		mDatas.add(new FirstCode("K", false));
		mDatas.add(new FirstCode("L", false));
		mDatas.add(new FirstCode("M", false));
		mDatas.add(new FirstCode("N", false));
		mDatas.add(new FirstCode("O", false));
		mDatas.add(new FirstCode("P", false));
		mDatas.add(new FirstCode("Q", false));
		mDatas.add(new FirstCode("R", false));
		mDatas.add(new FirstCode("S", false));
		mDatas.add(new FirstCode("T", false));
		mDatas.add(new FirstCode("U", false));
		mDatas.add(new FirstCode("V", false));
		mDatas.add(new FirstCode("W", false));
		mDatas.add(new FirstCode("X", false));
		mDatas.add(new FirstCode("Y", false));
		mDatas.add(new FirstCode("Z", false));
	}

	/**
	 * Inflates a new row on every call and colours it from the entry's selected flag.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View viewRoot = LayoutInflater.from(parent.getContext()).inflate(
					AppResource.getIntValue("layout", "item_horizontal_listview"), null);
			TextView title = (TextView) viewRoot.findViewById(AppResource
					.getIntValue("id", "text"));

			title.setText(mDatas.get(position).getCode());
			/* 判断是否被选 */
			if (mDatas.get(position).isSelected()) {
				title.setTextColor(Color.parseColor("#FFFFFF"));
				title.setBackgroundColor(Color.parseColor("#fd6f0a"));
			} else {
				title.setTextColor(Color.parseColor("#000000"));
				title.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
			return viewRoot;
		}
	};

	@Override
	public void onClick(View view) {
		int viewID = view.getId();
		// The back button finishes the activity with a right-slide transition.
		if (viewID == AppResource.getIntValue("id", "activity_merchant_back")) {
			MerChantActivity.this.finish();
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (viewID == AppResource.getIntValue("id", "reload_gone")) {
		}
	}

	/**
	 * 请求商户列表的服务器方法
	 * 
	 * @param firstchar 商户名称首字母(空为全部)
	 * @param pageNumber 页码
	 * @param isadd 是否追加到当前列表
	 */
	public void requestForAllStore(String firstchar, int pageNumber,
			final boolean isadd) {
		AsyncHttpClient client = new AsyncHttpClient();
		// userID travels in the URL query string; all other fields are posted as form parameters.
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		// The same timestamp is posted and used in the signature below, so both values agree.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		// The signature source joins "appKey", the app key, "method", the method name, "timestamp"
		// and the timestamp, then appends the private key. The MD5 hex digest is uppercased.
		// firstChar, pageIndex and the location fields are not part of the signature.
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForMerchantList + "timestamp"
				+ timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForMerchantList);
		params.put("searchKey", "");
		params.put("firstChar", firstchar);
		params.put("pageIndex", pageNumber);
		// 如果打开了定位
		if ("1".equals(MerChantActivity.this.getSharedPreferences("appinfo", 0)
				.getString("openLBSFlag", ""))) {
			params.put("lat", MainActivity.mainActivity.latitude);
			params.put("lng", MainActivity.mainActivity.longitude);
			params.put("lbsFlag", "1");
			// 传递定位的城市编号
			params.put("curCityID", MainActivity.mainActivity.lbsCity.getCityID());
		}

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only an HTTP 200 body is parsed. It must be JSON whose "status" string is "200"
				// and whose response.supplierList array holds the suppliers.
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							JSONObject response = jsonObject
									.getJSONObject("response");
							JSONArray arr = response
									.getJSONArray("supplierList");
							// fastjson maps each element of supplierList to a Supplier.
							List<Supplier> data = JSON.parseArray(
									arr.toString(), Supplier.class);

							if (data != null) {
								// A non-empty page advances pageIndex; for example, loading page 1
								// leaves pageIndex at 2 for the next pull-up. The list is cleared
								// first unless isadd is set. An empty page leaves both the list
								// and pageIndex unchanged and shows a "no more" toast.
								if (data.size() > 0) {
									pageIndex++;
									if (!isadd) {
										supplierArrayList.clear();
									}
									supplierArrayList.addAll(data);
								} else {
									Toast.makeText(MerChantActivity.this, "没有更多相关商户",
											Toast.LENGTH_SHORT).show();
								}
								merchant_lv.onRefreshComplete();
							}

							allSupplierAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs after every success path, including non-200 codes and JSON errors, so the
				// refresh indicator always stops.
				merchant_lv.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On a network failure the loading dialog is dismissed only if one exists, a toast
				// is shown, and the refresh indicator is stopped.
				error.printStackTrace();
				if (loadingdialog != null) {
					loadingdialog.dismiss();
				}
				Toast.makeText(MerChantActivity.this, "获取信息失败",
						Toast.LENGTH_SHORT).show();
				merchant_lv.onRefreshComplete();
			}
		});
	}
}
