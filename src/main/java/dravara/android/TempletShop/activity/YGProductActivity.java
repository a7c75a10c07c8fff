/*
 * Lists group-buy products under a horizontal strip of categories, paging through the server ten
 * items at a time with pull-to-refresh in both directions. processLogic reads the starting
 * category and page from the intent, binds both adapters to lists that fill later, and requests
 * the categories. Once they load, the category request prepends an "all" entry, marks the
 * selection and then chains the first product-list request. Category taps, pull-down and the
 * reload button all reset pageIndex to 1 and clear the list; pull-up only fetches the next page.
 * Tapping a product opens its detail screen with its ygActivityID.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import dravara.android.TempletShop.adapter.YGProductListdapter;
import dravara.android.TempletShop.adapter.YGProductTypeAdapter;
import dravara.android.TempletShop.bean.YGProductList;
import dravara.android.TempletShop.bean.YGProductType;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.HorizontalListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云购商品列表页
 */
public class YGProductActivity extends BaseActivity {

	private HorizontalListView horizontalListView;
	private PullToRefreshListView ygproduct_lv;
	/**
	 * Backing list for listdapter. It grows by appending pages and is cleared on every reset, so
	 * positions match the order in which pages arrived.
	 */
	private ArrayList<YGProductList> ygProductLists = new ArrayList<YGProductList>();
	private ArrayList<YGProductType> types = new ArrayList<YGProductType>();//分类
	private Dialog dialog;
	/**
	 * The category ID "0" is reserved for the synthetic "全部" entry and is sent as an empty ID in
	 * the list request.
	 */
	private String ygProductTypeID = "";
	private YGProductListdapter listdapter;
	/**
	 * Next page to request. It is incremented only after a non-empty page, so it equals 1 until
	 * the first page has loaded.
	 */
	private int pageIndex = 1;
	private ImageView activity_ygproduct_back;//返回
	private LinearLayout reload_ll_gone;
	private Button reload_gone;
	private YGProductTypeAdapter typeAdapter;
	
	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_ygproduct"));
	}

	@Override
	protected void findViewById() {
		activity_ygproduct_back = (ImageView) findViewById(AppResource.getIntValue("id", "activity_ygproduct_back"));
		reload_ll_gone = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
		reload_gone = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
		ygproduct_lv = (PullToRefreshListView) findViewById(AppResource.getIntValue("id", "ygproduct_lv"));
		 horizontalListView = (HorizontalListView) findViewById(AppResource.getIntValue("id", "horizontal_ygproduct_listview"));
	}

	@Override
	protected void setListener() {
		activity_ygproduct_back.setOnClickListener(this);
		reload_gone.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		 initPulltoRefres();
		// Both extras must be present. A missing pageIndex reads as 0, and that value is sent
		// unchanged on the first list request.
		Bundle bundle = getIntent().getExtras();
		ygProductTypeID = bundle.getString("ygProductTypeID");
		pageIndex = bundle.getInt("pageIndex");
		
		//加载数据
		typeAdapter = new YGProductTypeAdapter(YGProductActivity.this, types);
	    horizontalListView.setAdapter(typeAdapter);
	    typeAdapter.notifyDataSetChanged();

		listdapter = new YGProductListdapter(this, ygProductLists);
		ygproduct_lv.setAdapter(listdapter);
		listdapter.notifyDataSetChanged();
		// Only the categories are requested here; the product list is requested from the category
		// success callback.
		requestForGetYgProductType();
		
		
		horizontalListView
		.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {

				// Rewrites the selection flag for every index, so exactly the tapped category is
				// selected. Example: tapping position 2 of 4 stores true at 2 and false at 0, 1
				// and 3.
				for (int i = 0; i < types.size(); i++) {
					if (i == position) {
						typeAdapter.getSelected().put(i, true);
						ygProductTypeID = types.get(i).getYgProductTypeID();
					} else {
						typeAdapter.getSelected().put(i, false);
					}
				}
				typeAdapter.notifyDataSetChanged();
				pageIndex = 1;
				ygProductLists.clear();
				listdapter.notifyDataSetChanged();
				// The field dialog is set here so that the list request's callbacks can dismiss it
				// when the response arrives.
				dialog = PromptManager.showLoadDataDialog(YGProductActivity.this,
						"加载中...");
				dialog.show();
				requestForGetYgProductList();
			}
		});
		// BOTH enables pull-down refresh and pull-up load-more; getCurrentMode in onRefresh tells
		// the two apart.
		ygproduct_lv.setMode(PullToRefreshBase.Mode.BOTH);
		ygproduct_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								YGProductActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (ygproduct_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 是否是下拉
							pageIndex = 1;
							ygProductLists.clear();
							listdapter.notifyDataSetChanged();
							requestForGetYgProductList();
						} else if (ygproduct_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {// 是否是加载更多
							// Load-more reuses the current pageIndex, which already points past
							// the last page loaded.
							requestForGetYgProductList();
						}
					}
				});
		ygproduct_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(YGProductActivity.this, YGProductInfoActivity.class);
				Bundle bundle = new Bundle();
				// The pull-to-refresh list puts a header view ahead of the data rows, so the
				// clicked position is one past the index in ygProductLists.
				bundle.putString("ygActivityID", ygProductLists.get(position-1).getYgActivityID());
				
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),AppResource.getIntValue("anim", "push_left_out"));
			}
		});
	}
	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if(viewID == AppResource.getIntValue("id", "activity_ygproduct_back")){
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),AppResource.getIntValue("anim", "push_right_out"));
		}
		else if(viewID == AppResource.getIntValue("id", "reload_gone")){
			reload_ll_gone.setVisibility(View.GONE);
			ygproduct_lv.setVisibility(View.VISIBLE);
			// The reload button restarts from the first page of the current category without
			// requesting the categories again.
			pageIndex = 1;
			ygProductLists.clear();
			dialog = PromptManager.showLoadDataDialog(YGProductActivity.this,
					"加载中...");
			dialog.show();
			requestForGetYgProductList();
		}
	}
	/**
	 * Sets the pull labels separately: the first proxy covers the top (pull-down) end and the
	 * second covers the bottom (load-more) end.
	 */
	private void initPulltoRefres() {
		ILoadingLayout startLabels = ygproduct_lv
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = ygproduct_lv
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 加载时
		endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
	}
	/**请求分类接口*/
	public void requestForGetYgProductType() {

		// This local dialog shadows the field. The list request chained below checks the field
		// instead, which is still null at this point on first launch.
		final Dialog dialog = PromptManager.showLoadDataDialog(this,
				"加载中...");
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String finalCommonURL = Constants.CommonURL + "&userID="
				+ Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForGetYgProductType + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForGetYgProductType);
		client.post(finalCommonURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int postion, Header[] headers,
					byte[] responseBody) {
				if (postion == 200) {
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							JSONArray arr = jsonObject.getJSONObject(
									"response").getJSONArray("ygProductTypeList");
							List<YGProductType> data = JSON.parseArray(arr.toString(),
									YGProductType.class);
							// The categories are rebuilt from scratch, with the "全部"/"0" entry
							// always at index 0, ahead of the server's categories.
							types.clear();
							YGProductType ygProductType =new YGProductType();
							ygProductType.setName("全部");
							ygProductType.setYgProductTypeID("0");
							types.add(ygProductType);
							types.addAll(data);
							// The selection is restored by matching the ID passed in the intent;
							// if nothing matches, no category is shown as selected.
							for (int i = 0; i < types.size(); i++) {
								if(ygProductTypeID.equals(types.get(i).getYgProductTypeID())){
									typeAdapter.getSelected().put(i, true);
								}else{
									typeAdapter.getSelected().put(i, false);
								}
							}
							typeAdapter.notifyDataSetChanged();
						}
						// The product list is requested even when the status is not "200", in
						// which case the category strip keeps its earlier contents.
						dialog.dismiss();
						requestForGetYgProductList();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int postion, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				dialog.dismiss();
				Toast.makeText(YGProductActivity.this, "当前网络不佳，请检查网络", 0).show();

			}
		});
	}
	/**云购列表*/
	public void requestForGetYgProductList() {

		AsyncHttpClient client = new AsyncHttpClient();
		String finalCommonURL = Constants.CommonURL + "&userID="
				+ Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForGetYgProductList + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForGetYgProductList);
		// Maps the synthetic "0" category to an empty ID so that the server applies no category
		// filter.
		if("0".equals(ygProductTypeID)){
			params.put("ygProductTypeID", "");
		}else{
			params.put("ygProductTypeID", ygProductTypeID);
		}
		params.put("searchKey", "");
		params.put("pageIndex", pageIndex+"");
		// The page size is fixed at 10. After three full pages pageIndex is 4, and an empty page
		// leaves it at 4 and shows the "no more" toast.
		params.put("pageSize", "10");
		client.post(finalCommonURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int postion, Header[] headers,byte[] responseBody) {
				if (postion == 200) {
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							JSONArray arr = jsonObject.getJSONObject(
									"response").getJSONArray(
									"ygProductList");
							List<YGProductList> data = JSON.parseArray(arr.toString(),
									YGProductList.class);
							// The page counter advances only when data arrives, so repeated
							// pull-ups at the end keep asking for the same page.
							if(data.size()>0){
								pageIndex++;
								ygProductLists.addAll(data);
								listdapter.notifyDataSetChanged();
							}
							else{
								Toast.makeText(YGProductActivity.this, "没有更多云购商品", 0).show();
							}
						}
						
						// Ends the pull-to-refresh animation on every parsed response, including
						// non-"200" statuses, so the list does not stay stuck refreshing.
						ygproduct_lv.onRefreshComplete();
						if(dialog != null){
							dialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if(dialog != null){
							dialog.dismiss();
						}
						ygproduct_lv.onRefreshComplete();
						// The list is replaced by the reload panel only when nothing has loaded
						// yet (pageIndex 1); a failed load-more leaves the loaded rows visible.
						if(pageIndex == 1){
							reload_ll_gone.setVisibility(View.VISIBLE);
							ygproduct_lv.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onFailure(int postion, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				if(dialog != null){
					dialog.dismiss();
				}
				ygproduct_lv.onRefreshComplete();
				// As in the parse-error path, an existing list is kept on later pages, and the
				// network toast is shown in both cases.
				if(pageIndex == 1){
					reload_ll_gone.setVisibility(View.VISIBLE);
					ygproduct_lv.setVisibility(View.GONE);
				}
				Toast.makeText(YGProductActivity.this, "当前网络不佳，请检查网络", 0).show();
			}
		});
	}
}
