/*
 * Runs the same four-step setup as BaseFragment inside onCreate, with empty defaults so a subclass
 * overrides only the steps it needs.
 */
package dravara.android.TempletShop.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 不需要BaseActivity的空页面和消息处理的Activity基类（主页面、修改用户信息）
 */
public abstract class SubActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate comes first, and showTargetPage is not called from onCreate.
		super.onCreate(savedInstanceState);
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
	}

	//主要的界面跳转逻辑
	protected void showTargetPage() {
	}

	protected void loadViewLayout() {
	}

	protected void findViewById() {
	}

	protected void setListener() {
	}

	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
	}
}
