/*
 * Lets the user pick how much of their account balance to apply to an order and returns that
 * amount to the calling screen. processLogic reads the amount due, a previously used amount and a
 * site flag from the intent extras, and requestForAct fetches the current balance into usermoney.
 * On confirm, the entered value is parsed and checked against the balance and the amount due, then
 * sent back with setResult under "usedAmountMoney". A failed balance load hides the form and shows
 * a retry layout that calls requestForAct again.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
 * 使用余额页面
 */
public class AmountMoneyActivity extends BaseActivity {
	/** 顶部返回箭头 */
	private ImageView backarrow;
	/** 顶部购物车ImageView */
	private ImageView cart;
	/** 顶部标题栏文字 */
	private TextView titletext;
	/** 应付金额 */
	private TextView needmoney;
	/** 账户余额 */
	private TextView usermoney;
	/** 输入使用金额 */
	private EditText usedmoney;
	/** 确认使用按钮 */
	private Button confirmBtn;
	/** 页面内容的ScrollView */
	private ScrollView amount_scroll;
	/** 显示加载失败，点击重试的按钮 */
	private Button reload;
	/** 加载失败时的布局 */
	private LinearLayout reload_ll;
	/**
	 * Hint shown only when the caller passes siteFlag "0".
	 */
	private TextView usedmoneytips;
	/** 保留两位小数 */
	DecimalFormat to = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	/**
	 * Result code passed to setResult together with the chosen amount.
	 */
	private int resultcode = 1008;
	/**
	 * Amount returned to the caller; set only on a successful confirm.
	 */
	Double resultUsedMoney = 0.0;
	boolean enableFlag = false;

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_amountmoney"));
	}

	@Override
	protected void findViewById() {
		backarrow = (ImageView) findViewById(AppResource.getIntValue("id", "backarrow_nosearch_titlebar"));
		cart = (ImageView) findViewById(AppResource.getIntValue("id", "cart_nosearch_titlebar"));
		titletext = (TextView) findViewById(AppResource.getIntValue("id", "titletext_nosearch_titlebar"));
		needmoney = (TextView) findViewById(AppResource.getIntValue("id", "needmoney2_activity_amountmoney"));
		usermoney = (TextView) findViewById(AppResource.getIntValue("id", "usermoney2_activity_amountmoney"));
		usedmoney = (EditText) findViewById(AppResource.getIntValue("id", "usedmoney2_activity_amountmoney"));
		confirmBtn = (Button) findViewById(AppResource.getIntValue("id", "confirmBtn_activity_amountmoney"));
		amount_scroll = (ScrollView) findViewById(AppResource.getIntValue("id", "amount_scroll_activity_amountmoney"));
		reload = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
		reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
		usedmoneytips = (TextView) findViewById(AppResource.getIntValue("id", "usedmoneytips"));
	}

	@Override
	protected void setListener() {
		backarrow.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		reload.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		requestForAct();
		titletext.setText("使用余额");
		cart.setVisibility(View.GONE);
		Bundle bundle = getIntent().getExtras();
		// needpay is the amount still to pay; a missing key gives 0.0 from Bundle.getDouble.
		double originPrice = bundle.getDouble("needpay");
		needmoney.setText(to.format(originPrice));
		usedmoney.setText(to.format(bundle.getDouble("usedAmountMoney")));
		// The "" default means a missing siteFlag hides the hint.
		if ("0".equals(bundle.getString("siteFlag",""))) {
			usedmoneytips.setVisibility(View.VISIBLE);
		}else {
			usedmoneytips.setVisibility(View.GONE);
		}
		// Selecting all on focus lets the user type over the prefilled amount in one step.
		usedmoney.setSelectAllOnFocus(true);

	}

	@Override
	protected void showTargetPage() {

	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id", "backarrow_nosearch_titlebar")) {
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim",
					"push_right_out"));
		} else if (viewID == AppResource.getIntValue("id", "confirmBtn_activity_amountmoney")) {
			// 设置回调返回
			if (!"".equals(usedmoney.getText().toString())) {
				Double editMoney;
				try {
					editMoney = Double.valueOf(usedmoney.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(this, "请输入正确的使用金额", Toast.LENGTH_SHORT).show();
					return;
				}
				// 判断使用余额输入值是否超出用户的余额
				Double userMoney = Double.valueOf(usermoney.getText().toString());
				Double needMoney = Double.valueOf(needmoney.getText().toString());
				// Order matters: the balance is checked first. With 30.00 due and a balance of 50,
				// entering 60 is refused with a toast, while entering 40 is cut down to 30.0 and
				// returned.
				if (editMoney > userMoney) {
					// 如果超出用户余额
					Toast.makeText(this, "超出余额上限,请核对", Toast.LENGTH_SHORT).show();
				} else if (editMoney > needMoney) {
					// 超出待付金额
					usedmoney.setText(needMoney.toString());
					resultUsedMoney = needMoney;
					Bundle bundle = new Bundle();
					bundle.putDouble("usedAmountMoney", resultUsedMoney);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(resultcode, intent);
					finish();
					overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim",
							"push_right_out"));
				} else {
					// Any amount up to both limits is returned unchanged.
					resultUsedMoney = editMoney;
					Bundle bundle = new Bundle();
					bundle.putDouble("usedAmountMoney", resultUsedMoney);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(resultcode, intent);
					finish();
					overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim",
							"push_right_out"));
				}

			} else {
				Toast.makeText(this, "请输入使用金额", Toast.LENGTH_SHORT).show();
			}

		} else if (viewID == AppResource.getIntValue("id", "reload_gone")) {
			reload_ll.setVisibility(View.GONE);
			requestForAct();
		}
	}

	private void requestForAct() {
		loadingdialog = PromptManager.showLoadDataDialog(this, "获取账户余额中...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForAct + "timestamp" + timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForAct);
		params.put("userID", getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userID", ""));
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String back = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(back);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							// The balance is read from response.userInfo.userMoney and shown as
							// the server sends it, not reformatted.
							String userMoney = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("userMoney");
							usermoney.setText(userMoney);
							amount_scroll.setVisibility(View.VISIBLE);
							reload_ll.setVisibility(View.GONE);
						} else {
							Toast.makeText(AmountMoneyActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
							reload_ll.setVisibility(View.VISIBLE);
							amount_scroll.setVisibility(View.GONE);
						}
						// Dismissed on both status branches; the failure handler below dismisses
						// it too.
						loadingdialog.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(AmountMoneyActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				loadingdialog.dismiss();
				// Hides the form so no amount can be confirmed without a loaded balance; the
				// reload button calls requestForAct again.
				amount_scroll.setVisibility(View.GONE);
				reload_ll.setVisibility(View.VISIBLE);
			}
		});
	}
}
