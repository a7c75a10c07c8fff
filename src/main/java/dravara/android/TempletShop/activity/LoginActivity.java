/*
 * Signs in with an account and password. processLogic picks the account hint from the stored
 * registerWay and pre-fills saved credentials, and onClick validates the fields. requestForLogin
 * then posts a signed request. On success it stores the profile in the userinfo preferences, marks
 * MainActivity as logged in, broadcasts the change, sets push alias and tags, and refreshes the
 * home and recommend views. The back, forgot-password and register clicks leave this page, and the
 * last two pass fromtag on to the next page.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.fragment.HomeWebFragment;
import dravara.android.TempletShop.fragment.RecommendFragment;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 * 账号密码登录；登录成功后的处理与注册后自动登录（RegisterActivity.requestForLogin）相同。
 * 第三方登录（appinfo.thirdAccountFlag、requestForThirdLogin）需要第三方授权SDK取得 platType/nick/unionID，
 * 应用里没有这样的SDK，故本页不提供第三方登录入口；已存的第三方账号仍由 MainActivity 自动登录。
 */
public class LoginActivity extends BaseActivity {

	private ImageView back;
	private EditText phone, password;
	private Button login;
	private TextView forgetpsd, register;
	/**
	 * When this is "minefragment", a successful login switches MainActivity's pager to the "mine"
	 * page.
	 */
	private String fromtag = "";
	/**
	 * A value containing a comma accepts phone or email, "2" accepts email only, and anything else
	 * (including "") accepts phone only. Both the hint and the empty-field toast follow these same
	 * three branches.
	 */
	private String registerWay = "";

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_login"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back_login"));
		phone = (EditText) findViewById(AppResource.getIntValue("id", "phone_login"));
		password = (EditText) findViewById(AppResource.getIntValue("id", "password_login"));
		login = (Button) findViewById(AppResource.getIntValue("id", "login_btn_login"));
		forgetpsd = (TextView) findViewById(AppResource.getIntValue("id", "forgetpsd_login"));
		register = (TextView) findViewById(AppResource.getIntValue("id", "register_login"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		login.setOnClickListener(this);
		forgetpsd.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// With no extras, fromtag keeps its initial "".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fromtag = bundle.getString("fromtag");
		}
		SharedPreferences appinfo = getSharedPreferences("appinfo", MODE_PRIVATE);
		registerWay = appinfo.getString("registerWay", "");
		if (registerWay.contains(",")) {
			phone.setHint("手机号码/邮箱");
		} else if ("2".equals(registerWay)) {
			phone.setHint("邮箱");
		} else {
			phone.setHint("手机号码");
		}
		// 找回密码后带回的账号和新密码
		SharedPreferences userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
		phone.setText(userinfo.getString("username", ""));
		password.setText(userinfo.getString("password", ""));
	}

	@Override
	public void onClick(View v) {
		// Ids come from a runtime lookup through AppResource, not compile-time constants, so they
		// are compared in an if chain rather than a switch.
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id", "back_login")) {
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
		} else if (viewID == AppResource.getIntValue("id", "login_btn_login")) {
			// Both fields are trimmed, so leading or trailing spaces never reach the server or the
			// hash.
			String phoneText = phone.getText().toString().trim();
			String passwordText = password.getText().toString().trim();
			if ("".equals(phoneText)) {
				if (registerWay.contains(",")) {
					Toast.makeText(this, "请输入手机号码或邮箱", Toast.LENGTH_SHORT).show();
				} else if ("2".equals(registerWay)) {
					Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				}
			} else if ("".equals(passwordText)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The iOS id is always empty here; the telephony device id is sent as the Android
				// id.
				requestForLogin(phoneText, passwordText, "", getDeviceID());
			}
		} else if (viewID == AppResource.getIntValue("id", "forgetpsd_login")) {
			Intent intent = new Intent(LoginActivity.this, ForgetPsdActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromtag", fromtag);
			intent.putExtras(bundle);
			startActivity(intent);
			// This page finishes after starting the next one, so pressing back there does not
			// return to it.
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
		} else if (viewID == AppResource.getIntValue("id", "register_login")) {
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromtag", fromtag);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
		}
	}

	// 获取设备ID
	private String getDeviceID() {
		// Reads the device id from TelephonyManager; its value is sent as-is in the login request.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * 登录
	 */
	public void requestForLogin(final String mobile, final String password, String iosID, String androidID) {
		// Shown before the request; the failure handler, the success path and a non-"200" status
		// each dismiss it.
		loadingdialog = PromptManager.showLoadDataDialog(this, "登录中...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		// Formatted as "yyyy-MM-dd HH:mm:ss". The same string is sent as a parameter and used
		// inside the signature, so both must come from this one value.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		// The signature input joins the literal key names with their values in a fixed order
		// (appKey, method, timestamp), then appends the private key. That string is MD5-hashed and
		// upper-cased.
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForLogin + "timestamp" + timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForLogin);
		params.put("mobile", mobile);
		// Only the upper-case MD5 hex of the password is sent. The plain text is kept in the final
		// parameter for saving after success.
		params.put("password", MD5.getMessageDigest(password.getBytes()).toUpperCase());
		params.put("iosID", iosID);
		params.put("androidID", androidID);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only HTTP 200 is parsed; any other success status code does nothing.
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						// The server reports its own result as the string "200" inside the body,
						// separate from the HTTP status.
						if ("200".equals(result)) {
							JSONObject response = jsonObject.getJSONObject("response");
							JSONObject userInfo = response.getJSONObject("userInfo");
							String userID = userInfo.getString("userID");
							String supplierID = userInfo.getString("supplierID");
							String point = userInfo.getString("point");
							String sex = userInfo.getString("sex");
							// Maps "1", "2" and "0" to display text. Any other value leaves sex1
							// null, and null is what gets stored.
							String sex1 = null;
							if ("1".equals(sex)) {
								sex1 = "男";
							} else if ("2".equals(sex)) {
								sex1 = "女";
							} else if ("0".equals(sex)) {
								sex1 = "保密";
							}

							SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putInt("newMessageCount", response.optInt("newMessageCount"));
							editor.putString("userID", userID);
							editor.putString("supplierID", supplierID);
							editor.putString("supplierStatus", userInfo.getString("supplierStatus"));
							editor.putString("platType", "");
							editor.putString("username", mobile);
							// Saves the typed password so processLogic can pre-fill it the next
							// time this page opens.
							editor.putString("password", password);
							editor.putString("nickname", userInfo.getString("nick"));
							// An empty point string is stored as 0. Otherwise it is parsed as a
							// float and rounded, e.g. "12.6" becomes 13 and "12.4" becomes 12.
							if ("".equals(point)) {
								editor.putInt("point", 0);
							} else {
								editor.putInt("point", Math.round(Float.parseFloat(point)));
							}
							editor.putString("sex", sex1);
							editor.putString("headerImage", userInfo.getString("mainImage"));
							editor.putBoolean("loginstate", true);
							// Sets the flag directly on MainActivity's static instance, in
							// addition to the stored preference.
							MainActivity.mainActivity.loginstate = true;
							editor.putBoolean("autologin", true);
							editor.putString("levelID", userInfo.getString("levelID"));
							editor.putString("levelName", userInfo.getString("levelName"));
							editor.putString("levelFlag", userInfo.getString("levelFlag"));
							editor.putString("email", userInfo.getString("email"));
							editor.putString("mobile", userInfo.getString("mobile"));
							editor.putString("openShopFlag", response.getString("openShopFlag"));
							editor.putString("openZTFlag", response.getString("openZTFlag"));
							editor.putString("openInvoiceFlag", response.getString("openInvoiceFlag"));
							editor.putString("takeCashLimit", response.getString("takeCashLimit"));
							editor.putString("bankName", userInfo.getString("bankName"));
							editor.putString("bankNum", userInfo.getString("bankNum"));
							editor.putString("bankUserName", userInfo.getString("bankUserName"));
							editor.putString("invitationCode", userInfo.getString("invitationCode"));
							//晒单送积分开关 与 积分兑换开关
							editor.putString("presentPointFlag", userInfo.getString("presentPointFlag"));
							editor.putString("changePointFlag", userInfo.getString("changePointFlag"));
							// commit() writes synchronously, so the preferences are saved before
							// the broadcast below is sent.
							editor.commit();
							// Later request URLs are built from Constants.userID, so updating it
							// here makes them carry the new user.
							Constants.userID = userID;
							loadingdialog.dismiss();
							Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

							Intent intent = new Intent();
							intent.setAction(MainActivity.BROADCAST_ACTION);
							// Tells receivers of MainActivity.BROADCAST_ACTION that the login
							// state changed.
							sendBroadcast(intent);
							// 设置JPush别名和标签
							Set<String> tags = new HashSet<String>();
							// The tag depends only on whether the account has a supplier id: a
							// non-empty id gets one tag, an empty one the other.
							if (!"".equals(supplierID) && supplierID != null) {
								tags.add("110");
							} else {
								tags.add("120");
							}
							// Registers the user id as the push alias together with the chosen tag
							// set.
							JPushInterface.setAliasAndTags(LoginActivity.this, userID, tags);

							finish();
							overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
							if ("minefragment".equals(fromtag)) {
								// Looks for the "mine" entry in MainActivity's changeFragment map
								// and uses its value as the pager index, switching without
								// animation.
								Iterator<Map.Entry<String, Integer>> iter = MainActivity.mainActivity.changeFragment.entrySet().iterator();
								while (iter.hasNext()) {
									Map.Entry<String, Integer> entry = iter.next();
									if ("mine".equals(entry.getKey())) {
										MainActivity.mPager.setCurrentItem(entry.getValue(), false);
										break;
									}
								}
							}
							// 已登录：首页以 loginFlag=1 重新加载，活动列表刷新价格
							if (HomeWebFragment.homeWebFragment != null) {
								HomeWebFragment.homeWebFragment.webView.loadUrl(MainActivity.mainActivity.indexPageUrl + "?loginFlag=1");
							}
							if (RecommendFragment.recommendFragment != null && RecommendFragment.recommendFragment.adapter != null) {
								RecommendFragment.recommendFragment.adapter.notifyDataSetChanged();
							}
						} else {
							loadingdialog.dismiss();
							// Shows the server's message for a non-"200" status; optString yields
							// "" when the message is absent.
							Toast.makeText(LoginActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Covers network errors and non-2xx responses handled by the HTTP client's failure
				// callback.
				error.printStackTrace();
				loadingdialog.dismiss();
				Toast.makeText(LoginActivity.this, "网络状况不佳,登录失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
