/*
 * Shows the payment options that the merchant has configured for a group-buy order, given an
 * activity ID and a quantity from the launching intent. processLogic starts requestForPayType.
 * That method signs a POST, decrypts the returned pay-type list, and hands it to the handler as
 * message 1. The handler, on the UI thread, reveals and labels one view for each recognised pay
 * type and stores that type's site pay-type ID. On any network, status or parse failure, the
 * scroll content is replaced by a reload panel whose button repeats the same request.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.PayType;
import dravara.android.TempletShop.bean.YGProductInfo;
import dravara.android.TempletShop.utils.DesUtil;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callbacks from BaseActivity (loadViewLayout, findViewById, setListener, processLogic) build the
 * screen, and the activity itself is the click listener for every button registered in
 * setListener.
 */
public class YGPayActivity extends BaseActivity{
	/**
	 * Shared between requestForPayType, which creates and shows it, and the handler and failure
	 * paths, which dismiss it; each new request replaces the previous instance.
	 */
	private Dialog dialog;
	private TextView ygproductpay_tianfubao;//天付宝
	private TextView ygproductpay_zhangshanghuitong;//掌上汇通
	private TextView ygproductpay_zhifubao;//支付宝
	private TextView ygproductpay_yue;//余额
	private TextView ygproductpay_weixin;//微信
	private ImageView activity_ygproductpay_back;//返回
	private LinearLayout reload_ll_gone;
	private Button reload_gone;
	private ScrollView activity_ygproductpay_scroll;
	private YGProductInfo ygProductInfo;
	
	private int number = 0;
	private String ygActivityID = "";
	private int payWay = 0;
	
	/**
	 * These site pay-type IDs stay null until the handler sees a matching payTypeID in the server
	 * list.
	 */
	private String tfbPayID;
	private String zhangshanghuitongPayID;
	private String weixinPayID;
	private String zhifubaoPayID;
	private String huodaofukuanPayID;
	
	/**
	 * Holds the last decrypted server list; it is cleared and refilled on each successful response
	 * rather than appended to.
	 */
	private ArrayList<PayType> payTypes = new ArrayList<PayType>();
	@Override
	protected void showTargetPage() {
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_ygproductpay"));
	}

	@Override
	protected void findViewById() {
		ygproductpay_tianfubao = (TextView) findViewById(AppResource.getIntValue("id", "ygproductpay_tianfubao"));
		ygproductpay_zhangshanghuitong = (TextView) findViewById(AppResource.getIntValue("id", "ygproductpay_zhangshanghuitong"));
		ygproductpay_zhifubao = (TextView) findViewById(AppResource.getIntValue("id", "ygproductpay_zhifubao"));
		ygproductpay_yue = (TextView) findViewById(AppResource.getIntValue("id", "ygproductpay_yue"));
		ygproductpay_weixin = (TextView) findViewById(AppResource.getIntValue("id", "ygproductpay_weixin"));
		reload_ll_gone = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
		reload_gone = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
		activity_ygproductpay_scroll = (ScrollView) findViewById(AppResource.getIntValue("id", "activity_ygproductpay_scroll"));
		activity_ygproductpay_back = (ImageView) findViewById(AppResource.getIntValue("id", "activity_ygproductpay_back"));
		
	}

