/*
 * Shows the signed-in user's delivery addresses in a list and lets them open one for editing, add
 * a new one, or delete one. getAddressList posts a signed request and refills the shared static
 * address list, which addressAdapter draws. A long press records the row in clickPositon and opens
 * a small popup; its delete entry opens a bottom confirm popup, whose delete button calls
 * deleteAddress and then reloads the list. The "select" preference decides where back leads: 1
 * returns to SelectAddressActivity and resets the flag to 0, 0 just closes the page.
 */
package dravara.android.TempletShop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.AddressAdapter;
import dravara.android.TempletShop.bean.Address;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址页面
 */
public class AddressActivity extends BaseActivity {
	/** 顶部返回箭头 */
	private ImageView back;
	/** 负责显示的ListView */
	private ListView address_lv;
	/** 顶部新增收货地址文字 */
	private TextView add_address;
	/** 负责显示收货地址列表的数据集合 */
	public static ArrayList<Address> address = new ArrayList<Address>();
	/** SharedPreferences用户数据 */
	private SharedPreferences sp;
	/** 0为直接进入地址列表页,1为从选择配送地址页跳转而来 */
	private int from = 0;
	/** 显示加载失败，点击重试的按钮 */
	private Button reload;
	/** 加载失败时的布局 */
	private LinearLayout reload_ll;
	/** 地址列表的配置器 */
	public static AddressAdapter addressAdapter;
	/** 开启PopupWindow的位置 */
	private int clickPositon;

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_address"));
		// The same "userinfo" preferences also supply the userID sent with every request in this
		// class.
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		from = sp.getInt("select", 0);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back_activity_address"));
		add_address = (TextView) findViewById(AppResource.getIntValue("id", "add_address_activity_address"));
		address_lv = (ListView) findViewById(AppResource.getIntValue("id", "address_lv_activity_address"));
		reload = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
		reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		add_address.setOnClickListener(this);
		reload.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The request is asynchronous, so its callback, which calls
		// addressAdapter.notifyDataSetChanged, relies on the adapter being assigned just below
		// before the response arrives.
		getAddressList();
		addressAdapter = new AddressAdapter(this, address);
		address_lv.setAdapter(addressAdapter);
		addressAdapter.notifyDataSetChanged();
		address_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Saved here because the popups that follow do not receive the position; the
				// delete button reads it after the user confirms.
				clickPositon = position;
				showPopupWindow(view);
				// Returning true consumes the long press, so the normal item click does not also
				// fire and open the editor.
				return true;
			}
		});
		address_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// 进入编辑页面，编辑选中的收货地址
				Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
				Bundle bundle = new Bundle();
				// The selected Address is passed whole as a Serializable under the key "address";
				// the add button opens the same screen with no extras.
				Address addressBean = address.get(position);
				bundle.putSerializable("address", addressBean);
				intent.putExtras(bundle);
				startActivity(intent);
				// This page is closed rather than left on the stack.
				finish();
				overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
			}
		});
	}

	@Override
	protected void showTargetPage() {

	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id", "back_activity_address")) {
			// Same two-way back logic as onBackPressed below.
			if (from == 0) {
				finish();
				overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim",
						"push_right_out"));
			} else if (from == 1) {
				startActivity(new Intent(AddressActivity.this, SelectAddressActivity.class));
				// Resets the flag so that a later visit reached by other means behaves as direct
				// entry again.
				sp.edit().putInt("select", 0).commit();
				finish();
				overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim",
						"push_right_out"));
			}
		} else if (viewID == AppResource.getIntValue("id", "add_address_activity_address")) {
			Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
		} else if (viewID == AppResource.getIntValue("id", "reload_gone")) {
			// Retry after a failed load; getAddressList hides the retry layout itself.
			getAddressList();
		}

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first, then the from-based branch chooses the transition and,
		// for 1, reopens SelectAddressActivity.
		super.onBackPressed();
		if (from == 0) {
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
		} else if (from == 1) {
			startActivity(new Intent(AddressActivity.this, SelectAddressActivity.class));
			sp.edit().putInt("select", 0).commit();
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
		}
	}

	/**
	 * 获取收货地址列表
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SimpleDateFormat")
	public void getAddressList() {
		// The dialog is stored in the inherited loadingdialog field, and the response handlers
		// dismiss it.
		loadingdialog = PromptManager.showLoadDataDialog(this, "收货地址列表加载中...");
		loadingdialog.show();
		reload_ll.setVisibility(View.GONE);
		AsyncHttpClient client = new AsyncHttpClient();
		// userID is sent twice: in the query string from Constants.userID and as a form field from
		// the stored preference.
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();

		// The same timestamp string goes both into the form and into the signed text, so the two
		// must match.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		// Signed text is "appKey" + appKey + "method" + method name + "timestamp" + timestamp,
		// followed by the private key; its MD5 digest in upper case is sent as sign. deleteAddress
		// and AmountMoneyActivity build it the same way with their own method name.
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForAddressList + "timestamp" + timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForAddressList);
		params.put("userID", getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userID", ""));
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						// The body's own "status" field is a string and is checked apart from the
						// HTTP status code.
						String result = new JSONObject(backJson).getString("status");
						if ("200".equals(result)) {
							address_lv.setVisibility(View.VISIBLE);
							// Addresses sit under response.datas; fastjson maps each array element
							// onto an Address bean.
							JSONArray arr = new JSONObject(backJson).getJSONObject("response").getJSONArray("datas");
							List<Address> datas = JSON.parseArray(arr.toString(), Address.class);
							// Clear then addAll keeps the same list object, which the adapter and
							// other screens hold.
							address.clear();
							address.addAll(datas);
							addressAdapter.notifyDataSetChanged();
							loadingdialog.dismiss();
						} else {
							loadingdialog.dismiss();
							// Shows the retry layout in place of the list; tapping reload calls
							// getAddressList again.
							reload_ll.setVisibility(View.VISIBLE);
							address_lv.setVisibility(View.GONE);
							Toast.makeText(AddressActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(AddressActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				loadingdialog.dismiss();
				reload_ll.setVisibility(View.VISIBLE);
				address_lv.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Sends a signed delete request for one addressID and, on success, reloads the whole list from
	 * the server.
	 */
	private void deleteAddress(String addressID) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForDeleteAddress + "timestamp" + timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForDeleteAddress);
		params.put("userID", getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userID", ""));
		params.put("addressID", addressID);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						String result = new JSONObject(backJson).getString("status");
						if ("200".equals(result)) {
							// The list is emptied and redrawn at once so the removed row
							// disappears before the reload response arrives.
							address.clear();
							addressAdapter.notifyDataSetChanged();
							getAddressList();
							Toast.makeText(AddressActivity.this, "删除地址成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(AddressActivity.this, "删除地址失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(AddressActivity.this, "删除地址失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showPopupWindow(View view) {
		View contentView = LayoutInflater.from(this).inflate(AppResource.getIntValue("layout", "popwindow_delete"), null);
		// The final true makes the popup focusable, so the back key and outside touches reach it.
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch go through normal handling instead of being
				// consumed here.
				return false;
			}
		});
		// A background drawable, here fully transparent, lets the popup close on an outside touch.
		ColorDrawable cd = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
		popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
		// 设置背景半透明
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the activity behind the popup to 70% opacity; the dismiss listener sets it back to
		// 1.
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 在dismiss中恢复透明度
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		LinearLayout delete_address = (LinearLayout) contentView.findViewById(AppResource.getIntValue("id",
				"delete_address_delete_pop"));
		delete_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first popup is dismissed before the confirm popup opens, so its dismiss
				// listener restores opacity and the confirm popup then dims the screen again.
				popupWindow.dismiss();
				showDeletePopupWindow(v);
			}
		});

	}

	private void showDeletePopupWindow(View view) {
		View contentView = LayoutInflater.from(this).inflate(AppResource.getIntValue("layout", "popwindow_deletebottom"), null);
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		ColorDrawable cd = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setAnimationStyle(AppResource.getIntValue("style", "popWindow_animation"));
		// Unlike the first popup, which is centred horizontally, this one is anchored to the
		// bottom of the screen.
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 设置背景半透明
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		Button cancel = (Button) contentView.findViewById(AppResource.getIntValue("id", "cancel_deletebottom_pop"));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The isShowing check means a second tap after dismissal does nothing.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		Button delete = (Button) contentView.findViewById(AppResource.getIntValue("id", "delete_deletebottom_pop"));
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					/** 发送删除地址请求 */
					String addressID = address.get(clickPositon).getAddressID();
					deleteAddress(addressID);
				}
			}
		});
		// 在dismiss中恢复透明度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

	}
}
