/*
 * Arranges the visible children left to right, margins included, and starts a new line when the
 * next child would pass the available width. onMeasure sums the tallest child of each line into
 * the height, so the view grows with the number of lines, and onLayout repeats the same wrapping
 * test against its actual width to place the children. The layout-params overrides give every
 * child MarginLayoutParams, which both passes cast to.
 */
package dravara.android.TempletShop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局（标签）：子View从左到右排列，一行放不下就换行；高度按行数计算，可放在ScrollView里
 */
public class InnerScrollViewXCFlowLayout extends ViewGroup {

	public InnerScrollViewXCFlowLayout(Context context) {
		super(context);
	}

	public InnerScrollViewXCFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit every child stays on a single line.
		int maxLineWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int width = 0; // 最宽一行
		int height = 0; // 已排满的行的总高度
		int lineWidth = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child is offered the whole parent width minus padding and its margins, since 0
			// is passed as the width already used.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 guard keeps a child wider than the line from leaving an empty
			// line; e.g. with 300 available and children 120, 120 and 100, 240 + 100 > 300 puts
			// the third on line two.
			if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
				// 换行
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
			width = Math.max(width, lineWidth);
		}
		// Adds the last line, which the loop never closes; with no visible children the height
		// stays 0 plus padding.
		height += lineHeight;
		setMeasuredDimension(
				resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			// Same guard as in onMeasure: the first child of a line is never moved down, however
			// wide.
			if (left > getPaddingLeft() && left + childWidth > maxRight) {
				left = getPaddingLeft();
				top += lineHeight;
				lineHeight = 0;
			}
			int cl = left + lp.leftMargin;
			int ct = top + lp.topMargin;
			child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
			left += childWidth;
			// Line height counts vertical margins, matching the heights summed in onMeasure.
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// A false result makes ViewGroup convert the params through
		// generateLayoutParams(LayoutParams), which is what keeps the MarginLayoutParams casts
		// valid.
		return p instanceof MarginLayoutParams;
	}
}
