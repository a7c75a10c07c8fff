/*
 * Fetches the payment methods available for one shop order and reports them to a Handler through a
 * single lazily created instance. Each call builds a new HTTP client and signs the request with an
 * uppercase MD5 over appKey, method name, timestamp and private key. A 200 status carries the
 * methods DES-encrypted in response.sitePayTypes, which are decrypted and parsed into PayType
 * objects. Each outcome sends the handler one message: what=1 with the list, or an empty what=0 on
 * a non-200 status, an exception or an HTTP failure.
 */
package dravara.android.TempletShop.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.bean.PayType;
import dravara.android.TempletShop.utils.DesUtil;
import dravara.android.TempletShop.utils.MD5;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单支付
 */
public class OrderPayEngine {

	private OrderPayEngine() {
	}

	private static OrderPayEngine instance = null;

	public static OrderPayEngine getInstance() {
		if (instance == null) {
			instance = new OrderPayEngine();
		}
		return instance;
	}

	/**
	 * 订单可用的支付方式：what=1，data中"PayType"为List<PayType>
	 */
	public void requestForPayType(Context context, final Handler handler, String shopOrderID) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		// The same timestamp string goes into both the params and the signature, so both must come
		// from this one value.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForPayType + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForPayType);
		params.put("shopOrderID", shopOrderID);
		params.put("orderType", "1");

		client.post(url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] headers, byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					if ("200".equals(jsonObject.getString("status"))) {
						String key = MD5.getMessageDigest(Constants.privateKey.getBytes("UTF-8")).toUpperCase();
						// The DES key is the last 8 hex characters of the uppercase MD5 of the
						// private key, the 8 bytes a DES key takes.
						key = key.substring(key.length() - 8);
						String payMD5 = jsonObject.getJSONObject("response").optString("sitePayTypes");
						List<PayType> ptList = JSON.parseArray(DesUtil.decrypt(payMD5, key), PayType.class);
						Message msg = new Message();
						Bundle data = new Bundle();
						// The cast needs the parsed list to be Serializable at runtime; a
						// ClassCastException would be caught below and turned into what=0.
						data.putSerializable("PayType", (Serializable) ptList);
						msg.setData(data);
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				arg3.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		});
	}
}
