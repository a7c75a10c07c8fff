/*
 * Shows the signed-in user's paged list of recharge orders and lets each order be cancelled or
 * paid through one of four payment channels. processLogic sets up the pull-to-refresh list and
 * starts two requests: the first page of orders, and the pay types, which are decrypted and handed
 * to the handler so it can record a site pay-type ID for each channel it recognises.
 * selectRechargeWay builds a chooser from those IDs and stores the chosen PayType and payWay.
 * requestForOrderPrePay then branches on payWay into the WeChat SDK, the Alipay SDK, or one of two
 * form popups. Each server call signs appKey, method name, timestamp and the private key with an
 * upper-case MD5, and each reported success resets pageIndex to 1 and reloads the list.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.SignUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.PayMentAdapter;
import dravara.android.TempletShop.adapter.DeliveryAdapter;
import dravara.android.TempletShop.bean.DeliveryTypes;
import dravara.android.TempletShop.bean.PayType;
import dravara.android.TempletShop.bean.PaymentList;
import dravara.android.TempletShop.bean.WeiXinPayInfo;
import dravara.android.TempletShop.bean.ZhiFuBaoPayInfo;
import dravara.android.TempletShop.utils.DesUtil;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the BaseActivity hooks; processLogic and onClick use the views that findViewById
 * assigns, so those lookups must already have run. Views, layouts, animations and styles are all
 * resolved by name through AppResource rather than through generated R constants.
 */
