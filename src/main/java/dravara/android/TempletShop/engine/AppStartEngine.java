/*
 * Fetches the splash and guide images from the server and reports the outcome to the caller's
 * Handler as a message code. A lazily created shared instance sends one signed POST per call. The
 * sign is the uppercase MD5 of the appKey, method and timestamp labels with their values, followed
 * by the private key. Utils.signedParams uses the same scheme, but here userID travels in the URL
 * from Constants.userID rather than in the params.
 */
package dravara.android.TempletShop.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.bean.AppStartPicBean;
import dravara.android.TempletShop.utils.MD5;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页和引导页图片
 */
public class AppStartEngine {

	private AppStartEngine() {
	}

	private static AppStartEngine instance = null;

	public static AppStartEngine getInstance() {
		if (instance == null) {
			instance = new AppStartEngine();
		}
		return instance;
	}

	/**
	 * 获取启动图和引导图：成功 what=1，obj为AppStartPicBean；服务器返回失败 what=-1；网络失败 what=-2
	 */
	public void requestForAppPics(Context context, final Handler handler) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForAppPics + "timestamp"
				+ timestamp + Constants.privateKey;
		// The server checks this digest against its own, so the concatenation order and the
		// timestamp sent in params must match exactly what is hashed here.
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForAppPics);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// A JSON parse error or any status other than "200" falls through to the
					// what=-1 message below.
					if ("200".equals(jsonObject.getString("status"))) {
						Message msg = handler.obtainMessage(1);
						msg.obj = JSON.parseObject(jsonObject.getJSONObject("response").toString(),
								AppStartPicBean.class);
						handler.sendMessage(msg);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(-1);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				handler.sendEmptyMessage(-2);
			}
		});
	}
}
