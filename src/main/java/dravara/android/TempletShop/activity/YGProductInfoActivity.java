/*
 * Shows one period of a product, identified by ygActivityID, and lets a logged-in user start a
 * purchase for it. requestForGetYgProductInfo sends a signed POST and parses the reply into
 * ygProductInfo. On the first load (needRefreshYG empty) the reply builds the image carousel, the
 * reversed history list and the detail WebView. Later loads, started from the history list, the
 * in-progress link or the countdown, only reselect a history item and redraw the state panels. The
 * period status chooses the panels: "2" shows progress and the buy button, while "3" and "4" show
 * the winner panels, or a MyCountDownTimer while the device clock is still before the end time.
 * The buy popup checks the entered quantity against the remaining count before it opens
 * YGPayActivity.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.YGProductInfoAdapter;
import dravara.android.TempletShop.bean.YGProductInfo;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.AutoScrollViewPager;
import dravara.android.TempletShop.widget.HorizontalListView;
import dravara.android.TempletShop.widget.MyScrollView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the MyScrollView listener in processLogic so onScroll can show or hide the
 * back-to-top button.
 */
public class YGProductInfoActivity extends BaseActivity implements
		MyScrollView.OnScrollListener {
    
	private ImageView activity_ygproductinfo_back;   //页面返回
	private MyScrollView activity_ygproductinfo_scroll;  //第1层，全部内容，支持滚动
	private LinearLayout reload_ll_gone;  //第2层，重新加载界面
	private Button reload_gone;    //重新加载按钮
	private HorizontalListView horizontal_ygproductinfo_listview;  //历期listView
	private RelativeLayout ygproductinfo_record;//查看往期记录
	private TextView ygproductinfo_price,ygproductinfo_name;  //商品标题和价格
	private ProgressBar progressBar; //打勾效果图
	private TextView shengyu, canyu, xuyao;  //参与人次，剩余人次，需要人次
	private LinearLayout progressBar_ll; //第3层，打勾动画效果，只有正在进行的云购可见
	private WebView webView;    //商品详情webView
	private ImageView gotop; //回到顶部的按钮
	private Button ygproductinfo_buy;
	private LinearLayout ygproductinfo_buy_ll; //第4层，云购购买按钮
	private ImageView winnerUser_img;   //幸运会员头像
	private LinearLayout winnerUser_rl; //第5层，幸运会员信息
	private LinearLayout finish_ll; //第6层，幸运会员期号信息
	private TextView winnerUser_name;   // 幸运会员名称
	private TextView underway_yg, checkUnderway_yg;  //第7层，查看幸运会员界面的进行中的云购信息，点击可以回到进行中的界面
	private TextView final_canyu;   //总需次数
	private TextView endTime_date, endTime_clock;  //揭晓时间
	private TextView lastBuy_date,lastBuy_clock; //截止时间
	private TextView winnerCode;  //幸运会员的云购码
	private TextView checkResult; //点击幸运会员界面跳转到参与记录或计算结果界面
	private LinearLayout time_ll; //第8层，倒计时布局，云购正进行的状态下显示，云购完成时隐藏
	private TextView time_min, time_sec, time_msec;  //倒计时分，秒，毫秒

	/**
	 * Used only after the first response arrives, so it must be set in processLogic before any
	 * callback can use it.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	private AutoScrollViewPager mPosterPager;
	FrameLayout headviewpagerlayout;
	private LinearLayout pointsLayout;
	/**
	 * Image URLs for the carousel, filled from ygProductInfo.getImages() on a first load; the
	 * adapter picks entry position % count.
	 */
	private List<String> posterImage = new ArrayList<String>();
	/**
	 * Number of carousel pages; the first load replaces it with the number of images returned, and
	 * the pager, dots and adapter all use it as the modulus.
	 */
	private int count = 4;// 自动轮显的数量
	private List<ImageView> points = null;// 表示当前页面和数量
	/**
	 * Auto-scroll delay passed to the pager, in milliseconds.
	 */
	private int interval = 4000;
	/**
	 * Last selected pager position, unreduced; initPoints highlights dot index % count.
	 */
	private int index = 0;
	
	/**
	 * Starts as the launching intent's extra and is replaced when another history item is chosen;
	 * every request sends the current value.
	 */
	private String ygActivityID = ""; //云购期数ID
	
	/**
	 * At most one running countdown is expected, so callers cancel it before any request that may
	 * create a new one.
	 */
	private MyCountDownTimer mc;  //倒计时实例
	
	private YGProductInfo ygProductInfo; //第一次请求，将返回所有的数据，保存到ygProductInfo
	private ArrayList<YGProductInfo.YgActivityListEntity> ygActivityListEntities = new ArrayList<>(); //历期列表
	private YGProductInfoAdapter ygProductInfoAdapter;  //历期列表适配器
	
	/**
	 * Empty means the next response is handled as a first load. Any other value is a period
	 * "times" value, used to reselect the matching history entry. The response handler resets it
	 * to empty after use.
	 */
	private String needRefreshYG = ""; //将要显示的期数
	/**
	 * Passed as a Serializable to GalleryActivity when a carousel image is tapped.
	 */
	List<YGProductInfo.ImagesEntity> imagesEntities;
	/**
	 * Quantity field inside the buy popup; it is reassigned on each popup and read by the delayed
	 * keyboard runnable.
	 */
	private EditText number; //购买数量
	
	/**
	 * Set from element 0 of the reversed history list on every response; only its times value is
	 * shown, in the in-progress text of the winner panels.
	 */
	private YGProductInfo.YgActivityListEntity lastYG;   //历期列表里第一个云购，从中筛选出进行中的那一个，，，显示进行中。。。
	
	/**
	 * Layout and view ids are resolved by name through AppResource rather than through generated R
	 * constants.
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout","activity_ygproductinfo"));
	}

	@Override
	protected void findViewById() {

		headviewpagerlayout = (FrameLayout) findViewById(AppResource.getIntValue("id", "headviewpagerlayout"));
		mPosterPager = (AutoScrollViewPager) headviewpagerlayout.findViewById(AppResource.getIntValue("id", "poster_pager"));
		pointsLayout = (LinearLayout) headviewpagerlayout.findViewById(AppResource.getIntValue("id", "points"));

		activity_ygproductinfo_back = (ImageView) findViewById(AppResource.getIntValue("id", "activity_ygproductinfo_back"));
		activity_ygproductinfo_scroll = (MyScrollView) findViewById(AppResource.getIntValue("id", "activity_ygproductinfo_scroll"));
		reload_ll_gone = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
		reload_gone = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
		horizontal_ygproductinfo_listview = (HorizontalListView) findViewById(AppResource
				.getIntValue("id", "horizontal_ygproductinfo_listview"));
		ygproductinfo_price = (TextView) findViewById(AppResource.getIntValue("id", "ygproductinfo_price"));
		ygproductinfo_name = (TextView) findViewById(AppResource.getIntValue("id", "ygproductinfo_name"));
		progressBar = (ProgressBar) findViewById(AppResource.getIntValue("id", "progressBar"));
		canyu = (TextView) findViewById(AppResource.getIntValue("id", "canyu"));
		xuyao = (TextView) findViewById(AppResource.getIntValue("id", "xuyao"));
		shengyu = (TextView) findViewById(AppResource.getIntValue("id", "shengyu"));
		progressBar_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "progressBar_ll"));
		webView = (WebView) findViewById(AppResource.getIntValue("id", "ygproductinfo_web"));
		gotop = (ImageView) findViewById(AppResource.getIntValue("id", "gotop"));
		ygproductinfo_buy = (Button) findViewById(AppResource.getIntValue("id", "ygproductinfo_buy"));
		ygproductinfo_buy_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "ygproductinfo_buy_ll"));
		winnerUser_img = (ImageView) findViewById(AppResource.getIntValue("id", "winnerUser_img"));
		winnerUser_rl = (LinearLayout) findViewById(AppResource.getIntValue("id", "winnerUser_rl"));
		finish_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "finish_ll"));
		winnerUser_name = (TextView) findViewById(AppResource.getIntValue("id", "winnerUser_name"));
		underway_yg = (TextView) findViewById(AppResource.getIntValue("id", "underway_yg"));
		checkUnderway_yg = (TextView) findViewById(AppResource.getIntValue("id", "checkUnderway_yg"));
		final_canyu = (TextView) findViewById(AppResource.getIntValue("id", "final_canyu"));
		endTime_date = (TextView) findViewById(AppResource.getIntValue("id", "endTime_date"));
		endTime_clock = (TextView) findViewById(AppResource.getIntValue("id", "endTime_clock"));
		lastBuy_date = (TextView) findViewById(AppResource.getIntValue("id", "lastBuy_date"));
		lastBuy_clock = (TextView) findViewById(AppResource.getIntValue("id", "lastBuy_clock"));
		winnerCode = (TextView) findViewById(AppResource.getIntValue("id", "winnerCode"));
		checkResult = (TextView) findViewById(AppResource.getIntValue("id", "checkResult"));
		time_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "time_ll"));
		time_min = (TextView) findViewById(AppResource.getIntValue("id", "time_min"));
		time_sec = (TextView) findViewById(AppResource.getIntValue("id", "time_sec"));
		time_msec = (TextView) findViewById(AppResource.getIntValue("id", "time_msec"));
		ygproductinfo_record = (RelativeLayout) findViewById(AppResource.getIntValue("id", "ygproductinfo_record"));
	}

	/**
	 * All clickable views share this activity's onClick, which tells them apart by resolved id.
	 */
	@Override
	protected void setListener() {

		activity_ygproductinfo_back.setOnClickListener(this);
		reload_gone.setOnClickListener(this);
		gotop.setOnClickListener(this);
		ygproductinfo_buy.setOnClickListener(this);
		checkResult.setOnClickListener(this);
		checkUnderway_yg.setOnClickListener(this);
		ygproductinfo_record.setOnClickListener(this);
	}

	/**
	 * Requires the launching intent to carry a "ygActivityID" string extra.
	 */
	@Override
	protected void processLogic() {

		ygActivityID = getIntent().getExtras().getString("ygActivityID");  //接收云购期数ID

		// The request is fired before imageLoader and options are set up. The response handler
		// runs later on the main thread, after this method has returned, so those fields are ready
		// by then.
		requestForGetYgProductInfo();  //请求获取期详情

		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder()
				.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(AppResource.getIntValue("drawable", "default_pic")).cacheInMemory(true)
				.cacheOnDisc(true).build();

				/* 设置滚动监听 */
		activity_ygproductinfo_scroll.setOnScrollListener(this);
		
		// Choosing a history item marks only that index as selected. It cancels any countdown and
		// reloads the page for that period through the refresh branch, because needRefreshYG is
		// set to that period's times value.
		horizontal_ygproductinfo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {

				for (int i = 0; i < ygActivityListEntities.size(); i++) {
					if (i == position) {
						ygProductInfoAdapter.getSelected().put(i, true);
					} else {
						ygProductInfoAdapter.getSelected().put(i, false);
					}
				}
				
				ygProductInfoAdapter.notifyDataSetChanged();

				// Without this cancel, the old timer's onFinish could fire later and start a
				// second refresh for the period being left.
				if (mc != null) {
					mc.cancel();
				}
				needRefreshYG = ygActivityListEntities.get(position).getTimes();
				ygActivityID = ygActivityListEntities.get(position)
						.getYgActivityID();
				requestForGetYgProductInfo();
			}
		});
		
		// Webview优化方案
		WebSettings ws = webView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		ws.setLoadWithOverviewMode(false);
		ws.setSaveFormData(true);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setDisplayZoomControls(false);
		ws.setAppCacheEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setUseWideViewPort(true);
		// Together with setUseWideViewPort(true), scale 1 lets the page start at the smallest
		// scale the WebView allows, so a wide page fits the screen width.
		webView.setInitialScale(1);//自适应屏幕
		ws.setJavaScriptEnabled(true);
		ws.setBlockNetworkImage(false);
		ws.setDomStorageEnabled(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setSupportMultipleWindows(true);
		// setMixedContentMode exists only from API 21, so older versions keep the platform
		// default.
		if(Build.VERSION.SDK_INT >= 21){
			ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		ws.setTextZoom(100);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		// Keeps link navigation inside this WebView instead of handing URLs to an external
		// browser.
		webView.setWebViewClient(new HelloWebViewClient());
	}
	
	//监听详情界面的滑动
	@Override
	public void onScroll(int scrollY)
	{
		// The top button appears once the content has scrolled more than 900 pixels, e.g. scrollY
		// 901 shows it and 900 hides it.
		if (scrollY > 900)
		{
			gotop.setVisibility(View.VISIBLE);
		} else
		{
			gotop.setVisibility(View.GONE);
		}
	}
	
	// 点击webView页面内跳转连接，不跳转到外部浏览器
	private class HelloWebViewClient extends WebViewClient {
	        /**
	         * Loads every clicked URL in the same view and returns true so the WebView does not
	         * also handle it.
	         */
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	view.loadUrl(url); //在webview中加载新的url
	            return true;
	        }
	 }

	
	@Override
	protected void showTargetPage() {

	}

	/**
	 * Cancelling stops onTick from writing to views after destruction and stops onFinish from
	 * starting another request.
	 */
	@Override
	protected void onDestroy() {
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {

		int viewID = view.getId();
		// The branches compare the clicked id against ids looked up by name at click time.
		if (viewID == AppResource.getIntValue("id", "activity_ygproductinfo_back")){
			this.finish();
			overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),
					AppResource.getIntValue("anim","push_right_out"));
		} else if (viewID == AppResource.getIntValue("id", "reload_gone")) { //重新加载
			// Hides the reload layer and retries with the current ygActivityID and needRefreshYG,
			// so a failed refresh is retried as a refresh.
			reload_ll_gone.setVisibility(View.GONE);
			requestForGetYgProductInfo();
		} else if (viewID == AppResource.getIntValue("id", "gotop")){ //点击回到顶部
			activity_ygproductinfo_scroll.scrollTo(0, 0);
		} else if (viewID == AppResource.getIntValue("id", "ygproductinfo_buy")){ //立即购买按钮
			// The login check reads only the "loginstate" flag from the private "userinfo"
			// preferences; if it is false, the user is sent to ReadyLoginActivity instead of the
			// popup.
			SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
			boolean loginState = sharedPreferences.getBoolean("loginstate",false);
			// The keyboard request is delayed, so the popup and its number field exist before the
			// keyboard is toggled.
			if (loginState) {
				showYGProductBuyPopWindow(); //购买云购界面
				popupInputMethodWindow();// 弹出软键盘
			}else 
			{
				Intent intent =new Intent(this, ReadyLoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("fromtag", "");  
				intent.putExtras(bundle);
				startActivity(intent);
				this.overridePendingTransition(AppResource.getIntValue("anim","push_left_in"),
							AppResource.getIntValue("anim","push_left_out"));
			}

		} else if (viewID == AppResource.getIntValue("id", "checkResult")){ // 查看计算结果
			// Reads ygProductInfo, so this branch depends on a response having been parsed first.
			Intent intent =new Intent(this, YgCaculateResultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("ygActivityID", ygProductInfo.getYgActivityID());
			bundle.putString("lastBuyTime", ygProductInfo.getLastBuyTime());
			bundle.putString("totalCount", ygProductInfo.getTotalCount());
			intent.putExtras(bundle);
			startActivity(intent);
			this.overridePendingTransition(AppResource.getIntValue("anim","push_left_in"),
						AppResource.getIntValue("anim","push_left_out"));
		} else if (viewID == AppResource.getIntValue("id", "checkUnderway_yg")){ //查看进行中的云购按钮
			// Selects index 0, the entry that lastYG also points to, and reloads that period
			// through the refresh branch.
			for (int i = 0; i < ygActivityListEntities.size(); i++) {
				if (i == 0) {
					ygProductInfoAdapter.getSelected().put(i, true);
				} else {
					ygProductInfoAdapter.getSelected().put(i, false);
				}
			}

			ygProductInfoAdapter.notifyDataSetChanged();

			needRefreshYG = ygActivityListEntities.get(0).getTimes();
			ygActivityID = ygActivityListEntities.get(0).getYgActivityID();
			requestForGetYgProductInfo();
			// The cancel happens after the request is sent, but the reply is handled later on the
			// main thread, so no timer from the old period is left running when it arrives.
			if (mc != null) {
				mc.cancel();
			}
		} else if (viewID == AppResource.getIntValue("id", "ygproductinfo_record")){ //参与记录
			// Opens the purchase records for the period shown now, not for the id first received
			// in the intent.
			Intent intent =new Intent(this, YGProductRecordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("ygActivityID", ygProductInfo.getYgActivityID());
			intent.putExtras(bundle);
			startActivity(intent);
			this.overridePendingTransition(AppResource.getIntValue("anim","push_left_in"),
						AppResource.getIntValue("anim","push_left_out"));
		}
	}

		/**
		 * 进行中的页面和底部页面的刷新，及停止云购前的轮询
		 */
	private void ygProductUnderway() {
		// The counts arrive as numeric strings; Integer.parseInt throws if one is not numeric.
		ygproductinfo_name.setText("(第"+ygProductInfo.getTimes()+"云)"+ygProductInfo.getName()); // 标题
		ygproductinfo_price.setText("价值：￥" + ygProductInfo.getNormalPrice()); //兑换价值
		// Progress is the number already bought: with total 100 and remaining 30, the bar max is
		// 100, the progress and the canyu text are 70, and shengyu shows 30.
		progressBar.setMax(Integer.parseInt(ygProductInfo.getTotalCount()));
		progressBar.setProgress(Integer.parseInt(ygProductInfo
				.getTotalCount())
				- Integer.parseInt(ygProductInfo.getRemainCount()));
		shengyu.setText(ygProductInfo.getRemainCount()); // 剩余人数
		xuyao.setText(ygProductInfo.getTotalCount());  // 需要人数
		canyu.setText(Integer.parseInt(ygProductInfo.getTotalCount())
				- Integer.parseInt(ygProductInfo.getRemainCount()) + ""); // 参与人数

		// Hides the winner and countdown layers and shows the buy and progress layers, which are
		// the reverse of the announced and finished panels.
		winnerUser_rl.setVisibility(View.GONE);
		finish_ll.setVisibility(View.GONE);
		time_ll.setVisibility(View.GONE);
		ygproductinfo_buy_ll.setVisibility(View.VISIBLE);
		progressBar_ll.setVisibility(View.VISIBLE);

		activity_ygproductinfo_scroll.scrollTo(0, 0);
	}

	
	/**
	 * 查看幸运会员的页面的刷新，进行中的倒计时
	 */
	private void ygProductAnnounced() {
		// Both time strings are split by position: the first ten characters become the date and
		// everything after character index 11 becomes the clock, so they must follow a fixed
		// date-space-time layout.
		imageLoader.displayImage(ygProductInfo.getWinnerUserImage(),
				winnerUser_img, options);
		winnerUser_name.setText(ygProductInfo.getWinnerUserName());
		final_canyu.setText(ygProductInfo.getTotalCount());
		endTime_date.setText(ygProductInfo.getEndTime().substring(0, 10));
		endTime_clock.setText(ygProductInfo.getEndTime().substring(11,
				ygProductInfo.getEndTime().length()));
		lastBuy_date.setText(ygProductInfo.getLastBuyTime().substring(0, 10));
		lastBuy_clock
				.setText(ygProductInfo.getLastBuyTime().substring(11,
						ygProductInfo.getLastBuyTime().length()));
		winnerCode.setText(ygProductInfo.getWinnerCode());

		// 底部下次云购显示的商品名称
		ygproductinfo_name.setText("(第"+ygProductInfo.getTimes()+"云)"+ygProductInfo.getName());
		ygproductinfo_price.setText("价值：￥" + ygProductInfo.getNormalPrice());

		// Points the in-progress link at lastYG, which checkUnderway_yg reloads when tapped.
		underway_yg.setText("(第" + lastYG.getTimes() + "云) 进行中...");

		// The countdown compares the server's end time in milliseconds with the device clock, so
		// clock skew on the phone shifts it.
		Date dt = new Date();
		Long sysTime = dt.getTime(); // 获取手机系统时间

		// While the end time is still ahead, only the countdown layer shows and a timer ticking
		// every 10 ms runs for the remaining milliseconds. Otherwise the winner details show at
		// once.
		if (Long.valueOf(ygProductInfo.getEndTimeMill()) - sysTime > 0) { // 倒计时还在进行，当前页显示倒计时，其他均隐藏
			winnerUser_rl.setVisibility(View.GONE);
			finish_ll.setVisibility(View.GONE);
			time_ll.setVisibility(View.VISIBLE);
			        // 第一个参数表示总时间，第二个参数表示间隔时间。
			mc = new MyCountDownTimer(Long.valueOf(ygProductInfo.getEndTimeMill()) - sysTime, 10);
			mc.start();// 开始计时
		} else { 	 // 倒计时已经停止，当前页显示幸运会员，幸运会员期号相关信息
			winnerUser_rl.setVisibility(View.VISIBLE);
			finish_ll.setVisibility(View.VISIBLE);
			time_ll.setVisibility(View.GONE);
		}
		// Purchasing is never offered in this state, whichever branch ran above.
		ygproductinfo_buy_ll.setVisibility(View.GONE);
		progressBar_ll.setVisibility(View.GONE);
		activity_ygproductinfo_scroll.scrollTo(0, 0);
	}

	/**
	 * 查看幸运会员的页面的刷新
	 */
	private void ygProductFinished() {
		
		// Same panel logic as ygProductAnnounced. The countdown's onFinish also calls it once a
		// winner code is known; by then the end time has normally passed, so the winner layers
		// show.
		imageLoader.displayImage(ygProductInfo.getWinnerUserImage(),
				winnerUser_img, options);
		winnerUser_name.setText(ygProductInfo.getWinnerUserName());
		final_canyu.setText(ygProductInfo.getTotalCount());
		endTime_date.setText(ygProductInfo.getEndTime().substring(0, 10));
		endTime_clock.setText(ygProductInfo.getEndTime().substring(11,
				ygProductInfo.getEndTime().length()));
		lastBuy_date.setText(ygProductInfo.getLastBuyTime().substring(0, 10));
		lastBuy_clock
				.setText(ygProductInfo.getLastBuyTime().substring(11,
						ygProductInfo.getLastBuyTime().length()));
		winnerCode.setText(ygProductInfo.getWinnerCode());

		// 底部下次云购显示的商品名称
		ygproductinfo_name.setText("(第"+ygProductInfo.getTimes()+"云)"+ygProductInfo.getName());
		ygproductinfo_price.setText("价值：￥" + ygProductInfo.getNormalPrice());

		underway_yg.setText("(第" + lastYG.getTimes() + "云) 进行中...");

		Date dt = new Date();
		Long sysTime = dt.getTime(); // 获取手机系统时间

		if (Long.valueOf(ygProductInfo.getEndTimeMill()) - sysTime > 0) {
			winnerUser_rl.setVisibility(View.GONE);
			finish_ll.setVisibility(View.GONE);
			time_ll.setVisibility(View.VISIBLE);
			// 第一个参数表示总时间，第二个参数表示间隔时间。
			mc = new MyCountDownTimer(Long.valueOf(ygProductInfo.getEndTimeMill()) - sysTime, 10);
			mc.start();// 开始计时
		} else {
			winnerUser_rl.setVisibility(View.VISIBLE);
			finish_ll.setVisibility(View.VISIBLE);
			time_ll.setVisibility(View.GONE);
		}
		ygproductinfo_buy_ll.setVisibility(View.GONE);
		progressBar_ll.setVisibility(View.GONE);
		
		activity_ygproductinfo_scroll.scrollTo(0, 0);
	}

	/**
	 * 初始化头部轮播栏
	 */
	private void initHeadViewPager() {
		// Dots must be built before the pager, because the pager's page-change listener indexes
		// into points.
		initPoints();
		initPoster();
	}

	/**
	 * 初始化滚动点
	 */
	private void initPoints() {
		// Rebuilds the dot row from scratch, so repeated calls do not stack old dots.
		points = new LinkedList<ImageView>();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(8, 15, 8, 15);

		pointsLayout.removeAllViews();

		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(this);
			// Highlights the dot for the current page, e.g. index 1502 with count 3 lights dot 2.
			if (i == index % count) {
				point.setBackgroundResource(AppResource.getIntValue("drawable", "feature_point_cur"));
			} else {
				point.setBackgroundResource(AppResource.getIntValue("drawable", "feature_point"));
			}
			point.setLayoutParams(lp);
			points.add(point);
			pointsLayout.addView(point);

		}
	}
	
	/**
	 * 轮播
	 */
	private void initPoster() {

		// The pager height is set to screenWidth, so the carousel area is square.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth); // 轮播栏图片尺寸设置
		mPosterPager.setLayoutParams(params);

		mPosterPager.setAdapter(new PosterPagerAdapter());
		// Starting far into the Integer.MAX_VALUE page range lets the user swipe backward as well
		// as forward. For example, count 3 starts at item 1500, and 1500 % 3 = 0 shows the first
		// image.
		mPosterPager.setCurrentItem(count * 500); // 为了形成往复效果
		mPosterPager.setInterval(interval);  //设置轮播时间间隔
		mPosterPager.setOnPageChangeListener(new PosterPageChange()); //设置轮播时页面改变的监听器
		// Border mode 1 is passed as a raw int to AutoScrollViewPager, whose meaning is defined
		// there.
		mPosterPager.setSlideBorderMode(1);  //当有惯性滑动的时候,切换到前一页或者后一页
		mPosterPager.startAutoScroll();  //短暂停留时自动滚动
		// Auto-scroll pauses while a finger is down and resumes on move or release. Returning
		// false leaves the swipe itself to the pager.
		mPosterPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mPosterPager.stopAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					mPosterPager.startAutoScroll();
					break;
				case MotionEvent.ACTION_MOVE:
					mPosterPager.startAutoScroll();
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 *  自动轮播滑动监听事件
	 *
	 */
	class PosterPageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Stores the raw position; the modulo is taken only when a dot is picked.
			index = position; //current page
			for (int i = 0; i < count; i++) {
				points.get(i).setBackgroundResource(
				AppResource.getIntValue("drawable", "feature_point")); //将滚动条都设置为正常状态
			}
			// The guard avoids a modulo by zero when no images were returned.
			if (count > 0) {
				points.get(position % count).setBackgroundResource(
				AppResource.getIntValue("drawable", "feature_point_cur")); //当前的设置为选中的状态
			}
		}
	}

	/**
	 * 自动轮播图片适配器
	 */
	class PosterPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// A practically endless page count, mapped back onto the real images with position %
			// count, gives the wrap-around carousel.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(YGProductInfoActivity.this);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);
			// With no images nothing is added to the container, yet the ImageView is still
			// returned and destroyItem later removes it.
			if (count > 0) {
				imageLoader.displayImage(posterImage.get(position % count),
						imageView, options);
				container.addView(imageView);
			}

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(YGProductInfoActivity.this, GalleryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from", "ygproduct");
					bundle.putSerializable("pics",
							(Serializable) imagesEntities);
					// GalleryActivity receives a 1-based index: position 1501 with count 3 gives
					// 1501 % 3 + 1 = 2.
					bundle.putInt("index", position % count + 1);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(AppResource.getIntValue("anim","push_left_in"),
					AppResource.getIntValue("anim","push_left_out"));
				}
			});

			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by their own ImageView, which instantiateItem returns as the key
			// object.
			return arg0 == arg1;
		}
	}
	
	
	/**
	 * Builds the quantity-and-buy sheet anew on each tap, reading ygProductInfo for the image,
	 * price and remaining count.
	 */
	private void showYGProductBuyPopWindow() {

		View contentView = LayoutInflater.from(this).inflate(
				AppResource.getIntValue("layout","popwindow_ygproductbuy"), null);

		// The last argument makes the popup focusable, which lets the number field take keyboard
		// input.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);
		// Returning false leaves each touch to the popup's own handling, so a tap outside can
		// still dismiss it.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});

		// 如果需要的话为PopWindow设置一个背景
		ColorDrawable cd = new ColorDrawable(0x0000);
		// A background drawable is what lets the popup react to outside touches and the back key
		// on older platform versions; a transparent colour keeps it invisible.
		popupWindow.setBackgroundDrawable(cd);

		// Resizes the popup when the keyboard opens so the buy button stays reachable.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popupWindow.setAnimationStyle(AppResource.getIntValue("style","popWindow_animation"));

		popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


		// Dims the activity behind the popup to 70% alpha; the dismiss listener restores full
		// opacity however the popup closes.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		
		ImageView ygproductpop_img = (ImageView) contentView.findViewById(AppResource.getIntValue("id", "ygproductpop_img"));
		imageLoader.displayImage(ygProductInfo.getMainImage(), ygproductpop_img,options);
		ImageView ygproductpop_dismiss = (ImageView) contentView.findViewById(AppResource.getIntValue("id", "ygproductpop_dismiss"));
		TextView ygproductpop_shengyu = (TextView) contentView.findViewById(AppResource.getIntValue("id", "ygproductpop_shengyu"));
		TextView tv_10 = (TextView) contentView.findViewById(AppResource.getIntValue("id", "tv_10"));
		TextView tv_50 = (TextView) contentView.findViewById(AppResource.getIntValue("id", "tv_50"));
		TextView tv_100 = (TextView) contentView.findViewById(AppResource.getIntValue("id", "tv_100"));
		TextView tv_200 = (TextView) contentView.findViewById(AppResource.getIntValue("id", "tv_200"));
		TextView ygproductpop_price = (TextView) contentView.findViewById(AppResource.getIntValue("id", "ygproductpop_price"));

		ImageView minus_number = (ImageView) contentView.findViewById(AppResource.getIntValue("id", "minus_number"));
		ImageView add_number = (ImageView) contentView.findViewById(AppResource.getIntValue("id", "add_number"));
		number = (EditText) contentView.findViewById(AppResource.getIntValue("id", "number"));
		Button ygproductpop_buy = (Button) contentView.findViewById(AppResource.getIntValue("id", "ygproductpop_buy"));
						
		ygproductpop_price.setText("￥" + ygProductInfo.getNormalPrice());	// 商品价格
		// The quantity starts at 1 when stock remains and at 0 when none does.
		int shengyu = Integer.parseInt(ygProductInfo.getRemainCount());
		ygproductpop_shengyu.setText("剩余:" + shengyu);
				
		if (shengyu > 0) {
			// 剩余数量大于零时，购买数量默认为1
			number.setText("1");
			// Each quick-pick button is made visible only when at least that many remain, e.g. 60
			// remaining shows 10 and 50 but not 100 or 200.
			if (shengyu >= 10) {
				tv_10.setVisibility(View.VISIBLE);
			}
			if (shengyu >= 50) {
				tv_50.setVisibility(View.VISIBLE);
			}
			if (shengyu >= 100) {
				tv_100.setVisibility(View.VISIBLE);
			}
			if (shengyu >= 200) {
				tv_200.setVisibility(View.VISIBLE);
			}
		} else // 剩余数量小于1的时候，购买数量默认为0
		{
			number.setText("0");
		}
		// Moves the cursor to the end so typed digits are appended.
		number.setSelection(number.getText().length()); // 设置输入框的位置光标始终在最后侧
		// Caps typed quantities at the remaining count.
		number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Entering 45 with 30 remaining replaces the text with "30". That setText fires
				// this watcher again, but 30 is no longer above the limit, so it stops there.
				if (!"".equals(s.toString())
						&& (Integer.valueOf(ygProductInfo.getRemainCount()) < Integer
								.valueOf(s.toString()))) {

					number.setText(ygProductInfo.getRemainCount());
					number.setSelection(number.getText().length());

				}
			}
		});

		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View view) {
				int viewID = view.getId();
				// An empty or unparsable field leaves number_sum at 0, so plus then goes to 1 and
				// minus does nothing.
				int number_sum = 0;
				try {
					number_sum = Integer.valueOf(number.getText().toString()); // 字符的转换
				} catch (Exception e) {
				}
				if (viewID == AppResource.getIntValue("id", "ygproductpop_dismiss"))//如果点击了弹窗的关闭，回到购买之前的界面
				{
					popupWindow.dismiss();
				} else if (viewID == AppResource.getIntValue("id", "tv_10")) { // 点击10后面的文本框,数字显示为10
					number.setText("10");
					number.setSelection(number.getText().length());

				} else if (viewID == AppResource.getIntValue("id", "tv_50")) { // 点击50后面的文本框,数字显示为50
					number.setText("50");
					number.setSelection(number.getText().length());

				} else if (viewID == AppResource.getIntValue("id", "tv_100")) { // 点击100后面的文本框,数字显示为100
					number.setText("100");
					number.setSelection(number.getText().length());

				} else if (viewID == AppResource.getIntValue("id", "tv_200")) { // 点击200后面的文本框,数字显示为200
					number.setText("200");
					number.setSelection(number.getText().length());

				} else if (viewID == AppResource.getIntValue("id", "minus_number")) {
					// Minus never goes below 0.
					if (number_sum > 0) {
						number_sum--;
						number.setText(number_sum + ""); // 计算
					}
				} else if (viewID == AppResource.getIntValue("id", "add_number")) {
					// Plus stops at the remaining count, e.g. 30 remaining allows up to 30 and
					// then shows the low-stock toast.
					if ((Integer.valueOf(ygProductInfo.getRemainCount())) > number_sum) {
						number_sum++;
						number.setText(number_sum + ""); // 计算
					} else {
						Toast.makeText(YGProductInfoActivity.this, "云购商品库存不足", Toast.LENGTH_SHORT).show();
					}
				} else if (viewID == AppResource.getIntValue("id", "ygproductpop_buy")) {

					int number_buy = 0;
					// An empty field counts as 0, which then fails the quantity check below.
					if ("".equals(number.getText().toString())) {
						number_buy = 0;
					} else {
						try {
							number_buy = Integer.valueOf(number.getText().toString()); // 字符的转换
						} catch (Exception e) {
						}
					}
							
					// A purchase needs both remaining stock and a quantity of at least 1; only
					// then are the period id and quantity passed to YGPayActivity.
					if ((Integer.valueOf(ygProductInfo.getRemainCount())) > 0) {
							
						if (number_buy > 0) {
							// 如果购买数量大于0，则跳转到发送确认信息界面
							Intent intent = new Intent(YGProductInfoActivity.this, YGPayActivity.class);
							Bundle bundle = new Bundle();
										
							bundle.putString("ygActivityID", ygProductInfo.getYgActivityID());
							bundle.putInt("number", number_buy);
										
							intent.putExtras(bundle);
							startActivity(intent);
							YGProductInfoActivity.this.overridePendingTransition(AppResource.getIntValue("anim","push_left_in"),
							AppResource.getIntValue("anim","push_left_out"));
							} else {
								Toast.makeText(YGProductInfoActivity.this,"购买数量不能为0", Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(YGProductInfoActivity.this, "云购商品库存不足",Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		// One listener serves all popup controls and tells them apart by resolved view id.
		ygproductpop_dismiss.setOnClickListener(listener);  //弹出对话框的控件重新设置点击事件
		tv_10.setOnClickListener(listener);
		tv_50.setOnClickListener(listener);
		tv_100.setOnClickListener(listener);
		tv_200.setOnClickListener(listener);
		minus_number.setOnClickListener(listener);
		add_number.setOnClickListener(listener);
		ygproductpop_buy.setOnClickListener(listener);
	}
	
	/**
	 * Serves only as the target for the delayed keyboard runnable; handleMessage takes no action.
	 */
	Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
	
	/**
	 * 强制显示或者关闭系统键盘
	 */
	private void popupInputMethodWindow() {
		// The 250 ms delay gives the popup time to be shown before the keyboard is requested.
		handler.postDelayed(new Runnable() {  
            public void run() {  
            // toggleSoftInput flips the keyboard state, so it opens the keyboard when it is
            // hidden.
            InputMethodManager imm = (InputMethodManager) number.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);    
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
            }  
        }, 250);  
	}
	
	// 请求获取期详情信息
	public void requestForGetYgProductInfo() {
		// A loading dialog is shown for each request and dismissed on failure, on a JSON error, or
		// after a 200 reply has been handled.
		final Dialog dialog = PromptManager.showLoadDataDialog(this, "加载中...");
		dialog.show();

		AsyncHttpClient client = new AsyncHttpClient();
		// userID goes in the query string, while the other fields go in the POST body.
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();

		// The same timestamp string is sent as a parameter and built into the signature, so the
		// two must match.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = sDateFormat.format(new Date());
		params.put("timestamp", timestamp);

		// The signature input is "appKey" plus the app key, "method" plus the method name,
		// "timestamp" plus the timestamp, and then the private key, all joined without separators.
		StringBuilder orgin = new StringBuilder();
		orgin.append("appKey" + Constants.appKey).append("method" + ConstantsAPI.requestForGetYgProductInfo)
				.append("timestamp" + timestamp).append(Constants.privateKey);

		// The digest is uppercased before it is sent as "sign".
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForGetYgProductInfo);
		// Sends the current ygActivityID, which history and in-progress clicks replace before
		// calling here.
		params.put("ygActivityID", ygActivityID);
		
		// A new client is created for each call, and the handler callbacks run on the main thread,
		// so they can touch views directly.
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				// Only an HTTP 200 is parsed; the body must then carry a "status" of "200" before
				// ygProductInfo is replaced.
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							JSONObject data = jsonObject.getJSONObject(
									"response").getJSONObject("ygProductInfo");
							// The nested "response" then "ygProductInfo" object is mapped by
							// fastjson onto the YGProductInfo bean.
							ygProductInfo = JSON.parseObject(data.toString(),
									YGProductInfo.class);

							// 刷新数据
							if (!("").equals(needRefreshYG)) {
								// Refresh branch. This requires ygProductInfoAdapter from an
								// earlier first load, since only the selection map and panels are
								// updated here.
								ygActivityListEntities = (ArrayList<YGProductInfo.YgActivityListEntity>) ygProductInfo
										.getYgActivityList();
								ArrayList<YGProductInfo.YgActivityListEntity> datas = new ArrayList<>();
								// Reverses the server's list, e.g. [A, B, C] becomes [C, B, A].
								// Index 0 then holds the period used as lastYG and as the
								// in-progress target.
								for (int i = ygActivityListEntities.size(); i > 0; i--) {
									datas.add(ygActivityListEntities.get(i - 1));
								}

								// The reversed copy is written back into the list that came from
								// the response, so ygProductInfo's list is reversed as well.
								ygActivityListEntities.clear();
								ygActivityListEntities.addAll(datas);
								// Stays 0 if no entry's times matches needRefreshYG, so the panels
								// then follow the first entry's status.
								int pisition = 0;

								for (int i = 0; i < ygActivityListEntities
										.size(); i++) {
									if (needRefreshYG
											.equals(ygActivityListEntities
													.get(i).getTimes())) {
										ygProductInfoAdapter.getSelected().put(
												i, true);
										pisition = i;
									} else {
										ygProductInfoAdapter.getSelected().put(
												i, false);
									}
								}
								ygProductInfoAdapter.notifyDataSetChanged();

								// Statuses "2", "3" and "4" pick the in-progress, announced and
								// finished panels; any other status leaves the panels as they
								// were.
								if ("2".equals(ygActivityListEntities.get(
										pisition).getStatus())) {
									lastYG = ygActivityListEntities.get(0);// 进行中
									ygProductUnderway();

								} else if ("3".equals(ygActivityListEntities
										.get(pisition).getStatus())) {
									lastYG = ygActivityListEntities.get(0);// 停止云购
									ygProductAnnounced();
								} else if ("4".equals(ygActivityListEntities
										.get(pisition).getStatus())) {
									lastYG = ygActivityListEntities.get(0);// 完成
									ygProductFinished();
								}
								// Cleared only after a parsed 200 reply, so the next request
								// becomes a first load unless something sets it again.
								needRefreshYG = "";

							} else {
								// First-load branch. The image count sets the carousel size before
								// the dots and pager are built.
								imagesEntities = ygProductInfo.getImages();
								count = imagesEntities.size();
								for (int i = 0; i < imagesEntities.size(); i++) {
									YGProductInfo.ImagesEntity autoScrollViewImages = imagesEntities.get(i);
									String imagePath = autoScrollViewImages.getImageUrl();
									posterImage.add(imagePath);
								}
								// The image URLs are appended to posterImage, so the carousel is
								// built only after they are collected.
								initHeadViewPager();
								
								ygActivityListEntities = (ArrayList<YGProductInfo.YgActivityListEntity>) ygProductInfo.getYgActivityList();
								ArrayList<YGProductInfo.YgActivityListEntity> datas = new ArrayList<>();
								for (int i = ygActivityListEntities.size(); i > 0; i--) {
									datas.add(ygActivityListEntities.get(i - 1));
								}

								ygActivityListEntities.clear();
								ygActivityListEntities.addAll(datas);

								// The adapter is created here and kept; later refreshes reuse it
								// through its selection map.
								ygProductInfoAdapter = new YGProductInfoAdapter(
										YGProductInfoActivity.this,
										ygActivityListEntities);
								horizontal_ygproductinfo_listview.setAdapter(ygProductInfoAdapter);
								ygProductInfoAdapter.notifyDataSetChanged();

								// The detail page loads once, on the first load; refreshes for
								// other periods leave it in place.
								webView.loadUrl(ygProductInfo.getDetailInfoURL());
								
								// The first load shows the period at index 0 of the reversed list.
								if ("2".equals(ygActivityListEntities.get(0).getStatus())) {
									lastYG = ygActivityListEntities.get(0);// 进行中
									ygProductUnderway();

								} else if ("3".equals(ygActivityListEntities
										.get(0).getStatus())) {
									lastYG = ygActivityListEntities.get(0);// 停止云购
									ygProductAnnounced();
								} else if ("4".equals(ygActivityListEntities
										.get(0).getStatus())) {
									lastYG = ygActivityListEntities.get(0);// 完成
									ygProductFinished();
								}
							}
						}
						// The scroll content becomes visible only here, after a 200 reply has been
						// handled.
						dialog.dismiss();
						activity_ygproductinfo_scroll.setVisibility(View.VISIBLE);

					} catch (JSONException e) {
						// A reply that is not valid JSON, or that lacks the expected keys, shows
						// the reload layer instead of the content.
						e.printStackTrace();
						dialog.dismiss();
						ygproductinfo_buy_ll.setVisibility(View.GONE);
						activity_ygproductinfo_scroll.setVisibility(View.GONE);
						reload_ll_gone.setVisibility(View.VISIBLE);

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network or HTTP failures show the same reload layer as a parse error, plus a
				// toast.
				error.printStackTrace();
				dialog.dismiss();
				ygproductinfo_buy_ll.setVisibility(View.GONE);
				activity_ygproductinfo_scroll.setVisibility(View.GONE);
				reload_ll_gone.setVisibility(View.VISIBLE);
				Toast.makeText(YGProductInfoActivity.this, "当前网络不佳，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	
	/**
	 * Drives the pre-announcement countdown. Ticks write minutes, seconds and hundredths, and
	 * finishing either shows the winner or fetches the period again.
	 */
	class MyCountDownTimer  extends CountDownTimer {
	    /**
	     *
	     * @param millisInFuture 表示以毫秒为单位 倒计时的总数
	     *
	     * 例如 millisInFuture=1000 表示1秒
	     *
	     * @param countDownInterval
	     *
	     * 表示 间隔 多少毫秒 调用一次 onTick 方法
	     *
	     * 例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
	     *
	     */

	    public MyCountDownTimer(long millisInFuture, long countDownInterval) {

	        // Callers pass a 10 ms interval so the hundredths field can update smoothly.
	        super(millisInFuture, countDownInterval);
    
        }

	    @Override

	     public void onFinish() {

			// A non-empty winner code already in ygProductInfo means the result is known, so no
			// request is needed.
			if (ygProductInfo.getWinnerCode() != null
					&& !("").equals(ygProductInfo.getWinnerCode())) {
				ygProductFinished();
			} else {
				// Otherwise this period is fetched again through the refresh branch, and the new
				// status chooses the panels.
				needRefreshYG = ygProductInfo.getTimes();
				requestForGetYgProductInfo();
			}
	    }

	    @Override

	     public void onTick(long millisUntilFinished) {
    
        	// Days and hours are computed but not displayed, so time_min shows minutes within the
        	// current hour. For example, 125437 ms gives 2 minutes and 5 seconds.
        	long day = millisUntilFinished / (24 * 60 * 60 * 1000);
					long hour = (millisUntilFinished - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
					long minute = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
					long second = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
					
			time_min.setText(minute + "");
			time_sec.setText(second + "");
	    	// The hundredths come from the digits of the remaining milliseconds: "125437" yields
	    	// substring(3, 5) = "43". Values below 100 have at most two digits and are shown as
	    	// they are, e.g. "57".
	    	String msec = String.valueOf(millisUntilFinished);
	    	if (msec.length() > 2) {
	    		time_msec.setText(msec.substring(msec.length() - 3, msec.length() - 1));
	    	} else { 
	    		time_msec.setText(msec);
	    	}
	    }
     }
	}
