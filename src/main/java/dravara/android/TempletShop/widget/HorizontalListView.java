/*
 * Lays out every item of a ListAdapter side by side in one row and lets the user drag or fling
 * along it. A change in the adapter sets mDataChanged, and the next onMeasure rebuilds all
 * children through fillChildren; onLayout then places them edge to edge and records mContentWidth.
 * Scrolling only moves the view's own scroll offset, and because scrollTo is overridden, every
 * scroll (drag, fling frames in computeScroll, setSelection, layout) is clamped to
 * 0..getMaxScrollX. A tap is hit-tested against the children's bounds shifted by the scroll offset
 * and reported through performItemClick.
 */
package dravara.android.TempletShop.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：把适配器的各项从左到右排成一行，可左右拖动、惯性滑动，点击某项回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Starts true so that the first onMeasure fills the children even before any data change is
	 * reported.
	 */
	private boolean mDataChanged = true; // 需要重新取各项View
	/**
	 * Includes the left and right padding; it is set in onLayout and read by getMaxScrollX.
	 */
	private int mContentWidth; // 所有项的总宽度
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true here makes onTouchEvent return true for ACTION_DOWN, which is
				// what keeps the rest of the gesture coming to this view.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// 横向拖动时不让外层的ScrollView拦截
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is the previous x minus the current x, so dragging the finger left
				// gives a positive value and moves the content left.
				scrollTo(getScrollX() + (int) distanceX, 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Negated because a finger moving right (positive velocity) must lower scrollX;
				// invalidate starts the computeScroll frames.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScrollX(), 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Children are laid out in unscrolled coordinates, so the touch x is shifted by
				// the scroll offset; y needs no shift because the vertical scroll is always 0.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
						// The child index equals the adapter position because fillChildren adds
						// exactly one child per item, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mDataChanged = true;
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			// Only works once children exist; it puts the child's left edge, padding included, at
			// the view's left edge before clamping, e.g. padding 10 and items 100 wide gives 210
			// for position 2.
			scrollTo(getChildAt(position).getLeft(), 0);
		}
	}

	/** 重新向适配器取全部项 */
	private void fillChildren() {
		// Every child is rebuilt on each data change; no convertView is ever passed to the
		// adapter.
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// Adding in layout avoids requesting another layout while onMeasure is running.
			addViewInLayout(child, -1, lp, true);
		}
		mDataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			fillChildren();
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// UNSPECIFIED lets each item take its natural width, so the row may be much wider than the
		// view; a fixed lp.width is measured EXACTLY instead.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : childWidthSpec,
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Otherwise the tallest child plus vertical padding, limited by resolveSize, e.g. children
		// 40 and 60 high with padding 8 and 8 give 76.
		int measuredHeight = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), measuredHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// E.g. padding 10 each side and three items 100 wide give 320; with the view 200 wide
		// getMaxScrollX is 120.
		mContentWidth = left + getPaddingRight();
		scrollTo(getScrollX(), 0); // 数据变少时把滚动位置收回范围内
	}

	private int getMaxScrollX() {
		// Never negative: content narrower than the view gives 0, so nothing scrolls.
		return Math.max(0, mContentWidth - getWidth());
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(Math.max(0, Math.min(x, getMaxScrollX())), 0);
	}

	@Override
	public void computeScroll() {
		// True while a fling is running; postInvalidate asks for another frame until the Scroller
		// finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}
