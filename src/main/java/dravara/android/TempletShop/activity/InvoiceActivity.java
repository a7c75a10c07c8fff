/*
 * Lets the user pick a personal or company invoice type, enter a title and content, and hands the
 * choice back to the calling screen as a result. processLogic restores the previous choice from
 * the launching intent's extras, and programmatic clicks route it through the same toggle code in
 * onClick that the user's taps use. The invoiceWay field is the shared state: the toggles change
 * it, the confirm button reads it, and the back arrow and the back key read it. Confirming sends
 * "invoiceflag" true with the type, title and content. Leaving with nothing selected sends
 * "invoiceflag" false with cleared fields.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

/*************************************
 * 发票确定页面
 *************************************/
public class InvoiceActivity extends BaseActivity {
	private ImageView backarrow;
	private ImageView cart;
	private TextView titletext;
	private ImageView geren_img, danwei_img;
	private TextView geren_tv, danwei_tv;
	private RelativeLayout geren_rl, danwei_rl;
	/**
	 * While invoiceWay is 0 or 1, exactly one of the two rows is highlighted (icon visible, orange
	 * text). At 2, neither row is highlighted.
	 */
	private int invoiceWay = 2; // 发票方式：未选择：2；个人发票：0；单位发票：1

	private EditText invoiceContent, invoiceTitle;
	private Button invoiceBtn;

