/*
 * Lists the consultations posted for one product, loaded from the server in pages, and lets the
 * user submit a new one. The product comes from the launching intent's "productID" extra.
 * Pull-down reloads from page one and pull-up fetches the next page. Both go through
 * requestForGetProductsConsultation, which appends to the list shared with the adapter and
 * advances pageIndex. A successful submission resets paging and reloads, so the new entry is
 * fetched from the server. Every request carries a timestamp and an upper-case MD5 signature built
 * from the app key, method name, timestamp and private key.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import dravara.android.TempletShop.adapter.ConsultationAdapter;
import dravara.android.TempletShop.bean.Consultation;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationActivity extends BaseActivity {
	
	private PullToRefreshListView consultation_lv;
	private TextView no_consultation_tv;
	private ImageView back_consultation_title;
	private Button activity_consultation_commit;
	private EditText activity_consultation_et;
	/**
	 * Created once in processLogic and shown for the first load and after a submission. Pull
	 * refreshes do not show it, so the handlers dismiss it only if it is showing.
	 */
	private Dialog loadDataDialog;
	/**
	 * 1-based page number of the next fetch. It grows only after a non-empty page, and is reset to
	 * 1 on pull-down and after a successful submission.
	 */
	private int pageIndex = 1;
	private int  pageSize = 10;
	private String productID ="";
	private ConsultationAdapter consultationAdapter;
	/**
	 * Backing list shared with consultationAdapter, changed only in place.
	 */
	private ArrayList<Consultation> consultations = new ArrayList<Consultation>();

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_consultation"));
	}

	@Override
	protected void findViewById() {
		consultation_lv 				= (PullToRefreshListView)			findViewById(AppResource.getIntValue("id", "consultation_lv"));
		no_consultation_tv 				= (TextView)			findViewById(AppResource.getIntValue("id", "no_consultation_tv"));
		activity_consultation_et 				= (EditText)			findViewById(AppResource.getIntValue("id", "activity_consultation_et"));
		back_consultation_title 			= (ImageView)		findViewById(AppResource.getIntValue("id", "back_consultation_title"));
		activity_consultation_commit 	= (Button)			findViewById(AppResource.getIntValue("id", "activity_consultation_commit"));
	}

	@Override
	protected void setListener() {
		back_consultation_title.setOnClickListener(this);
		activity_consultation_commit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The launching intent must carry extras, because getExtras() returns null otherwise. The
		// productID read here is sent with both requests.
		productID = getIntent().getExtras().getString("productID");
		// BOTH enables both the header and the footer pull; getCurrentMode inside the listener
		// tells which one the user pulled.
		consultation_lv.setMode(PullToRefreshBase.Mode.BOTH);
		init();

		consultation_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ConsultationActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Example: after two full pages, pageIndex is 3. A pull-down resets it to 1,
				// empties the list and fetches page 1, while a pull-up fetches page 3 and appends
				// it.
				if (consultation_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageIndex = 1;
					consultations.clear();
					consultationAdapter.notifyDataSetChanged();
					requestForGetProductsConsultation();
				} else if (consultation_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					requestForGetProductsConsultation();
				}
			}
		});
		// The adapter must exist before the first request below, because the response handler
		// notifies it.
		consultationAdapter = new ConsultationAdapter(ConsultationActivity.this, consultations);
		consultation_lv.setAdapter(consultationAdapter);
		consultationAdapter.notifyDataSetChanged();
		loadDataDialog = PromptManager.showLoadDataDialog(ConsultationActivity.this,
				"");
		loadDataDialog.show();
		requestForGetProductsConsultation();
	}
	
	/**
	 * Sets the texts of the header loading layout, getLoadingLayoutProxy(true, false), and of the
	 * footer layout, (false, true), separately.
	 */
	private void init() {
		// 设置下拉刷新文本
		ILoadingLayout startLabels = consultation_lv
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新...");

		// 设置上拉加载文本
		ILoadingLayout endLabels = consultation_lv.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉加载更多...");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载...");
	}
	

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == AppResource.getIntValue("id", "back_consultation_title"))
		{
			finish();
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		}else if (id == AppResource.getIntValue("id", "activity_consultation_commit"))
		{
			// Only an exactly empty field is rejected; text made only of spaces is still sent.
			if ("".equals(activity_consultation_et.getText().toString()))
			{
				Toast.makeText(ConsultationActivity.this, "请输入咨询内容", Toast.LENGTH_SHORT).show();
			}else
			{
				requestForConsultationProduct();
			}
		}
		
	}
	/**
	 * Posts the edit field's text as a new consultation on productID by the stored user. Its
	 * dialog is a local final, so the callbacks close exactly the one this call opened.
	 */
	public void requestForConsultationProduct() {
		final Dialog dialog = PromptManager.showLoadDataDialog(ConsultationActivity.this,
				"");
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = format.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForConsultationProduct + "timestamp"
				+ timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		params.put("method", ConstantsAPI.requestForConsultationProduct);
		params.put("userID", sp.getString("userID", ""));
		params.put("productID", productID);
		params.put("consultationContent", activity_consultation_et.getText().toString());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						// On success, the field is cleared and the shared loading dialog replaces
						// this call's dialog. Paging is reset and the list emptied before
						// refetching, because the fetch appends and would otherwise duplicate
						// entries.
						if ("200".equals(result)) {
							activity_consultation_et.setText("");
							dialog.dismiss();
							loadDataDialog.show();
							pageIndex = 1;
							consultations.clear();
							consultationAdapter.notifyDataSetChanged();
							requestForGetProductsConsultation();
						} else {
							// On a refusal, the response's "message" is shown; optString yields an
							// empty string if it is absent.
							Toast.makeText(ConsultationActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
							dialog.dismiss();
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
				dialog.dismiss();
				Toast.makeText(ConsultationActivity.this, "请求失败,请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Fetches page pageIndex of size pageSize and appends it to consultations. A caller that wants
	 * a fresh list must reset pageIndex and clear the list first, as the pull-down and submission
	 * paths do.
	 */
	public void requestForGetProductsConsultation() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = format.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForGetProductsConsultation + "timestamp"
				+ timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		params.put("method", ConstantsAPI.requestForGetProductsConsultation);
		params.put("userID", sp.getString("userID", ""));
		params.put("productID", productID);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							JSONObject response = jsonObject
									.getJSONObject("response");
							JSONArray data = response.getJSONArray("consultationList");
							List<Consultation> datas = JSON.parseArray(data.toString(),
									Consultation.class);
							// For a non-empty page, the items are appended, the placeholder is
							// hidden and the page advances. Example: a first page of 10 items
							// moves pageIndex from 1 to 2, so the next pull-up requests page 2.
							if (datas.size() > 0) {
								consultations.addAll(datas);
								consultationAdapter.notifyDataSetChanged();
								no_consultation_tv.setVisibility(View.GONE);
								pageIndex++;
							} else {
								if(consultations.size() > 0){
									no_consultation_tv.setVisibility(View.GONE);
								}else
								{
									no_consultation_tv.setVisibility(View.VISIBLE);
								}
							}
							// onRefreshComplete runs on success, on a refused status and on
							// network failure, so the pull indicator stops in each of these cases.
							consultation_lv.onRefreshComplete();

							if (loadDataDialog.isShowing()) {
								loadDataDialog.dismiss();
							}
						} else {
							Toast.makeText(ConsultationActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
							if (loadDataDialog.isShowing()) {
								loadDataDialog.dismiss();
							}
							consultation_lv.onRefreshComplete();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure keeps the items already loaded and leaves pageIndex unchanged,
				// so pulling again retries the same page.
				error.printStackTrace();
				if (loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				consultation_lv.onRefreshComplete();
				Toast.makeText(ConsultationActivity.this, "请求失败,请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
