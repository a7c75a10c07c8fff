/*
 * Wraps four signed POST calls for the user's messages: listing them, marking them read, deleting
 * them and fetching one message's detail. Each method shows a loading dialog stored in the shared
 * loadingdialog field and signs the request the same way (upper-cased MD5 of app key, method name,
 * timestamp and private key). Each also adds the user ID from the "userinfo" preferences and
 * reports back through the caller's Handler. Each method has its own pair of success and failure
 * codes: list and detail send 1 or -1, read sends 2 or -2, and delete sends 3 or -3. The read,
 * delete and detail replies also save the server's newMessageCount into the same preferences, so
 * the stored count follows each call.
 */
package dravara.android.TempletShop.engine;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.bean.Message;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageEngine {

	/**
	 * Holds the dialog of the most recent request. Each method overwrites it, and the callbacks
	 * dismiss whatever dialog the field holds when they run, so overlapping requests share one
	 * reference.
	 */
	private Dialog loadingdialog;

	private MessageEngine() {
	}

	private static MessageEngine instance = null;

	/**
	 * Creates the single instance on first use; the dialog field is the only state it keeps
	 * between calls.
	 */
	public static MessageEngine getInstance() {
		if (instance == null) {
			instance = new MessageEngine();
		}
		return instance;
	}

	// 获取消息列表
	public void requestForMessageList(final Context context,
			final Handler handler) {

		loadingdialog = PromptManager.showLoadDataDialog(context, "");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		// The sign input concatenates the literal "appKey", the app key, "method", the method
		// name, "timestamp", the timestamp and then the private key. The same timestamp string is
		// also sent as a parameter, so the server can rebuild the input.
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForMessageList + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForMessageList);
		SharedPreferences sp = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// An empty user ID is sent when none is stored under "userinfo".
		params.put("userID", sp.getString("userID", ""));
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
						if ("200".equals(result)) {
							// Messages come from response.content, a different key from the
							// "datas" and "goodsList" arrays that the other engines read.
							JSONArray data = jsonObject.getJSONObject(
									"response").getJSONArray("content");
							List<Message> messages = com.alibaba.fastjson.JSON
									.parseArray(data.toString(),
											Message.class);
							android.os.Message msg = new android.os.Message();
							Bundle bundle = new Bundle();
							// The cast requires the parsed list to be an ArrayList, so the Bundle
							// can store it as Serializable; the receiver reads it under the
							// "messages" key.
							bundle.putSerializable("messages",
									(ArrayList<Message>) messages);
							msg.setData(bundle);
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-1);
						}
						// The dialog is closed after either branch. The catch below also closes it
						// and sends -1, so malformed JSON looks to the handler like a failed
						// status.
						loadingdialog.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
						loadingdialog.dismiss();
						handler.sendEmptyMessage(-1);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				handler.sendEmptyMessage(-1);
				loadingdialog.dismiss();
			}
		});
	}

	// 标记消息为已读
	public void requestForMessageRead(final Context context,
			final Handler handler, String messageIDs) {
		// Read, delete and detail each replace loadingdialog with a fresh dialog and follow the
		// same signing steps as the list request.
		loadingdialog = PromptManager.showLoadDataDialog(context, "");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForMessageRead + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForMessageRead);
		params.put("messageIDs", messageIDs);
		SharedPreferences sp = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		params.put("userID", sp.getString("userID", ""));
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
						if ("200".equals(result)) {
							// newMessageCount is read as a string with optString and then parsed
							// as an int; for example, "3" is stored as 3 under the
							// "newMessageCount" key.
							int newMessageCount = Integer.parseInt(jsonObject
									.getJSONObject("response").optString(
											"newMessageCount"));
							
							SharedPreferences sp = context.getSharedPreferences(
									"userinfo", Context.MODE_PRIVATE);
							// commit() writes the preference before the handler is told, so a
							// receiver that reads it on message 2 sees the new count.
							sp.edit().putInt(
									"newMessageCount", newMessageCount).commit();
							
							// 2 marks a successful read; -2 covers a bad status, bad JSON or a
							// network failure.
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(-2);
						}
						loadingdialog.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();

						loadingdialog.dismiss();
						handler.sendEmptyMessage(-2);

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				handler.sendEmptyMessage(-2);
				loadingdialog.dismiss();
			}
		});
	}

	// 删除已选消息
	public void requestForMessageDelete(final Context context,
			final Handler handler, String messageIDs) {
		loadingdialog = PromptManager.showLoadDataDialog(context, "");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForMessageDelete + "timestamp"
				+ timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForMessageDelete);
		params.put("messageIDs", messageIDs);
		SharedPreferences sp = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		params.put("userID", sp.getString("userID", ""));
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
						if ("200".equals(result)) {
							int newMessageCount = Integer.parseInt(jsonObject
									.getJSONObject("response").optString(
											"newMessageCount"));
							
							SharedPreferences sp = context.getSharedPreferences(
									"userinfo", Context.MODE_PRIVATE);
							sp.edit().putInt(
									"newMessageCount", newMessageCount).commit();
							
							// Delete uses 3 and -3, so one handler can tell delete replies apart
							// from read replies.
							handler.sendEmptyMessage(3);
						} else {

							handler.sendEmptyMessage(-3);
						}
						loadingdialog.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();

						loadingdialog.dismiss();
						handler.sendEmptyMessage(-3);

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				handler.sendEmptyMessage(-3);
				loadingdialog.dismiss();
			}
		});
	}

	/**
	 * 消息详情
	 */
	public void requestForMessageDetail(final Context context,
			final Handler handler, String messageID, String messageCenterID) {
		loadingdialog = PromptManager.showLoadDataDialog(context, "");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForMessageDetail + "timestamp"
				+ timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForMessageDetail);
		// Both messageID and messageCenterID are sent as given; neither is checked here.
		params.put("messageID", messageID);
		params.put("messageCenterID", messageCenterID);
		SharedPreferences sp = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		params.put("userID", sp.getString("userID", ""));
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
						if ("200".equals(result)) {
							int newMessageCount = Integer.parseInt(jsonObject
									.getJSONObject("response").optString(
											"newMessageCount"));
							
							SharedPreferences sp = context.getSharedPreferences(
									"userinfo", Context.MODE_PRIVATE);
							sp.edit().putInt(
									"newMessageCount", newMessageCount).commit();
							
												
							// Only the content text is passed on, under the "content" Bundle key
							// with what = 1. The unread count is saved first, as in read and
							// delete.
							String content = jsonObject.getJSONObject("response")
									.optString("content");
							jsonObject.getJSONObject("response")
									.optString("title");
							android.os.Message msg = new android.os.Message();
							Bundle b = new Bundle();
							b.putString("content", content);
							msg.setData(b);
							msg.what = 1;
							handler.sendMessage(msg);

						} else {
							handler.sendEmptyMessage(-1);
						}
						loadingdialog.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();

						loadingdialog.dismiss();
						handler.sendEmptyMessage(-1);

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure sends -1, the same code as a bad status, so the handler cannot
				// tell the two apart.
				error.printStackTrace();
				handler.sendEmptyMessage(-1);
				loadingdialog.dismiss();
			}
		});
	}
}
