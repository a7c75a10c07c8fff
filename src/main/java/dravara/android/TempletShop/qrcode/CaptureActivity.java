package dravara.android.TempletShop.qrcode;

import android.view.View;

import dravara.android.TempletShop.activity.base.BaseActivity;

/**
 * 扫描二维码
 */
public class CaptureActivity extends BaseActivity {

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
