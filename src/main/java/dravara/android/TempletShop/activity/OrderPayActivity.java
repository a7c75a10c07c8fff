/*
 * Shows one order's payable amount, address, delivery time and invoice type, loads the merchant's
 * enabled payment types, and runs the payment the user picks. processLogic reads the OrderDetail
 * extra and asks OrderPayEngine for types; the reply lands in handler, which reveals matching rows
 * and auto-clicks a default. The pay button sends a signed pre-pay request whose reply branches on
 * payWay into a WeChat SDK request, an Alipay PayTask on a worker thread reporting to mHandler, a
 * card form opening HuiTongWebViewActivity, a bank-card form posting a second request, or a plain
 * notice. payWay and static selectPayType, set together by row clicks, feed every payment step.
 */
package dravara.android.TempletShop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.SignUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.text.DecimalFormat;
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
import dravara.android.TempletShop.adapter.DeliveryAdapter;
import dravara.android.TempletShop.bean.DeliveryTypes;
import dravara.android.TempletShop.bean.OrderDetail;
import dravara.android.TempletShop.bean.PayType;
import dravara.android.TempletShop.bean.WeiXinPayInfo;
import dravara.android.TempletShop.bean.WeiXinPayParams;
import dravara.android.TempletShop.bean.ZhiFuBaoPayInfo;
import dravara.android.TempletShop.bean.ZhiFuBaoPayParams;
import dravara.android.TempletShop.engine.OrderPayEngine;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every page view registered in setListener, and hosts the popups
 * and request callbacks that share its fields.
 */
public class OrderPayActivity extends BaseActivity {
	
