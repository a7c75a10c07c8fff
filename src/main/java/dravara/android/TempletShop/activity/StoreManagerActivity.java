/*
 * Shows one supplier's store record and saves edits to it one field at a time. processLogic
 * fetches the record with a signed POST and fills the seven text views. Each row click opens an
 * editor with request code 100, and onActivityResult turns the editor's result code into one or
 * two server field names and posts an update. After any update response that parses, whether
 * accepted or not, the record is fetched again so the screen shows what the server holds. Both
 * requests share the single loadingdialog field and the supplierID read from the "userinfo"
 * preferences.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;


import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.utils.Utils;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的店铺：店铺信息（按 userinfo 的 supplierID）的查看与修改。
 * 名称、联系人、电话、邮箱、详细地址在 StoreWriteActivity 填写（返回 1000、1002、1003、1004、1006），
 * 所在城市在 ChooseCityActivity 选择（1001），地图位置在 StoreMapActivity 选定（1007），改完即保存到服务器。
 */
public class StoreManagerActivity extends BaseActivity {

	private ImageView back;
	/**
	 * Clickable rows, each paired by name with the TextView below that shows its value.
	 */
	private View name_rl, linkman_rl, phone_rl, email_rl, city_rl, address_rl, map_rl;
	/**
	 * Hold the server values, or the placeholder "未填写" when a value is empty.
	 */
	private TextView name, linkman, phone, email, city, address, map;

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_storemanager"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		name_rl = findViewById(AppResource.getIntValue("id", "name_rl_storemanager"));
		linkman_rl = findViewById(AppResource.getIntValue("id", "linkman_rl_storemanager"));
		phone_rl = findViewById(AppResource.getIntValue("id", "phone_rl_storemanager"));
		email_rl = findViewById(AppResource.getIntValue("id", "email_rl_storemanager"));
		city_rl = findViewById(AppResource.getIntValue("id", "city_rl_storemanager"));
		address_rl = findViewById(AppResource.getIntValue("id", "address_rl_storemanager"));
		map_rl = findViewById(AppResource.getIntValue("id", "map_rl_storemanager"));
		name = (TextView) findViewById(AppResource.getIntValue("id", "name_storemanager"));
		linkman = (TextView) findViewById(AppResource.getIntValue("id", "linkman_storemanager"));
		phone = (TextView) findViewById(AppResource.getIntValue("id", "phone_storemanager"));
		email = (TextView) findViewById(AppResource.getIntValue("id", "email_storemanager"));
		city = (TextView) findViewById(AppResource.getIntValue("id", "city_storemanager"));
		address = (TextView) findViewById(AppResource.getIntValue("id", "address_storemanager"));
		map = (TextView) findViewById(AppResource.getIntValue("id", "map_storemanager"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		name_rl.setOnClickListener(this);
		linkman_rl.setOnClickListener(this);
		phone_rl.setOnClickListener(this);
		email_rl.setOnClickListener(this);
		city_rl.setOnClickListener(this);
		address_rl.setOnClickListener(this);
		map_rl.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		requestForSupplierInfo();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		// An if/else chain is used because the ids come from runtime lookups, and switch case
		// labels must be compile-time constants.
		if (id == AppResource.getIntValue("id", "back")) {// 返回
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
			// Returns early so the back button never reaches the startActivityForResult block
			// below.
			return;
		} else if (id == AppResource.getIntValue("id", "name_rl_storemanager")) {
			intent = writeIntent("商户名称", name);
		} else if (id == AppResource.getIntValue("id", "linkman_rl_storemanager")) {
			intent = writeIntent("联系人", linkman);
		} else if (id == AppResource.getIntValue("id", "phone_rl_storemanager")) {
			intent = writeIntent("联系电话", phone);
		} else if (id == AppResource.getIntValue("id", "email_rl_storemanager")) {
			intent = writeIntent("联系邮箱", email);
		} else if (id == AppResource.getIntValue("id", "address_rl_storemanager")) {
			intent = writeIntent("详细地址", address);
		} else if (id == AppResource.getIntValue("id", "city_rl_storemanager")) {// 所在城市
			intent = new Intent(this, ChooseCityActivity.class);
		} else if (id == AppResource.getIntValue("id", "map_rl_storemanager")) {// 地图位置
			intent = new Intent(this, StoreMapActivity.class);
		}
		if (intent != null) {
			// Every editor is started with the same request code, so onActivityResult ignores
			// requestCode and tells the editors apart only by their result codes.
			startActivityForResult(intent, 100);
			overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}
	}

	/**
	 * 编辑页：from 为栏目名，info 为当前内容
	 */
	private Intent writeIntent(String from, TextView value) {
		Intent intent = new Intent(this, StoreWriteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		// Sends the text exactly as displayed, so an empty field reaches the editor as the
		// placeholder "未填写" rather than as "".
		bundle.putString("info", value.getText().toString());
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An editor that closes without a result Intent saves nothing.
		if (data == null) {
			return;
		}
		// Any result code not listed here falls through, and nothing is sent to the server.
		switch (resultCode) {
		case 1000:
			requestForUpdateSupplierInfo("name", data.getStringExtra("text"));
			break;
		case 1001:
			// The city picker returns its value under "area"; the other editors use "text".
			requestForUpdateSupplierInfo("area", data.getStringExtra("area"));
			break;
		case 1002:
			requestForUpdateSupplierInfo("linkMan", data.getStringExtra("text"));
			break;
		case 1003:
			requestForUpdateSupplierInfo("linkPhone", data.getStringExtra("text"));
			break;
		case 1004:
			requestForUpdateSupplierInfo("email", data.getStringExtra("text"));
			break;
		case 1006:
			requestForUpdateSupplierInfo("address", data.getStringExtra("text"));
			break;
		case 1007:
			double lat = data.getDoubleExtra("latitude", 0);
			double lng = data.getDoubleExtra("longitude", 0);
			// Missing extras default to 0, so only the pair (0, 0) is skipped. For example, lat 0
			// with lng 30 is still saved.
			if (lat != 0 || lng != 0) {// 还没有定位到时不保存
				requestForUpdateSupplierInfo("lat", String.valueOf(lat), "lng", String.valueOf(lng));
			}
			break;
		}
	}

	/**
	 * 签名后的请求参数
	 */
	private RequestParams signedParams(String method) {
		RequestParams params = Utils.signedParams(this, method);
		// If no supplierID is stored, the request is sent with an empty supplierID.
		params.put("supplierID", getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("supplierID", ""));
		return params;
	}

	/**
	 * 获取店铺信息
	 */
	private void requestForSupplierInfo() {
		loadingdialog = PromptManager.showLoadDataDialog(this, "获取店铺信息中...");
		loadingdialog.show();
		// The fetch and the update post to the same URL; the method name in the signed params
		// tells the server which call it is.
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		new AsyncHttpClient().post(url, signedParams(ConstantsAPI.requestForSupplierInfo), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				loadingdialog.dismiss();
				try {
					JSONObject object = new JSONObject(new String(body));
					// The status is compared as a string, so a numeric 200 in the JSON still
					// matches through getString.
					if ("200".equals(object.getString("status"))) {
						JSONObject info = object.getJSONObject("response").getJSONObject("supplierInfo");
						show(name, info.optString("name"));
						show(linkman, info.optString("linkMan"));
						show(phone, info.optString("linkPhone"));
						show(email, info.optString("email"));
						show(city, info.optString("area"));
						show(address, info.optString("address"));
						// Shows "lat,lng" only when lat is present. For example, lat "31.2" and
						// lng "121.5" give "31.2,121.5"; an empty lat gives "", which show turns
						// into the placeholder.
						show(map, "".equals(info.optString("lat")) ? "" : info.optString("lat") + "," + info.optString("lng"));
					} else {// 没有店铺
						showToast(object.getString("message"));
						// Any status other than 200 closes the screen, including when this check
						// runs as the refetch after a save.
						finish();
					}
				} catch (JSONException e) {
					// If the JSON is malformed, the dialog is already gone and the views keep
					// their previous text.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				loadingdialog.dismiss();
				// On a network failure the screen stays open with whatever it already showed.
				showToast("请求失败,请检查网络");
			}
		});
	}

	private void show(TextView value, String text) {
		// Empty strings become the placeholder; any other text is shown unchanged.
		value.setText("".equals(text) ? "未填写" : text);
	}

	/**
	 * 保存店铺信息：keyValues 为字段名、新值依次排列
	 */
	private void requestForUpdateSupplierInfo(String... keyValues) {
		// Replaces the shared dialog field, which the refetch at the end replaces again.
		loadingdialog = PromptManager.showLoadDataDialog(this, "保存中...");
		loadingdialog.show();
		RequestParams params = signedParams(ConstantsAPI.requestForUpdateSupplierInfo);
		// Callers pass an even count of arguments: one pair for a text field, or two pairs (lat
		// and lng) for the map.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		new AsyncHttpClient().post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				loadingdialog.dismiss();
				try {
					JSONObject object = new JSONObject(new String(body));
					if ("200".equals(object.getString("status"))) {
						showToast("保存成功");
					} else {
						showToast(object.getString("message"));
					}
					// Refetches even after a rejected save, so the views return to the server's
					// values instead of keeping the unsaved input.
					requestForSupplierInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				// On a failed save no refetch happens, so the views keep the values from before
				// the edit.
				loadingdialog.dismiss();
				showToast("请求失败,请检查网络");
			}
		});
	}
}
