/*
 * Shows the signed-in user's coupons in a list and either lets the user browse them or pick one
 * for a payment. The "from" intent extra sets the mode: from the pay screen, coupons valid for the
 * order total are fetched and tapping one returns it to the caller; otherwise every coupon of the
 * chosen online or offline tab is fetched. A popup lets the user bind a new coupon code, and a
 * successful bind reloads the list for the current mode. All three server calls sign their
 * parameters the same way and post to one URL, and their callbacks refill the shared offerses list
 * and rebuild the adapter. processLogic depends on the views that findViewById looked up.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import dravara.android.TempletShop.adapter.OffersAdapter;
import dravara.android.TempletShop.bean.Offers;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists coupons, and in pick mode hands the chosen one back to the calling activity.
 */
public class OffersActivity extends BaseActivity {
	private ImageView back;
	private ListView offers_lv;
	private Button reload;
	private LinearLayout reload_ll,online_ll,offline_ll;
	private TextView online_tv,offline_tv,bandCoupon,offers_empty;
	private OffersAdapter offersAdapter;
	private String total_price;//订单总金额
	private PopupWindow popupWindow;
	/**
	 * dialog is the loading dialog of the pick-mode request, and dialog1 is the one for the
	 * browse-mode request.
	 */
	private Dialog dialog,dialog1;
	/**
	 * Backing list shared with every OffersAdapter built here, so clearing it and calling
	 * notifyDataSetChanged empties the visible list.
	 */
	private ArrayList<Offers> offerses = new ArrayList<Offers>();
	/**
	 * Result code passed to setResult so the caller can tell this screen's answer apart.
	 */
	private int resultcodeoffers = 1006;
	/**
	 * Whether the caller already had a coupon chosen; with couponposition it marks that row as
	 * selected once the list loads.
	 */
	private boolean couponflag = false;
	private int couponposition = 0;
	private String cardTypeID="1";//1线上 2线下
	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_offers"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back_offers"));
		offers_lv = (ListView) findViewById(AppResource.getIntValue("id", "offers_lv"));
		reload = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
		reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
		online_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "online_ll"));
		offline_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "offline_ll"));
		online_tv = (TextView) findViewById(AppResource.getIntValue("id", "online_tv"));
		offline_tv = (TextView) findViewById(AppResource.getIntValue("id", "offline_tv"));
		bandCoupon = (TextView) findViewById(AppResource.getIntValue("id", "bandCoupon"));
		offers_empty = (TextView) findViewById(AppResource.getIntValue("id", "offers_empty"));
	}

	@Override
	protected void setListener() {
		bandCoupon.setOnClickListener(this);
		back.setOnClickListener(this);
		reload.setOnClickListener(this);
		offline_ll.setOnClickListener(this);
		online_ll.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		// The order total is only sent to the server in pick mode.
		total_price = intent.getStringExtra("totalprice");
		if("payactivity".equals(intent.getStringExtra("from"))){//选择优惠券
			couponflag = intent.getBooleanExtra("couponflag", false);
			couponposition = intent.getIntExtra("position", 0);
			// Pick mode hides the online/offline tabs because the server chooses the usable
			// coupons from the total.
			online_ll.setVisibility(View.GONE);
			offline_ll.setVisibility(View.GONE);
			requestForCouponCode(total_price);
			// Tapping a row makes selection single-choice: the tapped row flips and all others are
			// cleared, then the screen closes at once with the outcome.
			offers_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Ends true only when the tapped row was unselected and is now selected. For
					// example, tapping row 2 while row 2 is selected leaves every row cleared and
					// flag false.
					boolean flag = false;
					for (int i = 0; i < offerses.size(); i++) {
	                    if (i == position){
	                    	if(offersAdapter.getSelected().get(position)){
	                    		flag = false;
	                    		offersAdapter.getSelected().put(i, false);
	                    	}else{
	                    		offersAdapter.getSelected().put(i, true);
	                    		flag = true;
	                    	}
	                    }
	                    else
	                    	offersAdapter.getSelected().put(i, false);
	                }
					offersAdapter.notifyDataSetChanged();
					getoffersResult(position,flag);
				}
			});
		}else{
			online_ll.setVisibility(View.VISIBLE);
			offline_ll.setVisibility(View.VISIBLE);
			requestForAllCouponCode();
		}
		
	}
	/**
	 * Packs the choice into result extras, sets the result and closes with the slide-out
	 * animation, so every tap in pick mode ends this activity.
	 */
	private void getoffersResult(int position,boolean flag) {	
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if(flag){
			bundle.putBoolean("couponflag", true);
			// position indexes offerses, the same list the adapter shows, so the extras match the
			// tapped row.
			bundle.putString("couponCode", offerses.get(position).getCode());
			bundle.putString("couponMoney", offerses.get(position).getMoney());
			bundle.putString("cardID", offerses.get(position).getCardID());
			bundle.putInt("position", position);
		}else{
			// Deselecting returns an empty code and card ID with money "0", and still sends the
			// position that was tapped.
			bundle.putBoolean("couponflag", false);
			bundle.putString("couponCode", "");
			bundle.putString("couponMoney", "0");
			bundle.putString("cardID", "");
			bundle.putInt("position", position);
		}
		intent.putExtras(bundle);
		setResult(resultcodeoffers, intent);
		finish();
		overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
	}
	@Override
	public void onClick(View v) {
		// The ids come from AppResource at run time rather than compile-time constants, so an
		// if/else chain is used instead of a switch.
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id", "back_offers")) {
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
		}else if (viewID == AppResource.getIntValue("id", "reload_gone")) {
			// Reload reads the extras again and repeats the request that fits the current mode.
			Intent intent = getIntent();
			total_price = intent.getStringExtra("totalprice");
			getSharedPreferences("userinfo", MODE_PRIVATE);
			if("payactivity".equals(intent.getStringExtra("from"))){
				requestForCouponCode(total_price);
			}else{
				requestForAllCouponCode();
			}
		}else if (viewID == AppResource.getIntValue("id", "online_ll")) {
			// The chosen tab gets the blue background and white text, and the other tab goes back
			// to white with black text.
			online_ll.setBackgroundColor(Color.parseColor("#13b7f6"));
			online_tv.setTextColor(Color.parseColor("#ffffff"));
			offline_ll.setBackgroundColor(Color.parseColor("#ffffff"));
			offline_tv.setTextColor(Color.parseColor("#000000"));
			cardTypeID = "1";
			// Cleared first because requestForAllCouponCode appends to offerses instead of
			// replacing it; without this, both card types would mix.
			offerses.clear();
			if (offersAdapter != null) {
				offersAdapter.notifyDataSetChanged();
			}
			requestForAllCouponCode();
		}else if (viewID == AppResource.getIntValue("id", "offline_ll")) {
			offline_ll.setBackgroundColor(Color.parseColor("#13b7f6"));
			offline_tv.setTextColor(Color.parseColor("#ffffff"));
			online_ll.setBackgroundColor(Color.parseColor("#ffffff"));
			online_tv.setTextColor(Color.parseColor("#000000"));
			cardTypeID = "2";
			offerses.clear();
			if (offersAdapter != null) {
				offersAdapter.notifyDataSetChanged();
			}
			requestForAllCouponCode();
		}else if (viewID == AppResource.getIntValue("id", "bandCoupon")) {
			showBandCouponPopwindow();
		}
		
	}

	/**
	 * Opens the bind-coupon popup centered horizontally and dims the activity window while the
	 * popup is showing.
	 */
	private void showBandCouponPopwindow() {
		View contentView = LayoutInflater.from(this).inflate(
				AppResource.getIntValue("layout", "popwindow_bandcoupon"), null);
		popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);

		// Returning false lets every touch go on to the popup's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// 要为popWindow设置一个背景才有效
		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
		// 设置popupWindow显示的动画
		popupWindow.setAnimationStyle(AppResource.getIntValue("style","mypopwindow_anim_style"));
		// 设置popupWindow的显示位置
		popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
		
		// Lowers the window alpha to 0.7 to dim what is behind the popup; poponDismissListener
		// sets it back.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		
		//添加pop窗口关闭事件
		popupWindow.setOnDismissListener(new poponDismissListener());	
		// Declared final so the anonymous click listener below can read the views.
		final EditText bandcoupon_et = (EditText) contentView.findViewById(AppResource.getIntValue("id", "bandcoupon_et"));	
		final Button bandcoupon_sure = (Button) contentView.findViewById(AppResource.getIntValue("id", "bandcoupon_sure"));
		Button bandcoupon_cancel = (Button) contentView.findViewById(AppResource.getIntValue("id", "bandcoupon_cancel"));
		Button.OnClickListener listener = new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				int viewID = v.getId();
				if (viewID == AppResource.getIntValue("id", "bandcoupon_cancel")) {
					popupWindow.dismiss();
				}else if (viewID == AppResource.getIntValue("id", "bandcoupon_sure")) {
					// Only a fully empty field is refused, so a code of spaces still goes to the
					// server.
					if("".equals(bandcoupon_et.getText().toString())){
						Toast.makeText(OffersActivity.this, "请输入优惠券码", Toast.LENGTH_SHORT).show();
					}else{
						requestForBandCouponCard(bandcoupon_et.getText().toString());
					}
					
				}
			}
		};
		bandcoupon_cancel.setOnClickListener(listener);
		bandcoupon_sure.setOnClickListener(listener);
	}
	
	/**
	 * Sets the window alpha back to 1 whenever the popup closes, whether by cancel, by a
	 * successful bind or by a touch outside.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha=1f;
			getWindow().setAttributes(params);
		}		
	}

	/**
	 * Closes with the same slide animation used by the back button and by coupon selection.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
		overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));

	}
	/**
	 * Fetches the coupons usable for the given order total. It shows the loading dialog, hides the
	 * reload bar and posts a signed request; the callback either fills the list or shows the
	 * reload bar.
	 */
	private void requestForCouponCode(String totalprice) {
		dialog = PromptManager.showLoadDataDialog(OffersActivity.this, "获取数据中...");		
		dialog.show();
		reload_ll.setVisibility(View.GONE);
		AsyncHttpClient client = new AsyncHttpClient();
		// The same base URL is used for all three requests, and the "method" parameter tells them
		// apart.
		String url = Constants.CommonURL + "&userID=" +Constants.userID;
		RequestParams params = new RequestParams();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = simpleDateFormat.format(new Date());
		params.put("timestamp", timestamp);
		// The signature input joins the literal labels with their values and the private key. With
		// appKey "A", method "m", timestamp "T" and private key "P" the input is
		// "appKeyAmethodmtimestampTP", which is MD5-hashed and upper-cased.
		StringBuilder orgin = new StringBuilder();
		orgin.append("appKey" + Constants.appKey);
		orgin.append("method" + ConstantsAPI.requestForCouponCode);
		orgin.append("timestamp" + timestamp);
		orgin.append(Constants.privateKey);
		String sign=MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();			
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForCouponCode);
		// The userID sent as a parameter is read from the "userinfo" preferences, while the one in
		// the URL comes from Constants.
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		params.put("userID", sp.getString("userID", ""));
		params.put("totalPrice", totalprice);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only a body that arrives with HTTP status 200 is parsed here.
				if(statusCode == 200){
					String backs = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backs);
						String result = jsonObject.getString("status");
						// The server reports its own result as the string "200" in the "status"
						// field, apart from the HTTP status.
						if("200".equals(result)){
							offers_lv.setVisibility(View.VISIBLE);
							JSONObject data1 = jsonObject.getJSONObject("response");
							JSONArray data = data1.getJSONArray("datas");
							List<Offers> datas = JSON.parseArray(data.toString(), Offers.class);
							// Here the list is replaced rather than added to, so reloading never
							// shows the same coupons twice.
							offerses.clear();
							offerses.addAll(datas);	
							if (offerses.size()==0) {
								offers_empty.setVisibility(View.VISIBLE);
							}	
							// A new adapter is built on every load, so any earlier selection state
							// is lost; the caller's choice is marked again just below.
							offersAdapter = new OffersAdapter(OffersActivity.this, offerses);
							offers_lv.setAdapter(offersAdapter);
							// Marks the row the caller passed in as already selected, so the user
							// can see the current coupon and tap it to deselect it.
							if(couponflag){
								offersAdapter.getSelected().put(couponposition, true);
							}
							offersAdapter.notifyDataSetChanged();
							dialog.dismiss();
						}else{
							Toast.makeText(OffersActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
							offers_lv.setVisibility(View.GONE);
							reload_ll.setVisibility(View.VISIBLE);
						}
						
						
					} catch (JSONException e) {						
						e.printStackTrace();
						dialog.dismiss();
						offers_lv.setVisibility(View.GONE);
						reload_ll.setVisibility(View.VISIBLE);
					}
				}
		
			}

			// A network failure hides the list and shows the reload bar, whose button calls the
			// request again.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(OffersActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				offers_lv.setVisibility(View.GONE);
				reload_ll.setVisibility(View.VISIBLE);
			}
			
		});
	}
	/**
	 * Fetches every coupon of the card type set by the selected tab, "1" at first. Unlike the
	 * pick-mode request, the results are appended, so callers clear offerses first.
	 */
	private void requestForAllCouponCode() {
		dialog1 = PromptManager.showLoadDataDialog(OffersActivity.this, "获取数据中...");		
		dialog1.show();
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		reload_ll.setVisibility(View.GONE);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" +Constants.userID;
		RequestParams params = new RequestParams();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = simpleDateFormat.format(new Date());
		params.put("timestamp", timestamp);
		StringBuilder orgin = new StringBuilder();
		orgin.append("appKey" + Constants.appKey);
		orgin.append("method" + ConstantsAPI.requestForAllCouponCode);
		orgin.append("timestamp" + timestamp);
		orgin.append(Constants.privateKey);
		String sign=MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForAllCouponCode);
		params.put("userID", sp.getString("userID", ""));
		// Sends the selected tab's type so that only that card type is returned.
		params.put("cardTypeID", cardTypeID);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode == 200){
					String backs = new String(responseBody);
					try {
						// The loading dialog is closed before parsing, so it also goes away when
						// the body is not valid JSON.
						if(dialog1!=null&&dialog1.isShowing()){
							dialog1.dismiss();
						}						
						JSONObject jsonObject = new JSONObject(backs);
						String result = jsonObject.getString("status");
						if("200".equals(result)){
							offers_lv.setVisibility(View.VISIBLE);
							JSONObject data1 = jsonObject.getJSONObject("response");
							JSONArray data = data1.getJSONArray("datas");
							List<Offers> datas = JSON.parseArray(data.toString(), Offers.class);
							// Appends rather than replaces; the tab handlers and the rebind path
							// clear offerses before calling.
							offerses.addAll(datas);	
							
							offersAdapter = new OffersAdapter(OffersActivity.this, offerses);
							offers_lv.setAdapter(offersAdapter);
							offersAdapter.notifyDataSetChanged();
							// The empty-state text is shown only after the adapter is set, once
							// the list has no coupons left in it.
							if (offerses.isEmpty()) {
								offers_empty.setVisibility(View.VISIBLE);
							}
						}else{
							Toast.makeText(OffersActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
							offers_lv.setVisibility(View.GONE);
							// On a server-side failure the empty-state text is hidden too, so only
							// the reload bar is visible.
							offers_empty.setVisibility(View.GONE);
							reload_ll.setVisibility(View.VISIBLE);
						}
						
					} catch (JSONException e) {						
						e.printStackTrace();
						if(dialog1!=null&&dialog1.isShowing()){
							dialog1.dismiss();
						}	
					}
				}
		
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(OffersActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				offers_lv.setVisibility(View.GONE);
				offers_empty.setVisibility(View.GONE);
				reload_ll.setVisibility(View.VISIBLE);
				if(dialog1!=null&&dialog1.isShowing()){
					dialog1.dismiss();
				}
			}
			
		});
	}
	/**
	 * Loading dialog of the bind request, kept in a field so the response callback can dismiss it.
	 */
	private Dialog loadingdialog;
	/**
	 * Sends the typed code to the server to bind it to the user, using the same signed parameters
	 * as the list requests.
	 */
	private void requestForBandCouponCard(String code) {
		loadingdialog = PromptManager.showLoadDataDialog(OffersActivity.this,"");		
		loadingdialog.show();
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" +Constants.userID;
		RequestParams params = new RequestParams();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = simpleDateFormat.format(new Date());
		params.put("timestamp", timestamp);
		StringBuilder orgin = new StringBuilder();
		orgin.append("appKey" + Constants.appKey);
		orgin.append("method" + ConstantsAPI.requestForBandCouponCard);
		orgin.append("timestamp" + timestamp);
		orgin.append(Constants.privateKey);
		String sign=MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();	
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForBandCouponCard);
		params.put("userID", sp.getString("userID", ""));
		params.put("code", code);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode == 200){
					String backs = new String(responseBody);
					try {
						
						JSONObject jsonObject = new JSONObject(backs);
						String result = jsonObject.getString("status");
						// On success the popup is closed, which also restores the window alpha,
						// and the list is fetched again in the current mode so the new coupon
						// shows up.
						if("200".equals(result)){
							Toast.makeText(OffersActivity.this, "激活成功", Toast.LENGTH_SHORT).show();	
							popupWindow.dismiss();
							Intent intent = getIntent();
							total_price = intent.getStringExtra("totalprice");
							if("payactivity".equals(intent.getStringExtra("from"))){
								requestForCouponCode(total_price);
							}else{
								// Browse mode appends on reload, so the list is emptied first and
								// the adapter told before the fetch.
								offerses.clear();
								if (offersAdapter != null) {
									offersAdapter.notifyDataSetChanged();
								}
								requestForAllCouponCode();
							}
							loadingdialog.dismiss();
						}else{
							// On rejection the server's "message" text is shown as is, and the
							// popup stays open so the user can fix the code.
							Toast.makeText(OffersActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
							loadingdialog.dismiss();
						}
						
						
					} catch (JSONException e) {						
						e.printStackTrace();
						loadingdialog.dismiss();
					}
				}
		
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(OffersActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				// A network failure only closes the loading dialog; the popup and the typed code
				// stay as they were.
				loadingdialog.dismiss();
			}
			
		});
	}

}