	@Override
	protected void showTargetPage() {
		
	}
	@Override
	protected void loadViewLayout() {
		// Layouts, ids, anims and styles are looked up by name through AppResource throughout, so
		// renaming a resource in XML means changing the matching string here.
		setContentView(AppResource.getIntValue("layout", "activity_orderpay"));
	}
	@Override
	protected void findViewById() {
		// Each string must match a resource name in the layout; onClick and the handlers use all
		// of these fields later.
		backarrow = (ImageView) findViewById(AppResource.getIntValue("id", "backarrow_titlebar_orderpay"));
		cart = (ImageView) findViewById(AppResource.getIntValue("id", "cart_titlebar_orderpay"));
		weixinselect_img = (ImageView) findViewById(AppResource.getIntValue("id", "weixinselect_img"));
		zhifubaoselect_img = (ImageView) findViewById(AppResource.getIntValue("id", "zhifubaoselect_img"));
		zhangshanghuitong_img = (ImageView) findViewById(AppResource.getIntValue("id", "zhangshanghuitong_img"));
		huodaofukuan_img = (ImageView) findViewById(AppResource.getIntValue("id", "huodaofukuan_img"));
		tfb_img = (ImageView) findViewById(AppResource.getIntValue("id", "tfb_img"));
		titletext = (TextView) findViewById(AppResource.getIntValue("id", "titletext_titlebar_orderpay"));
		order_price = (TextView) findViewById(AppResource.getIntValue("id", "order_price"));
		order_address = (TextView) findViewById(AppResource.getIntValue("id", "order_address"));
		order_deliverytime = (TextView) findViewById(AppResource.getIntValue("id", "order_deliverytime"));
		order_invoice = (TextView) findViewById(AppResource.getIntValue("id", "order_invoice"));
		zhifubao_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "zhifubao_rl"));
		weixin_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "weixin_rl"));
		zhangshanghuitong_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "zhangshanghuitong_rl"));
		huodaofukuan_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "huodaofukuan_rl"));
		tfb_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "tfb_rl"));
		order_pay = (Button) findViewById(AppResource.getIntValue("id", "btn_order_pay"));
		
		weixin_tv = (TextView) findViewById(AppResource.getIntValue("id", "weixin_tv"));
		zhifubao_tv = (TextView) findViewById(AppResource.getIntValue("id", "zhifubao_tv"));
		zhangshanghuitong_tv = (TextView) findViewById(AppResource.getIntValue("id", "zhangshanghuitong_tv"));
		huodaofukuan_tv = (TextView) findViewById(AppResource.getIntValue("id", "huodaofukuan_tv"));
		tfb_tv = (TextView) findViewById(AppResource.getIntValue("id", "tfb_tv"));
		
		// The l1 to l6 ids are the arrow images beside the rows; handler shows each one together
		// with its row when that pay type arrives.
		huodaofukuanArrow = (ImageView) findViewById(AppResource.getIntValue("id", "l1"));
		zhifubaoArrow = (ImageView) findViewById(AppResource.getIntValue("id", "l2"));
		weixinArrow = (ImageView) findViewById(AppResource.getIntValue("id", "l3"));
		zhangshanghuitongArrow = (ImageView) findViewById(AppResource.getIntValue("id", "l4"));
		tfbArrow = (ImageView) findViewById(AppResource.getIntValue("id", "l6"));
		
		scroll_orderpay = (ScrollView) findViewById(AppResource.getIntValue("id", "scroll_orderpay"));
	}

	@Override
	protected void setListener() {
		// All taps come back to onClick, which tells them apart by comparing view ids.
		backarrow.setOnClickListener(this);
		cart.setOnClickListener(this);
		zhifubao_rl.setOnClickListener(this);
		weixin_rl.setOnClickListener(this);
		zhangshanghuitong_rl.setOnClickListener(this);
		huodaofukuan_rl.setOnClickListener(this);
		order_pay.setOnClickListener(this);
		tfb_rl.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// req and sb must exist before any payment: gotopay_weixin fills req and genAppSign
		// appends its signing trace to sb.
		req = new PayReq();
		sb = new StringBuffer();
		
		// The cart icon is hidden on this page; its listener stays registered but a GONE view
		// cannot be tapped.
		cart.setVisibility(View.GONE);
		
		/* 数据源 */
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The caller must put a Serializable OrderDetail under "orderdetail"; every later step
		// reads from it, including the shopOrderID used by the result popup.
		orderDetail = (OrderDetail) bundle.getSerializable("orderdetail");
		shopOrderID = orderDetail.getShopOrderID();
		// datalist supplies the Alipay subject and body, both taken from the name of element 0.
		datalist = orderDetail.getProducts();
		
		titletext.setText("在线支付");
		// needPayMoney arrives as text and is parsed, then printed with two decimals, so "12.5"
		// shows as ￥12.50 and "8" as ￥8.00.
		order_price.setText("￥" + priceFormat.format(Double.valueOf(orderDetail.getNeedPayMoney())));
		order_address.setText(orderDetail.getAddressInfo().getAddress() + "\n" + orderDetail.getAddressInfo().getShouHuoRen() +
				"    " + orderDetail.getAddressInfo().getMobile());
		order_deliverytime.setText(orderDetail.getDeliveryTimeName());
		// Invoice types "0" and "1" get labels; any other value leaves the view's text as the
		// layout set it.
		if ("0".equals(orderDetail.getInvoiceTypeID())) {
			order_invoice.setText("个人");
		} else if ("1".equals(orderDetail.getInvoiceTypeID())) {
			order_invoice.setText("公司");
		}
		
		// This dialog stays up until handler receives message 0 or 1.
		dialog = PromptManager.showLoadDataDialog(this,"");
		dialog.show();
		OrderPayEngine orderPayEngine = OrderPayEngine.getInstance();
		// The pay types arrive later in handler: what 1 carries a list under "PayType", and what 0
		// signals failure.
		orderPayEngine.requestForPayType(this, handler, orderDetail.getShopOrderID());
		
		// Holders filled later from server replies; the pre-pay reply writes the transaction id,
		// price and notify URL that the payment steps read back.
		weiXinPayInfo = new WeiXinPayInfo();
		weiXinPayParams = new WeiXinPayParams();
		zhiFuBaoPayInfo = new ZhiFuBaoPayInfo();
		zhiFuBaoPayParams = new ZhiFuBaoPayParams();
	}

	@Override
	protected void onResume() {
		// Each resume checks two preference stores for a pending pay result and clears it after
		// use, so a given result is shown only once.
		super.onResume();
		SharedPreferences settings = getSharedPreferences("setting", 0);
		String payresult = settings.getString("payresult", "");
		if (!"".equals(payresult)) {
			// "0" opens the success popup, while "-1" and "-2" toast pending and cancelled; any
			// other non-empty value shows nothing but is still cleared.
			if ("0".equals(payresult)) {
				payResultPopWindow("亲，您支付成功了哦");
			} else if ("-1".equals(payresult)) {
				Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
			} else if ("-2".equals(payresult)) {
				Toast.makeText(this, "您取消了支付", Toast.LENGTH_SHORT).show();
			}
			SharedPreferences.Editor editor =settings.edit();
        	editor.putString("payresult", "");
        	editor.commit();  
		} 
		
		// The second store uses key "result" with "yes" or "no"; unlike the first, it is rewritten
		// to empty even when already empty.
		SharedPreferences sp = getSharedPreferences("huitongpayresult", 0);
    	SharedPreferences.Editor editor = sp.edit();
    	String result_huitong = sp.getString("result", "");
    	if (!"".equals(result_huitong)) {
    		if ("yes".equals(result_huitong)) {
    			payResultPopWindow("亲，您支付成功了哦");
    		} else if ("no".equals(result_huitong)) {
    			Toast.makeText(this, "很遗憾，支付失败", Toast.LENGTH_SHORT).show();
    		}
    	}
    	editor.putString("result", "");
		editor.commit();
	}
	
	@Override
	public void onClick(View view) {
		// Ids are resolved by name on every tap and compared in turn, so branch order only matters
		// if two names resolve to the same id.
		int viewID = view.getId();
		if (viewID == AppResource.getIntValue("id", "backarrow_titlebar_orderpay")) {
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
		} else if (viewID == AppResource.getIntValue("id", "zhifubao_rl")) {
			// Each row sets payWay to its type code and takes the first PayType with that id; if
			// none matches, selectPayType keeps its old value. For example, with types [15, 7] a
			// tap here gives payWay 7 and selectPayType the second entry.
			payWay=7;
			for (PayType payType : payTypes) {
				if ("7".equals(payType.getPayTypeID())) {
					selectPayType=payType;
					break;
				}
			}
			// Highlights this row in orange rgb(250, 87, 0) and resets the other four to black
			// with hidden checks; every row branch repeats this for all five rows, so adding a row
			// means editing each branch.
			zhifubaoselect_img.setVisibility(View.VISIBLE);
			zhifubao_tv.setTextColor(Color.rgb(250, 87, 0));
			
			weixinselect_img.setVisibility(View.GONE);
			weixin_tv.setTextColor(android.graphics.Color.BLACK);
			zhangshanghuitong_img.setVisibility(View.GONE);
			zhangshanghuitong_tv.setTextColor(android.graphics.Color.BLACK);
			huodaofukuan_img.setVisibility(View.GONE);
			huodaofukuan_tv.setTextColor(android.graphics.Color.BLACK);
			tfb_img.setVisibility(View.GONE);
			tfb_tv.setTextColor(android.graphics.Color.BLACK);
			
		} else if (viewID == AppResource.getIntValue("id", "weixin_rl")) {
			// Same pattern as the row above, with code 15.
			payWay=15;
			for (PayType payType : payTypes) {
				if ("15".equals(payType.getPayTypeID())) {
					selectPayType=payType;
					break;
				}
			}
			zhifubaoselect_img.setVisibility(View.GONE);
			zhifubao_tv.setTextColor(android.graphics.Color.BLACK);
			weixinselect_img.setVisibility(View.VISIBLE);
			weixin_tv.setTextColor(Color.rgb(250, 87, 0));
			zhangshanghuitong_img.setVisibility(View.GONE);
			zhangshanghuitong_tv.setTextColor(android.graphics.Color.BLACK);
			huodaofukuan_img.setVisibility(View.GONE);
			huodaofukuan_tv.setTextColor(android.graphics.Color.BLACK);
			tfb_img.setVisibility(View.GONE);
			tfb_tv.setTextColor(android.graphics.Color.BLACK);
			
		}else if (viewID == AppResource.getIntValue("id", "zhangshanghuitong_rl")) {
			// Same pattern, with code 60.
			payWay=60;
			for (PayType payType : payTypes) {
				if ("60".equals(payType.getPayTypeID())) {
					selectPayType=payType;
					break;
				}
			}
			zhifubaoselect_img.setVisibility(View.GONE);
			zhifubao_tv.setTextColor(android.graphics.Color.BLACK);
			weixinselect_img.setVisibility(View.GONE);
			weixin_tv.setTextColor(android.graphics.Color.BLACK);
			zhangshanghuitong_img.setVisibility(View.VISIBLE);
			zhangshanghuitong_tv.setTextColor(Color.rgb(250, 87, 0));
			huodaofukuan_img.setVisibility(View.GONE);
			huodaofukuan_tv.setTextColor(android.graphics.Color.BLACK);
			tfb_img.setVisibility(View.GONE);
			tfb_tv.setTextColor(android.graphics.Color.BLACK);
			
		}else if (viewID == AppResource.getIntValue("id", "huodaofukuan_rl")) {
			// Code 4. handler never toggles this row's visibility or records an id for it, so
			// whether it appears depends on the layout alone.
			payWay=4;
			for (PayType payType : payTypes) {
				if ("4".equals(payType.getPayTypeID())) {
					selectPayType=payType;
					break;
				}
			}
			
			zhifubaoselect_img.setVisibility(View.GONE);
			zhifubao_tv.setTextColor(android.graphics.Color.BLACK);
			weixinselect_img.setVisibility(View.GONE);
			weixin_tv.setTextColor(android.graphics.Color.BLACK);
			zhangshanghuitong_img.setVisibility(View.GONE);
			zhangshanghuitong_tv.setTextColor(android.graphics.Color.BLACK);
			huodaofukuan_img.setVisibility(View.VISIBLE);
			huodaofukuan_tv.setTextColor(Color.rgb(250, 87, 0));
			tfb_img.setVisibility(View.GONE);
			tfb_tv.setTextColor(android.graphics.Color.BLACK);
			
		} else if (viewID == AppResource.getIntValue("id", "tfb_rl")) {
			// Same pattern, with code 63.
			payWay=63;
			for (PayType payType : payTypes) {
				if ("63".equals(payType.getPayTypeID())) {
					selectPayType=payType;
					break;
				}
			}
			tfb_img.setVisibility(View.VISIBLE);
			tfb_tv.setTextColor(Color.rgb(250, 87, 0));
			
			zhifubaoselect_img.setVisibility(View.GONE);
			zhifubao_tv.setTextColor(android.graphics.Color.BLACK);
			weixinselect_img.setVisibility(View.GONE);
			weixin_tv.setTextColor(android.graphics.Color.BLACK);
			zhangshanghuitong_img.setVisibility(View.GONE);
			zhangshanghuitong_tv.setTextColor(android.graphics.Color.BLACK);
			huodaofukuan_img.setVisibility(View.GONE);
			huodaofukuan_tv.setTextColor(android.graphics.Color.BLACK);
			
		} else if (viewID == AppResource.getIntValue("id", "btn_order_pay")) {
			// userID is read from the "userinfo" store and falls back to an empty string.
			SharedPreferences sp = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
			if (payWay == 15) {
				requestForOrderPrePay(orderDetail.getShopOrderID(), sp.getString("userID", ""), selectPayType.getSitePayTypeID());
			}
			else if (payWay == 7) {
				requestForOrderPrePay(orderDetail.getShopOrderID(), sp.getString("userID", ""), selectPayType.getSitePayTypeID());
			}
			else if (payWay == 60) {
				requestForOrderPrePay(orderDetail.getShopOrderID(), sp.getString("userID", ""), selectPayType.getSitePayTypeID());
			}
			else if (payWay == 4) {
				requestForOrderPrePay(orderDetail.getShopOrderID(), sp.getString("userID", ""), selectPayType.getSitePayTypeID());
			} else if (payWay == 63) {
				requestForOrderPrePay(orderDetail.getShopOrderID(), sp.getString("userID", ""), selectPayType.getSitePayTypeID());
			} else if (payWay == 0) {
				Toast.makeText(this, "商户未设置支付方式", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Sends the signed pre-pay request for the chosen site pay type; its callback picks the next
	 * step from payWay.
	 */
	private void requestForOrderPrePay(String shopOrderIDs, String userID, String sitePayTypeID) {
		// The dialog and the disabled back arrow stay until a branch of the callback restores
		// them; backIsActive mirrors the arrow state.
		loadingdialog = PromptManager.showLoadDataDialog(this, "请稍等...");
		loadingdialog.show();
		backarrow.setClickable(false);
		backIsActive = false;
		AsyncHttpClient client = new AsyncHttpClient();
		// The URL carries Constants.userID, while the userID parameter comes from the argument.
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		// The same timestamp string is both sent as a parameter and placed in the digest, so both
		// come from this one value.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		// The signature input is the fixed sequence "appKey" + key + "method" + name + "timestamp"
		// + time + private key, MD5-hashed and upper-cased; for key A and method M it starts
		// "appKeyAmethodMtimestamp". The three other requests below use the same scheme with their
		// own method name.
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForOrderPrePay + "timestamp" + timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForOrderPrePay);
		params.put("shopOrderIDs",shopOrderIDs);
		params.put("userID",userID);
		params.put("sitePayTypeID",sitePayTypeID);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only HTTP 200 bodies are parsed; the JSON then holds its own "status" string,
				// where "200" means the server accepted the call.
				if (statusCode == 200) {
					String backs = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backs);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							// The payment data sits two levels down, under response.data.
							JSONObject data = jsonObject.getJSONObject("response").getJSONObject("data");
							// The branch uses payWay as it is when the reply arrives, not when the
							// request left, so a row tap in between changes which path runs.
							if (payWay == 15) {
								loadingdialog.dismiss();
								// All six values are stored, but gotopay_weixin is given only the
								// prepay id and makes its own nonce and timestamp.
								weiXinPayInfo.setNonce_str(data.getString("nonce_str"));
								weiXinPayInfo.setPrepay_id(data.getString("prepay_id"));
								weiXinPayInfo.setSign(data.getString("sign"));
								weiXinPayInfo.setTotalPrice(data.getString("needPayMoney"));
								weiXinPayInfo.setTimeStamp(data.getString("timeStamp"));
								weiXinPayInfo.setTransactionID(data.getString("transactionID"));
								gotopay_weixin(weiXinPayInfo.getPrepay_id()); 
							}
							else if (payWay == 7) {
								loadingdialog.dismiss();
								zhiFuBaoPayInfo.setNotify_url(data.getString("notify_url"));
								zhiFuBaoPayInfo.setTotalPrice(data.getString("needPayMoney"));
								zhiFuBaoPayInfo.setTransactionID(data.getString("transactionID"));
								// The first product's name serves as both subject and body, and
								// the server's needPayMoney becomes the total fee; datalist must
								// hold at least one product here.
								gotopay_zhifubao(datalist.get(0).getName(), datalist.get(0).getName(), zhiFuBaoPayInfo.getTotalPrice(), zhiFuBaoPayInfo.getNotify_url()); 
							} 
							else if (payWay == 60) {
								loadingdialog.dismiss();
								// Card-holder details are collected in a popup, and the
								// transaction id travels with them to the web page.
								showUserInfoPopWindow(data.getString("transactionID"));
							}
							else if (payWay == 63) {
								loadingdialog.dismiss();
								// The bank-card form keeps the transaction id for its confirm
								// request.
								showTFBPayPopWindow(data.getString("transactionID").toString());
							}
							else if (payWay == 4) {
								loadingdialog.dismiss();
								backIsActive = true;
								backarrow.setClickable(true);
								Toast.makeText(OrderPayActivity.this, "订单已提交", Toast.LENGTH_SHORT).show();
							}
						} else {
							loadingdialog.dismiss();
							backIsActive = true;
							backarrow.setClickable(true);
							// optString yields "" when "message" is absent, so the toast is then
							// empty.
							Toast.makeText(OrderPayActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A malformed body is only printed; none of the branches above runs.
						e.printStackTrace();
					}	
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network failure or a non-2xx status restores the back arrow so the user can
				// leave or retry.
				Toast.makeText(OrderPayActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				loadingdialog.dismiss();
				backIsActive = true;
				backarrow.setClickable(true);
			}
		});
	}

	/**
	 *  用户信息填写窗口，用于拼装参数，传递去h5页面
	 */
	private void showUserInfoPopWindow(final String transactionID){
		
		View contentView = LayoutInflater.from(this).inflate(AppResource.getIntValue("layout", "popwindow_pay_userinfo"), null);
		// The final true makes the popup focusable, so its EditTexts can take keyboard input.
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
		   @Override
		   public boolean onTouch(View v, MotionEvent event) {
		   // 这里如果返回true的话，touch事件将被拦截
		   // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			   return false;
			   }
		 
		 });

		// -0 equals 0, a fully transparent colour, so the drawable adds no visible background.
		ColorDrawable cd = new ColorDrawable(-0);
		// 设置弹出窗体的背景  
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
		popupWindow.showAtLocation(contentView,  Gravity.CENTER_HORIZONTAL, 0, 0);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The host window is dimmed to alpha 0.7 while the popup shows; the dismiss listener below
		// puts it back to 1, and the other popups repeat this pair.
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new OnDismissListener() {
		    @SuppressLint("NewApi") 
		    @Override
		    public void onDismiss() {
		        WindowManager.LayoutParams params = getWindow().getAttributes();
		        params.alpha = 1f;
		        getWindow().setAttributes(params);
		    }
		});
		
		/* views */
		TextView info_cancel = (TextView) contentView.findViewById(AppResource.getIntValue("id", "info_cancel"));
		TextView info_config = (TextView) contentView.findViewById(AppResource.getIntValue("id", "info_config"));
		final EditText cardNumber = (EditText) contentView.findViewById(AppResource.getIntValue("id", "card_number"));
		final EditText name       = (EditText) contentView.findViewById(AppResource.getIntValue("id", "owner_name"));
		final EditText idNumber   = (EditText) contentView.findViewById(AppResource.getIntValue("id", "id_number"));
		final EditText phone      = (EditText) contentView.findViewById(AppResource.getIntValue("id", "phone_number"));
		
		// The fields start from the values kept at the last confirm, so reopening the form shows
		// what was typed before; at first all four are empty.
		cardNumber.setText(card_number);
		name      .setText(owner_name);
		idNumber  .setText(id_number);
		phone     .setText(owner_phone);
		
		OnClickListener infoListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(view.getId() == AppResource.getIntValue("id", "info_cancel")){
					popupWindow.dismiss();
					
				}else if(view.getId() == AppResource.getIntValue("id", "info_config")){
					// All four inputs must be non-empty, and whitespace counts as content; only
					// after this check are they remembered in the fields and sent.
					if(!"".equals(cardNumber.getText().toString())
							&&!"".equals(name.getText().toString())
							&&!"".equals(idNumber.getText().toString())
							&&!"".equals(phone.getText().toString())){
						
						popupWindow.dismiss();
						
						card_number = cardNumber.getText().toString();
						owner_name  = name.getText().toString();
						id_number   = idNumber.getText().toString();
						owner_phone = phone.getText().toString();
						//posting info
						Toast.makeText(OrderPayActivity.this, "订单已提交", Toast.LENGTH_SHORT).show();
						
						Intent intent = new Intent(OrderPayActivity.this,HuiTongWebViewActivity.class);
						Bundle bundle = new Bundle();
						// The page URL is Constants.Hosturl with "pay/ppWallet.html" appended; the
						// form values and transaction id travel as string extras.
						bundle.putString("linkUrl", Constants.Hosturl+"pay/ppWallet.html");
						bundle.putString("transactionID", transactionID);
						bundle.putString("cardnumber", card_number);
						bundle.putString("ownername", owner_name);
						bundle.putString("idnumber", id_number);
						bundle.putString("phonenumber", owner_phone);
						bundle.putString("titlename", "掌上汇通支付");
						intent .putExtras(bundle);
						OrderPayActivity.this.startActivity(intent);
						OrderPayActivity.this.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));	
						
					}else{
						Toast.makeText(OrderPayActivity.this, "请核对信息完整性", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		
		info_cancel.setOnClickListener(infoListener);
		info_config.setOnClickListener(infoListener);
		
	}
	
	/**
	 * Opens the bank-card form for the tfb path; confirm posts the entered details and the
	 * transaction id through requestForTianFuBaoPay.
	 */
	private void showTFBPayPopWindow( final String id) {
		View contentView = LayoutInflater.from(this).inflate(AppResource.getIntValue("layout", "popwindow_tianfubao"), null);
		// Kept in a field, unlike the other popups, so requestForTianFuBaoPay can dismiss it once
		// the confirm request returns.
		TFBPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		TFBPopupWindow.setTouchable(true);
		TFBPopupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		TFBPopupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
		TFBPopupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL,
				0, 0);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		TFBPopupWindow.setOnDismissListener(new OnDismissListener() {
			@SuppressLint("NewApi")
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		getSharedPreferences("appinfo",Activity.MODE_PRIVATE);
		RelativeLayout tfbBankName_rl = (RelativeLayout) contentView.findViewById(AppResource.getIntValue("id", "tfbBankName_rl"));
		// Stored in a field so the item click in showBankInsPopWindow can write the chosen bank
		// name into it.
		tfbBankName_tv = (TextView) contentView .findViewById(AppResource.getIntValue("id", "tfbBankName_tv"));
		final EditText tfbUserName_et = (EditText) contentView .findViewById(AppResource.getIntValue("id", "tfbUserName_et"));
		final EditText tfbMobile_et = (EditText) contentView.findViewById(AppResource.getIntValue("id", "tfbMobile_et"));
		final EditText tfbIdCard_et = (EditText) contentView .findViewById(AppResource.getIntValue("id", "tfbIdCard_et"));
		final EditText tfbBankNum_et = (EditText) contentView.findViewById(AppResource.getIntValue("id", "tfbBankNum_et"));
		final Button tfb_sure = (Button) contentView .findViewById(AppResource.getIntValue("id", "tfb_sure"));
		final Button tfb_cancel = (Button) contentView .findViewById(AppResource.getIntValue("id", "tfb_cancel"));
		
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				int viewID = view.getId();
				if (viewID == AppResource.getIntValue("id", "tfb_cancel")) {
					TFBPopupWindow.dismiss();
				} else if (viewID == AppResource.getIntValue("id", "tfb_sure")) {
					// Checks run in the order bank, holder name, mobile, ID card, card number, and
					// only the first gap is reported. bankInsCode is a field, so a bank chosen
					// during an earlier opening still counts.
					if ("".equals(bankInsCode)) {
						// Duration 0 is the value of Toast.LENGTH_SHORT.
						Toast.makeText(OrderPayActivity.this, "请选择银联机构", 0).show();
					} else if ("".equals(tfbUserName_et.getText().toString())) {
						Toast.makeText(OrderPayActivity.this, "请填写开户人姓名", 0).show();
					} else if ("".equals(tfbMobile_et.getText().toString())) {
						Toast.makeText(OrderPayActivity.this, "请填写开户手机号", 0).show();
					} else if ("".equals(tfbIdCard_et.getText().toString())) {
						Toast.makeText(OrderPayActivity.this, "请填写身份证号", 0).show();
					} else if ("".equals(tfbBankNum_et.getText().toString())) {
						Toast.makeText(OrderPayActivity.this, "请填写银行卡号", 0).show();
					} else {
						// The values are passed as typed; there is no format check on phone, ID or
						// card number.
						requestForTianFuBaoPay(id,tfbUserName_et.getText().toString(),
								tfbMobile_et.getText().toString(),
								tfbIdCard_et.getText().toString(),
								tfbBankNum_et.getText().toString(),bankInsCode);
					}
				} else if (viewID == AppResource.getIntValue("id", "tfbBankName_rl")) {
					// The bank row opens a second popup over this one.
					showBankInsPopWindow();
				}
			}
		};

		tfb_sure.setOnClickListener(listener);
		tfb_cancel.setOnClickListener(listener);
		tfbBankName_rl.setOnClickListener(listener);
	}

	/**
	 *	银联机构选择下拉列表
	 */
	private void showBankInsPopWindow(){
		
		View contentView = LayoutInflater.from(this).inflate(AppResource.getIntValue("layout", "popwindow_submit"), null);
		// Full width and focusable, like the forms.
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
		   @Override
		   public boolean onTouch(View v, MotionEvent event) {
		   // 这里如果返回true的话，touch事件将被拦截
		   // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			   return false;
			   }
		 
		 });

		ColorDrawable cd = new ColorDrawable(-0);
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
		popupWindow.showAtLocation(contentView,  Gravity.CENTER_HORIZONTAL, 0, 0);
		
		/** listview */
		MyListView submitlv = (MyListView) contentView.findViewById(AppResource.getIntValue("id", "submitlv"));
		/** set title */
		TextView tvs = (TextView) contentView.findViewById(AppResource.getIntValue("id", "tvs"));
		// Reuses the popwindow_submit layout and DeliveryAdapter, with only the title text
		// replaced.
		tvs.setText("请选择银联机构");
		
		/** set data provider */
		final ArrayList<DeliveryTypes> deliveryTypes = new ArrayList<DeliveryTypes>();
		
		// Each entry is built from an eight-digit institution code and a bank name; the item click
		// reads them back through getTfbID and getTfbName, and the list order is the display
		// order.
		DeliveryTypes deliveryTypes1 = new DeliveryTypes("01020000", "工商银行"); //"工行"
		DeliveryTypes deliveryTypes2 = new DeliveryTypes("01030000", "农业银行"); //"农行",
		DeliveryTypes deliveryTypes3 = new DeliveryTypes("01050000", "建设银行"); //"建行",
		DeliveryTypes deliveryTypes4 = new DeliveryTypes("01040000", "中国银行"); //"中行",
		DeliveryTypes deliveryTypes5 = new DeliveryTypes("01000000", "邮储银行"); //"邮储",
		DeliveryTypes deliveryTypes6 = new DeliveryTypes("03080000", "招商银行"); //"招行",
		DeliveryTypes deliveryTypes7 = new DeliveryTypes("03030000", "光大银行"); //"光大",
		DeliveryTypes deliveryTypes8 = new DeliveryTypes("03060000", "广发银行"); //"广发",
		DeliveryTypes deliveryTypes9 = new DeliveryTypes("03040000", "华夏银行"); //"华夏",
		DeliveryTypes deliveryTypes10 = new DeliveryTypes("03090000", "兴业银行"); //"兴业",
		DeliveryTypes deliveryTypes11 = new DeliveryTypes("03020000", "中信银行"); //"中信",
		DeliveryTypes deliveryTypes12 = new DeliveryTypes("03070000", "平安银行"); //"平安",
		DeliveryTypes deliveryTypes13 = new DeliveryTypes("03010000", "交通银行"); //"交通",
		DeliveryTypes deliveryTypes14 = new DeliveryTypes("03050000", "民生银行"); //"民生",
		DeliveryTypes deliveryTypes15 = new DeliveryTypes("03100000", "浦发银行"); //"浦发"
		DeliveryTypes deliveryTypes16 = new DeliveryTypes("04470000", "兰州银行"); //"兰州"
	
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
		
		// DeliveryAdapter renders the sixteen entries into the MyListView, which sits inside
		// submit_scroll in this layout.
		DeliveryAdapter submitDeliveryAdapter = new DeliveryAdapter(this,deliveryTypes);
		submitlv.setAdapter(submitDeliveryAdapter);
		submitDeliveryAdapter.notifyDataSetChanged();
		final ScrollView submit_scroll = (ScrollView) contentView.findViewById(AppResource.getIntValue("id", "submit_scroll"));
		// A zero-distance scroll, which asks for no movement.
		submit_scroll.smoothScrollBy(0, 0);
		
		submitlv.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// A selection sets both the visible name on the form and bankInsCode, which the
				// confirm check and the request then read.
				tfbBankName_tv.setText(deliveryTypes.get(position).getTfbName());
				bankInsCode = deliveryTypes.get(position).getTfbID();
				popupWindow.dismiss();
			}
		});

	}
	
	private void requestForTianFuBaoPay(final String transactionID,final String realName,final String mobile,final String IDCard,final String cardNo,final String bankInsCode) {
		// Unlike the pre-pay request, this one leaves the back arrow as it is.
		loadingdialog = PromptManager.showLoadDataDialog(this, "确认订单中...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// The timeout is 60*1000 = 60000 ms.
		client.setTimeout(60*1000);
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForTianFuBaoPay + "timestamp" + timestamp + Constants.privateKey;
        // Here userID is read from the "userinfo" store inside the method.
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForTianFuBaoPay);
		params.put("userID", sp.getString("userID", ""));//userID
		params.put("transactionID", transactionID);//订单id
		params.put("realName", realName);//持卡人姓名
		params.put("mobile", mobile);//银行预留手机号
		params.put("IDCard", IDCard);//身份证号
		params.put("cardNo",cardNo);//银行账号
		params.put("bankInsCode", bankInsCode);//银联机构代码
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						// An outer "200" means the call was accepted; the payment outcome is the
						// inner response.status.
						if ("200".equals(result)) {

						JSONObject data = jsonObject.getJSONObject("response");

							// Inner status "2" is the only success value; anything else, including
							// a missing one (optString gives ""), is shown as failure. The form
							// closes in both cases.
							if("2".equals(data.optString("status"))) {
								loadingdialog.dismiss();
								TFBPopupWindow.dismiss();
								payResultPopWindow("亲，您支付成功了哦");
							}else {
								loadingdialog.dismiss();
								TFBPopupWindow.dismiss();
								Toast.makeText(OrderPayActivity.this, "很遗憾，支付失败", Toast.LENGTH_SHORT).show();	
							}
						} else {
							String error = jsonObject.getString("message");
							Toast.makeText(OrderPayActivity.this, error, Toast.LENGTH_SHORT).show();
							loadingdialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The form stays open after a network failure.
				error.printStackTrace();
				Toast.makeText(OrderPayActivity.this, "当前网络状况不佳,请检查网络", Toast.LENGTH_SHORT).show();	
				loadingdialog.dismiss();
			}
		
		});
			
	}
	
	/**
	 * Fetches the merchant's Alipay settings into zhiFuBaoPayParams, then starts the payment with
	 * the price and notify URL already held in zhiFuBaoPayInfo, so it relies on a prior successful
	 * pre-pay reply.
	 */
	private void requestForZhiFuBaoParams() {
		loadingdialog = PromptManager.showLoadDataDialog(this, "请等待支付宝支付...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForZhiFuBaoParams + "timestamp" + timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForZhiFuBaoParams);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					Log.e("OrderConfigActivity", "返回值为" + new String(responseBody));
					String backs = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backs);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							loadingdialog.dismiss();
							// These values go into zhiFuBaoPayParams; gotopay_zhifubao takes
							// partner, seller and key from selectPayType.
							JSONObject jsonObject2 = jsonObject.getJSONObject("response").getJSONObject("data");
							zhiFuBaoPayParams.setAli_public_key(jsonObject2.getString("ali_public_key"));
							zhiFuBaoPayParams.setPartner(jsonObject2.getString("partner"));
							zhiFuBaoPayParams.setPartner_email(jsonObject2.getString("partner_email"));
							zhiFuBaoPayParams.setUserSysParaFlag(jsonObject2.getString("userSysParaFlag"));
							gotopay_zhifubao(datalist.get(0).getName(), datalist.get(0).getName(), zhiFuBaoPayInfo.getTotalPrice(), zhiFuBaoPayInfo.getNotify_url());
						} else {
							loadingdialog.dismiss();
							backIsActive = true;
							backarrow.setClickable(true);
							Toast.makeText(OrderPayActivity.this, "请求支付宝参数失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				backIsActive = true;
				backarrow.setClickable(true);
				loadingdialog.dismiss();
				Toast.makeText(OrderPayActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
			};
		});
	}
	
	/**
	 * Fetches WeChat settings, then calls gotopay_weixin with the prepay id saved by the pre-pay
	 * reply, so it relies on one; gotopay_weixin takes its ids and key from selectPayType.
	 */
	private void requestForWeiXinPayParams() {
		loadingDialog = PromptManager.showLoadDataDialog(this, "请等待微信支付...");
		loadingDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForWeiXinParams + "timestamp" + timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForWeiXinParams);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					// The dialog is dismissed before parsing, so every 200 reply closes it
					// whatever its content.
					loadingDialog.dismiss();
					String backs = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backs);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							JSONObject jsonObject2 = jsonObject.getJSONObject("response").getJSONObject("data");
							weiXinPayParams.setAppid(jsonObject2.getString("appid"));
							weiXinPayParams.setPartner(jsonObject2.getString("appsecret"));
							weiXinPayParams.setAppsecret(jsonObject2.getString("partner"));
							weiXinPayParams.setPartnerkey(jsonObject2.getString("partnerkey"));
							weiXinPayParams.setUserSysParaFlag(jsonObject2.getString("userSysParaFlag"));
							Log.e("Prepayid", weiXinPayInfo.getPrepay_id());
							gotopay_weixin(weiXinPayInfo.getPrepay_id()); 
						} else {
							backIsActive = true;
							backarrow.setClickable(true);
							Toast.makeText(OrderPayActivity.this, "请求微信支付参数失败", Toast.LENGTH_SHORT).show();;
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				backIsActive = true;
				loadingDialog.dismiss();
				backarrow.setClickable(true);
				Toast.makeText(OrderPayActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 支付完成后,弹框
	 * @param message
	 */
	private void payResultPopWindow(String message){
		
		// Shows the outcome message with two buttons relabelled for this use: exit_cancel leads to
		// the order and exit_sure back to the main screen.
		View contentView = LayoutInflater.from(this).inflate(AppResource.getIntValue("layout", "update_popwindow"), null);
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
		   @Override
		   public boolean onTouch(View v, MotionEvent event) {
		   // 这里如果返回true的话，touch事件将被拦截
		    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			   return false;
			   }
		 
		 });

		popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
		popupWindow.showAtLocation(contentView,  Gravity.CENTER_HORIZONTAL, 0, 0);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new OnDismissListener() {
	    @SuppressLint("NewApi") 
	    @Override
	    public void onDismiss() {
	        WindowManager.LayoutParams params = getWindow().getAttributes();
	        params.alpha = 1f;
	        getWindow().setAttributes(params);
	    }
		});
		/* views */
		Button exit_sure = (Button) contentView.findViewById(AppResource.getIntValue("id", "exit_sure"));
		exit_sure.setText("再去瞧瞧");
		Button exit_cancel = (Button) contentView.findViewById(AppResource.getIntValue("id", "exit_cancel"));
		exit_cancel.setText("查看订单");
		TextView dialogtitle = (TextView) contentView.findViewById(AppResource.getIntValue("id", "dialogtitle"));
		TextView dialogtips  = (TextView) contentView.findViewById(AppResource.getIntValue("id", "tv7"));
		dialogtitle.setText("支付结果");
		dialogtips.setText(message);
		
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				int viewID = view.getId();
					if (viewID == AppResource.getIntValue("id", "exit_cancel")) {
						popupWindow.dismiss();
						// Passes shopOrderID and a "comefrom" marker naming this activity to
						// OrderDetailActivity.
						Intent intent1 = new Intent(OrderPayActivity.this, OrderDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("shopOrderID", shopOrderID);
						bundle.putString("comefrom", "OrderPayActivity");
						intent1.putExtras(bundle);
						startActivity(intent1);
						overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
					} else if (viewID == AppResource.getIntValue("id", "exit_sure")) {
						popupWindow.dismiss();
						Intent intent2 = new Intent(OrderPayActivity.this, MainActivity.class);
						startActivity(intent2);
						// Sets page 0 on MainActivity's static pager right after startActivity, so
						// mPager must already be non-null.
						MainActivity.mPager.setCurrentItem(0, false);
						overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
					}
				}
		};
		
		exit_sure.setOnClickListener(listener);
		exit_cancel.setOnClickListener(listener);
	}

	/**
	 * Result holders for the pre-pay and params replies.
	 */
	private WeiXinPayInfo weiXinPayInfo;
	private WeiXinPayParams weiXinPayParams;
	private ZhiFuBaoPayInfo zhiFuBaoPayInfo;
	private ZhiFuBaoPayParams zhiFuBaoPayParams;
	
    /**
     * Loading dialog for the pay-type request; handler dismisses it on either message.
     */
    private Dialog dialog;
	private TextView weixin_tv;
	private TextView zhifubao_tv;
	private TextView zhangshanghuitong_tv;
	private TextView huodaofukuan_tv;
	private TextView tfb_tv;
	private TextView titletext;
	private TextView order_price;
	private TextView order_address;
	private TextView order_deliverytime;
	private TextView order_invoice;
	
	private ImageView backarrow;
	private ImageView cart;
	private ImageView weixinselect_img;
	private ImageView zhifubaoselect_img;
	private ImageView zhangshanghuitong_img;
	private ImageView huodaofukuan_img;
	private ImageView tfb_img;
	
	private RelativeLayout zhifubao_rl;
	private RelativeLayout weixin_rl;
	private RelativeLayout zhangshanghuitong_rl;
	private RelativeLayout huodaofukuan_rl;
	private RelativeLayout tfb_rl;
	private Button order_pay;
	
	private ImageView huodaofukuanArrow;
	private ImageView zhifubaoArrow;
	private ImageView weixinArrow;
	private ImageView zhangshanghuitongArrow;
	private ImageView tfbArrow;
	
	private ScrollView scroll_orderpay;
	
	/**
	 * Always two decimals and at least one integer digit: 0.5 gives "0.50" and 1234.5 gives
	 * "1234.50".
	 */
	DecimalFormat priceFormat = new DecimalFormat("###0.00");
	private OrderDetail orderDetail;
	/**
	 * Products of the order; only element 0 is read.
	 */
	List<OrderDetail.ProductsEntity> datalist;
	
	/**
	 * 0 means nothing chosen; otherwise it is one of 4, 7, 15, 60 or 63, matching PayType ids.
	 * onClick and the pre-pay callback both branch on it.
	 */
	private int payWay = 0;
	/**
	 * Filled by handler and cleared before each fill, so a repeated message does not duplicate
	 * entries.
	 */
	private ArrayList<PayType> payTypes = new ArrayList<PayType>();
	/**
	 * Static, so it outlives this instance until onDestroy clears it; every account and key lookup
	 * in the payment steps reads it.
	 */
	public static PayType selectPayType;
	/**
	 * Marks messages sent from the Alipay worker thread to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Receives the pay-type result and updates the rows, selection and pay button from it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(OrderPayActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				break;
			case 1: 
				if (dialog != null) {
					dialog.dismiss();
				}
				List<PayType> types = (List<PayType>) msg.getData().getSerializable("PayType");
				// clear followed by addAll replaces the list; a null list from the message throws
				// here.
				payTypes.clear();
				payTypes.addAll(types);
				if (payTypes.size() == 0) {
					Toast.makeText(OrderPayActivity.this, "当前商户尚未配置支付方式", Toast.LENGTH_SHORT).show();
				} else {
					// The ids are distinct, so each pay type reveals at most one row, while
					// several types can each reveal their own; rows with no matching type keep
					// their layout visibility.
					for (PayType payType : payTypes) {//微信15--支付宝7--掌上汇通60--天付宝63
						if ("15".equals(payType.getPayTypeID())) {
							weixin_rl.setVisibility(View.VISIBLE);
							weixinArrow.setVisibility(View.VISIBLE);
							weixinPayID = payType.getSitePayTypeID();
						} 
						if ("7".equals(payType.getPayTypeID())) {
							zhifubao_rl.setVisibility(View.VISIBLE);
							zhifubaoArrow.setVisibility(View.VISIBLE);
							zhifubaoPayID = payType.getSitePayTypeID();
						} 
						if ("60".equals(payType.getPayTypeID())) {
							zhangshanghuitong_rl.setVisibility(View.VISIBLE);
							zhangshanghuitongArrow.setVisibility(View.VISIBLE);
							zhangshanghuitongPayID = payType.getSitePayTypeID();
						} 
						if ("63".equals(payType.getPayTypeID())) {
							tfb_rl.setVisibility(View.VISIBLE);
							tfbArrow.setVisibility(View.VISIBLE);
							tfbPayID = payType.getSitePayTypeID();
						}
					}
				}
				// The scroll area and pay button appear even when no type was configured; tapping
				// pay then gives the "not set" toast because payWay stays 0.
				scroll_orderpay.setVisibility(View.VISIBLE);
				order_pay.setVisibility(View.VISIBLE);
				
				//默认选中
				if (zhifubaoPayID != null && !"".equals(zhifubaoPayID)) {
					// The default choice goes to zhifubao, then weixin, then zhangshanghuitong,
					// then tfb. performClick runs onClick, which already sets payWay and
					// selectPayType, and the loop sets selectPayType again to the same entry. For
					// types [63, 15], weixin is selected with payWay 15.
					zhifubao_rl.performClick();
					for (PayType payType : payTypes) {
						if ("7".equals(payType.getPayTypeID())) {
							selectPayType = payType;
							break;
						}
					}
				} else if (weixinPayID != null && !"".equals(weixinPayID)){
					weixin_rl.performClick();
					for (PayType payType : payTypes) {
						if ("15".equals(payType.getPayTypeID())) {
							selectPayType = payType;
							break;
						}
					}
				} else if (zhangshanghuitongPayID != null && !"".equals(zhangshanghuitongPayID)){
					zhangshanghuitong_rl.performClick();
					for (PayType payType : payTypes) {
						if ("60".equals(payType.getPayTypeID())) {
							selectPayType = payType;
							break;
						}
					}
				} else if (tfbPayID != null && !"".equals(tfbPayID)){
					tfb_rl.performClick();
					for (PayType payType : payTypes) {
						if ("63".equals(payType.getPayTypeID())) {
							selectPayType = payType;
							break;
						}
					}
				}
				break;
			}
		}
		
	};
	
	/**
	 * Turns the Alipay result string posted by the worker thread into feedback on the main thread.
	 */
	private Handler mHandler = new Handler() {
		  @Override
		  public void handleMessage(Message msg) {
			   switch (msg.what) {
			   case SDK_PAY_FLAG: {
	            	PayResult payResult = new PayResult((String) msg.obj);
	                /**
	                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
	                 */
	                payResult.getResult();// 同步返回需要验证的信息
	                String resultStatus = payResult.getResultStatus();
	                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
	                if (TextUtils.equals(resultStatus, "9000")) {
	                	Toast.makeText(OrderPayActivity.this, "支付成功", 0).show();
	                	SharedPreferences sp = getSharedPreferences("appinfo", 0);
						// Decrements a stored counter, reading 0 if it is unset: a stored 3
						// becomes 2.
						int payorder = sp.getInt("waitpayorder_number", 0);
						sp.edit().putInt("waitpayorder_number", payorder - 1).commit();
						payResultPopWindow("亲，您支付成功了哦");
	                } else {
	                    // 判断resultStatus 为非“9000”则代表可能支付失败
	                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
	                    if (TextUtils.equals(resultStatus, "8000")) {
	                        Toast.makeText(OrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
	                    } else {
	                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
	                        Toast.makeText(OrderPayActivity.this, "支付失败，请稍后再次尝试", Toast.LENGTH_SHORT).show();
	                    }
	                }
	                break;
			   }
			   // Messages with any other what value are ignored.
			   default:
			    break;
			   }
		  };
	 };
	

	
	/*====================================  天付宝 ================================
	 * 
	 * 
	 * */
	private PopupWindow TFBPopupWindow;
	/**
	 * Label in the bank-card form; it is null until showTFBPayPopWindow runs, and the bank list
	 * writes into it.
	 */
	private TextView tfbBankName_tv;
	
	
	// for WeiXin pay
	PayReq req;
	/**
	 * Copied from the order in processLogic and passed to OrderDetailActivity from the result
	 * popup.
	 */
	String shopOrderID;
	/**
	 * WeChat API handle; gotopay_weixin registers the app id on it before each send.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	String timeStamp;
	String nonce_str;
	String prepay_id;
	String sign;
	StringBuffer sb;
	/**
	 * Mirrors whether the back arrow is clickable: false when a pre-pay request starts, and true
	 * again after failures, rejections, the code 4 path and both gotopay methods.
	 */
	boolean backIsActive = true;
	/**
	 * The last values confirmed in the card-holder form, used to prefill it next time; empty at
	 * start.
	 */
	String card_number = "";
	String owner_name = "";
	String id_number = "";
	String owner_phone = "";
	/**
	 * Empty means no institution chosen; the tfb confirm refuses to proceed until the bank list
	 * sets it.
	 */
	private String bankInsCode = "";
	
	/**
	 * Site pay type ids recorded by handler for each revealed row; the non-empty ones decide the
	 * default selection.
	 */
	private String weixinPayID;
	private String zhifubaoPayID;
	private String zhangshanghuitongPayID;
	private String huodaofukuanPayID;
	private String tfbPayID;
	
	// for ZhiFuBao pay
	@SuppressLint("HandlerLeak")
	private void gotopay_zhifubao(String productName,String productInfo,String price,String notifyUrl) {
         // The order string is signed as a whole, and only the signature is then URL-encoded
         // before the pieces are joined.
         String orderInfo = getOrderInfo(productName, productInfo, price,notifyUrl);
         
         String sign = sign(orderInfo);
         try {
             // 仅需对sign 做URL编码
             sign = URLEncoder.encode(sign, "UTF-8");
         } catch (Exception e) {
            // If encoding fails, the raw signature is used.
            e.printStackTrace();
         }

         // 完整的符合支付宝参数规范的订单信息
         final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
         
         // payInfo is orderInfo followed by &sign="<encoded>"&sign_type="RSA"; the worker sends
         // PayTask's result string to mHandler tagged SDK_PAY_FLAG.
         Runnable payRunnable = new Runnable() {
        	 @Override
              public void run() {
              // 构造PayTask 对象
            	  PayTask alipay = new PayTask(OrderPayActivity.this);
              // 调用支付接口
            	  String result = alipay.pay(payInfo,true);                                

            	  Message msg = new Message();
            	  msg.what = SDK_PAY_FLAG;
            	  msg.obj = result;
            	  mHandler.sendMessage(msg);
              }
         };
       
         // 必须异步调用
         Thread payThread = new Thread(payRunnable);
         payThread.start();
         // Back is re-enabled as soon as the thread starts, not when the payment ends.
         backIsActive=true;
         backarrow.setClickable(true);
	}
	 
	private void gotopay_weixin(String prepayid){
		// The app id comes from the pay type's account name and the merchant id from its account
		// id; the nonce and timestamp stored from the server are not used.
		req.appId = selectPayType.getPayAccountName();  //微信开放平台审核通过的应用APPID
		req.partnerId = selectPayType.getPayAccountID();  //微信支付分配的商户号
		req.prepayId = prepayid;	//预支付订单号
		// Fixed package value, signed below along with the other fields.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr(); //随机字符串，不长于32位
		req.timeStamp = String.valueOf(genTimeStamp());
			
		// The signed fields are added in alphabetical key order, and genAppSign joins them in list
		// order, so this order is the order that gets signed.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		Log.e("noncestr", req.nonceStr);
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		Log.e("package", req.packageValue);
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		Log.e("partnerid", req.partnerId);
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		Log.e("prepayid", req.prepayId);
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		Log.e("timestamp", req.timeStamp);
            
		req.sign = genAppSign(signParams);
		Log.e("sign", req.sign);

		Log.e("orion",signParams.toString());
	
		//发送请求到微信,等待微信返回onResp
		msgApi.registerApp(req.appId);
		// Sent right after registerApp with the same app id, so each call registers before
		// sending.
		msgApi.sendReq(req);
		// Back is re-enabled right after the request is handed off, before any reply.
		backIsActive=true;
		backarrow.setClickable(true);
	}
	
	/**
	 * A random int in 0..9999 is turned into text and digested; 42, for example, gives the digest
	 * of "42".
	 */
	private String genNonceStr() {
		Random random = new Random();
	    return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}
	/**
	 * Milliseconds to whole seconds by integer division: 1234567 ms gives 1234.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}
	/**
	 * Appends "name=value&" for each pair, then "key=" and the pay type's private key, and returns
	 * the upper-cased MD5. For [appid=A, noncestr=N] with key K the input is
	 * "appid=A&noncestr=N&key=K".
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
	    // this.sb is the field buffer, not the local sb; every call appends the full signing
	    // string, so it grows for the life of the activity.
	    this.sb.append("sign str\n"+sb.toString()+"\n\n");
	    String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
	    Log.e("orion",appSign);
	    return appSign;
	}
	
	 
	/** 
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price,String notify_url) {
		
			
		// Builds Alipay key="value" pairs joined by &: partner uses the pay type's account id,
		// seller_id its account name, and out_trade_no the transaction id from the pre-pay reply.
		String orderInfo = "partner=" + "\"" +selectPayType.getPayAccountID()+"\"";

	    // 签约卖家支付宝账号
	    orderInfo += "&seller_id=" + "\"" +selectPayType.getPayAccountName()+"\"";
			
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no="+"\""+zhiFuBaoPayInfo.getTransactionID()+"\"";
		
		// 商品名称
		orderInfo += "&subject="+"\""+subject+"\"";
		
		// 商品详情
		if(!"".equals(body)&&body!=null){
			// A null or empty body is skipped: "".equals(null) is false, and then body != null
			// fails.
			orderInfo += "&body="+"\""+body+"\"";
		}
		
		// 商品金额
		
		orderInfo += "&total_fee="+"\""+price+"\"";
		
		// 服务器异步通知页面路径
		orderInfo += "&notify_url="+"\""+notify_url+"\"";
		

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

				// The result reads like partner="P"&seller_id="S"&out_trade_no="T"&subject="..."
				// followed by the fixed service, payment_type, charset, timeout and return_url
				// fields.
				return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 * 
	 */
	public String getOutTradeNo() {		
		// Ten characters of month-to-second time, then the random int's text, cut to 15
		// characters; a negative int contributes its minus sign, so "-123456789" adds "-1234".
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
		// RSA signing through SignUtils with the pay type's private key; getSignType names the
		// same algorithm in payInfo.
		return SignUtils.sign(content, selectPayType.getPayPrivateKey());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after the signature in payInfo.
		return "sign_type=\"RSA\"";
	}
	
	
		@Override
		protected void onDestroy(){
			super.onDestroy();
			// Clears the static choice so the next instance does not start with this order's pay
			// type.
			selectPayType=null;
		}
}
