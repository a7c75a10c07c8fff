/*
 * Shows the signed-in user's profile from the private "userinfo" preferences and lets the nickname
 * or sex be changed. processLogic fills the views from those preferences, so the views must
 * already be found. Tapping the nickname or sex row opens ChangeUserInfoActivity with a flag and
 * the current text. When that screen returns result code 99 or 98, requestForUpdateUserInfo posts
 * a signed request that carries only the changed field. On a JSON status of "200", the new text is
 * written both to the preferences and to the matching TextView, so the screen and later visits
 * agree.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.CircleImageView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 * 头像、昵称、性别、手机、邮箱、会员等级；昵称和性别在 ChangeUserInfoActivity 里修改，保存到服务器和 userinfo。
 */
public class UserDetailActivity extends BaseActivity {

	private ImageView back;
	private CircleImageView headimg;
	/**
	 * These two rows are tappable: clicks on them, not on the text views inside, open the editor.
	 */
	private RelativeLayout nickname_rl, sex_rl;
	/**
	 * These fields are for display, but nickname and sex are also read back in onClick to pass the
	 * current value to the editor, so they must show what the preferences hold.
	 */
	private TextView nickname, sex, mobile, email, level;
	/**
	 * This is assigned in processLogic and then read and written by requestForUpdateUserInfo and
	 * its callback, so it must be set before any update is sent.
	 */
	private SharedPreferences userinfo;

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		// Layout and view ids come from AppResource by type and name strings, so a renamed
		// resource must be renamed in these strings too.
		setContentView(AppResource.getIntValue("layout", "activity_userdetail"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back_userdetail"));
		headimg = (CircleImageView) findViewById(AppResource.getIntValue("id", "headimg_userdetail"));
		nickname_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "nickname_rl_userdetail"));
		sex_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "sex_rl_userdetail"));
		nickname = (TextView) findViewById(AppResource.getIntValue("id", "nickname_userdetail"));
		sex = (TextView) findViewById(AppResource.getIntValue("id", "sex_userdetail"));
		mobile = (TextView) findViewById(AppResource.getIntValue("id", "mobile_userdetail"));
		email = (TextView) findViewById(AppResource.getIntValue("id", "email_userdetail"));
		level = (TextView) findViewById(AppResource.getIntValue("id", "level_userdetail"));
	}

	@Override
	protected void setListener() {
		// The activity is the single listener, and onClick tells the three targets apart by view
		// id.
		back.setOnClickListener(this);
		nickname_rl.setOnClickListener(this);
		sex_rl.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Every read falls back to an empty string, so an unset key shows a blank field rather
		// than failing.
		userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
		nickname.setText(userinfo.getString("nickname", ""));
		sex.setText(userinfo.getString("sex", ""));
		mobile.setText(userinfo.getString("mobile", ""));
		email.setText(userinfo.getString("email", ""));
		// A level name is shown only when levelFlag is exactly "1" and levelID is not empty;
		// levelFlag "1" with levelID "" still falls to the default label.
		if ("1".equals(userinfo.getString("levelFlag", "")) && !"".equals(userinfo.getString("levelID", ""))) {
			level.setText(userinfo.getString("levelName", ""));
		} else {
			level.setText("普通会员");
		}
		// An empty headerImage skips the loader and leaves whatever image the layout gives
		// headimg.
		String mainImage = userinfo.getString("headerImage", "");
		if (!"".equals(mainImage)) {
			// The placeholder, empty-URI and failure cases all show the same default avatar, and
			// the image may be cached in memory and on disc.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(AppResource.getIntValue("drawable", "passport_default_avatar"))
					.showImageForEmptyUri(AppResource.getIntValue("drawable", "passport_default_avatar"))
					.showImageOnFail(AppResource.getIntValue("drawable", "passport_default_avatar")).cacheInMemory(true)
					.cacheOnDisc(true).build();
			ImageLoader.getInstance().displayImage(mainImage, headimg, options);
		}
	}

	@Override
	public void onClick(View v) {
		// This is an if chain rather than a switch because the ids are looked up at run time, and
		// a switch needs compile-time constants.
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id", "back_userdetail")) {
			finish();
			// This is called right after finish so the exit uses the right-slide animations
			// instead of the default transition.
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
		} else if (viewID == AppResource.getIntValue("id", "nickname_rl_userdetail")) {
			Intent intent = new Intent(this, ChangeUserInfoActivity.class);
			Bundle bundle = new Bundle();
			// The flag tells ChangeUserInfoActivity which field to edit, and the current text goes
			// along under the matching key.
			bundle.putString("flag", "changenickname");
			bundle.putString("nickname", nickname.getText().toString());
			intent.putExtras(bundle);
			// Request code 1 is used for both rows; onActivityResult ignores it and branches on
			// the result code alone.
			startActivityForResult(intent, 1);
			overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
		} else if (viewID == AppResource.getIntValue("id", "sex_rl_userdetail")) {
			Intent intent = new Intent(this, ChangeUserInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("flag", "changesex");
			bundle.putString("sex", sex.getText().toString());
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 99 carries newNickName and 98 carries newSex, while any other result code leaves
		// everything unchanged. Each branch passes null for the other field, so only one field is
		// sent.
		if (resultCode == 99) {
			// 新昵称
			requestForUpdateUserInfo(data.getStringExtra("newNickName"), null);
		} else if (resultCode == 98) {
			// 新性别
			requestForUpdateUserInfo(null, data.getStringExtra("newSex"));
		}
		// 97：取消修改
	}

	/**
	 * 修改昵称或性别（只传改了的一项；性别传 1 男 / 2 女 / 0 保密，与登录返回的一致）
	 */
	public void requestForUpdateUserInfo(final String newNickName, final String newSex) {
		// The dialog is shown before the request starts and dismissed in the callbacks once a
		// response is parsed or the call fails.
		final Dialog dialog = PromptManager.showLoadDataDialog(this, "");
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// The user id travels twice: in the URL from Constants.userID, and as a form field read
		// from the preferences.
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		// The same timestamp string goes into the form and into the signed text, so both must use
		// this one value.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		// The signed text is name/value pairs in the order appKey, method, timestamp, followed by
		// the private key. With appKey "k", method "m" and timestamp "t" it reads
		// "appKeykmethodmtimestampt" plus the private key, and the digest is then upper-cased.
		// nick, sex and userID are not part of the signed text.
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForUpdateUserInfo + "timestamp" + timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForUpdateUserInfo);
		params.put("userID", userinfo.getString("userID", ""));
		// Only non-null arguments become form fields, so a nickname change sends no sex field and
		// a sex change sends no nick field.
		if (newNickName != null) {
			params.put("nick", newNickName);
		}
		if (newSex != null) {
			// The display text is mapped to a server code: "男" gives "1", "女" gives "2", and
			// anything else, such as "保密", gives "0".
			String sexID = "0";
			if ("男".equals(newSex)) {
				sexID = "1";
			} else if ("女".equals(newSex)) {
				sexID = "2";
			}
			params.put("sex", sexID);
		}
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// There are two checks: HTTP 200 here, then the JSON status string "200" inside
				// the body.
				if (statusCode == 200) {
					try {
						JSONObject jsonObject = new JSONObject(new String(responseBody));
						dialog.dismiss();
						if ("200".equals(jsonObject.getString("status"))) {
							// The display text such as "男" is stored under "sex", not the numeric
							// code, which matches what processLogic later puts back into the view.
							SharedPreferences.Editor editor = userinfo.edit();
							if (newNickName != null) {
								editor.putString("nickname", newNickName);
								nickname.setText(newNickName);
							}
							if (newSex != null) {
								editor.putString("sex", newSex);
								sex.setText(newSex);
							}
							// commit writes synchronously, so the preferences already hold the new
							// values when the toast appears.
							editor.commit();
							Toast.makeText(UserDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						} else {
							// optString yields an empty string when the server omits the message.
							Toast.makeText(UserDetailActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network and HTTP errors land here: the dialog closes and a generic poor-network
				// toast is shown.
				error.printStackTrace();
				dialog.dismiss();
				Toast.makeText(UserDetailActivity.this, "网络状况不佳", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
