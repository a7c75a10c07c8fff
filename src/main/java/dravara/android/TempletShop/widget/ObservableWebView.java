/*
 * Extends WebView to pass each scroll to at most one callback as the change since the last
 * position, not the position itself.
 */
package dravara.android.TempletShop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 能监听滚动的WebView：回调每次滚动的横向、纵向变化量
 */
public class ObservableWebView extends WebView {

	private OnScrollChangedCallback onScrollChangedCallback;

	public ObservableWebView(Context context) {
		super(context);
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
		this.onScrollChangedCallback = onScrollChangedCallback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedCallback != null) {
			// E.g. a scroll from y 100 to y 160 reports t = 60; scrolling back up gives a negative
			// value.
			onScrollChangedCallback.onScroll(l - oldl, t - oldt);
		}
	}

	public interface OnScrollChangedCallback {
		/**
		 * @param l 横向变化量
		 * @param t 纵向变化量
		 */
		void onScroll(int l, int t);
	}
}