	@Override
	protected void setListener() {
		ygproductpay_tianfubao.setOnClickListener(this);
		ygproductpay_zhangshanghuitong.setOnClickListener(this);
		ygproductpay_zhifubao.setOnClickListener(this);
		ygproductpay_yue.setOnClickListener(this);
		ygproductpay_weixin.setOnClickListener(this);
		reload_gone.setOnClickListener(this);
		activity_ygproductpay_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Requires the launching intent to carry extras; getExtras() returning null would throw
		// here, before any request is made.
		Bundle bundle = getIntent().getExtras();
		ygActivityID = bundle.getString("ygActivityID");
		number = bundle.getInt("number");
		requestForPayType(this, handler);
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if(viewID == AppResource.getIntValue("id", "activity_ygproductpay_back")){
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),AppResource.getIntValue("anim", "push_right_out"));
		}
		else if(viewID == AppResource.getIntValue("id", "reload_gone")){
			reload_ll_gone.setVisibility(View.GONE);
			activity_ygproductpay_scroll.setVisibility(View.VISIBLE);
			requestForPayType(this, handler);
		}
		else if(viewID == AppResource.getIntValue("id", "ygproductpay_yue")){
			
		}
		else if(viewID == AppResource.getIntValue("id", "ygproductpay_weixin")){
			
		}
		else if(viewID == AppResource.getIntValue("id", "ygproductpay_zhifubao")){
			
		}
		else if(viewID == AppResource.getIntValue("id", "ygproductpay_zhangshanghuitong")){
			
		}else if(viewID == AppResource.getIntValue("id", "ygproductpay_tianfubao")){
			
		}
	}
	 /**
	  * Created during field initialisation on the activity's thread, so handleMessage runs on the
	  * main looper and may touch views posted from the HTTP callback.
	  */
	 private Handler handler = new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			 switch (msg.what) {
			case 1://支付方式
				if(dialog != null){
					dialog.dismiss();
				}
				// Unchecked cast; the list was stored as a Serializable under the key "PayType" by
				// requestForPayType.
				List<PayType> ptList = (List<PayType>) msg.getData().getSerializable("PayType");
				payTypes.clear();
				payTypes.addAll(ptList);
				
				// An empty configured list only shows a toast; no pay option is made visible in
				// that case.
				if(payTypes.size() == 0){
					Toast.makeText(YGPayActivity.this, "当前商户尚未配置支付方式", 0).show();
				}else{
					// Pay types whose payTypeID matches none of the four checks are skipped. If
					// the server sends the same payTypeID twice, the later entry overwrites the
					// stored ID and the label.
					for (PayType payType : payTypes) {
						if("15".equals(payType.getPayTypeID())){//微信支付
							weixinPayID = payType.getSitePayTypeID();
							ygproductpay_weixin.setVisibility(View.VISIBLE);
							ygproductpay_weixin.setText(payType.getName());
						}
						if("7".equals(payType.getPayTypeID())){//支付宝
							zhifubaoPayID = payType.getSitePayTypeID();
							ygproductpay_zhifubao.setVisibility(View.VISIBLE);
							ygproductpay_zhifubao.setText(payType.getName());
						}
						if("60".equals(payType.getPayTypeID())){//掌上汇通
							zhangshanghuitongPayID = payType.getSitePayTypeID();
							ygproductpay_zhangshanghuitong.setVisibility(View.VISIBLE);
							ygproductpay_zhangshanghuitong.setText(payType.getName());
						}
						if("63".equals(payType.getPayTypeID())){//天付宝
							tfbPayID = payType.getSitePayTypeID();
							ygproductpay_tianfubao.setVisibility(View.VISIBLE);
							ygproductpay_tianfubao.setText(payType.getName());
						}
					}
				}
				// The scroll view is shown whether or not any option matched, which undoes the
				// GONE set by an earlier failure.
				activity_ygproductpay_scroll.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		};
	 };
	 /**
	  * Builds a signed request for the pay-type list with orderType "2" and an empty shopOrderID,
	  * and delivers the decrypted list to the handler passed in as message what=1.
	  */
	 public void requestForPayType(Context ctx,final Handler handler) {
			dialog = PromptManager.showLoadDataDialog(this,
					"加载中...");
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			// The user ID travels in the query string, while the remaining fields go in the POST
			// body.
			String finalCommonURL = Constants.CommonURL + "&userID="
					+ Constants.userID;
			RequestParams params = new RequestParams();
			String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			params.put("timestamp", timestamp);
			// The signature input is
			// "appKey"+appKey+"method"+method+"timestamp"+timestamp+privateKey. The timestamp is
			// formatted to the second and sent alongside the signature, so the server can rebuild
			// the same string.
			String orgin = "appKey" + Constants.appKey + "method"
					+ ConstantsAPI.requestForPayType + "timestamp" + timestamp
					+ Constants.privateKey;
			String sign = MD5.getMessageDigest(orgin.toString().getBytes())
					.toUpperCase();
			params.put("sign", sign);
			params.put("method", ConstantsAPI.requestForPayType);
			params.put("shopOrderID", "");
			params.put("orderType", "2");
			client.post(finalCommonURL, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int postion, Header[] headers,
						byte[] responseBody) {
					// Only HTTP 200 is parsed; any other success code takes the same reload-panel
					// path as a failure.
					if (postion == 200) {
						String back = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(back);
							String result = jsonObject.getString("status");
							if ("200".equals(result)) {
								// The DES key is the uppercased MD5 digest of privateKey in UTF-8,
								// cut to its last eight characters, which is the length that
								// substring(length-8) keeps.
								String key = MD5.getMessageDigest(Constants.privateKey
										.toString().getBytes("UTF-8"))
										.toUpperCase();
								key = key.substring(key.length() - 8);
								// sitePayTypes is read as an encrypted string, and it is decrypted
								// into a JSON array before fastjson maps it onto PayType.
								String payMD5 = jsonObject.getJSONObject("response").optString("sitePayTypes");
								String decryResult = DesUtil.decrypt(payMD5, key);
								JSONArray pay = new JSONArray(decryResult);//解密后的数组
								List<PayType> ptList1 = JSON
										.parseArray(pay.toString(), PayType.class);
								// 发送消息
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putSerializable("PayType",
										(Serializable) ptList1);
								msg.setData(bundle);
								msg.what = 1;
								// The list crosses to the UI thread through the handler instead of
								// being applied inside this callback.
								handler.sendMessage(msg);
							} else {
								// A non-"200" status is thrown with the status text so that it
								// falls into the same catch block as JSON and decryption errors.
								throw new Exception(result);
							}
						} catch (Exception e) {
							// Any parse, decrypt or status error dismisses the loader and shows
							// the reload panel in place of the scroll view.
							e.printStackTrace();
							dialog.dismiss();
							reload_ll_gone.setVisibility(View.VISIBLE);
							activity_ygproductpay_scroll.setVisibility(View.GONE);
						}
					} else {
						dialog.dismiss();
						reload_ll_gone.setVisibility(View.VISIBLE);
						activity_ygproductpay_scroll.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(int postion, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Transport failures end in the same UI state as parse errors, so the reload
					// button is the single recovery path.
					error.printStackTrace();
					dialog.dismiss();
					reload_ll_gone.setVisibility(View.VISIBLE);
					activity_ygproductpay_scroll.setVisibility(View.GONE);
				}
			});
		}
}