public class PayMentListActivity extends BaseActivity {
	private ImageView activity_paymentlist_back;
	private LinearLayout reload_ll_gone;
	private Button reload_gone;
	private PullToRefreshListView activity_paymentlist_lv;
	private PayMentAdapter payMentAdapter;
	/**
	 * The adapter is built on this same list, so every clear or addAll below is followed by
	 * notifyDataSetChanged to keep the ListView in step with it.
	 */
	private ArrayList<PaymentList> paymentListArrayList = new ArrayList<PaymentList>();
	private Dialog dialog;
	/**
	 * pageIndex is the next page to ask for. It rises only when a page comes back with rows and
	 * drops back to 1 on pull-down, cancel or a successful payment. Example: after two non-empty
	 * pages it is 3, and the next pull-up requests page 3 with pageSize 10.
	 */
	private int pageIndex = 1, pageSize = 10;
	private SharedPreferences userinfo;
	/**
	 * Assigned in processLogic, so it points at whichever instance last ran that method.
	 */
	public static PayMentListActivity payMentListActivity;
	private PopupWindow rechargepopupWindow;
	private ImageView popzhifubaoselect_img, popweixinselect_img,
			popzhangshanghuitongselect_img,poptfbselect_img;
	/**
	 * 0 until a channel row is tapped, then the numeric PayTypeID of that channel (7, 15, 60 or
	 * 63), which requestForOrderPrePay uses to pick its branch. Opening the chooser resets
	 * selectPayType but not this value.
	 */
	private int payWay = 0;
	/**
	 * Opening the chooser sets this to null, and the confirm button refuses to go on while it is
	 * null. Its account name, account ID and private key feed the WeChat and Alipay signing code.
	 */
	private PayType selectPayType;// 记录选择的充值方式
	private TextView popzhifubao_tv, popweixin_tv, popzhangshanghuitong_tv,poptfb_tv;
	/**
	 * Site pay-type IDs taken from the pay-type response; a non-empty value is what makes the
	 * matching row visible in the chooser.
	 */
	private String zhifubaoPayID, weixinPayID, zhangshanghuitongPayID,tfbPayID;
	/**
	 * Replaced as a whole by the handler each time a pay-type response arrives; the chooser reads
	 * display names and PayType objects from it.
	 */
	private ArrayList<PayType> payTypes = new ArrayList<PayType>();
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views and Toasts. Only what == 1, sent by requestForPayType, is handled; any other
	 * value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The Bundle key "PayType" must match the key requestForPayType uses when it puts
				// the list.
				List<PayType> ptList = (List<PayType>) msg.getData()
						.getSerializable("PayType");
				// Clearing before addAll makes payTypes mirror only the latest response, not a
				// union of all responses.
				payTypes.clear();
				payTypes.addAll(ptList);
				// With an empty list no channel ID is written, so the chooser can show no channel
				// rows.
				if (payTypes.size() == 0) {
					Toast.makeText(PayMentListActivity.this, "当前商户尚未配置支付方式",
							Toast.LENGTH_SHORT).show();
				} else {
					// Each PayTypeID is matched against the four known values. If a value appears
					// twice, the later entry's site ID wins because the loop keeps overwriting.
					for (PayType payType : payTypes) {
						if ("15".equals(payType.getPayTypeID())) {
							weixinPayID = payType.getSitePayTypeID();
						}
						if ("7".equals(payType.getPayTypeID())) {
							zhifubaoPayID = payType.getSitePayTypeID();
						}
						if ("60".equals(payType.getPayTypeID())) {
							zhangshanghuitongPayID = payType.getSitePayTypeID();
						}
						if("63".equals(payType.getPayTypeID())) {
							tfbPayID=payType.getSitePayTypeID();
						}
					}
				}
				break;
			}
		}
	};

	@Override
	protected void loadViewLayout() {
		// The layout ID is looked up by resource name at run time.
		setContentView(AppResource.getIntValue("layout",
				"activity_paymentlist"));
	}


	@Override
	protected void findViewById() {
		// Each view is looked up through a name-based ID lookup, so a renamed layout ID fails here
		// as a missing view rather than at compile time.
		activity_paymentlist_back = (ImageView) findViewById(AppResource
				.getIntValue("id", "activity_paymentlist_back"));
		reload_ll_gone = (LinearLayout) findViewById(AppResource.getIntValue(
				"id", "reload_ll_gone"));
		reload_gone = (Button) findViewById(AppResource.getIntValue("id",
				"reload_gone"));
		activity_paymentlist_lv = (PullToRefreshListView) findViewById(AppResource
				.getIntValue("id", "activity_paymentlist_lv"));

	}

	@Override
	protected void setListener() {
		// Both clicks go to this activity's onClick, which tells them apart by resolved ID.
		activity_paymentlist_back.setOnClickListener(this);
		reload_gone.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		payMentListActivity = this;
		// Mode 0 is a private preference file; the stored userID is sent with the list, cancel and
		// prepay requests.
		userinfo = getSharedPreferences("userinfo", 0);
		// Labels are set before the adapter and listener are attached so the first pull already
		// shows them.
		initPulltoRefres();
		payMentAdapter = new PayMentAdapter(this, paymentListArrayList);
		activity_paymentlist_lv.setAdapter(payMentAdapter);
		payMentAdapter.notifyDataSetChanged();

		// BOTH lets a pull from the top reload from page 1 and a pull from the bottom fetch the
		// next page.
		activity_paymentlist_lv.setMode(Mode.BOTH);
		activity_paymentlist_lv
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Formats the current time as an abbreviated date and time for the "last
						// updated" label.
						String label = DateUtils.formatDateTime(
								PayMentListActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// A pull from the start clears the rows and resets pageIndex before
						// requesting, so page 1 replaces the old list. A pull from the end leaves
						// both alone and simply requests the current pageIndex.
						if (activity_paymentlist_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							pageIndex = 1;
							paymentListArrayList.clear();
							payMentAdapter.notifyDataSetChanged();
							requestForPaymentList();
						} else if (activity_paymentlist_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							requestForPaymentList();
						}
					}
				});
		// This dialog is dismissed by the list request's callbacks, whichever way they end.
		dialog = PromptManager.showLoadDataDialog(PayMentListActivity.this,
				"加载中...");
		dialog.show();
		// The two requests run in parallel, and the pay types may arrive before or after the first
		// page. The chooser only shows channels whose IDs have already arrived.
		requestForPaymentList();
		requestForPayType(PayMentListActivity.this, handler);
	}

	/**
	 * getLoadingLayoutProxy(true, false) addresses only the header shown for a pull from the
	 * start, and (false, true) only the footer, so each direction gets its own texts.
	 */
	private void initPulltoRefres() {
		ILoadingLayout startLabels1 = activity_paymentlist_lv
				.getLoadingLayoutProxy(true, false);
		startLabels1.setPullLabel("下拉刷新...");
		startLabels1.setRefreshingLabel("正在刷新...");
		startLabels1.setReleaseLabel("放开刷新...");
		ILoadingLayout endLabels = activity_paymentlist_lv.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉加载更多...");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载...");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResource
				.getIntValue("id", "activity_paymentlist_back")) {
			// The slide-out animation is applied after finish so the exit uses the push_right
			// pair.
			finish();
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (v.getId() == AppResource.getIntValue("id", "reload_gone")) {
			// The reload panel only appears when a request fails while pageIndex is 1, and a
			// failure does not raise pageIndex. The retry below therefore asks for page 1 again
			// after the stale rows are cleared.
			reload_ll_gone.setVisibility(View.GONE);
			paymentListArrayList.clear();
			dialog = PromptManager.showLoadDataDialog(PayMentListActivity.this,
					"加载中...");
			dialog.show();
			requestForPaymentList();
		}
	}

	// 充值单列表
	private void requestForPaymentList() {
		// A new client is made for each call, so requests share no connection or timeout settings.
		AsyncHttpClient client = new AsyncHttpClient();
		// The URL carries Constants.userID, while the userID parameter is read from stored
		// preferences; both are sent.
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		// The same timestamp string is both signed and sent, so the server can rebuild the
		// signature from the parameters it receives.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		// Sign input is the literal labels and values run together: "appKey" + appKey + "method" +
		// method name + "timestamp" + timestamp, followed by the private key. Its MD5 is
		// upper-cased and sent as "sign", while the private key itself is not sent as a parameter.
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForPaymentList + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForPaymentList);
		params.put("userID", userinfo.getString("userID", ""));
		// pageIndex is read when the request is built, so a later change to it does not affect a
		// request already sent.
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		client.post(url, params, new AsyncHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only HTTP 200 is parsed; for any other success code none of the branches below
				// run.
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");

						// The list is made visible again in case an earlier failure swapped it for
						// the reload panel.
						activity_paymentlist_lv.setVisibility(View.VISIBLE);
						if (dialog != null) {
							dialog.dismiss();
						}
						// The body has its own "status" field; "200" means the order rows are
						// under response.paymentList and are mapped into PaymentList beans by
						// fastjson.
						if ("200".equals(result)) {
							JSONArray datas = jsonObject.getJSONObject(
									"response").getJSONArray("paymentList");
							List<PaymentList> paymentLists = JSON.parseArray(
									datas.toString(), PaymentList.class);
							// A non-empty page is appended and pageIndex moves on. Example: 10
							// rows on page 1 make pageIndex 2. An empty page only shows a toast,
							// so repeated pull-ups keep asking for the same page.
							if (paymentLists.size() > 0) {
								pageIndex++;
								paymentListArrayList.addAll(paymentLists);
								payMentAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(PayMentListActivity.this,
										"没有更多充值单", Toast.LENGTH_SHORT).show();
							}
						}
						// onRefreshComplete must be called on every path or the pull indicator
						// keeps spinning.
						activity_paymentlist_lv.onRefreshComplete();
					} catch (JSONException e) {
						e.printStackTrace();
						if (dialog != null) {
							dialog.dismiss();
						}
						// The list is replaced by the reload panel only while still on page 1. A
						// failure while paging keeps the rows already shown.
						if (pageIndex == 1) {
							reload_ll_gone.setVisibility(View.VISIBLE);
							activity_paymentlist_lv.setVisibility(View.GONE);
						}
						activity_paymentlist_lv.onRefreshComplete();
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
				activity_paymentlist_lv.onRefreshComplete();
				// Same rule as the parse-error path: a failure on page 1 swaps in the reload
				// panel, later pages keep their rows, and a network toast is always shown.
				if (pageIndex == 1) {
					reload_ll_gone.setVisibility(View.VISIBLE);
					activity_paymentlist_lv.setVisibility(View.GONE);
				}
				Toast.makeText(PayMentListActivity.this, "当前网络不佳，请检查网络",
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	// 获取可用支付方式
	public void requestForPayType(Context context, final Handler handler) {
		// Asks for the channels enabled for orderType "3" with an empty shopOrderID. The result
		// travels back only through the handler passed in, not through a return value.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForPayType + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForPayType);
		params.put("shopOrderID", "");
		params.put("orderType", "3");

		client.post(url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] headers,
					byte[] responseBody) {
				if (arg0 == 200) {
					String back = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(back);
						String status = jsonObject.getString("status");
						// response.sitePayTypes is an encrypted string. It is DES-decrypted with a
						// key derived from the private key, then read as a JSON array of PayType.
						if ("200".equals(status)) {
							// The key is the upper-cased MD5 of the private key's UTF-8 bytes, cut
							// to its last 8 characters. For a 32-character hex digest,
							// substring(24) keeps characters 24 to 31.
							String key = MD5
									.getMessageDigest(
											Constants.privateKey.toString()
													.getBytes("UTF-8"))
									.toUpperCase();
							key = key.substring(key.length() - 8);
							String payMD5 = jsonObject.getJSONObject("response")
									.optString("sitePayTypes");
							String decryResult = DesUtil.decrypt(payMD5, key);
							JSONArray pay = new JSONArray(decryResult);
							List<PayType> ptList1 = JSON.parseArray(
									pay.toString(), PayType.class);

							// what = 1 and the Bundle key "PayType" are the pair the activity
							// handler's case 1 expects.
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putSerializable("PayType", (Serializable) ptList1);
							msg.setData(data);
							msg.what = 1;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Network failure only logs, so the chooser simply shows no channels until a later
				// request succeeds.
				arg3.printStackTrace();
			}
		});
	}

	// 取消充值单
	public void requestForCancelPaymentOrder(String paymentID) {
		// The dialog field is replaced here. On success the list reload that follows dismisses it
		// through its own callbacks.
		dialog = PromptManager.showLoadDataDialog(PayMentListActivity.this, "");
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForCancelPaymentOrder + "timestamp"
				+ timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForCancelPaymentOrder);
		params.put("userID", userinfo.getString("userID", ""));
		params.put("paymentID", paymentID);

		client.post(url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] headers,
					byte[] responseBody) {
				if (arg0 == 200) {
					JSONObject jsonObject = null;
					String back = new String(responseBody);
					try {
						jsonObject = new JSONObject(back);
						String status = jsonObject.getString("status");
						// On success the list is cleared and pageIndex reset before reloading, so
						// the cancelled order disappears and page 1 is fetched fresh.
						if ("200".equals(status)) {
							paymentListArrayList.clear();
							payMentAdapter.notifyDataSetChanged();
							pageIndex = 1;
							requestForPaymentList();
						} else {
							// A non-200 body status shows the server's "message" text to the user.
							dialog.dismiss();
							Toast.makeText(PayMentListActivity.this,
									jsonObject.optString("message"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						dialog.dismiss();
						// jsonObject stays null when the response is not JSON
						if (jsonObject != null) {
							Toast.makeText(PayMentListActivity.this,
									jsonObject.optString("message"),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				arg3.printStackTrace();
				dialog.dismiss();
				Toast.makeText(PayMentListActivity.this, "当前网络不佳，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 支付预加单
	 * */
	private void requestForOrderPrePay(String paymentID) {
		// Needs selectPayType to be set; selectRechargeWay only calls this after checking it.
		// payFor "3" and the chosen site pay-type ID tell the server which channel to prepare the
		// paymentID for.
		dialog = PromptManager.showLoadDataDialog(PayMentListActivity.this,
				"请稍等...");
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForOrderPrePay + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForOrderPrePay);
		params.put("userID", userinfo.getString("userID", ""));
		params.put("sitePayTypeID", selectPayType.getSitePayTypeID());
		params.put("payFor", "3");
		params.put("paymentID", paymentID);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] headers, byte[] responseBody) {
				if (arg0 == 200) {
					String backs = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backs);
						String result = jsonObject.getString("status");
						// The prepared payment is in response.data; which fields are read depends
						// on the channel selected through payWay.
						if ("200".equals(result)) {
							JSONObject data = jsonObject.getJSONObject(
									"response").getJSONObject("data");

							// WeChat branch: the server's fields are stored in weiXinPayInfo, but
							// the request sent to WeChat uses only prepay_id. Its nonce, timestamp
							// and sign are generated locally in gotopay_weixin.
							if (payWay == 15) {
								dialog.dismiss();
								// 微信
								weiXinPayInfo.setNonce_str(data
										.getString("nonce_str"));
								weiXinPayInfo.setPrepay_id(data
										.getString("prepay_id"));
								weiXinPayInfo.setSign(data.getString("sign"));
								weiXinPayInfo.setTotalPrice(data
										.getString("needPayMoney"));
								weiXinPayInfo.setTimeStamp(data
										.getString("timeStamp"));
								weiXinPayInfo.setTransactionID(data
										.getString("transactionID"));
								gotopay_weixin(weiXinPayInfo.getPrepay_id());
							} else if (payWay == 7) {
								// 支付宝
								dialog.dismiss();
								// transactionID must be stored before gotopay_zhifubao runs,
								// because getOrderInfo reads it back as out_trade_no; needPayMoney
								// becomes total_fee.
								zhiFuBaoPayInfo.setNotify_url(data
										.getString("notify_url"));
								zhiFuBaoPayInfo.setTotalPrice(data
										.getString("needPayMoney"));
								zhiFuBaoPayInfo.setTransactionID(data
										.getString("transactionID"));
								gotopay_zhifubao("余额充值", "余额充值",
										zhiFuBaoPayInfo.getTotalPrice(),
										zhiFuBaoPayInfo.getNotify_url());
							} else if (payWay == 60) {
								// 掌上汇通
								dialog.dismiss();
								// For these two channels only the transactionID is carried on; the
								// user's bank details are collected in a popup first.
								showUserInfoPopWindow(data
										.getString("transactionID"));
							} else if(payWay==63) {
								// 天富宝
								dialog.dismiss();
								showTFBPayPopWindow(data.getString("transactionID").toString());
							}
						} else {
							// A non-200 body status closes the dialog and shows a generic failure
							// toast.
							dialog.dismiss();
							Toast.makeText(PayMentListActivity.this, "请求失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Network failure closes the dialog; the chooser is already dismissed, so the user
				// must start again from the list.
				Toast.makeText(PayMentListActivity.this, "请求失败,请检查网络",
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}

		});
	}

	/*********************** 微信支付 *************************/
	WeiXinPayInfo weiXinPayInfo = new WeiXinPayInfo();
	PayReq req;
	/**
	 * Created during field initialisation with a null app ID. registerApp is called with the
	 * chosen account's app ID just before each sendReq.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	StringBuffer sb;

	String prepay_id;
	String timeStamp;
	String nonce_str;
	String sign;

	/**
	 * Builds the PayReq from the selected PayType: the account name is used as appId and the
	 * account ID as partnerId, with a fixed package value. The signed pairs are added already
	 * sorted by key, because genAppSign joins them in list order without sorting.
	 */
	private void gotopay_weixin(String prepayid) {
		req = new PayReq();
		sb = new StringBuffer();
		req.appId = selectPayType.getPayAccountName();
		req.partnerId = selectPayType.getPayAccountID();
		req.prepayId = prepayid;
		req.packageValue = "Sign=WXPay";
		// The nonce and timestamp are set before signing because both are part of the signed
		// pairs.
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);
		// Registering the app ID right before sending makes sure the API object knows the app ID
		// the request is signed for.
		msgApi.registerApp(req.appId);
		msgApi.sendReq(req);
	}

	private String genNonceStr() {
		// The nonce is the MD5 of a random number from 0 to 9999, so its length is fixed by the
		// digest rather than by the number.
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	private long genTimeStamp() {
		// Milliseconds divided by 1000 gives whole Unix seconds; the fraction is truncated.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Joins the pairs as name=value& in the given order, then appends key= and the account's
	 * private key, and returns the upper-case MD5. Example: two pairs a=1 and b=2 give
	 * "a=1&b=2&key=K". The local sb shadows the field, so this.sb, which gotopay_weixin recreates,
	 * receives a copy of the signed string.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(selectPayType.getPayPrivateKey());

		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		return appSign;
	}

	/*********************** 微信支付 *************************/

	/** *****************支付宝支付 ********************** */
	private static final int SDK_PAY_FLAG = 1;
	ZhiFuBaoPayInfo zhiFuBaoPayInfo = new ZhiFuBaoPayInfo();

	/**
	 * Builds the key="value" order string, RSA-signs it with the account's private key, and runs
	 * the blocking PayTask call on a background thread. The result comes back through mHandler
	 * with SDK_PAY_FLAG.
	 */
	private void gotopay_zhifubao(String productName, String productInfo,
			String price, String notifyUrl) {

		// 订单
		String orderInfo = getOrderInfo(productName, productInfo, price,
				notifyUrl);

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// If encoding fails, the exception is only logged and the unencoded signature is used in
		// payInfo.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayMentListActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				// PayTask.pay blocks until the Alipay flow ends. The result string is posted to
				// mHandler because Toasts and the list must be updated on the main thread.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用 
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Handles Alipay results only (what == SDK_PAY_FLAG). PayResult splits the raw string, and
	 * resultStatus alone decides which branch runs.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					SharedPreferences sp = getSharedPreferences("appinfo", 0);
					// The waiting-order counter in "appinfo" is read with a default of 0 and
					// written back one lower, so 3 becomes 2.
					int payorder = sp.getInt("waitpayorder_number", 0);
					sp.edit().putInt("waitpayorder_number", payorder - 1)
							.commit();
					Toast.makeText(PayMentListActivity.this,
							"充值成功", Toast.LENGTH_SHORT).show();
					// After a success the list reloads from page 1, so the paid order shows its
					// new state.
					paymentListArrayList.clear();
					payMentAdapter.notifyDataSetChanged();
					pageIndex = 1;
					requestForPaymentList();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayMentListActivity.this,
								"充值结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(PayMentListActivity.this,
								"充值失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences settings = getSharedPreferences("setting", 0);
		String payresult = settings.getString("payresult", "");
		// "setting"/"payresult" is read as "0" for success, "-1" for pending and "-2" for failure.
		// It is only cleared when non-empty, so each result is shown once.
		if (!"".equals(payresult)) {
			if ("0".equals(payresult)) {
				Toast.makeText(PayMentListActivity.this, "充值成功",
						Toast.LENGTH_SHORT).show();
				paymentListArrayList.clear();
				payMentAdapter.notifyDataSetChanged();
				pageIndex = 1;
				requestForPaymentList();
			} else if ("-1".equals(payresult)) {
				Toast.makeText(PayMentListActivity.this, "充值结果确认中",
						Toast.LENGTH_SHORT).show();
			} else if ("-2".equals(payresult)) {
				Toast.makeText(PayMentListActivity.this, "充值失败",
						Toast.LENGTH_SHORT).show();
			}
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("payresult", "");
			editor.commit();
		}
		// "huitongpayresult"/"result" holds "yes" or "no". Only "yes" reloads the list.
		SharedPreferences sp = getSharedPreferences("huitongpayresult", 0);
		Editor editor = sp.edit();
		String result = sp.getString("result", "");
		if (!"".equals(result)) {
			if ("yes".equals(result)) {
				Toast.makeText(PayMentListActivity.this, "充值成功",
						Toast.LENGTH_SHORT).show();
				paymentListArrayList.clear();
				payMentAdapter.notifyDataSetChanged();
				pageIndex = 1;
				requestForPaymentList();
			} else if ("no".equals(result)) {
				Toast.makeText(PayMentListActivity.this, "充值失败",
						Toast.LENGTH_SHORT).show();
			}
		}
		// This value is cleared on every resume, even when it was already empty.
		editor.putString("result", "");
		editor.commit();
	}

	/**
	 * Joins quoted key="value" pairs with &: partner is the account ID, seller_id the account name
	 * and out_trade_no the stored transactionID. Example:
	 * partner="P"&seller_id="S"&out_trade_no="T"&subject="X"&body="X"&total_fee="9.90"&notify_url="N",
	 * followed by the fixed fields.
	 */
	public String getOrderInfo(String subject, String body, String price,
			String notify_url) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + selectPayType.getPayAccountID()
				+ "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + selectPayType.getPayAccountName()
				+ "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\""
				+ zhiFuBaoPayInfo.getTransactionID() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		if (!"".equals(body) && body != null) {
			// "".equals(null) is false, so the body != null check still applies, and both a null
			// and an empty body leave out the &body pair.
			orderInfo += "&body=" + "\"" + body + "\"";
		}

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		// The return_url pair is last, so the &sign and sign_type pairs added by gotopay_zhifubao
		// follow it.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 */
	public String getOutTradeNo() {
		// Ten digits of month, day, hour, minute and second, then the digits of a random int, cut
		// to the first 15 characters. Five characters of the random part survive, including a
		// leading minus sign when the int is negative.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the selected account's private key, so selectPayType must already be set.
		return SignUtils.sign(content, selectPayType.getPayPrivateKey());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Alipay expects the sign_type pair already formatted as key="value", so the whole pair is
		// returned.
		return "sign_type=\"RSA\"";
	}

	/** *****************支付宝支付 ********************** */

	String card_number = "";
	String owner_name = "";
	String id_number = "";
	String owner_phone = "";

	/**
	 * 掌上汇通支付用户信息
	 * 
	 * @param transactionID
	 */
	private void showUserInfoPopWindow(final String transactionID) {
		// Shows a focusable popup for card number, name, ID number and phone while the window
		// behind is dimmed to 0.7 alpha. On confirm it opens a web page in HuiTongWebViewActivity
		// with the transactionID and these four values.
		View contentView = LayoutInflater.from(PayMentListActivity.this)
				.inflate(
						AppResource.getIntValue("layout",
								"popwindow_pay_userinfo"), null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// Returning false leaves every touch to the popup's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Setting a background drawable lets the popup close on a touch outside it or on Back.
		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setAnimationStyle(AppResource.getIntValue("style",
				"mypopwindow_anim_style"));
		popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
		// The dim is undone only by the dismiss listener below, so every way of closing the popup
		// restores alpha 1.
		LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		TextView info_cancel, info_config;
		final EditText cardNumber, name, idNumber, phone;
		info_cancel = (TextView) contentView.findViewById(AppResource
				.getIntValue("id", "info_cancel"));
		info_config = (TextView) contentView.findViewById(AppResource
				.getIntValue("id", "info_config"));
		cardNumber = (EditText) contentView.findViewById(AppResource
				.getIntValue("id", "card_number"));
		name = (EditText) contentView.findViewById(AppResource.getIntValue(
				"id", "owner_name"));
		idNumber = (EditText) contentView.findViewById(AppResource.getIntValue(
				"id", "id_number"));
		phone = (EditText) contentView.findViewById(AppResource.getIntValue(
				"id", "phone_number"));

		cardNumber.setText(card_number);
		name.setText(owner_name);
		idNumber.setText(id_number);
		phone.setText(owner_phone);

		OnClickListener infoListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == AppResource.getIntValue("id", "info_cancel")) {
					popupWindow.dismiss();
				} else if (v.getId() == AppResource.getIntValue("id",
						"info_config")) {
					// Fields are compared without trimming, so a field holding only spaces counts
					// as filled.
					if ("".equals(cardNumber.getText().toString())
							|| "".equals(name.getText().toString())
							|| "".equals(idNumber.getText().toString())
							|| "".equals(phone.getText().toString())) {
						Toast.makeText(PayMentListActivity.this, "请核对信息完整性",
								Toast.LENGTH_SHORT).show();
					} else {
						popupWindow.dismiss();
						// The values are saved to the fields only on a valid confirm; a cancel
						// keeps the earlier values for the next prefill.
						card_number = cardNumber.getText().toString();
						owner_name = name.getText().toString();
						id_number = idNumber.getText().toString();
						owner_phone = phone.getText().toString();
						Toast.makeText(PayMentListActivity.this, "订单已提交",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(PayMentListActivity.this,
								HuiTongWebViewActivity.class);
						Bundle bundle = new Bundle();
						// The link is built from Constants.Hosturl plus a fixed page path; the
						// other extras are read by the started activity.
						bundle.putString("linkUrl", Constants.Hosturl
								+ "pay/ppWallet.html");
						bundle.putString("transactionID", transactionID);
						bundle.putString("cardnumber", card_number);
						bundle.putString("ownername", owner_name);
						bundle.putString("idnumber", id_number);
						bundle.putString("phonenumber", owner_phone);
						bundle.putString("titlename", "掌上汇通支付");
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(
								AppResource.getIntValue("anim", "push_left_in"),
								AppResource.getIntValue("anim",
										"push_left_out"));
					}
				}
			}
		};
		info_cancel.setOnClickListener(infoListener);
		info_config.setOnClickListener(infoListener);
	}

	/**
	 * 该记录默认银行
	 */
	private String bankInsCode = "";
	/**
	 * Kept as fields because the bank list callback updates the label and the payment response
	 * closes the popup.
	 */
	private TextView tfbBankName_tv;
	private PopupWindow TFBPopupWindow;

	/**
	 * 添天富宝支付
	 */
	private void showTFBPayPopWindow(final String id) {
		// Collects the payer's bank, name, mobile, ID card and card number, then submits them with
		// the transactionID to requestForTianFuBaoPay. The popup stays open during the request so
		// the details can be corrected.
		View contentView = LayoutInflater.from(PayMentListActivity.this)
				.inflate(AppResource.getIntValue("layout", "popwindow_tianfubao"), null);
		TFBPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		TFBPopupWindow.setTouchable(true);
		TFBPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		TFBPopupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
		// The window is dimmed while the popup shows and restored in the dismiss listener.
		TFBPopupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
		final LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		TFBPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		SharedPreferences sharedPreferences = getSharedPreferences("appinfo", 0);
		RelativeLayout tfbBankName_rl = (RelativeLayout) contentView.findViewById(AppResource.getIntValue("id", "tfbBankName_rl"));
		tfbBankName_tv = (TextView) contentView.findViewById(AppResource.getIntValue("id", "tfbBankName_tv"));
		final EditText tfbUserName_et = (EditText) contentView.findViewById(AppResource.getIntValue("id", "tfbUserName_et"));
		final EditText tfbMobile_et = (EditText) contentView.findViewById(AppResource.getIntValue("id", "tfbMobile_et"));
		final EditText tfbIdCard_et = (EditText) contentView.findViewById(AppResource.getIntValue("id", "tfbIdCard_et"));
		final EditText tfbBankNum_et = (EditText) contentView.findViewById(AppResource.getIntValue("id", "tfbBankNum_et"));
		Button tfb_sure = (Button) contentView.findViewById(AppResource.getIntValue("id", "tfb_sure"));
		Button tfb_cancel = (Button) contentView.findViewById(AppResource.getIntValue("id", "tfb_cancel"));
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int viewID = v.getId();
				if (viewID == AppResource.getIntValue("id", "tfb_cancel")) {
					TFBPopupWindow.dismiss();
				} else if (viewID == AppResource.getIntValue("id", "tfb_sure")) {
					// Checks run in a fixed order — bank, name, mobile, ID card, card number — and
					// only the first missing item gets a toast.
					if ("".equals(bankInsCode)) {
						Toast.makeText(PayMentListActivity.this, "请选择银联机构", Toast.LENGTH_SHORT).show();
					} else if ("".equals(tfbUserName_et.getText().toString())) {
						Toast.makeText(PayMentListActivity.this, "请填写开户人姓名", Toast.LENGTH_SHORT).show();
					} else if ("".equals(tfbMobile_et.getText().toString())) {
						Toast.makeText(PayMentListActivity.this, "请填写开户手机号", Toast.LENGTH_SHORT).show();
					} else if ("".equals(tfbIdCard_et.getText().toString())) {
						Toast.makeText(PayMentListActivity.this, "请填写身份证号", Toast.LENGTH_SHORT).show();
					} else if ("".equals(tfbBankNum_et.getText().toString())) {
						Toast.makeText(PayMentListActivity.this, "请填写银行卡号", Toast.LENGTH_SHORT).show();
					} else {
						requestForTianFuBaoPay(id, tfbUserName_et.getText().toString(), tfbMobile_et.getText().toString(), tfbIdCard_et.getText().toString(),
								tfbBankNum_et.getText().toString(), bankInsCode);
					}
				}else if(viewID==AppResource.getIntValue("id","tfbBankName_rl")) {
					showBankInsPopWindow();
				}
			}
		};
		tfb_sure.setOnClickListener(listener);
		tfb_cancel.setOnClickListener(listener);
		tfbBankName_rl.setOnClickListener(listener);
	}

	/**
	 * 富宝,弹出银行机构列表
	 */
	private void showBankInsPopWindow() {
		// Shows a fixed list of 16 bank institutions and writes the chosen code into bankInsCode
		// and its name into the TFB popup's label.
		View contentView = LayoutInflater.from(PayMentListActivity.this)
				.inflate(AppResource.getIntValue("layout", "popwindow_submit"), null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		// As with the other popups, the background drawable allows closing it with a touch outside
		// or Back.
		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
		popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
		MyListView submitlv = (MyListView) contentView.findViewById(AppResource.getIntValue("id", "submitlv"));
		TextView promT=(TextView)contentView.findViewById(AppResource.getIntValue("id","tvs"));
		promT.setText("请选择银联机构");
		// DeliveryTypes is reused here as a plain code-and-name pair; getTfbID and getTfbName read
		// the two values back on selection.
		final ArrayList<DeliveryTypes> deliveryTypes = new ArrayList<DeliveryTypes>();
		DeliveryTypes deliveryTypes1 = new DeliveryTypes("01020000", "工商银行");
		DeliveryTypes deliveryTypes2 = new DeliveryTypes("01030000", "农业银行");
		DeliveryTypes deliveryTypes3 = new DeliveryTypes("01050000", "建设银行");
		DeliveryTypes deliveryTypes4 = new DeliveryTypes("01040000", "中国银行");
		DeliveryTypes deliveryTypes5 = new DeliveryTypes("01000000", "邮储银行");

		DeliveryTypes deliveryTypes6 = new DeliveryTypes("03080000", "招商银行");
		DeliveryTypes deliveryTypes7 = new DeliveryTypes("03030000", "光大银行");
		DeliveryTypes deliveryTypes8 = new DeliveryTypes("03060000", "广发银行");
		DeliveryTypes deliveryTypes9 = new DeliveryTypes("03040000", "华夏银行");
		DeliveryTypes deliveryTypes10 = new DeliveryTypes("03090000", "兴业银行");
		DeliveryTypes deliveryTypes11 = new DeliveryTypes("03020000","中信银行");
		DeliveryTypes deliveryTypes12 = new DeliveryTypes("03070000","平安银行");
		DeliveryTypes deliveryTypes13 = new DeliveryTypes("03010000","交通银行");
		DeliveryTypes deliveryTypes14 = new DeliveryTypes("03050000","民生银行");
		DeliveryTypes deliveryTypes15 = new DeliveryTypes("03100000","浦发银行");
		DeliveryTypes deliveryTypes16 = new DeliveryTypes("04470000","兰州银行");

		deliveryTypes.add(deliveryTypes1);
		deliveryTypes.add(deliveryTypes2);
		deliveryTypes.add(deliveryTypes3);
		deliveryTypes.add(deliveryTypes4);
		deliveryTypes.add(deliveryTypes5);

		deliveryTypes.add(deliveryTypes6);
		deliveryTypes.add(deliveryTypes7);
		deliveryTypes.add(deliveryTypes8);
		deliveryTypes.add(deliveryTypes9);
		deliveryTypes.add(deliveryTypes10);

		deliveryTypes.add(deliveryTypes11);
		deliveryTypes.add(deliveryTypes12);
		deliveryTypes.add(deliveryTypes13);
		deliveryTypes.add(deliveryTypes14);
		deliveryTypes.add(deliveryTypes15);

		deliveryTypes.add(deliveryTypes16);
		// DeliveryAdapter renders these pairs inside a MyListView placed in a ScrollView.
		DeliveryAdapter submitDeliveryAdapter = new DeliveryAdapter(PayMentListActivity.this, deliveryTypes);
		submitlv.setAdapter(submitDeliveryAdapter);
		submitDeliveryAdapter.notifyDataSetChanged();
		ScrollView submit_scroll = (ScrollView) contentView.findViewById(AppResource.getIntValue("id", "submit_scroll"));
		submit_scroll.smoothScrollBy(0, 0);

		submitlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes deliveryTypes in the same order the entries were added.
				tfbBankName_tv.setText(deliveryTypes.get(position).getTfbName());
				bankInsCode=deliveryTypes.get(position).getTfbID();
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 富宝支付
	 *
	 * @param transactionID
	 * @param realName
	 * @param mobile
	 * @param IDCard
	 * @param cardNo
	 * @param bankInsCode
	 */
	private void requestForTianFuBaoPay(String transactionID, String realName, String mobile, String IDCard, String cardNo, String bankInsCode) {
		// Sends the transactionID, the bank details and the bank code. The 60-second timeout gives
		// this confirmation more time than the other calls, which use the client default.
		dialog = PromptManager.showLoadDataDialog(
				PayMentListActivity.this, "确认订单中...");
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(60000);
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForTianFuBaoPay + "timestamp"
				+ timestamp + Constants.privateKey;

		// The userID is read from a fresh handle on the same "userinfo" file that the userinfo
		// field points to.
		SharedPreferences sp = getSharedPreferences("userinfo", 0);
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForTianFuBaoPay);
		params.put("userID", sp.getString("userID", ""));
		params.put("transactionID", transactionID);
		params.put("realName", realName);
		params.put("mobile", mobile);
		params.put("IDCard", IDCard);
		params.put("cardNo", cardNo);
		params.put("bankInsCode", bankInsCode);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg0 == 200) {
					String backJson = new String(arg2);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							// Inside a 200 reply, response.status "2" counts as a paid recharge;
							// any other value closes both the dialog and the popup with a failure
							// toast.
							String result1 = jsonObject.getJSONObject(
									"response").optString("status");
							if ("2".equals(result1)) {
								dialog.dismiss();
								TFBPopupWindow.dismiss();
								Toast.makeText(PayMentListActivity.this, "充值成功",
										Toast.LENGTH_SHORT).show();
								paymentListArrayList.clear();
								payMentAdapter.notifyDataSetChanged();
								pageIndex = 1;
								requestForPaymentList();
							} else {
								dialog.dismiss();
								TFBPopupWindow.dismiss();
								Toast.makeText(PayMentListActivity.this, "充值失败",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// A non-200 body status shows the server message and leaves the TFB
							// popup open so the details can be corrected.
							String error = jsonObject.getString("message");
							Toast.makeText(PayMentListActivity.this, error,
									Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				arg3.printStackTrace();
				Toast.makeText(PayMentListActivity.this, "当前网络状况不佳,请检查网络",
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
	}

	// 选择充值方式
	public void selectRechargeWay(final String paymentID) {
		// Opens the channel chooser for paymentID. Only channels whose site pay-type ID is known
		// get a visible row. Tapping a row highlights it and records payWay and selectPayType, and
		// confirming closes the chooser and calls requestForOrderPrePay.
		View contentView = LayoutInflater.from(PayMentListActivity.this)
				.inflate(
						AppResource.getIntValue("layout",
								"popwindow_selectrecharge"), null);
		rechargepopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		rechargepopupWindow.setTouchable(true);
		rechargepopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		ColorDrawable cd = new ColorDrawable(0x000000);
		rechargepopupWindow.setBackgroundDrawable(cd);
		rechargepopupWindow.setAnimationStyle(AppResource.getIntValue("style",
				"mypopwindow_anim_style"));
		// The window dim set just after this is undone by the dismiss listener.
		rechargepopupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
		LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		// Cleared on every opening so a choice from an earlier chooser does not count until a row
		// is tapped again.
		selectPayType = null;
		rechargepopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		RelativeLayout pop_recharge_rl;
		final EditText pop_recharge_et;
		View popzhifubao_view, popweixin_view, popzhangshanghuitong_view,poptfb_view;
		RelativeLayout popzhifubao_rl, popweixin_rl, popzhangshanghuitong_rl,poptfb_rl;
		Button selectrecharge_sure;
		pop_recharge_rl = (RelativeLayout) contentView
				.findViewById(AppResource.getIntValue("id", "pop_recharge_rl"));
		pop_recharge_et = (EditText) contentView
				.findViewById(AppResource.getIntValue("id", "pop_recharge_et"));

		popzhifubao_view = (View) contentView.findViewById(AppResource
				.getIntValue("id", "popzhifubao_view"));
		popzhifubao_rl = (RelativeLayout) contentView.findViewById(AppResource
				.getIntValue("id", "popzhifubao_rl"));
		// These four images and labels are stored in fields because setPayWayUnselected resets
		// them; that method needs this chooser to have been opened first.
		popzhifubaoselect_img = (ImageView) contentView
				.findViewById(AppResource.getIntValue("id",
						"popzhifubaoselect_img"));
		popzhifubao_tv = (TextView) contentView.findViewById(AppResource
				.getIntValue("id", "popzhifubao_tv"));

		popweixin_view = (View) contentView.findViewById(AppResource
				.getIntValue("id", "popweixin_view"));
		popweixin_rl = (RelativeLayout) contentView.findViewById(AppResource
				.getIntValue("id", "popweixin_rl"));
		popweixinselect_img = (ImageView) contentView.findViewById(AppResource
				.getIntValue("id", "popweixinselect_img"));
		popweixin_tv = (TextView) contentView.findViewById(AppResource
				.getIntValue("id", "popweixin_tv"));

		popzhangshanghuitong_view = (View) contentView.findViewById(AppResource
				.getIntValue("id", "popzhangshanghuitong_view"));
		popzhangshanghuitong_rl = (RelativeLayout) contentView
				.findViewById(AppResource.getIntValue("id",
						"popzhangshanghuitong_rl"));
		popzhangshanghuitongselect_img = (ImageView) contentView
				.findViewById(AppResource.getIntValue("id",
						"popzhangshanghuitongselect_img"));
		popzhangshanghuitong_tv = (TextView) contentView.findViewById(AppResource
				.getIntValue("id", "popzhangshanghuitong_tv"));

		poptfb_view = (View) contentView.findViewById(AppResource
				.getIntValue("id", "poptfb_view"));
		poptfb_rl = (RelativeLayout) contentView.findViewById(AppResource
				.getIntValue("id", "poptfb_rl"));
		poptfbselect_img = (ImageView) contentView
				.findViewById(AppResource.getIntValue("id",
						"poptfbselect_img"));
		poptfb_tv = (TextView) contentView.findViewById(AppResource
				.getIntValue("id", "poptfb_tv"));

		selectrecharge_sure = (Button) contentView.findViewById(AppResource
				.getIntValue("id", "selectrecharge_sure"));


		// The amount row is hidden, so the amount always comes from the server's prepay data
		// rather than from this field.
		pop_recharge_rl.setVisibility(View.GONE);




		// Keeps the amount text to a plain decimal. Setting the text runs this watcher again, and
		// the second pass finds nothing left to change.
		pop_recharge_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					// length - 1 - indexOf(".") is the number of digits after the point. Example:
					// "12.345" has length 6 and the point at 2, giving 3, so the text is cut to
					// "12.34".
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						pop_recharge_et.setText(s);
						pop_recharge_et.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." and the cursor goes after the point.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					pop_recharge_et.setText(s);
					pop_recharge_et.setSelection(2);
				}

				// A leading zero followed by anything but "." is cut back to "0". Example: "05"
				// becomes "0", while "0.5" is kept.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						pop_recharge_et.setText(s.subSequence(0, 1));
						pop_recharge_et.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Each row is shown only when its ID came in the pay-type response, and its label takes
		// the server-supplied name of the matching PayType.
		if (!TextUtils.isEmpty(zhifubaoPayID)) {
			popzhifubao_rl.setVisibility(View.VISIBLE);
			popzhifubao_view.setVisibility(View.VISIBLE);
			for (PayType payType : payTypes) {
				if ("7".equals(payType.getPayTypeID())) {
					popzhifubao_tv.setText(payType.getName());
				}
			}
		}
		if (!TextUtils.isEmpty(weixinPayID)) {
			popweixin_rl.setVisibility(View.VISIBLE);
			popweixin_view.setVisibility(View.VISIBLE);
			for (PayType payType : payTypes) {
				if ("15".equals(payType.getPayTypeID())) {
					popweixin_tv.setText(payType.getName());
				}
			}
		}
		if (!TextUtils.isEmpty(zhangshanghuitongPayID)) {
			popzhangshanghuitong_rl.setVisibility(View.VISIBLE);
			popzhangshanghuitong_view.setVisibility(View.VISIBLE);
			for (PayType payType : payTypes) {
				if ("60".equals(payType.getPayTypeID())) {
					popzhangshanghuitong_tv.setText(payType.getName());
				}
			}
		}
		if (!TextUtils.isEmpty(tfbPayID)) {
			poptfb_rl.setVisibility(View.VISIBLE);
			poptfb_view.setVisibility(View.VISIBLE);
			for (PayType payType : payTypes) {
				if ("63".equals(payType.getPayTypeID())) {
					poptfb_tv.setText(payType.getName());
				}
			}
		}

		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == AppResource
						.getIntValue("id", "popzhifubao_rl")) {
					// Every highlight is cleared first so only the tapped row ends up marked in
					// #FF7500.
					setPayWayUnselected();
					popzhifubaoselect_img.setVisibility(View.VISIBLE);
					popzhifubao_tv.setTextColor(android.graphics.Color
							.parseColor("#FF7500"));
					// payWay and selectPayType are set from the matching PayType. If payTypes held
					// two entries with that ID, the last one is kept.
					for (PayType payType : payTypes) {
						if ("7".equals(payType.getPayTypeID())) {
							payWay = 7;
							selectPayType = payType;
						}
					}
				} else if (v.getId() == AppResource.getIntValue("id",
						"popweixin_rl")) {
					setPayWayUnselected();
					popweixinselect_img.setVisibility(View.VISIBLE);
					popweixin_tv.setTextColor(android.graphics.Color
							.parseColor("#FF7500"));
					for (PayType payType : payTypes) {
						if ("15".equals(payType.getPayTypeID())) {
							payWay = 15;
							selectPayType = payType;
						}
					}
				} else if (v.getId() == AppResource.getIntValue("id", "popzhangshanghuitong_rl")) {
					setPayWayUnselected();
					popzhangshanghuitongselect_img.setVisibility(View.VISIBLE);
					popzhangshanghuitong_tv.setTextColor(android.graphics.Color.parseColor("#FF7500"));
					for (PayType payType : payTypes) {
						if ("60".equals(payType.getPayTypeID())) {
							payWay = 60;
							selectPayType = payType;
						}
					}
				}else if (v.getId() == AppResource.getIntValue("id", "poptfb_rl")) {
					setPayWayUnselected();
					poptfbselect_img.setVisibility(View.VISIBLE);
					poptfb_tv.setTextColor(android.graphics.Color.parseColor("#FF7500"));
					for (PayType payType : payTypes) {
						if ("63".equals(payType.getPayTypeID())) {
							payWay = 63;
							selectPayType = payType;
						}
					}
				} else if (v.getId() == AppResource.getIntValue("id", "selectrecharge_sure")) {
					// Confirming without a chosen channel only shows a toast and leaves the
					// chooser open.
					if (selectPayType == null) {
						Toast.makeText(PayMentListActivity.this, "请选择支付方式",
								Toast.LENGTH_SHORT).show();
					} else {
						// The chooser is dismissed before the prepay request, so its dismiss
						// listener restores the window alpha first.
						rechargepopupWindow.dismiss();
						requestForOrderPrePay(paymentID);
					}
				}
			}
		};
		popzhifubao_rl.setOnClickListener(listener);
		popweixin_rl.setOnClickListener(listener);
		popzhangshanghuitong_rl.setOnClickListener(listener);
		poptfb_rl.setOnClickListener(listener);
		selectrecharge_sure.setOnClickListener(listener);
	}

	/**
	 * Resets all four rows to a hidden tick and #222222 text. It relies on the fields that
	 * selectRechargeWay assigned.
	 */
	private void setPayWayUnselected() {
		popzhifubaoselect_img.setVisibility(View.INVISIBLE);
		popzhifubao_tv.setTextColor(android.graphics.Color
				.parseColor("#222222"));
		popweixinselect_img.setVisibility(View.INVISIBLE);
		popweixin_tv
				.setTextColor(android.graphics.Color.parseColor("#222222"));
		popzhangshanghuitongselect_img.setVisibility(View.INVISIBLE);
		popzhangshanghuitong_tv.setTextColor(android.graphics.Color
				.parseColor("#222222"));
		poptfbselect_img.setVisibility(View.INVISIBLE);
		poptfb_tv.setTextColor(android.graphics.Color
				.parseColor("#222222"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the row list is cleared here; any requests still running can still call back into
		// this instance.
		paymentListArrayList.clear();
	}



	@Override
	protected void showTargetPage() {

	}
}
