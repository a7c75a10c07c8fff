/*
 * ViewPager that ignores touch input, so pages change only through setCurrentItem.
 */
package dravara.android.TempletShop.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能手指滑动切换的ViewPager，只由setCurrentItem切换页面
 */
public class CannotScrollViewPager extends ViewPager {

	public CannotScrollViewPager(Context context) {
		super(context);
	}

	public CannotScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false from both handlers means swipes are neither intercepted nor consumed, so
		// they pass on to child and parent views.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
