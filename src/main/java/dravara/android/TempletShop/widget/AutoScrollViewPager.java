/*
 * A ViewPager that, once startAutoScroll is called, moves one page forward every interval
 * milliseconds through a self-reposting task on a Handler, jumping from the last page straight
 * back to the first without animation. In cycle border mode, a swipe past either end jumps to the
 * opposite end. Detaching from the window removes the pending task, and reattaching restarts it
 * when auto scrolling was on.
 */
package dravara.android.TempletShop.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 每隔一段时间自动翻到下一页的ViewPager（轮播图）
 */
public class AutoScrollViewPager extends ViewPager {

	/** 在第一页或最后一页继续滑动时：不处理 */
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/** 在第一页或最后一页继续滑动时：循环到最后一页或第一页 */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	/**
	 * Default delay of 3000 ms; a new value takes effect from the next post.
	 */
	private long interval = 3000;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean isAutoScroll = false;
	private float downX;
	private final Handler handler = new Handler();

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With no adapter or a single page nothing moves, but the task still reposts itself,
			// so scrolling starts once pages arrive.
			if (adapter != null && adapter.getCount() > 1) {
				int next = getCurrentItem() + 1;
				if (next >= adapter.getCount()) {
					setCurrentItem(0, false); // 到最后一页后回到第一页
				} else {
					setCurrentItem(next, true);
				}
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 自动翻页的时间间隔（毫秒） */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing first keeps a repeated start from queuing two tasks.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int current = getCurrentItem(); // 滑动前的页，super 处理抬起时会翻页
		boolean handled = super.dispatchTouchEvent(ev);
		if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE && getAdapter() != null) {
			int count = getAdapter().getCount();
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// downX is recorded on touch down. On release with more than one page, a move wider
			// than the touch slop counts as a swipe past the edge, e.g. right from page 0 of 4
			// jumps to page 3.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
			} else if (ev.getAction() == MotionEvent.ACTION_UP && count > 1) {
				// 第一页再往右滑到最后一页，最后一页再往左滑到第一页
				if (current == 0 && ev.getX() - downX > slop) {
					setCurrentItem(count - 1, false);
				} else if (current == count - 1 && downX - ev.getX() > slop) {
					setCurrentItem(0, false);
				}
			}
		}
		return handled;
	}

	@Override
	protected void onDetachedFromWindow() {
		// isAutoScroll is left as it is, so onAttachedToWindow can restart scrolling.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll) {
			startAutoScroll();
		}
	}
}
