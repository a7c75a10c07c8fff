/*
 * Generic callback that passes the clicked View together with its item's data.
 */
package dravara.android.TempletShop.listener;

import android.view.View;

/**
 * 列表项点击，回传该项的数据
 */
public interface OnAdapterClickListener<T> {

	void onAdapterClick(View v, T t);
}
