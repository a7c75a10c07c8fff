/*
 * Pages through a fixed list of prepared views. Tapping the last page stores First=false in the
 * "config" preferences, starts MainActivity and finishes the hosting screen, so context must be an
 * Activity.
 */
package dravara.android.TempletShop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import dravara.android.TempletShop.activity.MainActivity;

/**
 * 引导页的ViewPager，点击最后一页进入主页面
 */
public class BasePagerAdapter extends PagerAdapter {

	private List<View> views;
	private Context context;

	public BasePagerAdapter(List<View> views, Context context) {
		this.views = views;
		this.context = context;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity is the whole match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		// Only the last page gets the listener, and it is set again each time that page is
		// instantiated.
		if (position == views.size() - 1) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences shared = context.getSharedPreferences("config", Context.MODE_PRIVATE);
					// The flag is committed synchronously before MainActivity is started and this
					// screen finishes.
					shared.edit().putBoolean("First", false).commit();
					context.startActivity(new Intent(context, MainActivity.class));
					((Activity) context).finish();
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
