/*
 * Banner carousel built in code: a FrameLayout holding an AutoScrollViewPager, with a row of dot
 * indicators over its bottom centre. setData rebuilds one ImageView and one dot per URL and
 * installs a new adapter. Page changes repaint the dots, touching pauses the timer, and a click on
 * an image reports its index to the listener. Images load asynchronously through the shared
 * ImageLoader with BaseApp's options.
 */
package dravara.android.TempletShop.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;

/**
 * 轮播图：按图片地址显示图片，自动翻页，底部小圆点指示当前页，点击图片回调其位置
 */
public class CycleShowView extends FrameLayout {

	private static final long INTERVAL = 4000; // 翻页间隔

	private AutoScrollViewPager viewPager;
	private LinearLayout pointsLayout;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ImageView> points = new ArrayList<ImageView>();
	private MyPageOnClickItemListener myPageOnClickItemListener;

	public CycleShowView(Context context) {
		super(context);
		init(context);
	}

	public CycleShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		viewPager = new AutoScrollViewPager(context);
		viewPager.setInterval(INTERVAL);
		// Cycle mode lets a swipe past the last page reach the first, and a swipe before the first
		// reach the last.
		viewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		pointsLayout = new LinearLayout(context);
		pointsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(pointsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPoint(position);
			}
		});
		// 手指按住时暂停轮播
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lifting or cancelling a touch always restarts the timer, so after any touch the
				// banner scrolls even if startPlay was never called. Returning false leaves the
				// gesture to the pager.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					viewPager.stopAutoScroll();
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					viewPager.startAutoScroll();
				}
				return false;
			}
		});
	}

	/**
	 * 设置要轮播的图片
	 * 
	 * @param imageUrls 图片地址
	 */
	public void setData(List<String> imageUrls) {
		// Clearing first makes a second call replace the banner instead of appending to it; an
		// empty list leaves no pages and no dots.
		imageViews.clear();
		points.clear();
		pointsLayout.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are raw pixels, and one LayoutParams object is shared by every dot.
		lp.setMargins(8, 15, 8, 15);
		for (int i = 0; i < imageUrls.size(); i++) {
			// The index is copied to a final local so that each click listener reports its own
			// page.
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(imageUrls.get(i), imageView, BaseApp.getImageLoaderOptions());
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myPageOnClickItemListener != null) {
						myPageOnClickItemListener.curSelect(position);
					}
				}
			});
			imageViews.add(imageView);

			ImageView point = new ImageView(getContext());
			point.setLayoutParams(lp);
			points.add(point);
			pointsLayout.addView(point);
		}
		// Dots have no image until showPoint runs, so page 0 is marked here directly.
		viewPager.setAdapter(new CyclePagerAdapter());
		showPoint(0);
	}

	/** 开始自动轮播 */
	public void startPlay() {
		viewPager.startAutoScroll();
	}

	public void setMyPageOnClickItemListener(MyPageOnClickItemListener myPageOnClickItemListener) {
		this.myPageOnClickItemListener = myPageOnClickItemListener;
	}

	private void showPoint(int position) {
		for (int i = 0; i < points.size(); i++) {
			// The current index gets feature_point_cur and all others get feature_point; an index
			// outside the list marks none.
			points.get(i).setBackgroundResource(
					AppResource.getIntValue("drawable", i == position ? "feature_point_cur" : "feature_point"));
		}
	}

	private class CyclePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page reuses the same ImageView from imageViews. destroyItem removes it from the
			// container, which lets it be added again when the page returns.
			container.addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 点击某张图片
	 */
	public interface MyPageOnClickItemListener {
		/**
		 * @param position 被点击图片的位置
		 */
		void curSelect(int position);
	}
}
