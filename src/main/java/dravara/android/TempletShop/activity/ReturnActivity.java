/*
 * Lets the user apply either for a refund on a whole order or for a return of some goods,
 * depending on which of two strings the "returnWhat" extra holds. processLogic fills the matching
 * panel from the intent extras and fetches a list of reasons from the server. Each reason becomes
 * a tappable TextView in a flow layout, and tapping one stores that reason's ID in refundType or
 * returnGoodsType. onClick handles the quantity buttons, back, reload and submit; submit posts the
 * stored reason ID and the note. Every request is signed the same way, and all of them share the
 * loading dialog field.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.OrderDetail;
import dravara.android.TempletShop.bean.RefundTypes;
import dravara.android.TempletShop.bean.ReturnGoodsType;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.InnerScrollViewXCFlowLayout;

import dravara.android.TempletShop.utils.MD5;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class ReturnActivity extends BaseActivity {

	/**
	 * Reasons filled by requestForReturnGoodsType from the parsed response, appended in order.
	 * Position i here matches chip i in the flow layout, which the chip listeners rely on.
	 */
	private ArrayList<ReturnGoodsType> returnGoodsTypes = new ArrayList<ReturnGoodsType>();

	/**
	 * Container that receives the flow layout of reason chips once a reason list arrives.
	 */
	private LinearLayout reason_gv;

	/**
	 * Each request method replaces this with a new dialog, and the callbacks dismiss whichever
	 * dialog is current.
	 */
	private Dialog loading;

	private Button toreturn;

	private ImageView add, minus;

	private RelativeLayout return_order, return_good;

	private ImageView good_img, back;
	private TextView returntitle, rorder_number, rorder_price, rorder_time,
			good_name, good_price, number;
	private TextView return_reason;

	private Button reload;

	private TextView nonet;

	private ScrollView scrollView;

	private EditText return_et;

	private RelativeLayout infoshow;

	/**
	 * ID of the chosen return-goods reason. It stays empty until a chip is tapped, and while it is
	 * empty, submitting shows a toast and sends nothing.
	 */
	private String returnGoodsType = "";

	private ArrayList<RefundTypes> refundTypes = new ArrayList<RefundTypes>();

	/**
	 * ID of the chosen refund reason, with the same empty-means-unchosen rule as returnGoodsType.
	 */
	private String refundType = "";

	/**
	 * Order received as a Serializable extra; both submit requests send its shop order ID.
	 */
	private OrderDetail orderDetail;

	/**
	 * Taken from the "orderProductID" extra and sent unchanged when goods are returned.
	 */
	private String orderProductID = "";

	/**
	 * Upper limit for quantity, taken from the "number" extra.
	 */
	private int numbers = 0;

	/**
	 * Quantity to return. It starts equal to numbers and the plus/minus buttons keep it between 1
	 * and numbers.
	 */
	int quantity = 0;

	/**
	 * Caller name from the extras; it decides where a successful refund navigates.
	 */
	String comefrom = "";

	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		// The layout ID is resolved by type and name through AppResource, as are all view,
		// drawable and anim IDs in this class.
		setContentView(AppResource
				.getIntValue("layout", "activity_return"));
	}

	@Override
	protected void findViewById() {
		infoshow = (RelativeLayout) findViewById(AppResource.getIntValue(
				"id", "infoshow"));
		back = (ImageView) findViewById(AppResource.getIntValue("id",
				"back"));
		returntitle = (TextView) findViewById(AppResource.getIntValue(
				"id", "returntitle"));
		rorder_number = (TextView) findViewById(AppResource.getIntValue(
				"id", "rorder_number"));
		rorder_price = (TextView) findViewById(AppResource.getIntValue(
				"id", "rorder_price"));
		rorder_time = (TextView) findViewById(AppResource.getIntValue(
				"id", "rorder_time"));
		reason_gv = (LinearLayout) findViewById(AppResource.getIntValue(
				"id", "reason_gv"));
		return_et = (EditText) findViewById(AppResource.getIntValue(
				"id", "return_et"));
		return_reason = (TextView) findViewById(AppResource.getIntValue(
				"id", "return_reason"));
		toreturn = (Button) findViewById(AppResource.getIntValue("id",
				"toreturn"));
		return_good = (RelativeLayout) findViewById(AppResource.getIntValue(
				"id", "return_good"));
		return_order = (RelativeLayout) findViewById(AppResource.getIntValue(
				"id", "return_order"));
		good_img = (ImageView) findViewById(AppResource.getIntValue(
				"id", "good_img"));
		good_name = (TextView) findViewById(AppResource.getIntValue(
				"id", "good_name"));
		good_price = (TextView) findViewById(AppResource.getIntValue(
				"id", "good_price"));
		add = (ImageView) findViewById(AppResource.getIntValue("id",
				"add_return"));
		minus = (ImageView) findViewById(AppResource.getIntValue(
				"id", "minus_return"));
		number = (TextView) findViewById(AppResource.getIntValue(
				"id", "number_return"));
		reload = (Button) findViewById(AppResource.getIntValue("id",
				"reload_return_activity"));
		nonet = (TextView) findViewById(AppResource.getIntValue("id",
				"nonet"));
		scrollView = (ScrollView) findViewById(AppResource.getIntValue(
				"id", "scrollview_return"));
	}

	@Override
	protected void setListener() {
		// All five buttons share this activity's onClick, which tells them apart by comparing view
		// IDs. The reason chips get their own listeners.
		back.setOnClickListener(this);
		toreturn.setOnClickListener(this);
		add.setOnClickListener(this);
		minus.setOnClickListener(this);
		reload.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Assumes the extras bundle exists. If "returnWhat" matches neither compared string,
		// neither branch runs: both panels keep their layout visibility and no reasons are
		// fetched.
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		comefrom = bundle.getString("comefrom");
		orderDetail = (OrderDetail) bundle.getSerializable("orderdetail");
		returntitle.setText(bundle.getString("returnWhat"));
		if ("\u9000\u6b3e".equals(bundle.getString("returnWhat"))) {
			// Whole-order branch: shows the order ID, price and time, and loads its reason list
			// with requestForRefundTypes.
			return_order.setVisibility(View.VISIBLE);
			return_good.setVisibility(View.GONE);
			rorder_number.setText(orderDetail.getShopOrderID());
			rorder_price.setText("\uffe5" + orderDetail.getTotalPrice());
			rorder_time.setText(orderDetail.getOrderTime());
			toreturn.setText("\u786e\u8ba4" + bundle.getString("returnWhat"));
			return_reason.setText("\u9000\u6b3e\u539f\u56e0\uff1a");
			requestForRefundTypes();
		} else if ("\u9000\u8d27".equals(bundle.getString("returnWhat"))) {
			// Single-item branch: shows the product and quantity controls, then loads its reason
			// list with requestForReturnGoodsType.
			return_good.setVisibility(View.VISIBLE);
			return_order.setVisibility(View.GONE);
			ImageLoader ImageLoader = com.nostra13.universalimageloader.core.ImageLoader
					.getInstance();
			// default_pic serves as the placeholder, the empty-URI image and the failure image;
			// results are cached in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(
							AppResource.getIntValue("drawable", "default_pic"))
					.showImageForEmptyUri(
							AppResource.getIntValue("drawable", "default_pic"))
					.showImageOnFail(
							AppResource.getIntValue("drawable", "default_pic"))
					.cacheInMemory(true).cacheOnDisc(true).build();
			ImageLoader.displayImage(bundle.getString("imageIcon"), good_img,
					options);
			good_name.setText(bundle.getString("productName"));
			good_price.setText("\u603b\u8ba1\uff1a\uffe5" + bundle.getString("productPrice"));
			// The "number" extra must be a decimal string. For example, "3" sets both the limit
			// and the starting quantity to 3, and the label shows 3.
			numbers = Integer.valueOf(bundle.getString("number"));
			quantity = numbers;
			number.setText("" + numbers);
			orderProductID = bundle.getString("orderProductID");
			return_reason.setText("\u9000\u8d27\u539f\u56e0\uff1a");
			requestForReturnGoodsType();
		}
	}

	@Override
	public void onClick(View view) {

		// The "returnWhat" extra is read again from the intent on each click rather than kept in a
		// field.
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		int viewID = view.getId();

		if (viewID == AppResource.getIntValue("id", "add_return")) {
			// Plus raises quantity up to numbers and then holds it there. With numbers = 3,
			// starting from 1 the label goes 2, 3, 3.
			if (quantity < numbers) {
				quantity++;
			} else if (quantity == numbers) {
				quantity = numbers;
			}
			number.setText("" + quantity);

		} else if (viewID == AppResource.getIntValue("id", "minus_return")) {
			// Minus lowers quantity but never below 1. From 3 the label goes 2, 1, 1.
			if (quantity > 1) {
				quantity--;
			} else if (quantity == 1) {
				quantity = 1;
			}
			number.setText("" + quantity);

		} else if (viewID == AppResource.getIntValue("id", "back")) {
			// Closes the screen with the slide-right transition; the success path of
			// requestForReturnGoods uses the same transition.
			finish();
			overridePendingTransition(AppResource.getIntValue("anim",
					"push_right_in"), AppResource.getIntValue("anim",
					"push_right_out"));

		} else if (viewID == AppResource.getIntValue("id", "toreturn")) {
			if ("\u9000\u6b3e".equals(bundle.getString("returnWhat"))) {
				// A reason must be chosen first; the empty string means no chip has been tapped
				// yet.
				if (!"".equals(refundType)) {
					requestForRefund(refundType, return_et.getText()
							.toString());
				} else {
					Toast.makeText(ReturnActivity.this, "\u8bf7\u9009\u62e9\u9000\u6b3e\u539f\u56e0",
							Toast.LENGTH_SHORT).show();
				}
			} else if ("\u9000\u8d27".equals(bundle.getString("returnWhat"))) {
				if (!"".equals(returnGoodsType)) {
					// The quantity is read back from the label text, which mirrors quantity after
					// every button press.
					requestForReturnGoods(orderProductID, number.getText()
							.toString(), returnGoodsType, return_et.getText()
							.toString());
				} else {
					Toast.makeText(ReturnActivity.this, "\u8bf7\u9009\u62e9\u9000\u8d27\u539f\u56e0",
							Toast.LENGTH_SHORT).show();
				}
			}

		} else if (viewID == AppResource.getIntValue("id", "reload_return_activity")) {
			if ("\u9000\u6b3e".equals(bundle.getString("returnWhat"))) {
				// Retry after a failed load; it re-runs the same fetch as processLogic for the
				// current mode.
				requestForRefundTypes();
			} else if ("\u9000\u8d27".equals(bundle.getString("returnWhat"))) {
				requestForReturnGoodsType();
			}
		}

	}

	private void requestForRefundTypes() {
		// Shows the dialog and hides the retry controls before posting, so only the callbacks
		// decide what is shown next.
		loading = PromptManager.showLoadDataDialog(this, "\u52a0\u8f7d\u6570\u636e\u4e2d...");
		loading.show();
		reload.setVisibility(View.GONE);
		nonet.setVisibility(View.GONE);
		AsyncHttpClient client = new AsyncHttpClient();
		// The user ID goes in the URL query string; the method name is sent both as a form field
		// and inside the signed string.
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		// Local time to the second. The same timestamp string is both sent and signed, so the two
		// must match.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String timestamp = formatter.format(new Date());
		params.put("timestamp", timestamp);
		// The signed string is "appKey"+key+"method"+method+"timestamp"+timestamp+privateKey,
		// hashed with MD5 and uppercased. The private key enters only the hash and is not put into
		// the parameters.
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForRefundTypes + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForRefundTypes);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Nothing happens unless the HTTP status is 200 and the body's own "status" field
				// is the string "200".
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							infoshow.setVisibility(View.VISIBLE);
							JSONArray arr = jsonObject.getJSONObject("response")
									.getJSONArray("datas");
							// fastjson maps each element of response.datas onto a RefundTypes
							// bean, and the results are appended to the shared list.
							List<RefundTypes> data = JSON.parseArray(
									arr.toString(), RefundTypes.class);
							refundTypes.addAll(data);
							final InnerScrollViewXCFlowLayout innerScrollViewXCFlowLayout = new InnerScrollViewXCFlowLayout(
									ReturnActivity.this);
							ArrayList<TextView> textViews = new ArrayList<TextView>();
							// All chips share one params object: 18 px left and bottom margins,
							// and zero on the other sides.
							ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							lp.leftMargin = 18;
							lp.rightMargin = 0;
							lp.topMargin = 0;
							lp.bottomMargin = 18;
							for (int i = 0; i < refundTypes.size(); i++) {
								final TextView textview = new TextView(
										ReturnActivity.this);
								textview.setText(refundTypes.get(i)
										.getRefundName());
								textview.setTextColor(Color.BLACK);
								textview.setTextSize(12);
								textview.setGravity(4);
								textview.setBackgroundDrawable(getResources()
										.getDrawable(
												AppResource
														.getIntValue(
																"drawable",
																"white_orange_shape")));
								// Keeps a copy of the loop index for the listener, because an
								// anonymous class can read only final or effectively final locals,
								// and i changes each pass.
								final int finalI = i;
								textview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// First resets the first refundTypes.size() children of
										// the flow layout to black text on white_orange_shape.
										// Then it highlights the tapped chip and stores its ID, so
										// exactly one chip looks selected.
										List<View> viewList = getAllChildViews(innerScrollViewXCFlowLayout);
										for (int j = 0; j < refundTypes.size(); j++) {

											((TextView) viewList.get(j))
													.setTextColor(Color.BLACK);
											viewList.get(j)
													.setBackgroundDrawable(
															getResources()
																	.getDrawable(
																			AppResource
																					.getIntValue(
																							"drawable",
																							"white_orange_shape")));

										}
										textview.setTextColor(Color.WHITE);
										textview.setBackgroundDrawable(getResources()
												.getDrawable(
														AppResource
																.getIntValue(
																		"drawable",
																		"orange_white_shape")));
										refundType = refundTypes
												.get(finalI).getRefundTypeID();

									}
								});
								innerScrollViewXCFlowLayout.addView(
										textview, lp);
							}
							// The flow layout appears only after every chip has been added to it.
							reason_gv.addView(innerScrollViewXCFlowLayout);
						}
						// Runs after parsing whether or not the status field was "200".
						loading.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On a network failure the dialog closes, the content panel is hidden and the
				// reload button and nonet message are shown, so the user can retry.
				error.printStackTrace();
				loading.dismiss();
				reload.setVisibility(View.VISIBLE);
				nonet.setVisibility(View.VISIBLE);
				infoshow.setVisibility(View.GONE);
				Toast.makeText(ReturnActivity.this, "\u5f53\u524d\u7f51\u7edc\u72b6\u51b5\u4e0d\u4f73", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	private void requestForRefund(String refundTypeID, String note) {
		// Submits the chosen refund reason and the note, with the order's shop ID and a userID
		// from the "userinfo" preferences (an empty string if none is saved).
		loading = PromptManager.showLoadDataDialog(this, "\u63d0\u4ea4\u9000\u6b3e\u7533\u8bf7\u4e2d...");
		loading.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String timestamp = formatter.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForRefund + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForRefund);
		params.put("shopOrderID", orderDetail.getShopOrderID());
		params.put(
				"userID",
				getSharedPreferences("userinfo", Context.MODE_PRIVATE)
						.getString("userID", ""));
		params.put("refundTypeID", refundTypeID);
		params.put("note", note);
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
							// On success, "return" = true is written to the "appinfo" preferences
							// before navigating.
							loading.dismiss();
							SharedPreferences sp = ReturnActivity.this
									.getSharedPreferences("appinfo",
											Context.MODE_PRIVATE);
							sp.edit().putBoolean("return", true).commit();
							Toast.makeText(ReturnActivity.this, "\u7533\u8bf7\u9000\u6b3e\u6210\u529f",
									Toast.LENGTH_SHORT).show();
							// When called from PayActivity or OrderPayActivity, it looks up the
							// "mine" key in MainActivity's changeFragment map and jumps the static
							// pager to that page without animation. For example, if "mine" maps to
							// 3, page 3 is shown; MainActivity is then started.
							if ("PayActivity".equals(comefrom)
									|| "OrderPayActivity".equals(comefrom)) {
								Iterator<Map.Entry<String, Integer>> iter = MainActivity.mainActivity.changeFragment
										.entrySet().iterator();
								while (iter.hasNext()) {
									Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iter
											.next();
									String key = entry.getKey();
									if ("mine".equals(key)) {
										// The map value is turned into a string and parsed back
										// into an int for setCurrentItem.
										Object value = (Integer) entry
												.getValue();
										MainActivity.mPager
												.setCurrentItem(Integer.valueOf(
														value.toString())
														.intValue(), false);
										break;
									}
								}
								Intent intent = new Intent(ReturnActivity.this,
										MainActivity.class);
								startActivity(intent);
							} else {
								// From any other caller it opens OrderActivity with a title extra
								// and sets "hasnew" = true in "appinfo".
								Intent intent = new Intent(ReturnActivity.this,
										OrderActivity.class).putExtra("title", "\u5168\u90e8\u8ba2\u5355");
								SharedPreferences sp1 = ReturnActivity.this
										.getSharedPreferences("appinfo",
												Context.MODE_PRIVATE);
								sp1.edit().putBoolean("hasnew", true).commit();
								startActivity(intent);
							}
						} else {
							// Server-side refusal: the dialog closes and the server's "message"
							// text is shown.
							loading.dismiss();
							Toast.makeText(ReturnActivity.this,
									jsonObject.getString("message"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A transport failure only closes the dialog and shows a toast; the form stays as
				// filled, so the user can submit again.
				error.printStackTrace();
				Toast.makeText(ReturnActivity.this, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc",
						Toast.LENGTH_SHORT).show();
				loading.dismiss();
			}
		});
	}

	private void requestForReturnGoodsType() {
		// Same signing and posting as requestForRefundTypes, with this method's name. It does not
		// touch the nonet view.
		loading = PromptManager.showLoadDataDialog(this, "\u52a0\u8f7d\u6570\u636e\u4e2d...");
		loading.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String timestamp = formatter.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForReturnGoodsType + "timestamp"
				+ timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForReturnGoodsType);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Parsed only when the HTTP status is 200 and the body's "status" field is "200".
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							// Shows the content and the reason area and hides the reload button,
							// undoing what onFailure sets.
							infoshow.setVisibility(View.VISIBLE);
							reason_gv.setVisibility(View.VISIBLE);
							reload.setVisibility(View.GONE);
							JSONArray arr = jsonObject.getJSONObject("response")
									.getJSONArray("datas");
							// Each element of response.datas becomes a ReturnGoodsType, appended
							// to returnGoodsTypes.
							List<ReturnGoodsType> data = JSON.parseArray(
									arr.toString(), ReturnGoodsType.class);
							returnGoodsTypes.addAll(data);
							final InnerScrollViewXCFlowLayout innerScrollViewXCFlowLayout = new InnerScrollViewXCFlowLayout(
									ReturnActivity.this);
							// Shared chip spacing of 18 px on the left and bottom, the same as in
							// the refund list.
							ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							lp.leftMargin = 18;
							lp.rightMargin = 0;
							lp.topMargin = 0;
							lp.bottomMargin = 18;
							for (int i = 0; i < returnGoodsTypes.size(); i++) {
								final TextView textview = new TextView(
										ReturnActivity.this);
								textview.setText(returnGoodsTypes.get(i)
										.getReturnGoodsName());
								textview.setTextColor(Color.BLACK);
								textview.setTextSize(12);
								textview.setGravity(4);
								textview.setBackgroundDrawable(getResources()
										.getDrawable(
												AppResource
														.getIntValue(
																"drawable",
																"white_orange_shape")));
								// Copy of the index for the anonymous listener, because i itself
								// is not effectively final.
								final int finalI = i;
								textview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// Clears all chips back to the unselected style, then
										// marks the tapped one and records its ID in
										// returnGoodsType. This assumes child j of the flow layout
										// is the chip for element j.
										List<View> viewList = getAllChildViews(innerScrollViewXCFlowLayout);
										for (int j = 0; j < returnGoodsTypes
												.size(); j++) {

											((TextView) viewList.get(j))
													.setTextColor(Color.BLACK);
											viewList.get(j)
													.setBackgroundDrawable(
															getResources()
																	.getDrawable(
																			AppResource
																					.getIntValue(
																							"drawable",
																							"white_orange_shape")));
										}
										textview.setTextColor(Color.WHITE);
										textview.setBackgroundDrawable(getResources()
												.getDrawable(
														AppResource
																.getIntValue(
																		"drawable",
																		"orange_white_shape")));
										returnGoodsType = returnGoodsTypes.get(
												finalI).getReturnGoodsTypeID();

									}
								});

								innerScrollViewXCFlowLayout.addView(textview,
										lp);
							}
							// The filled flow layout is attached to reason_gv in a single step.
							reason_gv.addView(innerScrollViewXCFlowLayout);
						}
						// The dialog is dismissed after parsing whether or not the status field
						// was "200".
						loading.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				// On failure the content and reason area are hidden and only the reload button is
				// offered.
				loading.dismiss();
				infoshow.setVisibility(View.GONE);
				reload.setVisibility(View.VISIBLE);
				reason_gv.setVisibility(View.GONE);
				Toast.makeText(ReturnActivity.this, "\u5f53\u524d\u7f51\u7edc\u72b6\u51b5\u4e0d\u4f73",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void requestForReturnGoods(String productID, String number,
			String returnGoodsTypeID, String note) {
		// Besides the signed fields, it sends the shop order ID, the userID from "userinfo", the
		// product line ID, the quantity string, the reason ID and the note.
		loading = PromptManager.showLoadDataDialog(this, "\u63d0\u4ea4\u9000\u8d27\u7533\u8bf7\u4e2d...");
		loading.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String timestamp = formatter.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForReturnGoods + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForReturnGoods);
		params.put("shopOrderID", orderDetail.getShopOrderID());
		params.put(
				"userID",
				getSharedPreferences("userinfo", Context.MODE_PRIVATE)
						.getString("userID", ""));
		params.put("orderProductID", productID);
		// The quantity is sent as the text taken from the label, for example "2".
		params.put("number", number);
		params.put("returnGoodsTypeID", returnGoodsTypeID);
		params.put("note", note);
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
							// On success it sets "return" = true, closes this screen, clicks
							// OrderDetailActivity's static back arrow so that screen runs its own
							// back handler too, and then sets "hasnew" = true.
							loading.dismiss();
							SharedPreferences sp = ReturnActivity.this
									.getSharedPreferences("appinfo",
											Context.MODE_PRIVATE);
							sp.edit().putBoolean("return", true).commit();
							Toast.makeText(ReturnActivity.this, "\u7533\u8bf7\u9000\u8d27\u6210\u529f",
									Toast.LENGTH_SHORT).show();
							finish();
							overridePendingTransition(
									AppResource.getIntValue("anim",
											"push_right_in"),
									AppResource.getIntValue("anim",
											"push_right_out"));
							// Relies on OrderDetailActivity having assigned its static backarrow
							// field.
							OrderDetailActivity.backarrow.performClick();
							SharedPreferences sp1 = ReturnActivity.this
									.getSharedPreferences("appinfo",
											Context.MODE_PRIVATE);
							sp1.edit().putBoolean("hasnew", true).commit();
						} else {
							// When the server refuses, it shows the server's "message" and stays
							// on this screen.
							loading.dismiss();
							Toast.makeText(ReturnActivity.this,
									jsonObject.getString("message"),
									Toast.LENGTH_SHORT).show();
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
				// A network failure leaves the form as filled, so submitting again resends the
				// same values.
				loading.dismiss();
				Toast.makeText(ReturnActivity.this, "\u7f51\u7edc\u72b6\u51b5\u4e0d\u4f73", Toast.LENGTH_SHORT)
						.show();

			}
		});
	}

	/**
	 * Collects descendants depth-first in pre-order: each child comes first, followed by all of
	 * its own descendants. A flow layout holding only TextView chips A and B gives [A, B], which
	 * is why index j matches chip j in the selection listeners.
	 */
	private List<View> getAllChildViews(View view) {
		List<View> allchildren = new ArrayList<View>();
		if (view instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) view;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View viewchild = vp.getChildAt(i);
				allchildren.add(viewchild);
				allchildren.addAll(getAllChildViews(viewchild));
			}
		}
		return allchildren;
	}

}
