/*
 * Runs the password-reset screen: it reads which sign-up methods are supported, asks the server
 * for a phone or email verification code, then sends the code and the new password to reset the
 * account. Taps arrive in onClick, which checks the input and calls one of the three request
 * methods. Each request is a signed POST built the same way and answered on an async callback. The
 * sendCodeEnable flag and the button's clickable state block duplicate code requests, and
 * TimeCount re-enables the button after 60 seconds. A successful reset stores the credentials and
 * returns to LoginActivity with the same fromtag.
 */
package dravara.android.TempletShop.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.utils.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 */
public class ForgetPsdActivity extends BaseActivity {

	private ImageView back;
	private EditText phone, sendCode, password, repassword;
	private Button sendCode_btn, config;
	private ImageView show_notshow;
	/**
	 * Toggle state for the password eye icon: 0 means masked, 1 means visible; onClick flips it on
	 * each tap.
	 */
	private int seepsd = 0;
	/**
	 * Countdown started only after the server confirms a code was sent; a new instance replaces
	 * the old one on each successful request.
	 */
	private TimeCount time;
	/**
	 * Taken from the launching intent and passed back unchanged to every LoginActivity this screen
	 * opens.
	 */
	private String fromtag = "";
	/**
	 * Read from the "appinfo" preferences: a value containing a comma allows phone or email, "2"
	 * means email only, "1" means phone only. Any other value, including empty, makes the
	 * send-code and confirm taps do nothing.
	 */
	private String registerWay = "";// 获取支持的注册方式
	/**
	 * Set false just before a code request is sent and back to true once the server answers or the
	 * request fails. This stops a second tap from firing a second request while the first is still
	 * pending.
	 */
	private boolean sendCodeEnable = true;

