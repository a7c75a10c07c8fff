/*
 * Template for fragments: onCreateView runs four hooks in a fixed order and returns the view that
 * loadViewLayout built.
 */
package dravara.android.TempletShop.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有Fragment的基类：加载布局、查找控件、设置监听、处理逻辑
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up on the returned root because getView is not available until
		// onCreateView returns. Listeners are set after lookup, and the logic step runs last.
		View view = loadViewLayout(inflater, container);
		findViewById(view);
		setListener();
		processLogic();
		return view;
	}

	protected abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);

	protected abstract void findViewById(View view);

	protected abstract void setListener();

	protected abstract void processLogic();

	/**
	 * onClick is re-declared abstract so every subclass must supply its own click handling.
	 */
	@Override
	public abstract void onClick(View v);
}
