/*
 * Extends ScrollView so that one optional listener receives the new vertical offset each time
 * onScrollChanged runs, whether from a drag or a fling; the horizontal values are dropped.
 */
package dravara.android.TempletShop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能把滚动位置告诉监听者的ScrollView（手指拖动和惯性滑动都会回调）
 */
public class MyScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// ScrollView's own handling runs first, and the listener is told only afterwards; with no
		// listener set nothing else happens.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}

	/**
	 * 滚动回调
	 */
	public interface OnScrollListener {
		/**
		 * @param scrollY 当前纵向滚动距离
		 */
		void onScroll(int scrollY);
	}
}