	/**
	 * Left empty: this screen has no target page to show.
	 */
	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_forgetpsd"));
	}

	@Override
	protected void findViewById() {
		// Every view id is looked up by name through AppResource, so the layout must define these
		// exact id names.
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back_forgetpsd"));
		phone = (EditText) findViewById(AppResource.getIntValue("id", "phone_forgetpsd"));
		sendCode = (EditText) findViewById(AppResource.getIntValue("id", "sendCode_forgetpsd"));
		sendCode_btn = (Button) findViewById(AppResource.getIntValue("id", "sendCode_btn_forgetpsd"));
		password = (EditText) findViewById(AppResource.getIntValue("id", "password_forgetpsd"));
		repassword = (EditText) findViewById(AppResource.getIntValue("id", "repassword_forgetpsd"));
		show_notshow = (ImageView) findViewById(AppResource.getIntValue("id", "show_notshow_forgetpsd"));
		config = (Button) findViewById(AppResource.getIntValue("id", "config_btn_forgetpsd"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		sendCode_btn.setOnClickListener(this);
		show_notshow.setOnClickListener(this);
		config.setOnClickListener(this);
	}

	/**
	 * Expects the launching intent to carry extras; getExtras returns null otherwise and reading
	 * fromtag would throw.
	 */
	@Override
	protected void processLogic() {
		Bundle bundle = getIntent().getExtras();
		fromtag = bundle.getString("fromtag");
		SharedPreferences appinfo = getSharedPreferences("appinfo", MODE_PRIVATE);
		registerWay = appinfo.getString("registerWay", "");

		// The comma check comes first, so a value such as "1,2" gets the combined hint even though
		// it also contains "1" and "2".
		if (registerWay.contains(",")) {
			phone.setHint("手机号码/邮箱");
		} else if ("2".equals(registerWay)) {
			phone.setHint("邮箱");
		} else {
			phone.setHint("手机号码");
		}
	}

	/**
	 * Routes every click by view id. Both eye bitmaps are decoded on each click, whichever view
	 * was tapped.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		Bitmap nothide = BitmapFactory.decodeResource(getResources(), AppResource.getIntValue("drawable", "password_not_show"));
		Bitmap show = BitmapFactory.decodeResource(getResources(), AppResource.getIntValue("drawable", "password_show"));
		int id = v.getId();
		// Back arrow: does the same as the hardware back key, reopening login with fromtag and
		// sliding right.
		if (id == AppResource.getIntValue("id", "back_forgetpsd")) {
			Intent intent = new Intent(ForgetPsdActivity.this, LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromtag", fromtag);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
		} else if (id == AppResource.getIntValue("id", "sendCode_btn_forgetpsd")) {
			// While a request is still pending the flag is false, so further taps fall through
			// silently.
			if (sendCodeEnable) {
				String tel = phone.getText().toString().trim();
				if (registerWay.contains(",")) {
					if ("".equals(tel)) {
						Toast.makeText(ForgetPsdActivity.this, "请输入手机号码或邮箱", 0).show();
					} else if (tel.contains("@")) {
						if (checkEmail(tel)) {
							sendCodeEnable = false;
							requestForEmailConfirmCode(tel);
						}
					} else {
						if (checkPhone(tel)) {
							sendCodeEnable = false;
							requestForConfirmCode(tel);
						}
					}
				} else if ("2".equals(registerWay)) {
					if (checkEmail(tel)) {
						sendCodeEnable = false;
						requestForEmailConfirmCode(tel);
					}
				} else if ("1".equals(registerWay)) {
					if (checkPhone(tel)) {
						sendCodeEnable = false;
						requestForConfirmCode(tel);
					}
				}
			}
		} else if (id == AppResource.getIntValue("id", "show_notshow_forgetpsd")) {
			if (seepsd == 0) {
				show_notshow.setImageBitmap(show);
				// Only the first password field is toggled; the repeat field stays masked.
				password.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				seepsd = 1;
			} else if (seepsd == 1) {
				show_notshow.setImageBitmap(nothide);
				password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				seepsd = 0;
			}
		} else if (id == AppResource.getIntValue("id", "config_btn_forgetpsd")) {
			// Confirm button: the same identifier dispatch as for sending a code, followed by the
			// same ordered checks in every branch. These are non-empty code, non-empty password,
			// at least 6 characters, and both passwords equal. Only the first failing check shows
			// a toast.
			String pwd1 = password.getText().toString().trim();
			String pwd2 = repassword.getText().toString().trim();
			String tel = phone.getText().toString().trim();
			String deviceID = getDeviceID();
			if (registerWay.contains(",")) {
				if ("".equals(tel)) {
					Toast.makeText(ForgetPsdActivity.this, "请输入手机号码或邮箱", 0).show();
				} else if (tel.contains("@")) {
					if (checkEmail(tel)) {
						String code = sendCode.getText().toString().trim();
						if (!"".equals(code)) {
							if (!"".equals(pwd1)) {
								// Length is counted after trim, so "12345 " counts as 5 characters
								// and is rejected.
								if (pwd1.length() >= 6) {
									if (pwd1.equals(pwd2)) {
										requestForResetPassword(tel, code, pwd1, "", deviceID);
									} else {
										Toast.makeText(ForgetPsdActivity.this, "两次输入的密码不一致", 0).show();
									}
								} else {
									Toast.makeText(ForgetPsdActivity.this, "密码最小长度6位", 0).show();
								}
							} else {
								Toast.makeText(ForgetPsdActivity.this, "密码不能为空", 0).show();
							}
						} else {
							Toast.makeText(ForgetPsdActivity.this, "请输入短信验证码", 0).show();
						}
					}
				} else {
					if (checkPhone(tel)) {
						String code = sendCode.getText().toString().trim();
						if (!"".equals(code)) {
							if (!"".equals(pwd1)) {
								if (pwd1.length() >= 6) {
									if (pwd1.equals(pwd2)) {
										requestForResetPassword(tel, code, pwd1, "", deviceID);
									} else {
										Toast.makeText(ForgetPsdActivity.this, "两次输入的密码不一致", 0).show();
									}
								} else {
									Toast.makeText(ForgetPsdActivity.this, "密码最小长度6位", 0).show();
								}
							} else {
								Toast.makeText(ForgetPsdActivity.this, "密码不能为空", 0).show();
							}
						} else {
							Toast.makeText(ForgetPsdActivity.this, "请输入短信验证码", 0).show();
						}
					}
				}
			} else if ("2".equals(registerWay)) {
				if (checkEmail(tel)) {
					String code = sendCode.getText().toString().trim();
					if (!"".equals(code)) {
						if (!"".equals(pwd1)) {
							if (pwd1.length() >= 6) {
								if (pwd1.equals(pwd2)) {
									requestForResetPassword(tel, code, pwd1, "", deviceID);
								} else {
									Toast.makeText(ForgetPsdActivity.this, "两次输入的密码不一致", 0).show();
								}
							} else {
								Toast.makeText(ForgetPsdActivity.this, "密码最小长度6位", 0).show();
							}
						} else {
							Toast.makeText(ForgetPsdActivity.this, "密码不能为空", 0).show();
						}
					} else {
						Toast.makeText(ForgetPsdActivity.this, "请输入短信验证码", 0).show();
					}
				}
			} else if ("1".equals(registerWay)) {
				if (checkPhone(tel)) {
					String code = sendCode.getText().toString().trim();
					if (!"".equals(code)) {
						if (!"".equals(pwd1)) {
							if (pwd1.length() >= 6) {
								if (pwd1.equals(pwd2)) {
									requestForResetPassword(tel, code, pwd1, "", deviceID);
								} else {
									Toast.makeText(ForgetPsdActivity.this, "两次输入的密码不一致", 0).show();
								}
							} else {
								Toast.makeText(ForgetPsdActivity.this, "密码最小长度6位", 0).show();
							}
						} else {
							Toast.makeText(ForgetPsdActivity.this, "密码不能为空", 0).show();
						}
					} else {
						Toast.makeText(ForgetPsdActivity.this, "请输入短信验证码", 0).show();
					}
				}
			}
		}
	}

	/**
	 * 监听手机返回键
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed() already finishes this activity. The lines after it still launch
		// LoginActivity so the user lands on login rather than whatever screen was below.
		super.onBackPressed();
		Intent intent = new Intent(ForgetPsdActivity.this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("fromtag", fromtag);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
		overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
	}

	// 获取手机的deviceID.
	private String getDeviceID() {
		// Returns whatever TelephonyManager reports; this value is sent as the androidID field of
		// the reset request.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		return deviceId;
	}

	/**
	 * Returns true only for a non-empty string that Utils.checkPhoneNumber accepts; each rejection
	 * shows its own toast. Callers pass trimmed text, so the argument is never null here.
	 */
	private boolean checkPhone(String phoneNumber) {
		boolean valid = false;
		if ("".equals(phoneNumber) || phoneNumber.length() <= 0) {
			Toast.makeText(ForgetPsdActivity.this, "手机号不能为空", 0).show();
		} else {
			boolean check = Utils.checkPhoneNumber(phoneNumber);
			if (check) {
				valid = true;
			} else {
				Toast.makeText(ForgetPsdActivity.this, "不是合法的手机号", 0).show();
			}
		}
		return valid;
	}

	/**
	 * 请求短信验证码
	 */
	public void requestForConfirmCode(String phonenumber) {
		// The button is disabled before the request and only re-enabled by an error response, a
		// failure, or TimeCount.onFinish.
		sendCode_btn.setClickable(false);
		AsyncHttpClient client = new AsyncHttpClient();
		// The userID goes in the query string, while the other fields travel in the POST body.
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		params.put("method", ConstantsAPI.requestForConfirmCode);
		params.put("mobile", phonenumber);
		params.put("smsTypeID", "2");
		// The same formatted timestamp string is both sent and signed, so the server can rebuild
		// the signature from the value it receives.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String time = formatter.format(curDate);
		params.put("timestamp", time);
		// The signed string joins literal labels and values in a fixed order: "appKey" + appKey +
		// "method" + method + "timestamp" + timestamp + privateKey. Only these fields are signed,
		// not the phone number or sms type. The MD5 hex digest is uppercased before sending.
		String origin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForConfirmCode + "timestamp" + time + Constants.privateKey;
		String sign = MD5.getMessageDigest(origin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		// The callbacks below touch views directly, which relies on AsyncHttpResponseHandler
		// delivering results on the thread that created it, here the UI thread.
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Success is judged twice: by the HTTP code here and by the JSON "status" string,
				// which must equal "200".
				if (statusCode == 200) {
					String back = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(back);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							// 60000 ms total with 1000 ms ticks gives a countdown of about 60
							// seconds on the button. The flag is reset here, but the button stays
							// unclickable until onFinish.
							ForgetPsdActivity.this.time = new TimeCount(60000, 1000);
							ForgetPsdActivity.this.time.start();
							sendCodeEnable = true;
							Toast.makeText(ForgetPsdActivity.this, "注意查收验证码", 0).show();
						} else {
							// A server-side rejection re-enables sending at once and shows the
							// server's "message" text.
							sendCode_btn.setClickable(true);
							sendCodeEnable = true;
							String error = jsonObject.getString("message");
							Toast.makeText(ForgetPsdActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Network or HTTP-level failure: sending is unlocked so the user can try again.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				sendCode_btn.setClickable(true);
				sendCodeEnable = true;
				Toast.makeText(ForgetPsdActivity.this, "网络状况不佳", 0).show();
			}
		});
	}

	/**
	 * 发送重置的密码
	 * 
	 * @param phonenumber 手机号或邮箱
	 * @param confirmcode 验证码
	 * @param newpassword 新密码
	 */
	public void requestForResetPassword(final String phonenumber, String confirmcode, final String newpassword, String iOSID, String androidID) {
		// The loading dialog is captured by the callbacks and dismissed on each reply path that
		// reaches them.
		Dialog dialog = PromptManager.showLoadDataDialog(ForgetPsdActivity.this, "");
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String time = formatter.format(curDate);
		params.put("timestamp", time);
		String origin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForResetPassword + "timestamp" + time + Constants.privateKey;
		String sign = MD5.getMessageDigest(origin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		// Parameter order does not matter for the signature: only appKey, method and timestamp are
		// signed, as in the code requests.
		params.put("method", ConstantsAPI.requestForResetPassword);
		params.put("mobile", phonenumber);
		params.put("randomCode", confirmcode);
		params.put("newPassword", newpassword);
		// Callers always pass "" for the iOS id and the device id for the Android id.
		params.put("iosID", iOSID);
		params.put("androidID", androidID);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							// 保存账号和新密码
							SharedPreferences userinfo = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
							// The entered phone number or email is stored as the username with the
							// new password. loginstate is set false so the login screen starts
							// signed out.
							Editor edit = userinfo.edit();
							edit.putString("username", phonenumber);
							edit.putString("password", newpassword);
							edit.putBoolean("loginstate", false);
							// commit writes synchronously, so the values are on disk before
							// LoginActivity is started.
							edit.commit();
							dialog.dismiss();
							Toast.makeText(ForgetPsdActivity.this, "修改成功", 0).show();
							Intent intent = new Intent(ForgetPsdActivity.this, LoginActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("fromtag", fromtag);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
							overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
						} else {
							// Any non-"200" status gets the same generic message; the server's own
							// message is not shown here.
							dialog.dismiss();
							Toast.makeText(ForgetPsdActivity.this, "请检查输入是否正确", 0).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// The dialog is dismissed before the toast so the message is not hidden behind it.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				dialog.dismiss();
				Toast.makeText(ForgetPsdActivity.this, "网络状况不佳", 0).show();
			}
		});

	}

	/**
	 * 判断邮箱验证是否合法
	 * 
	 * @param phoneNumber 输入的邮箱
	 */
	private boolean checkEmail(String phoneNumber) {
		// Same contract as checkPhone, but with Utils.isEmail and email-specific toasts.
		boolean valid = false;
		if ("".equals(phoneNumber) || phoneNumber.length() <= 0) {
			Toast.makeText(ForgetPsdActivity.this, "邮箱不能为空", 0).show();
		} else {
			boolean check = Utils.isEmail(phoneNumber);
			if (check) {
				valid = true;
			} else {
				Toast.makeText(ForgetPsdActivity.this, "不是合法的邮箱", 0).show();
			}
		}
		return valid;
	}

	/**
	 * 请求邮箱验证码
	 */
	public void requestForEmailConfirmCode(String email) {
		// Follows the same lock and unlock pattern as the SMS request: button unclickable, then
		// unlocked on error or failure, or by the countdown.
		sendCode_btn.setClickable(false);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		params.put("method", ConstantsAPI.requestForEmailConfirmCode);
		// userID comes from the "userinfo" preferences and defaults to "" when no user has been
		// stored. It is sent in the body in addition to the query-string userID.
		SharedPreferences userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
		String userID = userinfo.getString("userID", "");
		params.put("userID", userID);
		params.put("email", email);
		// A fixed type value is sent with the email request, as "2" is with the SMS one.
		params.put("emailTypeID", "4");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String time = formatter.format(curDate);
		params.put("timestamp", time);
		String origin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForEmailConfirmCode + "timestamp" + time + Constants.privateKey;
		String sign = MD5.getMessageDigest(origin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		// The reply handling matches the SMS request; only the success toast differs.
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String back = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(back);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							// The countdown starts only after the server accepts the request. A
							// rejected or failed request leaves the button ready immediately.
							ForgetPsdActivity.this.time = new TimeCount(60000, 1000);
							ForgetPsdActivity.this.time.start();
							sendCodeEnable = true;
							Toast.makeText(ForgetPsdActivity.this, "请在您的邮箱查收验证码", 0).show();
						} else {
							sendCode_btn.setClickable(true);
							sendCodeEnable = true;
							String error = jsonObject.getString("message");
							Toast.makeText(ForgetPsdActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				sendCode_btn.setClickable(true);
				sendCodeEnable = true;
				Toast.makeText(ForgetPsdActivity.this, "网络状况不佳", 0).show();
			}
		});

	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Callers use 60000 ms total and 1000 ms ticks.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * Restores the red background and label and makes the button clickable again, ending the
		 * lock taken when the request was sent.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@SuppressWarnings("deprecation")
		public void onFinish() {// 计时完毕时触发
			Drawable drawable = getResources().getDrawable(AppResource.getIntValue("drawable", "red_shape"));
			sendCode_btn.setBackground(drawable);
			sendCode_btn.setText("获取验证码");
			sendCode_btn.setTextColor(Color.WHITE);
			sendCode_btn.setClickable(true);
		}

		/**
		 * Runs about once per second. It keeps the button gray and unclickable, so taps during the
		 * countdown never reach onClick.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@SuppressWarnings("deprecation")
		public void onTick(long millisUntilFinished) {// 计时过程显示
			Drawable draw = getResources().getDrawable(AppResource.getIntValue("drawable", "gray_shape"));
			sendCode_btn.setBackground(draw);
			sendCode_btn.setClickable(false);
			// Integer division rounds down the seconds: 59400 ms remaining shows "(59)", and 999
			// ms shows "(0)" before onFinish.
			sendCode_btn.setText("重新获取(" + millisUntilFinished / 1000 + ")");
			sendCode_btn.setTextColor(Color.GRAY);
		}
	}

}
