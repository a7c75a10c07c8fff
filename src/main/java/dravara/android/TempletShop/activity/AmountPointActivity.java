/*
 * Lets the user choose how many points to apply, capped by a maximum supplied by the launching
 * screen, and hands the choice back to that screen. processLogic reads "maxPoint" and "point" from
 * the launching intent's extras, along with the stored conversion rate, and pre-fills the form.
 * onClick either closes without a result or checks the entry against the cap and returns it. The
 * views bound in findViewById must exist before setListener and processLogic touch them.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

public class AmountPointActivity extends BaseActivity {

	private TextView activity_anountpoint_canuse;
	private ImageView activity_anountpoint_back;
	private EditText activity_anountpoint_et;
	private Button activity_anountpoint_btn;
	private TextView activity_anountpoint_infos;
	private String point = "";
	private String maxPoint = "";
	/**
	 * The caller must match this result code to read "usedAmountPoint". It is set only when an
	 * accepted value is confirmed; the back arrow sets no result.
	 */
	private int resultcode = 1009;
	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout","activity_amountpoint"));
	}

	@Override
	protected void findViewById() {
		activity_anountpoint_canuse = (TextView) findViewById(AppResource.getIntValue("id","activity_anountpoint_canuse"));
		activity_anountpoint_back = (ImageView) findViewById(AppResource.getIntValue("id","activity_anountpoint_back"));
		activity_anountpoint_et = (EditText) findViewById(AppResource.getIntValue("id","activity_anountpoint_et"));
		activity_anountpoint_btn = (Button) findViewById(AppResource.getIntValue("id","activity_anountpoint_btn"));
		activity_anountpoint_infos = (TextView) findViewById(AppResource.getIntValue("id","activity_anountpoint_infos"));
	}

	@Override
	protected void setListener() {
		activity_anountpoint_back.setOnClickListener(this);
		activity_anountpoint_btn.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		SharedPreferences appinfo = getSharedPreferences("appinfo", MODE_PRIVATE);
		// Falls back to "1" when no rate is stored. The rate only feeds the info text: a stored
		// "5" reads as 100 points being worth 5 yuan, and no arithmetic uses it.
		String pointToMoneyRate = appinfo.getString("pointToMoneyRate", "1");
		// getExtras returns null when the intent carries no extras, so the launching screen has to
		// supply both "maxPoint" and "point".
		Bundle bundle = this.getIntent().getExtras();
		maxPoint = bundle.getString("maxPoint");
		point = bundle.getString("point");
		activity_anountpoint_canuse.setText(maxPoint);
		activity_anountpoint_et.setText(point);
		activity_anountpoint_infos.setText("使用比例为100:"+ pointToMoneyRate +",即100积分相当于"+ pointToMoneyRate +"元钱");
		// Selecting all on focus means typing replaces the pre-filled point value instead of
		// appending to it.
		activity_anountpoint_et.setSelectAllOnFocus(true);
	}
	/**
	 * Holds the last accepted amount and is written just before it is packed into the result.
	 */
	int resultUsedPoint  = 0;
	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id","activity_anountpoint_back")) {
			this.finish();
			overridePendingTransition(AppResource.getIntValue("anim","push_right_in"), AppResource.getIntValue("anim","push_right_out"));
		} else if (viewID == AppResource.getIntValue("id","activity_anountpoint_btn")) {
			if(!"".equals(activity_anountpoint_et.getText().toString())){
				// Both sides are compared as integers. With maxPoint "120", entering 150 shows the
				// over-limit toast and keeps the screen open, while entering 120 is accepted and
				// returned.
				if(Integer.valueOf(activity_anountpoint_et.getText().toString()) > Integer.valueOf(maxPoint)){
					Toast.makeText(this, "超出可使用的最大积分", Toast.LENGTH_SHORT).show();
				}else{
					resultUsedPoint = Integer.valueOf(activity_anountpoint_et.getText().toString());
					Bundle bu = new Bundle();
					// The amount travels as a string, so the receiver has to parse it back to a
					// number.
					bu.putString("usedAmountPoint", resultUsedPoint + "");
					Intent data = new Intent();
					data.putExtras(bu);
					this.setResult(resultcode,data);
					this.finish();
					overridePendingTransition(AppResource.getIntValue("anim","push_right_in"), AppResource.getIntValue("anim","push_right_out"));
				}
			}else{
				Toast.makeText(this, "请输入使用积分", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
