/*
 * Shows the guide pages in a ViewPager and guards the back key with a press-twice-to-exit rule.
 * processLogic puts an optional preloaded view held by BaseApp first, adds ImageViews for the
 * "picBeans" extra, and hands the list to BasePagerAdapter. A second back press within two seconds
 * clears the stored login state and ends the process.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.BasePagerAdapter;
import dravara.android.TempletShop.bean.AppStartPicBean;

public class GuideActivity extends BaseActivity
{
	private ViewPager				viewPager;
	private ArrayList<View>			views;
	Context							context;
	private PagerAdapter            pagerAdapter;

	private int[]                   images;
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long         			firstTime   	= 0L;

	@Override
	protected void loadViewLayout()
	{
		setContentView(AppResource.getIntValue("layout", "activity_guide"));

		this.context = this;
	}

	@Override
	protected void findViewById()
	{
		viewPager = (ViewPager)findViewById(AppResource.getIntValue("id", "viewpage"));
	}

	@Override
	protected void setListener()
	{
	}

	@Override
	protected void processLogic()
	{
		views = new ArrayList<View>();

		List<AppStartPicBean.LeadImgsBean> images = (List<AppStartPicBean.LeadImgsBean>)getIntent().getExtras().getSerializable("picBeans");
		// image0 is optional: when it is null the guide starts straight at the downloaded
		// pictures.
		if (BaseApp.getInstance().image0 != null) {
			views.add(BaseApp.getInstance().image0);//第一张为启动页
		}

		ImageLoader loader = ImageLoader.getInstance();
		// Starts at 1, so the first bean's picture is never shown here. With four beans and image0
		// set, the pager gets four pages: image0, then beans 1 to 3.
		for (int i = 1; i < images.size(); i++) {
			ImageView view = new ImageView(context);
			String imagurl = images.get(i).getMainImageUrl();
			// Transparent placeholders leave the page blank while loading or after a failure,
			// instead of showing a stub picture.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(Color.parseColor("#00000000"))
					.showImageForEmptyUri(Color.parseColor("#00000000")) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(Color.parseColor("#00000000"))     // 设置图片加载失败时显示的图片
					// 设置下载的图片是否缓存在内存中
					.cacheInMemory(true)
					// 设置下载的图片是否缓存在SD卡中
					.cacheOnDisc(true)
					.build();

			loader.displayImage(imagurl, view, options);
			// FIT_XY stretches each picture to fill the page, ignoring its aspect ratio.
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			views.add(view);
		}

		pagerAdapter = new BasePagerAdapter(views, this);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	protected void showTargetPage()
	{

	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				long secondTime = System.currentTimeMillis();
				// Example: a press at 10,000 ms shows the hint and records that time; a press at
				// 11,500 ms differs by 1,500, which is not over 2000, so it exits, while one at
				// 12,500 ms would only show the hint again.
				if (secondTime - firstTime > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					firstTime = secondTime;
					return true;
				} else {
					SharedPreferences sp = getSharedPreferences("userinfo", 0);
					// Clears "loginstate" with a synchronous commit before System.exit ends the
					// process.
					sp.edit().putBoolean("loginstate", false).commit();
					System.exit(0);
				}
				break;
		}
		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