	/**
	 * Every setResult call in this screen uses this code, so the caller has to test for 1007 to
	 * read the invoice bundle.
	 */
	private int resultcode = 1007;

	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_invoice"));
	}

	@Override
	protected void findViewById() {
		backarrow = (ImageView) findViewById(AppResource.getIntValue("id",
				"backarrow_titlebar_invoice"));
		cart = (ImageView) findViewById(AppResource.getIntValue("id",
				"cart_titlebar_invoice"));

		geren_img = (ImageView) findViewById(AppResource.getIntValue("id",
				"geren_img"));
		danwei_img = (ImageView) findViewById(AppResource.getIntValue("id",
				"danwei_img"));

		titletext = (TextView) findViewById(AppResource.getIntValue("id",
				"titletext_titlebar_invoice"));

		geren_tv = (TextView) findViewById(AppResource.getIntValue("id",
				"geren_tv"));
		danwei_tv = (TextView) findViewById(AppResource.getIntValue("id",
				"danwei_tv"));

		geren_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"geren_rl"));
		danwei_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"danwei_rl"));

		invoiceContent = (EditText) findViewById(AppResource.getIntValue("id",
				"invoiceContent_invoice_activity"));
		invoiceTitle = (EditText) findViewById(AppResource.getIntValue("id",
				"invoiceTitle_invoice_activity"));
		invoiceBtn = (Button) findViewById(AppResource.getIntValue("id",
				"invoiceBtn"));
	}

	@Override
	protected void setListener() {
		backarrow.setOnClickListener(this);
		geren_rl.setOnClickListener(this);
		danwei_rl.setOnClickListener(this);
		invoiceBtn.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		titletext.setText("发票");
		cart.setVisibility(View.GONE);
		// 先前选择的发票状态,默认为未选择
		Bundle prebundle = getIntent().getExtras();

		// Missing keys fall back to empty strings, so a first visit shows blank fields.
		invoiceTitle.setText(prebundle.getString("invoicetitle", ""));
		invoiceContent.setText(prebundle.getString("invoicecontent", ""));

		String invoiceStu = prebundle.getString("invoicetype", "");
		// performClick runs onClick for the row, so the highlight and invoiceWay are set by the
		// same code as a real tap. It only works once setListener has attached this activity as
		// the row's listener. Starting from invoiceWay 2, one click always selects.
		if ("个人发票".equals(invoiceStu)) {
			geren_rl.performClick();
		} else if ("单位发票".equals(invoiceStu)) {
			danwei_rl.performClick();
		} else {
			invoiceWay = 2;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResource.getIntValue("id", "backarrow_titlebar_invoice")) {
			// Only a screen with nothing selected reports a cleared invoice on exit. With a type
			// selected, setResult is not called here, so the caller gets whatever result was set
			// earlier, or the platform default if none was.
			if(invoiceWay == 2){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("invoiceflag", false);
				bundle.putString("invoicetype", "选择发票");
				bundle.putString("invoicetitle", "");
				bundle.putString("invoicecontent", "");
				intent.putExtras(bundle);
				setResult(resultcode, intent);
			}			
			finish();
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (id == AppResource.getIntValue("id", "geren_rl")) { // 个人发票
			// The row acts as a toggle. For example, from 1 (company) a tap highlights personal,
			// clears company and sets 0. A second tap at 0 clears personal and goes back to 2.
			if (invoiceWay == 2 || invoiceWay == 1) {
				geren_img.setVisibility(View.VISIBLE);
				geren_tv.setTextColor(Color.rgb(250, 87, 0));
				danwei_img.setVisibility(View.GONE);
				danwei_tv.setTextColor(Color.BLACK);
				invoiceWay = 0;
			} else if (invoiceWay == 0) {
				geren_img.setVisibility(View.GONE);
				geren_tv.setTextColor(Color.BLACK);
				invoiceWay = 2;
			}
		} else if (id == AppResource.getIntValue("id", "danwei_rl")) { // 单位发票
			// Mirrors the personal row: from 2 or 0 this selects company and clears personal, and
			// from 1 it deselects back to 2.
			if (invoiceWay == 2 || invoiceWay == 0) {
				geren_img.setVisibility(View.GONE);
				geren_tv.setTextColor(Color.BLACK);
				danwei_img.setVisibility(View.VISIBLE);
				danwei_tv.setTextColor(Color.rgb(250, 87, 0));
				invoiceWay = 1;
			} else if (invoiceWay == 1) {
				danwei_img.setVisibility(View.GONE);
				danwei_tv.setTextColor(Color.BLACK);
				invoiceWay = 2;
			}
		} else if (id == AppResource.getIntValue("id", "invoiceBtn")) {
			// A type must be chosen first, then a non-empty title. Only then is the result sent
			// and the screen closed. Otherwise a toast names the missing part.
			if (invoiceWay != 2) {
				// The title is compared only with the empty string, so a title made of spaces
				// passes. The content field is never checked and may be empty.
				if (!"".equals(invoiceTitle.getText().toString())) {
					// 确定发票
					String invoiceType = "";
					// The numeric state is turned back into the same labels that processLogic
					// matches on, so the next launch can restore this choice.
					if (invoiceWay == 0) {
						invoiceType = "个人发票";
					} else if (invoiceWay == 1) {
						invoiceType = "单位发票";
					}
					Bundle bundle = new Bundle();
					bundle.putBoolean("invoiceflag", true);
					bundle.putString("invoicetype", invoiceType);
					bundle.putString("invoicetitle", invoiceTitle.getText()
							.toString());
					bundle.putString("invoicecontent", invoiceContent.getText()
							.toString());
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(resultcode, intent);
					finish();
					overridePendingTransition(AppResource.getIntValue("anim",
							"push_right_in"), AppResource.getIntValue("anim",
							"push_right_out"));
				} else {
					Toast.makeText(this, "请输入发票抬头", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this, "请选择发票类型", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key follows the same rule as the title-bar back arrow: a cleared
		// result is sent only when no type is selected.
		if(invoiceWay == 2){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("invoiceflag", false);
			bundle.putString("invoicetype", "选择发票");
			bundle.putString("invoicetitle", "");
			bundle.putString("invoicecontent", "");
			intent.putExtras(bundle);
			setResult(resultcode, intent);
		}
		finish();
		overridePendingTransition(
				AppResource.getIntValue("anim", "push_right_in"),
				AppResource.getIntValue("anim", "push_right_out"));
	}
}
