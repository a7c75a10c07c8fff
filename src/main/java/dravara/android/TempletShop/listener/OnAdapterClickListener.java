package dravara.android.TempletShop.listener;

import android.view.View;

/**
 * 列表项点击回调，带上该项的数据
 */
public interface OnAdapterClickListener<T> {

	void onAdapterClick(View v, T t);
}
