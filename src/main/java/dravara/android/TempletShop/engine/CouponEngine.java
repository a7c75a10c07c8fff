/*
 * Sends two signed coupon requests to the shop server and reports the results to the caller's
 * Handler. Each method shows a loading dialog and posts to Constants.CommonURL with a timestamp, a
 * method name and an upper-cased MD5 sign. It dismisses the dialog when the reply or failure
 * arrives. requestForGetCouponList parses the "datas" array into GetOffers objects and posts them
 * as message 2. requestForGetCoupon claims one coupon and posts message 1 carrying the list
 * position. The single instance keeps no state, so the calls may be made in any order.
 */
package dravara.android.TempletShop.engine;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.bean.GetOffers;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponEngine {

	private static CouponEngine instance = null;

	private CouponEngine() {
	}

	/**
	 * Creates the shared instance on the first call; later calls return the same object.
	 */
	public static CouponEngine getInstance() {
		if (instance == null) {
			instance = new CouponEngine();
		}
		return instance;
	}

	/**
	 * 获取优惠券列表
	 */
	public void requestForGetCouponList(final Context context,
			String userID, final Handler handler) {

		final Dialog loadingdialog = PromptManager.showLoadDataDialog(context,
				"正在领取...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// The user ID is sent twice: in the URL, taken from Constants.userID, and in the body,
		// taken from the userID argument.
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		// The sign is the MD5 of "appKey" + key + "method" + method name + "timestamp" + timestamp
		// + private key, in upper-case hex. The same formatted timestamp string is also sent as a
		// parameter, so the server can rebuild the same input.
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForCouponList + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForCouponList);
		params.put("userID", userID);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only HTTP 200 replies are parsed here.
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						loadingdialog.dismiss();
						// The JSON "status" field is compared as a string. A body status of "200"
						// means success, and anything else sends -3 with no payload.
						if ("200".equals(result)) {
							JSONArray datas = jsonObject.getJSONObject(
									"response").getJSONArray("datas");
							// The parsed list travels in msg.obj with what = 2, so receivers read
							// it from obj, not from a Bundle.
							List<GetOffers> tempOffersList = com.alibaba.fastjson.JSON
									.parseArray(datas.toString(),
											GetOffers.class);
							Message msg = new Message();
							msg.obj = tempOffersList;
							msg.what = 2;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-3);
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
				loadingdialog.dismiss();
				// A network failure sends -4, which is distinct from the -3 sent when the server
				// answers with a non-200 status.
				handler.sendEmptyMessage(-4);
				Toast.makeText(context, "当前网络状态不佳，请重新尝试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 优惠券
	 */
	public void requestForGetCoupon(final Context context,
			String promotionActiveID, final Handler handler,
			int position) {

		final Dialog loadingdialog = PromptManager.showLoadDataDialog(context,
				"正在领取...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForCouponCard + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForCouponCard);
		SharedPreferences sp = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// Unlike the list request, this one reads the user ID from the "userinfo" preferences, and
		// sends an empty string when none is stored.
		params.put("userID", sp.getString("userID", ""));
		params.put("promotionActiveID", promotionActiveID);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						loadingdialog.dismiss();
						if ("200".equals(result)) {
							Toast.makeText(context, "领取成功", Toast.LENGTH_SHORT)
									.show();
							Message msg = new Message();
							msg.what = 1;
							// arg1 echoes the position argument, so the receiver can tell which
							// item the claim was for.
							msg.arg1 = position;
							handler.sendMessage(msg);
						} else {
							// On a non-200 status the server's "message" text is shown as is
							// (empty when absent, because of optString), and the handler gets no
							// message.
							Toast.makeText(context,
									jsonObject.optString("message"),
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
				// A failure here only shows a toast; unlike the list request, the handler gets no
				// message.
				error.printStackTrace();
				loadingdialog.dismiss();
				Toast.makeText(context, "当前网络状态不佳，请重新领取",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
