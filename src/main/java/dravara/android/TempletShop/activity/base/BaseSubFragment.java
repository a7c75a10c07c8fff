/*
 * Keeps the hosting Activity from onAttach in mActivity for subclasses; it stays null until the
 * fragment is attached.
 */
package dravara.android.TempletShop.activity.base;

import android.app.Activity;

/**
 * 主页面各标签页的Fragment基类，保存所在的Activity
 */
public abstract class BaseSubFragment extends BaseFragment {

	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
}
