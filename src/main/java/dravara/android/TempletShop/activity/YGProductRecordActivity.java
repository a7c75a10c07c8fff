/*
 * Shows a paged list of purchase records for the activity id passed in the launching intent,
 * fetched with signed POST requests through requestForYgOrderList. processLogic binds the adapter
 * to the shared ygpRroductRecords list, shows a loading dialog and requests page 1. Pulling from
 * the header reloads from page 1, and pulling from the footer appends the next page. Each
 * successful response appends records, advances pageIndex, dismisses the dialog and ends the
 * refresh animation. When loading fails before any page is shown, the list is swapped for a reload
 * panel whose button restarts from page 1.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.text.format.DateUtils;
import android.view.View;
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
import dravara.android.TempletShop.adapter.YGProductRecordAdapter;
import dravara.android.TempletShop.bean.YGPRroductRecord;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YGProductRecordActivity extends BaseActivity{

	private ImageView activity_ygproductrecord_back;
	private PullToRefreshListView ygproductrecord_lv;
    private YGProductRecordAdapter ygProductRecordAdapter;
    private String ygActivityID="";
    /**
     * Next page to request, starting at 1. It advances only after a non-empty page is appended, so
     * a value of 1 also means nothing has loaded since the last reset, which the error handlers
     * test.
     */
    private int pageIndex = 1;
    /**
     * Backing list handed to the adapter by reference; every clear or addAll on it needs a
     * notifyDataSetChanged for the list view to match.
     */
    private ArrayList<YGPRroductRecord> ygpRroductRecords=new ArrayList<YGPRroductRecord>();
	/**
	 * Loading dialog, replaced each time a full load starts and dismissed by either response
	 * callback.
	 */
	private Dialog dialog;
    private Button reload_gone;
	private LinearLayout reload_ll_gone;

	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout","activity_ygproductrecord"));
	}

	@Override
	protected void findViewById() {
        // Views and click ids are resolved by resource name through AppResource, and onClick
        // compares against the same lookups.
        reload_gone = (Button) findViewById(AppResource.getIntValue("id","reload_gone"));
		reload_ll_gone = (LinearLayout) findViewById(AppResource.getIntValue("id","reload_ll_gone"));
		activity_ygproductrecord_back =(ImageView) findViewById(AppResource.getIntValue("id","activity_ygproductrecord_back"));
		ygproductrecord_lv = (PullToRefreshListView) findViewById(AppResource.getIntValue("id","ygproductrecord_lv"));
	}

	@Override
	protected void setListener() {
		activity_ygproductrecord_back.setOnClickListener(this);
        reload_gone.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The labels must be set before the first pull, and the list view used here must already
		// have been found in findViewById.
		initPulltoRefres();
		// The launching intent must carry extras holding ygActivityID; if getExtras() returns
		// null, this line throws.
		ygActivityID=getIntent().getExtras().getString("ygActivityID");

		ygProductRecordAdapter=new YGProductRecordAdapter(this,ygpRroductRecords);
		ygproductrecord_lv.setAdapter(ygProductRecordAdapter);
		ygProductRecordAdapter.notifyDataSetChanged();
		
		dialog = PromptManager.showLoadDataDialog(YGProductRecordActivity.this,
				"加载中...");
		dialog.show();
		requestForYgOrderList();
		
		// BOTH enables the header (refresh) and the footer (load more); onRefresh tells them apart
		// by the current mode.
		ygproductrecord_lv.setMode(PullToRefreshBase.Mode.BOTH);
		ygproductrecord_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						YGProductRecordActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// 下拉刷新
				if (ygproductrecord_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// Pull-down restarts at page 1 and empties the list before requesting, so old
					// rows are not kept beside the fresh first page.
					pageIndex=1;
				    ygpRroductRecords.clear();
				    ygProductRecordAdapter.notifyDataSetChanged();
					requestForYgOrderList();
				}
				// 上拉加载更多
				else if (ygproductrecord_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// Pull-up requests pageIndex as it stands; after an empty page it was not
					// advanced, so the same page is asked for again.
					requestForYgOrderList();
				}
			}
		});
	}


	// 初始化PulltoRefres
	private void initPulltoRefres() {
		// 设置下拉刷新文本
		ILoadingLayout startLabels = ygproductrecord_lv
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新...");

		// 设置上拉加载文本
		ILoadingLayout endLabels = ygproductrecord_lv
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多...");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载...");

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResource.getIntValue("id","activity_ygproductrecord_back")) {
			finish();
			overridePendingTransition(AppResource.getIntValue("anim","push_right_in"), AppResource.getIntValue("anim","push_right_out"));
		}else if (id == AppResource.getIntValue("id","reload_gone")) {
			// Reload restores the list view and restarts from page 1 under a fresh loading dialog.
			reload_ll_gone.setVisibility(View.GONE);
			ygproductrecord_lv.setVisibility(View.VISIBLE);
			pageIndex = 1;
			ygpRroductRecords.clear();
			dialog = PromptManager.showLoadDataDialog(YGProductRecordActivity.this,
					"加载中...");
			dialog.show();
			requestForYgOrderList();
		}
	}

    public void requestForYgOrderList(){
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL+"&userID="+Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		// The same timestamp value goes into the parameters and into the signed string, so the two
		// match.
		params.put("timestamp", timestamp);
		// 签名：参数拼接私钥后取MD5并转大写
		String orgin = "appKey"
				+ Constants.appKey + "method"
				+ ConstantsAPI.requestForYgOrderList + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForYgOrderList);
        // ygActivityID, pageIndex and pageSize are sent but are not part of the signature string.
        params.put("ygActivityID",ygActivityID);
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", "10");
		client.post(url, params, new AsyncHttpResponseHandler() {
           
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				if (statusCode == 200) {

					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");

						// A status other than "200" skips the list update but still falls through
						// to dismiss the dialog and end the refresh.
						if ("200".equals(result)) {
							JSONArray data = jsonObject.getJSONObject("response").getJSONArray("ygOrderList");

							List<YGPRroductRecord> datas = JSON.parseArray(data.toString(), YGPRroductRecord.class); 
							// An empty page is treated as the end of the records: the toast is
							// shown and pageIndex stays where it was.
							if(datas.size()>0){
								// E.g. after page 1 returns 10 items, pageIndex becomes 2, so the
								// next pull-up asks for page 2.
								pageIndex++;
							    ygpRroductRecords.addAll(datas);
							    ygProductRecordAdapter.notifyDataSetChanged();
							}else{
								Toast.makeText(YGProductRecordActivity.this, "没有更多云购记录", Toast.LENGTH_SHORT).show();
							}
						}
						if (dialog != null) {
							dialog.dismiss();
						}
						ygproductrecord_lv.onRefreshComplete();
					} catch (JSONException e) {
						e.printStackTrace();
						if (dialog != null) {
							dialog.dismiss();
						}
						ygproductrecord_lv.onRefreshComplete();
						// If no page has been appended since the last reset, the reload panel
						// replaces the empty list; on later pages the rows already loaded stay
						// visible.
						if(pageIndex==1){
							ygproductrecord_lv.setVisibility(View.GONE);
							reload_ll_gone.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				if (dialog != null) {
					dialog.dismiss();
				}
				ygproductrecord_lv.onRefreshComplete();
				// Same rule as the parse-error path, plus a network toast.
				if(pageIndex==1){
					ygproductrecord_lv.setVisibility(View.GONE);
					reload_ll_gone.setVisibility(View.VISIBLE);
				}
				Toast.makeText(YGProductRecordActivity.this, "当前网络不佳，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
