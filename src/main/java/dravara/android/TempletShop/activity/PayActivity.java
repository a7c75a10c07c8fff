package dravara.android.TempletShop.activity;

import android.view.View;

import dravara.android.TempletShop.activity.base.BaseActivity;

/**
 * 确认订单
 */
public class PayActivity extends BaseActivity {

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
	}
}
