package dravara.android.TempletShop.activity;

import android.view.View;

import dravara.android.TempletShop.activity.base.BaseActivity;

/**
 * 商品详情
 */
public class StockDetailActivity extends BaseActivity {

	// 选中的客服电话和QQ（客服列表中勾选）
	public static String SELECTPHONE;
	public static String SELECTEDQQ;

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
