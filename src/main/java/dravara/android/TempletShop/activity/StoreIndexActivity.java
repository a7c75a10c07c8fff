/*
 * Hosts a store page whose three tabs are fragments in a view pager inside a custom scroll view.
 * As the page scrolls, the tab bar moves from menu2 to menu1 once scrollY reaches the bottom of
 * the header layout, and back again above it. Each tab remembers its own scroll offset, so tapping
 * a tab while the bar is in menu1 restores it. The follow button sends a follow or unfollow
 * request through StoreEngine, whose reply reaches the handler to update followFlag and the
 * button. The supplier ID comes from the launching intent and is kept in a static field, next to a
 * static reference to the running activity.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.engine.StoreEngine;
import dravara.android.TempletShop.fragment.StoreIndexFragment;
import dravara.android.TempletShop.fragment.StoreInfoFragment;
import dravara.android.TempletShop.fragment.StoreProductFragment;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.CannotScrollAutoSizeViewPager;
import dravara.android.TempletShop.widget.StoreIndexScrollview;

public class StoreIndexActivity extends BaseActivity implements StoreIndexScrollview.OnScrollListener {
    
	/**
	 * Static so other classes can reach the current store activity and supplier ID; processLogic
	 * overwrites both each time a store page opens.
	 */
	public static StoreIndexActivity storeIndexActivity;
	public static String supplierID="";
    
    /**
     * Saved scroll positions for pager pages 0, 1 and 2, restored with smoothScrollTo when a tab
     * is tapped while the bar sits in menu1.
     */
    private int scrollIndex = 0;
    private int scrollProduct = 0;
    private int scrollInfo = 0;
    
    ImageView back;
    
    private Dialog dialog;
    private StoreEngine storeEngine;
    
    RelativeLayout rlayout;
    private TextView title21;
    private TextView title22;
    private TextView title23;
    private RelativeLayout title21_layout;
    private RelativeLayout title22_layout;
    private RelativeLayout title23_layout;
    /**
     * Bottom edge of rlayout, captured when the window gains focus; scroll positions at or beyond
     * it move the tabs into menu1.
     */
    private int menuLayoutTop;
    
    List<Fragment> fragments;
    
    public ImageView logo_banner;
    public TextView storename;
    public RelativeLayout attention_rl;
    public ImageView mobilelogo;
    public TextView attention_tv;
    public ImageView attention_img;
    
    private StoreIndexFragment storeIndexFragment;
    private StoreProductFragment storeProductFragment;
    private StoreInfoFragment storeInfoFragment;
    
    /**
     * 0 means not followed and 1 means followed; it is set from the server reply in the handler
     * and decides which request the next tap sends.
     */
    public int followFlag = 0;
    
    private CannotScrollAutoSizeViewPager mViewPager;
    private Fragment[] mFragments;
    private String[] mTitles;
    LinearLayout menu1;
    LinearLayout menu2;
    private StoreIndexScrollview storeIndexScrollview;
    
    private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
				// Message -1 only closes the loading dialog, leaving followFlag and the button
				// unchanged.
				case -1 :
				{
					if(dialog != null)
					{
						dialog.dismiss();
					}
					break;
				}//结束case -1
				case 1 :
				{
					if(dialog != null)
					{
						dialog.dismiss();
					}
					
					// The reply's flag string becomes the new state; a value other than 0 or 1
					// changes followFlag but neither the toast nor the button, and parseInt throws
					// on a missing or non-numeric flag.
					followFlag = Integer.parseInt(msg.getData().getString("flag"));
					
					if(followFlag == 0){
						Toast.makeText(StoreIndexActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
						attention_tv.setText("关注");
						attention_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable","attention_no")));
					}else if(followFlag == 1){
						Toast.makeText(StoreIndexActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
						attention_tv.setText("已关注");
						attention_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable","attention_yes")));
					}
					
					break;
				}//结束case 1
			}//switch
		}//处理返回结果
	};
	
    @Override
	protected void showTargetPage() {
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_store_index"));
	}
	
	@Override
	protected void findViewById() {
		
		back = (ImageView)findViewById(AppResource.getIntValue("id", "back_storeindex"));
		storeIndexScrollview = (StoreIndexScrollview)findViewById(AppResource.getIntValue("id", "StoreIndexScrollView"));
		menu1 = (LinearLayout)findViewById(AppResource.getIntValue("id", "menu1"));
		menu2 = (LinearLayout)findViewById(AppResource.getIntValue("id", "menu2"));
		
		rlayout = (RelativeLayout)findViewById(AppResource.getIntValue("id", "rlayout"));
		
		title21 = (TextView)findViewById(AppResource.getIntValue("id", "title21"));
		title22 = (TextView)findViewById(AppResource.getIntValue("id", "title22"));
		title23 = (TextView)findViewById(AppResource.getIntValue("id", "title23"));
		
		title21_layout = (RelativeLayout)findViewById(AppResource.getIntValue("id", "title21_layout"));
		title22_layout = (RelativeLayout)findViewById(AppResource.getIntValue("id", "title22_layout"));
		title23_layout = (RelativeLayout)findViewById(AppResource.getIntValue("id", "title23_layout"));
		
		mViewPager = (CannotScrollAutoSizeViewPager)findViewById(AppResource.getIntValue("id", "viewpager"));
		
		logo_banner = (ImageView)findViewById(AppResource.getIntValue("id", "logo_banner"));
		
		attention_rl = (RelativeLayout)findViewById(AppResource.getIntValue("id","activity_store_attention_rl"));
		attention_img = (ImageView)findViewById(AppResource.getIntValue("id","activity_store_attention_img"));
		attention_tv = (TextView)findViewById(AppResource.getIntValue("id","activity_store_attention_tv"));
		mobilelogo = (ImageView)findViewById(AppResource.getIntValue("id","activity_store_mobilelogo"));
		storename = (TextView)findViewById(AppResource.getIntValue("id","activity_store_name"));
	}

	@Override
	protected void setListener() {
		
		back.setOnClickListener(this);
		
		title21_layout.setOnClickListener(this);
		title22_layout.setOnClickListener(this);
		title23_layout.setOnClickListener(this);
		
		attention_rl.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		
		init();
		
		Intent intent = getIntent();
		// getExtras() must be non-null, so the launching intent has to carry a supplierID extra.
		supplierID = intent.getExtras().getString("supplierID");
	
		storeIndexScrollview.setOnScrollListener(this);
		
		storeIndexActivity = this;
		
		storeEngine = StoreEngine.getInstance();
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == AppResource.getIntValue("id", "back_storeindex")){
			finish();
			this.overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
		}else if(v.getId() == AppResource.getIntValue("id", "title21_layout")){
			menuReset();
			title21.setTextColor(Color.parseColor("#ff5e00"));
			mViewPager.setCurrentItem(0);
			
			// The offset is restored only when the bar is not in menu2, that is, when the page is
			// scrolled past the header; otherwise the scroll position stays put.
			if(title21_layout.getParent() != menu2){
	        	storeIndexScrollview.smoothScrollTo(0, scrollIndex);
			}
        	
		}else if(v.getId() == AppResource.getIntValue("id","title22_layout")){
			menuReset();
			title22.setTextColor(Color.parseColor("#ff5e00"));
			mViewPager.setCurrentItem(1);
			
			// All three tab layouts move together, so title21_layout's parent stands for the whole
			// bar.
			if(title21_layout.getParent() !=menu2){
		    	storeIndexScrollview.smoothScrollTo(0, scrollProduct); 
			}
        	
        	
		}else if(v.getId() == AppResource.getIntValue("id","title23_layout")){
			menuReset();
			title23.setTextColor(Color.parseColor("#ff5e00"));
			mViewPager.setCurrentItem(2);
			
			if(title21_layout.getParent() != menu2){
	        	storeIndexScrollview.smoothScrollTo(0, scrollInfo);
			}
        	
		}else if(v.getId() == AppResource.getIntValue("id","activity_store_attention_rl"))
		{
			SharedPreferences sp = getSharedPreferences("userinfo",
					MODE_PRIVATE);
			dialog = PromptManager.showLoadDataDialog(StoreIndexActivity.this,"");
			dialog.show();
			// Sends "1" to follow when not followed and "0" to unfollow when followed; the handler
			// updates the state once the reply arrives.
			if(followFlag==0){
				storeEngine.requestForFollowSupplier(StoreIndexActivity.this,handler,supplierID,sp.getString("userID",""),"1");
			}else if(followFlag==1){
				storeEngine.requestForFollowSupplier(StoreIndexActivity.this,handler,supplierID,sp.getString("userID",""),"0");
			}
			
		}
		
	}
	
	/**
	 * Views are laid out by the time the window gains focus, so getBottom() returns a real
	 * position here rather than 0.
	 */
	public void onWindowFocusChanged(boolean hasFocus) 
    {
	    super.onWindowFocusChanged(hasFocus);
	    
	    if(hasFocus)
        {
	    	menuLayoutTop = rlayout.getBottom();        	
        }
    }


	@Override
	public void onScroll(int scrollY) 
	{
				// With menuLayoutTop at 400, scrollY 450 moves the three tabs into menu1. scrollY
				// 300 moves them back to menu2 and resets all three saved offsets to 400, and then
				// the current tab's offset is overwritten with 300.
				if(scrollY >=  menuLayoutTop)
	        	{
	        		// The parent check makes the move happen only once per crossing; each view is
	        		// removed before being added because a view can have only one parent.
	        		if(title21_layout.getParent() != menu1)
		        	{
						menu2.removeView(title21_layout);
						menu2.removeView(title22_layout);
						menu2.removeView(title23_layout);
						menu1.addView(title21_layout);
		            	menu1.addView(title22_layout);
		            	menu1.addView(title23_layout);
		        	}
	        	}
	        	else
	        	{
	        		if(title21_layout.getParent() != menu2)
		        	{
		        		menu1.removeView(title21_layout);
						menu1.removeView(title22_layout);
						menu1.removeView(title23_layout);
						menu2.addView(title21_layout);
		            	menu2.addView(title22_layout);
		            	menu2.addView(title23_layout);
		        	}
	        		scrollIndex = menuLayoutTop;
	        		scrollProduct = menuLayoutTop;
	        		scrollInfo = menuLayoutTop;
	        	}
				
				// Runs after the reset above, so the current tab keeps the real scroll position
				// while the other tabs fall back to menuLayoutTop.
				if(mViewPager.getCurrentItem() == 0){
					scrollIndex = scrollY;
				}else if(mViewPager.getCurrentItem() == 1){
					scrollProduct = scrollY;
				}else if(mViewPager.getCurrentItem() == 2){
					scrollInfo = scrollY;
				}
		
	}

	
	private void menuReset()
	{
		title21.setTextColor(Color.parseColor("#a0a0a0"));
		title22.setTextColor(Color.parseColor("#a0a0a0"));
		title23.setTextColor(Color.parseColor("#a0a0a0"));
	}
	
	private void init(){
		storeIndexScrollview.setOnScrollListener(this);
		mFragments = new Fragment[3];
		mFragments[0] = storeIndexFragment = new StoreIndexFragment();
		mFragments[1] = storeProductFragment = new StoreProductFragment();
		mFragments[2] = storeInfoFragment = new StoreInfoFragment();
		
		mTitles = new String[3];
		mTitles[0] = "商户首页";
		mTitles[1] = "全部商品";
		mTitles[2] = "公司介绍";
		
		mViewPager.setAdapter(new ContentViewPagerAdapter(
				getSupportFragmentManager()));
		// An offscreen limit of 3 keeps all three fragments attached, so their content survives
		// tab switches.
		mViewPager.setOffscreenPageLimit(3);
	}

	 /**
	  * Serves the fixed fragment instances created in init, so mFragments and mTitles must stay
	  * the same length; getCount uses mTitles.
	  */
	 class ContentViewPagerAdapter extends FragmentPagerAdapter {

			public ContentViewPagerAdapter(FragmentManager fm) {
				super(fm);
			}

			@Override
			public int getCount() {
				return mTitles.length;
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return mTitles[position];
			}

		}

}
