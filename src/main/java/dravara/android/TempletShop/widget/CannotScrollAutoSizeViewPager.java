/*
 * Pager that cannot be swiped and whose height is that of its tallest current child page, for use
 * where the parent gives no fixed height.
 */
package dravara.android.TempletShop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 不能手指滑动、高度取最高一页的ViewPager（放在ScrollView里）
 */
public class CannotScrollAutoSizeViewPager extends CannotScrollViewPager {

	public CannotScrollAutoSizeViewPager(Context context) {
		super(context);
	}

	public CannotScrollAutoSizeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child is measured with unlimited height to learn its natural size. The tallest
			// wins and is passed on as an exact height, which is 0 when there are no children.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
