/*
 * Runs the sign-up screen, where a user registers with a phone number, an email address or either,
 * depending on the stored "registerWay" setting. processLogic reads settings saved in "appinfo" to
 * set the input hint and show or hide the invitation-code row, and onClick validates the form
 * before it sends anything. A code request disables the send button and, on success, starts a
 * TimeCount countdown that re-enables it after a minute. A successful requestForRegist chains
 * straight into requestForLogin, which saves the returned profile to "userinfo", broadcasts
 * LoginSuccess, registers JPush alias and tags, and updates MainActivity's pager and home web
 * view. Every request is signed with an uppercase MD5 of appKey, method name, timestamp and
 * privateKey.
 */
package dravara.android.TempletShop.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import dravara.android.TempletShop.fragment.MineFragment;
import dravara.android.TempletShop.fragment.RecommendFragment;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.utils.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides BaseActivity's setup hooks for layout, view lookup, listeners and startup logic, and
 * acts as the single click listener for its own views.
 */
public class RegisterActivity extends BaseActivity {
	private TimeCount timeCount;
	/**
	 * Static handle to the running screen, assigned in processLogic and returned by getInstance.
	 */
	private static RegisterActivity instance;
	private EditText phone, password, sendCode, repassword, number_invitation;
	private ImageView back, show_notshow, agree;
	private Button sendCode_btn, register;
	private LinearLayout agree_ll, protocol;
	/**
	 * Password visibility state: 0 means masked and 1 means shown; the show_notshow click flips
	 * it.
	 */
	private int seepsd = 0;
	/**
	 * Read from the launching intent. It is handed back to ReadyLoginActivity by the back button,
	 * and after login it selects the "mine" pager page when it equals "minefragment".
	 */
	private String fromtag = "";
	/**
	 * Mirrors the agreement checkbox; while false, the register button is made unclickable.
	 */
	private boolean agreeflag = true;
	/**
	 * A comma means phone or email is accepted, "2" means email only, and any other value,
	 * including empty, means phone only.
	 */
	private String registerWay = "";
	/**
	 * "0" hides the invitation field and sends an empty invitation code; any other value shows the
	 * field and sends its trimmed text.
	 */
	String openInvitationCodeFlag = "";
	View line3;
	/**
	 * Cleared just before a code request is sent and set back to true when the server answers or
	 * the request fails, so taps in between do nothing.
	 */
	private boolean sendCodeEnable = true;
	/**
	 * Returns the instance stored by processLogic; if none is stored yet, a new object is
	 * constructed and kept.
	 */
	public static RegisterActivity getInstance() {
		if (instance == null) {
			instance = new RegisterActivity();
		}
		return instance;
	}

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		// Layouts, ids, drawables and animations are all resolved by name through AppResource
		// rather than compiled resource constants.
		setContentView(AppResource.getIntValue("layout", "activity_register"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		phone = (EditText) findViewById(AppResource.getIntValue("id", "phone_register"));
		sendCode = (EditText) findViewById(AppResource.getIntValue("id", "sendCode_register"));
		sendCode_btn = (Button) findViewById(AppResource.getIntValue("id", "sendCode_btn_register"));
		password = (EditText) findViewById(AppResource.getIntValue("id", "password_register"));
		repassword = (EditText) findViewById(AppResource.getIntValue("id", "repassword_register"));
		number_invitation = (EditText) findViewById(AppResource.getIntValue("id", "number_invitation"));
		show_notshow = (ImageView) findViewById(AppResource.getIntValue("id", "show_notshow_register"));
		register = (Button) findViewById(AppResource.getIntValue("id", "register_btn"));
		protocol = (LinearLayout) findViewById(AppResource.getIntValue("id",
				"protocol"));
		agree_ll = (LinearLayout) findViewById(AppResource.getIntValue("id",
				"agree_ll"));
		agree = (ImageView) findViewById(AppResource.getIntValue("id", "agree"));
		line3=findViewById(AppResource.getIntValue("id", "view3"));
	}

	@Override
	protected void setListener() {
		// All six listeners point at this activity, so onClick tells the views apart by comparing
		// ids.
		back.setOnClickListener(this);
		sendCode_btn.setOnClickListener(this);
		show_notshow.setOnClickListener(this);
		register.setOnClickListener(this);
		protocol.setOnClickListener(this);
		agree_ll.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The starting intent must carry extras, otherwise getExtras() is null and this call
		// throws; a missing "fromtag" key gives null.
		fromtag = getIntent().getExtras().getString("fromtag");
		instance = this;
		SharedPreferences settings=getSharedPreferences("appinfo", MODE_PRIVATE);
		 // Defaults to "0" when the flag was never saved, so the invitation row starts hidden.
		 openInvitationCodeFlag=settings.getString("openInvitationCodeFlag", "0");
		if("0".equals(openInvitationCodeFlag)){
			line3.setVisibility(View.GONE);
			number_invitation.setVisibility(View.GONE);
		}else{
			line3.setVisibility(View.VISIBLE);
			number_invitation.setVisibility(View.VISIBLE);
		}
		
		registerWay=settings.getString("registerWay", "");
		// Examples: "1,2" gives the combined phone/email hint, "2" gives the email hint, and "1"
		// or "" gives the phone hint.
		if(registerWay.contains(",")){
			phone.setHint("手机号码/邮箱");
		}else{
			if("2".equals(registerWay)){
				phone.setHint("邮箱");
			}else{
				phone.setHint("手机号码");
			}
		}
	}

	/**
	 * Puts the checkbox into its checked state and re-enables the register button, matching what a
	 * tap on agree_ll does when the box is unchecked.
	 */
	public void agreeProtocol() {
		Bitmap select = BitmapFactory.decodeResource(getResources(),
				AppResource.getIntValue("drawable", "multiple_choice_p"));
		agreeflag = true;
		agree.setImageBitmap(select);

		register.setBackgroundResource(AppResource.getIntValue("drawable",
				"btn_shape"));
		register.setClickable(true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only finger-down events are checked; the event always goes on to super, so normal touch
		// handling continues after the keyboard is hidden.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its
	 * rectangle in window coordinates. Example: for a field at left 40, top 300, width 600, height
	 * 80, a touch at (100, 350) returns false and one at (100, 500) returns true. The comparisons
	 * are strict, so a touch exactly on an edge counts as outside. A null or non-EditText focus
	 * returns false.
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void HideSoftInput(IBinder token) {
		// A view with no window token is skipped, because hideSoftInputFromWindow needs a token.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View v) {
		// All four bitmaps are decoded before branching, so the visibility and agreement branches
		// can swap images without another lookup.
		Bitmap bitmapNotShow = BitmapFactory.decodeResource(getResources(),
				AppResource.getIntValue("drawable", "password_not_show"));
		Bitmap bitmapShow = BitmapFactory.decodeResource(getResources(),
				AppResource.getIntValue("drawable", "password_show"));
		Bitmap select = BitmapFactory.decodeResource(getResources(),
				AppResource.getIntValue("drawable", "multiple_choice_p"));
		Bitmap unselect = BitmapFactory.decodeResource(getResources(),
				AppResource.getIntValue("drawable", "multiple_choice_n"));
		// The ids come from AppResource at runtime and are not compile-time constants, so a switch
		// cannot be used; the branches compare with if/else instead.
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id", "back")) {
			// Goes back to ReadyLoginActivity and forwards fromtag, so that screen still knows
			// where login began, then closes this one with a slide-right animation.
			Intent it = new Intent(this, ReadyLoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromtag", fromtag);
			it.putExtras(bundle);
			startActivity(it);
			finish();
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (viewID == AppResource
				.getIntValue("id", "sendCode_btn_register")) {
			if(sendCodeEnable){
				String phoneText=phone.getText().toString().trim();
				// In combined mode the text is treated as an email address when it contains "@"
				// and as a phone number otherwise. Empty input is caught here first with the
				// combined prompt.
				if(registerWay.contains(",")){
					if("".equals(phoneText)){
						Toast.makeText(this, "请输入手机号码或邮箱", Toast.LENGTH_SHORT).show();
					}else{
						if(phoneText.contains("@")){
							// 邮箱
							if(checkEmail(phoneText)){
								// The flag is cleared only after validation passes; when
								// validation fails it stays true, so the user can correct the
								// input and tap again.
								sendCodeEnable = false;
								requestForEmailConfirmCode(phoneText);
							}
						}else{
							// 手机号
							if(checkPhone(phoneText)){
								sendCodeEnable = false;
								requestForConfirmCode(phoneText);
							}
						}
					}
				}else{
					// In single-mode, checkEmail or checkPhone reports empty input itself.
					if("2".equals(registerWay)){
						if(checkEmail(phoneText)){
							sendCodeEnable = false;
							requestForEmailConfirmCode(phoneText);
						}
					}else{
						if(checkPhone(phoneText)){
							sendCodeEnable = false;
							requestForConfirmCode(phoneText);
						}
					}
				}
			}
		} else if (viewID == AppResource.getIntValue("id",
				"show_notshow_register")) {
			if (seepsd == 0) {
				show_notshow.setImageBitmap(bitmapShow);
				// The shown state sets only the visible-password variation; the masked state
				// combines the password variation with TYPE_CLASS_TEXT.
				password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				seepsd = 1;
			} else if (seepsd == 1) {
				show_notshow.setImageBitmap(bitmapNotShow);
				password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
				seepsd = 0;
			}
		} else if (viewID == AppResource.getIntValue("id", "register_btn")) {
			// Checks run in a fixed order and the first failure shows its toast and stops:
			// identifier, confirmation code not empty, password not empty, password at least 6
			// characters, password equal to the repeat. Example: "abc12" fails with the
			// minimum-length message. Both passwords are trimmed first, so " abc123" matches
			// "abc123".
			String passwordText = password.getText().toString().trim();
			String repasswordText = repassword.getText().toString().trim();
			String phoneText = phone.getText().toString().trim();
			// The device ID is read on each register tap and passed to requestForRegist, which
			// forwards it to requestForLogin.
			String androidID=getDeviceID();// 设备ID
			// The four branches below run the same checks and the same requestForRegist call; they
			// differ only in whether checkEmail or checkPhone validates the identifier.
			if(registerWay.contains(",")){
				if("".equals(phoneText)){
					Toast.makeText(this, "请输入手机号码或邮箱", Toast.LENGTH_SHORT).show();
				}else{
					if(phoneText.contains("@")){
						// 邮箱
						if(checkEmail(phoneText)){
							String confirmcode=sendCode.getText().toString().trim();
							String number_invitationText="";
							// The invitation field is read only while it is visible; otherwise an
							// empty code is sent.
							if(!"0".equals(openInvitationCodeFlag)){
								number_invitationText=number_invitation.getText().toString().trim();
							}
							if (!"".equals(confirmcode)) {
								if (!"".equals(passwordText)) {
									if(passwordText.length()>=6){
										if (passwordText.equals(repasswordText)) {
											// iosID is always passed empty from this screen.
											requestForRegist(phoneText, confirmcode, passwordText,number_invitationText, "",androidID);
										}else{
											Toast.makeText(RegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
										}
									}else{
										Toast.makeText(RegisterActivity.this, "密码最小长度6位", Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(RegisterActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						// 手机号
						if(checkPhone(phoneText)){
							String confirmcode=sendCode.getText().toString().trim();
							String number_invitationText="";
							if(!"0".equals(openInvitationCodeFlag)){
								number_invitationText=number_invitation.getText().toString().trim();
							}
							if (!"".equals(confirmcode)) {
								if (!"".equals(passwordText)) {
									if(passwordText.length()>=6){
										if (passwordText.equals(repasswordText)) {
											requestForRegist(phoneText, confirmcode, passwordText,number_invitationText, "",androidID);
										}else{
											Toast.makeText(RegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
										}
									}else{
										Toast.makeText(RegisterActivity.this, "密码最小长度6位", Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(RegisterActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}else{
				if("2".equals(registerWay)){
					if(checkEmail(phoneText)){
						String confirmcode=sendCode.getText().toString().trim();
						String number_invitationText="";
						if(!"0".equals(openInvitationCodeFlag)){
							number_invitationText=number_invitation.getText().toString().trim();
						}
						if (!"".equals(confirmcode)) {
							if (!"".equals(passwordText)) {
								if(passwordText.length()>=6){
									if (passwordText.equals(repasswordText)) {
										requestForRegist(phoneText, confirmcode, passwordText,number_invitationText, "",androidID);
									}else{
										Toast.makeText(RegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(RegisterActivity.this, "密码最小长度6位", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(RegisterActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					if(checkPhone(phoneText)){
						String confirmcode=sendCode.getText().toString().trim();
						String number_invitationText="";
						if(!"0".equals(openInvitationCodeFlag)){
							number_invitationText=number_invitation.getText().toString().trim();
						}
						if (!"".equals(confirmcode)) {
							if (!"".equals(passwordText)) {
								if(passwordText.length()>=6){
									if (passwordText.equals(repasswordText)) {
										 requestForRegist(phoneText, confirmcode, passwordText,number_invitationText, "",androidID);
									}else{
										Toast.makeText(RegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(RegisterActivity.this, "密码最小长度6位", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(RegisterActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} else if (viewID == AppResource.getIntValue("id", "agree_ll")) {
			// Unchecking swaps the button to the "green_shapes" background and makes it
			// unclickable; checking restores "btn_shape" and clickability.
			if (agreeflag) {
				agreeflag = false;
				agree.setImageBitmap(unselect);
				register.setBackgroundResource(AppResource.getIntValue(
						"drawable", "green_shapes"));
				register.setClickable(false);
			} else {
				agreeflag = true;
				agree.setImageBitmap(select);
				register.setBackgroundResource(AppResource.getIntValue(
						"drawable", "btn_shape"));
				register.setClickable(true);
			}
		} else if (viewID == AppResource.getIntValue("id", "protocol")) {
			// Opens the agreement page in WebViewActivity, with a URL built from Constants.Hosturl
			// and siteID, a fixed title and protocol set to true.
			Intent intent = new Intent(this,
					WebViewActivity.class);
			Bundle bd = new Bundle();
			bd.putString("linkUrl",
					Constants.Hosturl+"page/agreement.html?siteID="+Constants.siteID);
			bd.putString("titlename", "用户注册服务协议");
			bd.putBoolean("protocol", true);
			intent.putExtras(bd);
			startActivity(intent);
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}
	}
	
	// 获取设备ID
	private String getDeviceID(){
	    // Returns TelephonyManager.getDeviceId(), which needs the READ_PHONE_STATE permission and
	    // can be null on devices without telephony.
	    TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	// 对手机号进行判空和合法性效验
	private boolean checkPhone(String phonenumber) {
		// flag turns true only for non-empty input that Utils.checkPhoneNumber accepts; otherwise
		// a toast gives the reason. The argument must not be null, because length() is called when
		// it is not "".
		boolean flag = false;
		if ("".equals(phonenumber) || phonenumber.length() <= 0) {
			Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else{
			if (Utils.checkPhoneNumber(phonenumber)) {
				flag = true;
			}else{
				Toast.makeText(RegisterActivity.this, "不是合法的手机号", Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}
	
	// 对邮箱进行判空和合法性效验
	private boolean checkEmail(String phonenumber) {
		// Same pattern as checkPhone, but the format check is Utils.isEmail.
		boolean flag = false;
		if ("".equals(phonenumber) || phonenumber.length() <= 0) {
			Toast.makeText(RegisterActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
		}else{
			if (Utils.isEmail(phonenumber)) {
				flag = true;
			}else{
				Toast.makeText(RegisterActivity.this, "不是合法的邮箱", Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}

	/**
	 * 注册请求验证码
	 */
	public void requestForConfirmCode(final String mobile) {
		// The button stays unclickable on success, because TimeCount keeps it disabled and
		// re-enables it in onFinish; only a server error or a network failure re-enables it right
		// away.
		sendCode_btn.setClickable(false);
		AsyncHttpClient client = new AsyncHttpClient();
		// The URL carries whatever Constants.userID holds at call time.
		String url = Constants.CommonURL + "&userID="+Constants.userID;
		RequestParams params = new RequestParams();
		params.put("method", ConstantsAPI.requestForConfirmCode);
		params.put("mobile", mobile);
		params.put("androidID", getDeviceID());
		params.put("smsTypeID","1");

		SimpleDateFormat dateFm = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// One timestamp string is both sent and hashed into the sign, so the server can rebuild
		// the same digest.
		String timestamp = dateFm.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForConfirmCode + "timestamp" + timestamp
				+ Constants.privateKey;
		// sign = uppercase hex MD5 of "appKey" + appKey + "method" + method name + "timestamp" +
		// timestamp + privateKey; mobile, androidID and smsTypeID are not part of it.
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only HTTP 200 is parsed; any other status reaching onSuccess leaves the button
				// and sendCodeEnable unchanged.
				if (statusCode == 200) {
					
					Log.e("RegistActivity", "返回值为"+new String(responseBody));
					String back = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(back);
						// The application-level status is compared as a string; getString also
						// returns numeric JSON values as text.
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							// 60000 ms with a 1000 ms interval gives roughly sixty ticks, each
							// showing the remaining whole seconds.
							timeCount = new TimeCount(60000, 1000);
							timeCount.start();
							sendCodeEnable = true;
							Toast.makeText(RegisterActivity.this,
									"注意查收验证码", Toast.LENGTH_SHORT).show();
						} else {
							// A server-side rejection re-enables sending at once and shows the
							// server's own message.
							sendCode_btn.setClickable(true);
							String error = jsonObject.getString("message");
							sendCodeEnable = true;
							Toast.makeText(RegisterActivity.this, error,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A malformed body is only logged; the button stays unclickable and
						// sendCodeEnable stays false.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				// A network failure restores both the button and the flag so the user can retry.
				sendCode_btn.setClickable(true);
				sendCodeEnable = true;
				Toast.makeText(RegisterActivity.this, "网络状况不佳，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 验证码倒计时，一分钟
	 * 
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Each tick reapplies the gray background, keeps the button disabled and shows the seconds
		 * left by integer division; for example, 45600 ms displays 45. TargetApi marks
		 * setBackground as an API 16 call.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onTick(long millisUntilFinished) {
			Drawable drawable = getResources().getDrawable(
					AppResource.getIntValue("drawable", "gray_shape"));
			sendCode_btn.setBackground(drawable);
			sendCode_btn.setClickable(false);
			sendCode_btn
					.setText("重新获取(" + millisUntilFinished / 1000 + ")");
			sendCode_btn.setTextColor(Color.GRAY);
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onFinish() {
			Drawable drawable = getResources().getDrawable(
					AppResource.getIntValue("drawable", "red_shape"));
			sendCode_btn.setBackground(drawable);
			sendCode_btn.setText("获取验证码");
			sendCode_btn.setTextColor(Color.WHITE);
			sendCode_btn.setClickable(true);
		}
	}

	/**
	 * 注册
	 */
	public void requestForRegist(final String mobile, String confirmcode,
			final String password, String invitation, String iosID, final String androidID) {
		// The loading dialog is dismissed once the status is read or when the request fails. The
		// password is sent as entered here, while requestForLogin sends its MD5.
		final Dialog dialog = PromptManager.showLoadDataDialog(this, "");
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID="+Constants.userID;
		RequestParams params = new RequestParams();
		SimpleDateFormat dateFm = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String timestamp = dateFm.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForRegist + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		// Signed the same way as the code request, but with the requestForRegist method name.
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForRegist);
		params.put("mobile", mobile);
		params.put("randomCode", confirmcode);
		params.put("password", password);
		params.put("invitationCode", invitation);
		params.put("iosID", iosID);
		params.put("androidID", androidID);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						dialog.dismiss();
						if ("200".equals(result)) {
							// On success, resets "onlyid" in the "buildcar" preferences to 0, then
							// logs in with the same identifier, password and device ID.
							SharedPreferences buildcar = getSharedPreferences(
									"buildcar", MODE_PRIVATE);
							buildcar.edit().putInt("onlyid", 0).commit();
							requestForLogin(mobile, password, "", androidID);
						} else {
							// A rejected registration shows the server's message and leaves the
							// form as it is so the user can edit it.
							String message = jsonObject
									.getString("message");
							Toast.makeText(RegisterActivity.this, message,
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
				error.printStackTrace();
				dialog.dismiss();
				Toast.makeText(RegisterActivity.this, "网络状况不佳",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void requestForLogin(final String mobile, final String password,
			String iosID, String androidID) {
		// Uses the inherited loadingdialog field, so every branch that finishes dismisses that
		// same dialog.
		loadingdialog = PromptManager.showLoadDataDialog(this, "登录中...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID="+Constants.userID;
		RequestParams params = new RequestParams();
		SimpleDateFormat dateFm = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String timestamp = dateFm.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForLogin + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForLogin);
		params.put("mobile", mobile);
		// The password is sent as uppercase hex MD5 of its bytes.
		params.put("password",
				MD5.getMessageDigest(password.toString().getBytes())
						.toUpperCase());
		params.put("iosID", iosID);
		params.put("androidID", androidID);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							// Every userInfo field is read with getString, so one missing key
							// throws JSONException and jumps to the catch. Because commit comes
							// last, nothing is saved in that case. newMessageCount uses optInt and
							// defaults to 0.
							String userID = jsonObject.getJSONObject(
									"response").getJSONObject("userInfo")
									.getString("userID");
							String nickname = jsonObject.getJSONObject(
									"response").getJSONObject("userInfo")
									.getString("nick");
							String mainImage = jsonObject.getJSONObject(
									"response").getJSONObject("userInfo")
									.getString("mainImage");
							String sex = jsonObject.getJSONObject("response")
									.getJSONObject("userInfo")
									.getString("sex");
							String supplierID = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("supplierID");
							String supplierStatus = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("supplierStatus");
							String  levelFlag=jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("levelFlag");
							String  levelID=jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("levelID");
							String  levelName=jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("levelName");
							String point = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("point");
							int newMessageCount = jsonObject.getJSONObject("response").optInt("newMessageCount");
							
							// "1", "2" and "0" map to male, female and private; any other code
							// stores null.
							String sex1 = null;
							if ("1".equals(sex)) {
								sex1 = "男";
							} else if ("2".equals(sex)) {
								sex1 = "女";
							} else if ("0".equals(sex)) {
								sex1 = "保密";
							}
							
							String openShopFlag = jsonObject.getJSONObject("response").getString("openShopFlag");
							String  openZTFlag = jsonObject.getJSONObject("response").getString("openZTFlag");
							String  openInvoiceFlag = jsonObject.getJSONObject("response").getString("openInvoiceFlag");
							String takeCashLimit = jsonObject.getJSONObject("response").getString("takeCashLimit");
							String bankName = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("bankName");
							String bankNum = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("bankNum");
							String bankUserName = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("bankUserName");
							
							SharedPreferences sp = getSharedPreferences("userinfo",MainActivity.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putInt("newMessageCount", newMessageCount);
							editor.putString("userID", userID);
							editor.putString("supplierID", supplierID);
							editor.putString("supplierStatus", supplierStatus);
							editor.putString("platType", "");
							// username holds the typed identifier, which may be a phone number or
							// an email; the password is stored as entered.
							editor.putString("username", mobile);
							editor.putString("password", password);
							editor.putString("nickname", nickname);
							// Points may arrive as a decimal string and are rounded: "12.5"
							// becomes 13 and "12.4" becomes 12, while empty becomes 0. A
							// non-numeric value would throw NumberFormatException, which the
							// JSONException catch does not handle.
							if("".equals(point) ){
								editor.putInt("point", 0);
							}else{
								editor.putInt("point", Math.round(Float.parseFloat(point)));
							}
							
							editor.putString("sex", sex1);
							editor.putString("headerImage", mainImage);
							
							editor.putString("email",jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("email"));
							
							
							editor.putBoolean("loginstate", true);
							// Sets MainActivity's static login flag too; the home-page reload
							// below reads it.
							MainActivity.mainActivity.loginstate = true;
							editor.putBoolean("autologin", true);
							editor.putString("levelID", levelID);
							editor.putString("levelName",levelName );
							editor.putString("levelFlag", levelFlag);
							editor.putString("email",jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("email"));
							editor.putString("mobile",jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("mobile"));
							editor.putString("openShopFlag", openShopFlag);
							editor.putString("openZTFlag", openZTFlag);
							editor.putString("openInvoiceFlag", openInvoiceFlag);
							editor.putString("takeCashLimit", takeCashLimit);
							editor.putString("bankName", bankName);
							editor.putString("bankNum", bankNum);
							editor.putString("bankUserName", bankUserName);
							
							editor.putString("invitationCode",jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("invitationCode") );
							
							//晒单送积分开关 与 积分兑换开关
							editor.putString("presentPointFlag",jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("presentPointFlag") );
							editor.putString("changePointFlag",jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("changePointFlag") );
							// commit writes synchronously, so the values are stored before
							// Constants.userID changes and before the LoginSuccess broadcast goes
							// out.
							editor.commit();
							Constants.userID = userID;
							loadingdialog.dismiss();
							Toast.makeText(RegisterActivity.this, "登录成功",
									Toast.LENGTH_SHORT).show();

							Intent intent = new Intent();
							intent.setAction("LoginSuccess");
							sendBroadcast(intent);
							// 设置JPush别名和标签
							Set<String> tags = new HashSet<String>();

							// A non-empty supplierID gets tag "110" and anything else gets "120";
							// the JPush alias is the userID.
							if (!"".equals(supplierID) && supplierID != null) {
								tags.add("110");
							} else {
								tags.add("120");
							}
							JPushInterface.setAliasAndTags(
									RegisterActivity.this, userID, tags);

							finish();
							overridePendingTransition(
									AppResource.getIntValue("anim", "push_right_in"),
									AppResource.getIntValue("anim", "push_right_out"));
							// For "minefragment", scans MainActivity's changeFragment map for the
							// "mine" key and moves the pager to its index without animation.
							Iterator<Map.Entry<String, Integer>> iter = MainActivity.mainActivity.changeFragment.entrySet().iterator();
							if ("cartfragment".equals(fromtag)) {
							}
							if ("minefragment".equals(fromtag)) {
								while (iter.hasNext()) {
									Map.Entry<String, Integer> entry = iter.next();
									String str = entry.getKey();
									if ("mine".equals(str)) {
										MainActivity.mPager.setCurrentItem(
												(Integer) entry.getValue(),
												false);
										break;
									}
								}
							}

							// loginstate was just set to true, so on this success path both
							// branches load the index page with loginFlag=1.
							if ("0".equals(MainActivity.mainActivity.priceToUnRegisterUserFlag)) {
								if (MainActivity.mainActivity.loginstate) {
									HomeWebFragment.homeWebFragment.webView
											.loadUrl(MainActivity.mainActivity.indexPageUrl
													+ "?loginFlag=1");
								} else {
									HomeWebFragment.homeWebFragment.webView
											.loadUrl(MainActivity.mainActivity.indexPageUrl
													+ "?loginFlag=0");
								}
							} else {
								HomeWebFragment.homeWebFragment.webView
										.loadUrl(MainActivity.mainActivity.indexPageUrl
												+ "?loginFlag=1");
							}
							// The recommend list is refreshed only when its adapter already
							// exists.
							if(RecommendFragment.recommendFragment.adapter!=null){
								RecommendFragment.recommendFragment.adapter.notifyDataSetChanged();
							}
						} else {
							// When the login status is not "200", nothing is saved, but the screen
							// still closes and the same navigation and home reload run. Here
							// loginFlag depends on MainActivity's earlier loginstate.
							Toast.makeText(RegisterActivity.this,
									"网络状况不佳,登录失败", Toast.LENGTH_SHORT)
									.show();
							loadingdialog.dismiss();
							finish();
							overridePendingTransition(
									AppResource.getIntValue("anim", "push_right_in"),
									AppResource.getIntValue("anim", "push_right_out"));
							Iterator<Map.Entry<String, Integer>> iter = MainActivity.mainActivity.changeFragment.entrySet().iterator();
							if ("cartfragment".equals(fromtag)) {
							}
							if ("minefragment".equals(fromtag)) {
								while (iter.hasNext()) {
									Map.Entry<String, Integer> entry = iter.next();
									String str = entry.getKey();
									if ("mine".equals(str)) {
										MainActivity.mPager.setCurrentItem(
												(Integer) entry.getValue(),
												false);
										break;
									}
								}
							}

							if ("0".equals(MainActivity.mainActivity.priceToUnRegisterUserFlag)) {
								if (MainActivity.mainActivity.loginstate) {
									HomeWebFragment.homeWebFragment.webView
											.loadUrl(MainActivity.mainActivity.indexPageUrl
													+ "?loginFlag=1");
								} else {
									HomeWebFragment.homeWebFragment.webView
											.loadUrl(MainActivity.mainActivity.indexPageUrl
													+ "?loginFlag=0");
								}
							} else {
								HomeWebFragment.homeWebFragment.webView
										.loadUrl(MainActivity.mainActivity.indexPageUrl
												+ "?loginFlag=1");
							}
							if(RecommendFragment.recommendFragment.adapter!=null){
								RecommendFragment.recommendFragment.adapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						// A parse error dismisses the dialog and shows a toast but does not
						// finish, so the user stays on this screen.
						e.printStackTrace();
						loadingdialog.dismiss();
						Toast.makeText(RegisterActivity.this, "网络状况不佳,登录失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure closes the screen and may switch the pager to "mine", but it
				// does not reload the home page.
				error.printStackTrace();
				Toast.makeText(RegisterActivity.this, "网络状况不佳,登录失败",
						Toast.LENGTH_SHORT).show();
				loadingdialog.dismiss();
				finish();
				overridePendingTransition(
						AppResource.getIntValue("anim", "push_right_in"),
						AppResource.getIntValue("anim", "push_right_out"));
				Iterator<Map.Entry<String, Integer>> iter = MainActivity.mainActivity.changeFragment.entrySet().iterator();
				if ("cartfragment".equals(fromtag)) {
				}
				if ("minefragment".equals(fromtag)) {
					while (iter.hasNext()) {
						Map.Entry<String, Integer> entry = iter.next();
						String str = entry.getKey();
						if ("mine".equals(str)) {
							MainActivity.mPager.setCurrentItem(
									(Integer) entry.getValue(), false);
							break;
						}
					}
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		// The system back action also opens ReadyLoginActivity, but without the fromtag extra that
		// the back button passes.
		super.onBackPressed();
		Intent it = new Intent(this, ReadyLoginActivity.class);
		startActivity(it);
		finish();
		overridePendingTransition(
				AppResource.getIntValue("anim", "push_right_in"),
				AppResource.getIntValue("anim", "push_right_out"));

	}

	/**
	 * Shows a centered popup titled with a registration-success message and the given tip, and
	 * dims the window while it is open. Both buttons dismiss it, start MainActivity and move the
	 * pager to "mine"; the cancel button also performs a click on MineFragment.allorder.
	 */
	private void showStep2Popwindow(String tip) {
		View contentView = LayoutInflater.from(RegisterActivity.this).inflate(AppResource.getIntValue("layout", "update_popwindow"), null);
		// Passing true makes the popup focusable, so it receives key and outside-touch events.
		final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch continue to the popup's normal handling.
				return false;
			}
		});
		// 设置动画效果 需要把动画资源给 PopupWindow
		popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
		popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
		// 设置背景透明度
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// An alpha of 0.7 dims the whole activity window; the dismiss listener below puts it back
		// to 1.
		params.alpha = 0.7f;
		getWindow().setAttributes(params);

		// 设置 pop 关闭监听，用于恢复背景透明度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);

			}
		});
		final Button exit_sure = (Button) contentView.findViewById(AppResource.getIntValue("id", "exit_sure"));
		exit_sure.setText("现在参加");
		final Button exit_cancel = (Button) contentView.findViewById(AppResource.getIntValue("id", "exit_cancel"));
		exit_cancel.setText("稍后参加");
		final TextView dialogtitle = (TextView) contentView.findViewById(AppResource.getIntValue("id", "dialogtitle"));
		final TextView dialogtips = (TextView) contentView.findViewById(AppResource.getIntValue("id", "tv7"));

		dialogtitle.setText("注册成功");
		dialogtips.setText(tip);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == AppResource.getIntValue("id", "exit_cancel")) {
					popupWindow.dismiss();

					Intent intent5 = new Intent(RegisterActivity.this, MainActivity.class);
					startActivity(intent5);
					overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));

					Iterator<Map.Entry<String, Integer>> iter = MainActivity.mainActivity.changeFragment.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, Integer> entry = iter.next();
						String str = entry.getKey();
						if ("mine".equals(str)) {
							MainActivity.mPager.setCurrentItem((Integer) entry.getValue(), false);
							break;
						}
					}

					MineFragment.allorder.performClick();

				} else if (viewid == AppResource.getIntValue("id", "exit_sure")) {
					popupWindow.dismiss();
					Intent intent6 = new Intent(RegisterActivity.this, MainActivity.class);
					startActivity(intent6);
					overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));

					Iterator<Map.Entry<String, Integer>> iter = MainActivity.mainActivity.changeFragment.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, Integer> entry = iter.next();
						String str = entry.getKey();
						if ("mine".equals(str)) {
							MainActivity.mPager.setCurrentItem((Integer) entry.getValue(), false);
							break;
						}
					}
				}

			}
		};
		exit_sure.setOnClickListener(listener);
		exit_cancel.setOnClickListener(listener);

	}
	
	/**
	 * 邮箱注册请求验证码
	 */
	public void requestForEmailConfirmCode(final String email) {
		// Follows the same flow as requestForConfirmCode, including the button lock and the
		// 60-second countdown. It differs in the method name and in sending the email and
		// emailTypeID "1". It also sends the userID stored in "userinfo", which is empty when
		// nobody has logged in.
		sendCode_btn.setClickable(false);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID="+Constants.userID;
		RequestParams params = new RequestParams();
		params.put("method", ConstantsAPI.requestForEmailConfirmCode);
		SharedPreferences sp = getSharedPreferences("userinfo",
				MainActivity.MODE_PRIVATE);
		String userID = sp.getString("userID", "");
		params.put("userID", userID);
		params.put("email", email);
		params.put("emailTypeID","1");

		SimpleDateFormat dateFm = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String timestamp = dateFm.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForEmailConfirmCode + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// As with the phone code, a non-200 HTTP status or a malformed body leaves the
				// button unclickable and sendCodeEnable false.
				if (statusCode == 200) {
					String back = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(back);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							timeCount = new TimeCount(60000, 1000);
							timeCount.start();
							sendCodeEnable = true;
							Toast.makeText(RegisterActivity.this,
									"请在您的邮箱查收验证码", Toast.LENGTH_SHORT).show();
						} else {
							sendCode_btn.setClickable(true);
							sendCodeEnable = true;
							String error = jsonObject.getString("message");
							Toast.makeText(RegisterActivity.this, error,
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
				error.printStackTrace();
				// A network failure restores both the button and the flag so another request can
				// be made.
				sendCode_btn.setClickable(true);
				sendCodeEnable = true;
				Toast.makeText(RegisterActivity.this, "网络状况不佳",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
