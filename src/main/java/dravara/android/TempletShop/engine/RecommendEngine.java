/*
 * Fetches one page of promotion goods from the shop server and hands the parsed list to the
 * caller's Handler. requestForPromotionProducts shows a loading dialog kept in the loadingdialog
 * field and posts a request signed like those of the other engines (upper-cased MD5 of app key,
 * method name, timestamp and private key). It sends message 1 with the goods in a Bundle, or
 * message 2 on a reported failure.
 */
package dravara.android.TempletShop.engine;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.bean.RecommendList;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendEngine {

	/**
	 * Replaced on each request; the callbacks dismiss whatever dialog the field holds when they
	 * run.
	 */
	private Dialog loadingdialog;

	private RecommendEngine() {
	}

	private static RecommendEngine instance = null;

	/**
	 * Creates the single shared instance on the first call.
	 */
	public static RecommendEngine getInstance() {
		if (instance == null) {
			instance = new RecommendEngine();
		}
		return instance;
	}

	/**
	 * 活动商品列表
	 */

	public void requestForPromotionProducts(final Context context,
			final Handler handler, String pageSize, String page) {

		loadingdialog = PromptManager.showLoadDataDialog(context, "获取活动商品中...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForPromotionProducts + "timestamp"
				+ timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForPromotionProducts);
		// The paging values are sent as given; the page argument goes out under the name
		// pageIndex.
		params.put("pageSize", pageSize);
		params.put("pageIndex", page);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					// The dialog is closed before parsing, so it is gone even if the JSON below
					// fails to parse.
					loadingdialog.dismiss();
					String backJson = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							JSONArray goodsList = jsonObject.getJSONObject(
									"response").getJSONArray("goodsList");
							List<RecommendList> jsonList = com.alibaba.fastjson.JSON
									.parseArray(goodsList.toString(),
											RecommendList.class);
							Message msg = new Message();
							Bundle b = new Bundle();
							// The cast needs an ArrayList, so the Bundle can store it as
							// Serializable under "goodsList".
							b.putSerializable("goodsList",
									(ArrayList<RecommendList>) jsonList);
							msg.setData(b);
							msg.what = 1;
							handler.sendMessage(msg);

						} else {
							// A non-200 status shows a toast and sends 2, the same code a network
							// failure sends, so the handler treats the two alike.
							Toast.makeText(context, "请求数据失败,请稍后再次刷新尝试",
									Toast.LENGTH_SHORT).show();
							loadingdialog.dismiss();
							handler.sendEmptyMessage(2);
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
				Toast.makeText(context, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(2);
				loadingdialog.dismiss();
			}
		});
	}
}
