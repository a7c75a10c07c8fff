/*
 * Daily check-in. Tapping the sign button posts a signed requestForSign call. The reply fills two
 * text views with the points just earned and the new total, or with the server's message.
 * processLogic does nothing, so nothing is requested until the first tap.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日签到：每天可签到一次，签到送积分
 */
public class SignActivity extends BaseActivity {

	private ImageView back;
	private Button sign_btn;
	private TextView result;
	private TextView point;

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_sign"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		sign_btn = (Button) findViewById(AppResource.getIntValue("id", "sign_btn"));
		result = (TextView) findViewById(AppResource.getIntValue("id", "result_sign"));
		point = (TextView) findViewById(AppResource.getIntValue("id", "point_sign"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		sign_btn.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResource.getIntValue("id", "back")) {// 返回
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (id == AppResource.getIntValue("id", "sign_btn")) {// 签到
			requestForSign();
		}
	}

	/**
	 * 今日签到
	 */
	private void requestForSign() {
		// The dialog is dismissed first in both callbacks, before any parsing, so a malformed
		// reply cannot leave it showing.
		loadingdialog = PromptManager.showLoadDataDialog(SignActivity.this, "签到中...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		// Same sign scheme as the other pages: the labels appKey, method and timestamp, each
		// followed by its value, then privateKey, hashed with MD5 and upper-cased. userID is
		// posted but not hashed.
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForSign + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForSign);
		SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		params.put("userID", sp.getString("userID", ""));
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// Unlike the list page, onSuccess does not check statusCode here; any body that
				// reaches onSuccess is parsed.
				loadingdialog.dismiss();
				try {
					JSONObject object = new JSONObject(new String(body));
					if ("200".equals(object.getString("status"))) {
						JSONObject response = object.getJSONObject("response");
						// getString throws JSONException if point or userPoint is missing. The
						// exception is only logged, and both text views keep their earlier text.
						result.setText("签到成功，获得 " + response.getString("point") + " 积分");
						point.setText("当前积分：" + response.getString("userPoint"));
					} else {
						// On a non-"200" status, the server's message goes to both the result line
						// and a toast.
						result.setText(object.getString("message"));
						showToast(object.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				loadingdialog.dismiss();
				showToast("请求失败,请检查网络");
			}
		});
	}
}
