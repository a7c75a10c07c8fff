/*
 * Shows a full-width, swipeable gallery of remote images passed in the launching intent, with a
 * current/total counter and back controls that close the screen. processLogic reads the extras and
 * turns either of two serializable image lists into one list of URL strings. It hands that list to
 * MyAdapter, which builds an ImageView per page and loads it through the shared ImageLoader. The
 * page-change listener keeps the counter in step with swiping. processLogic uses the views that
 * findViewById looks up, so it depends on that lookup having run first.
 */
package dravara.android.TempletShop.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.AutoScrollViewImages;
import dravara.android.TempletShop.bean.YGProductInfo;

public class GalleryActivity extends BaseActivity
{

	TextView	back;
	ImageView	backArrow;

	TextView	currentPic;
	TextView	totalPic;
	MyAdapter	myAdapter;
	ViewPager	myViewPager;

	/**
	 * Only one of these two lists is filled per launch, chosen by the "from" extra; both are read
	 * from the same "pics" extra, each with a different element type.
	 */
	List<AutoScrollViewImages>		asviList;
	List<YGProductInfo.ImagesEntity> imagesEntities;

	@Override
	protected void loadViewLayout()
	{
		setContentView(AppResource.getIntValue("layout", "activity_gallery"));
	}

	@Override
	protected void findViewById()
	{
		myViewPager = (ViewPager)this.findViewById(AppResource.getIntValue("id", "viewpager"));
		currentPic = (TextView)this.findViewById(AppResource.getIntValue("id", "currentPic"));
		totalPic = (TextView)this.findViewById(AppResource.getIntValue("id", "totalPic"));
		back = (TextView)this.findViewById(AppResource.getIntValue("id", "back_gallery"));
		backArrow  = (ImageView)this.findViewById(AppResource.getIntValue("id", "backarrow_gallery"));
	}

	@Override
	protected void setListener()
	{
		back.setOnClickListener(this);
		backArrow.setOnClickListener(this);
	}

	@Override
	protected void processLogic()
	{
		List<String> asvImagePathList = new ArrayList<String>();
		Bundle bundle = getIntent().getExtras();
		int currentP = bundle.getInt("index");
		int totalP;
		// A "from" value of exactly "ygproduct" reads "pics" as product image entries; a missing
		// or any other value reads it as AutoScrollViewImages. Either way only getImageUrl() is
		// kept, so the adapter sees plain strings.
		if (bundle.getString("from") != null && bundle.getString("from").equals("ygproduct")) {
			imagesEntities = (List<YGProductInfo.ImagesEntity>) bundle.getSerializable("pics");
			totalP = imagesEntities.size();
			for (int i = 0; i < imagesEntities.size(); i++) {
				YGProductInfo.ImagesEntity autoScrollViewImages = imagesEntities.get(i);
				String imagePath = autoScrollViewImages.getImageUrl();
				asvImagePathList.add(imagePath);
			}
		} else {
			asviList = (List<AutoScrollViewImages>) bundle.getSerializable("pics");
			totalP = asviList.size();
			for (int i = 0; i < asviList.size(); i++) {
				AutoScrollViewImages autoScrollViewImages = asviList.get(i);
				String imagePath = autoScrollViewImages.getImageUrl();
				asvImagePathList.add(imagePath);
			}
		}
		myAdapter = new MyAdapter(asvImagePathList, myViewPager);
		myViewPager.setAdapter(myAdapter);

		// Gives the pager a square box of screenWidth by screenWidth, centred in its
		// RelativeLayout parent, so every page shows its image in that square.
		android.widget.RelativeLayout.LayoutParams laparams = new android.widget.RelativeLayout.LayoutParams(screenWidth, screenWidth);
		laparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		myViewPager.setLayoutParams(laparams);

		// The "index" extra is 1-based while pager items are 0-based: an index of 3 selects item 2
		// and the counter shows "3".
		myViewPager.setCurrentItem(currentP - 1);
		currentPic.setText(currentP + "");
		totalPic.setText(totalP + "");
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int arg0)
			{
				// Converts the 0-based page back to the 1-based counter, e.g. swiping to item 0
				// shows "1".
				currentPic.setText((arg0 + 1) + "");
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

		});
	}

	/**
	 * Pages are plain ImageViews created on demand; the URL list is fixed at construction, so
	 * getCount stays the size of the list passed in.
	 */
	public class MyAdapter extends PagerAdapter
	{
		List<String>	mList	= null;
		ViewPager		vPage	= null;

		MyAdapter(List<String> list, ViewPager page)
		{
			mList = list;
			vPage = page;
		}

		@Override
		public int getCount()
		{
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison is enough to match a view to its page.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Detaches a view the pager no longer keeps; a new ImageView is created if that page
			// comes back into range.
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			ImageView view = new ImageView(GalleryActivity.this);

			String imageUrl = mList.get(position);
			ImageLoader loader = ImageLoader.getInstance();
			DisplayImageOptions options = BaseApp.getImageLoaderOptions();
			// Fills the pager's square box; display options come from BaseApp so caching and
			// placeholders match the rest of the app.
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			loader.displayImage(imageUrl, view, options);
			view.setId(position);
			container.addView(view);
			return view;
		}
	}

	@Override
	protected void showTargetPage()
	{

	}

	@Override
	public void onClick(View v)
	{
		// Both the text and the arrow close the screen; ids are resolved by name through
		// AppResource, the same way findViewById looks them up.
		if (v.getId() == AppResource.getIntValue("id", "back_gallery") || v.getId() == AppResource.getIntValue("id", "backarrow_gallery"))
		{
			this.finish();
		}
	}

}
