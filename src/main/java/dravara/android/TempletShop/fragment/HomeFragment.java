/*
 * Builds a shop home page out of floors described by a list of HomePageModel objects.
 * HomePageEngine is asked for the page with this fragment's Handler, and each floor's view block
 * is appended to contentLayout in list order. Handler message 1 rebuilds every floor, 2 shows the
 * failure placeholder, 3 attaches an image-ad floor whose size was measured on a worker thread,
 * and 4 scrolls back to the top. The overridden hooks inflate the layout, bind the views, wire
 * clicks and start the first load; pull-to-refresh and the reload button repeat that request.
 * Floor-level clicks built here go through jumpWhereImpl.newJump with a link and a title.
 */
package dravara.android.TempletShop.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.MessageActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.SearchActivity;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.activity.base.BaseSubFragment;
import dravara.android.TempletShop.adapter.ActivityProductListAdapter;
import dravara.android.TempletShop.adapter.BrandOnsaleProductsAdapter;
import dravara.android.TempletShop.adapter.CommentLimitTimeProductAdapter;
import dravara.android.TempletShop.adapter.CommentProductsAdapter;
import dravara.android.TempletShop.adapter.DefineImageFloorAdapter;
import dravara.android.TempletShop.adapter.DemoProductListAdapter;
import dravara.android.TempletShop.adapter.GroupBuyProductAdapter;
import dravara.android.TempletShop.adapter.HotSayProducts1199Adapter;
import dravara.android.TempletShop.adapter.NewsListAdapter;
import dravara.android.TempletShop.adapter.PartnerProduct1200Adapter;
import dravara.android.TempletShop.adapter.ProductsNoWordAdapter;
import dravara.android.TempletShop.adapter.ProductsWordAdapter;
import dravara.android.TempletShop.adapter.SingleStarProducts1197Adapter;
import dravara.android.TempletShop.adapter.SmartProductsAdapter;
import dravara.android.TempletShop.adapter.ThreeProduct1190Adapter;
import dravara.android.TempletShop.adapter.ViewPagerNewsAdapter;
import dravara.android.TempletShop.adapter.ViewPagerProductAdapter;
import dravara.android.TempletShop.bean.Banner1175Model;
import dravara.android.TempletShop.bean.CommentProduct1184Model;
import dravara.android.TempletShop.bean.DefineImageFloor1194Model;
import dravara.android.TempletShop.bean.GroupBuy1191Model;
import dravara.android.TempletShop.bean.HomePageModel;
import dravara.android.TempletShop.bean.HotSpeakerProduct1199Model;
import dravara.android.TempletShop.bean.ImgModel;
import dravara.android.TempletShop.bean.LimitTimeProduct1186Model;
import dravara.android.TempletShop.bean.NewsList1201Model;
import dravara.android.TempletShop.bean.NewsViewPager1192Model;
import dravara.android.TempletShop.bean.NewsViewPagerChildModel;
import dravara.android.TempletShop.bean.NoWordProduct1179Model;
import dravara.android.TempletShop.bean.OnsaleProduct1183Model;
import dravara.android.TempletShop.bean.OnsaleProduct1196Model;
import dravara.android.TempletShop.bean.PartnerProduct1200Model;
import dravara.android.TempletShop.bean.ProductViewPager1176Model;
import dravara.android.TempletShop.bean.ProductViewPagerChildModel;
import dravara.android.TempletShop.bean.ShopsModel;
import dravara.android.TempletShop.bean.SingleStarProduct1197Model;
import dravara.android.TempletShop.bean.SmartProduct1198Model;
import dravara.android.TempletShop.bean.ThreeProduct1190Model;
import dravara.android.TempletShop.bean.WebDemoProduct1188Model;
import dravara.android.TempletShop.bean.WebNotice1195Model;
import dravara.android.TempletShop.bean.WordProduct1177Model;
import dravara.android.TempletShop.engine.HomePageEngine;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.listener.OnAdapterClickListener;
import dravara.android.TempletShop.qrcode.CaptureActivity;
import dravara.android.TempletShop.utils.Utils;
import dravara.android.TempletShop.widget.CycleShowView;
import dravara.android.TempletShop.widget.MyGridView;
import dravara.android.TempletShop.widget.MyListView;
import dravara.android.TempletShop.widget.ScrollTopView;

/**
 * 首页类
 * 
 */
public class HomeFragment extends BaseSubFragment {
	/** 最外层的根View */
	View rootView;
	/**
	 * Host activity captured in findViewById. Every inflater, code-built view, intent and jump in
	 * the floors uses it as the Context, so it must be set before any floor is built.
	 */
	private Context context;

	/**
	 * Pull-to-refresh wrapper around the page content. Handler messages 1 and 2 both call
	 * onRefreshComplete, which is what stops its refreshing indicator after a pull.
	 */
	PullToRefreshScrollView mPullRefreshScrollView;
	ImageView scan;
	private RelativeLayout searchbar;
	/**
	 * Vertical container that every floor is appended to. Handler messages 1 and 2 clear it before
	 * rebuilding or showing failure, and message 3 appends image-ad floors to its end.
	 */
	LinearLayout contentLayout;
	/**
	 * Cart count read from the appinfo preferences when views are bound, defaulting to 0. It is
	 * read once there and not re-read on resume.
	 */
	private int cart_number;
	/**
	 * Static, so it is shared by every HomeFragment instance and holds the view bound by whichever
	 * instance last ran findViewById. onResume shows it only while the stored new-message count is
	 * positive.
	 */
	public static ImageView message_img;

	private RelativeLayout message;
	RelativeLayout cartlayout;
	private int index;
	/**
	 * Navigation helper obtained in processLogic. It is read only inside click listeners, which
	 * run after the user taps a floor.
	 */
	JumpWhereImpl jumpWhereImpl;
	/**
	 * Host activity cast to MainActivity in processLogic, which throws ClassCastException under
	 * any other host. initDefineImageFloor passes it to its adapter.
	 */
	private MainActivity mainActivity;

	/** 加载失败时的占位View */
	LinearLayout failedcontent;
	/**
	 * Button inside failedcontent. Clicking it reissues the home page request and hides the
	 * placeholder again.
	 */
	Button reload;

	/**
	 * Resource ids throughout this class are looked up by type and name through AppResource. A
	 * mismatch between these names and the resource files therefore shows up only when the lookup
	 * runs.
	 */
	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(
				AppResource.getIntValue("layout", "fragment_home"), container,
				false);
		return rootView;
	}

	/**
	 * Binds the fields that the other methods use. setListener, onResume and processLogic
	 * dereference scan, searchbar, reload, message, message_img, failedcontent and
	 * mPullRefreshScrollView, so this must have run before them. It also captures the activity as
	 * context and reads the stored cart count.
	 */
	@Override
	protected void findViewById(View view) {
		mPullRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(AppResource.getIntValue("id",
						"pull_refresh_scrollview_home_fragment"));
		scan = (ImageView) view.findViewById(AppResource.getIntValue("id",
				"scan_home_fragment"));// 二维码扫描按钮
		cartlayout = (RelativeLayout) view.findViewById(AppResource
				.getIntValue("id", "cartlayout_home_fragment"));
		context = getActivity();
		cart_number = getActivity().getSharedPreferences("appinfo",
				Context.MODE_PRIVATE).getInt("cart_number", 0);
		message_img = (ImageView) view.findViewById(AppResource.getIntValue(
				"id", "message_img_home_fragment"));
		searchbar = (RelativeLayout) view.findViewById(AppResource
				.getIntValue("id", "searchbar_home_fragment"));
		contentLayout = (LinearLayout) view.findViewById(AppResource
				.getIntValue("id", "content_layout_home_fragment"));
		message = (RelativeLayout) view.findViewById(AppResource.getIntValue(
				"id", "message_home_fragment"));

		failedcontent = (LinearLayout) view.findViewById(AppResource
				.getIntValue("id", "failed_content_home_fragment"));
		reload = (Button) view.findViewById(AppResource.getIntValue("id",
				"reload_home_fragment"));
	}

	/**
	 * Dispatches on the clicked view's id, compared against ids fetched by name, for the four
	 * views registered in setListener. Any other id matches no branch and nothing happens.
	 */
	@Override
	public void onClick(View view) {
		int viewID = view.getId();
		if (viewID == AppResource.getIntValue("id", "scan_home_fragment")) {
			// Opens the QR scanner through context. Unlike the other branches, no
			// overridePendingTransition call follows, so the default transition is used.
			Intent intent = new Intent(context, CaptureActivity.class);
			context.startActivity(intent);
		} else if (viewID == AppResource.getIntValue("id",
				"searchbar_home_fragment")) {
			startActivity(new Intent(getActivity(), SearchActivity.class));
			// overridePendingTransition has to come right after startActivity to replace the
			// default transition with the push-left pair.
			getActivity().overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"reload_home_fragment")) {
			// Retry path: the same request as processLogic and pull-to-refresh. Its outcome
			// arrives as handler message 1 or 2, and message 2 makes the placeholder visible again
			// if the load fails once more.
			HomePageEngine homePageEngine = HomePageEngine.getInstance();
			homePageEngine.requestForHomePageInfo(context, handler);
			failedcontent.setVisibility(View.GONE);
		} else if (viewID == AppResource.getIntValue("id",
				"message_home_fragment")) {
			// Login state comes from the userinfo preferences and defaults to false. A missing key
			// therefore sends the user to ReadyLoginActivity rather than to messages.
			boolean loginstate = getActivity().getSharedPreferences("userinfo",
					Context.MODE_PRIVATE).getBoolean("loginstate", false);
			if (loginstate) {
				startActivity(new Intent(getActivity(), MessageActivity.class));
				getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			} else {
				Intent intent = new Intent(getActivity(),
						ReadyLoginActivity.class);
				// The login screen receives fromtag set to homefragment as an extra, identifying
				// this fragment as the place the login was started from.
				Bundle bundle = new Bundle();
				bundle.putString("fromtag", "homefragment");

				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}
	}

	/**
	 * Routes the four interactive header and placeholder views to onClick. cartlayout is bound in
	 * findViewById but gets no listener here.
	 */
	@Override
	protected void setListener() {
		scan.setOnClickListener(this);
		searchbar.setOnClickListener(this);
		reload.setOnClickListener(this);
		message.setOnClickListener(this);
	}

	/**
	 * Re-reads newMessageCount on every resume, so the badge follows changes stored while another
	 * screen was in front. A missing key counts as 0 and hides the badge.
	 */
	@Override
	public void onResume() {
		super.onResume();
		int newMessagecount = getActivity().getSharedPreferences("userinfo",
				Context.MODE_PRIVATE).getInt("newMessageCount", 0);

		if (newMessagecount > 0) {
			HomeFragment.message_img.setVisibility(View.VISIBLE);
		} else {
			HomeFragment.message_img.setVisibility(View.GONE);
		}
	}

	/**
	 * Created at field initialisation, so it uses the looper of the thread that constructs the
	 * fragment. Messages 1 and 2 are not sent anywhere in this class; they come from the engine
	 * this handler is handed to. Message 1 carries a List<HomePageModel> in obj. Message 3 carries
	 * an inflated ad view in obj, plus imageUrl and height in its data Bundle. Messages 2 and 4
	 * carry nothing that is read.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 数据加载成功
					// 移除所有的View
				Object object = msg.obj;
				// The unchecked cast trusts the sender to put a List<HomePageModel> in obj.
				// Anything else fails with ClassCastException once initViews iterates it.
				@SuppressWarnings("unchecked")
				List<HomePageModel> homePageModels = (List<HomePageModel>) object;
				// Clearing first makes a refresh replace the old floors instead of stacking a
				// second copy beneath them.
				contentLayout.removeAllViews();
				initViews(homePageModels);
				// Called for every successful load, whether it came from a pull, the first load or
				// the reload button. The handler cannot tell which path started the request.
				mPullRefreshScrollView.onRefreshComplete();
				failedcontent.setVisibility(View.GONE);
				break;
			case 2:// 加载失败
				// A failed load leaves only the placeholder. Floors from an earlier successful
				// load are removed as well.
				failedcontent.setVisibility(View.VISIBLE);
				contentLayout.removeAllViews();
				mPullRefreshScrollView.onRefreshComplete();
				break;
			case 3:
				// Finishes an image-ad floor started in initImg. The worker thread already
				// computed the display height, so the picture gets full width and that height
				// before ImageLoader fills it. The floor is appended when this message arrives, so
				// it lands after the floors already built, not at its model's position in the
				// list.
				Bundle bundle = msg.getData();
				View rootView = (View) msg.obj;
				ImageView adspic = (ImageView) rootView.findViewById(AppResource
						.getIntValue("id", "picss"));
				adspic.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, bundle.getInt("height")));
				ImageLoader imageLoader = ImageLoader.getInstance();
				DisplayImageOptions options = BaseApp.getImageLoaderOptions();
				imageLoader.displayImage(bundle.getString("imageUrl"), adspic,
						options);
				contentLayout.addView(rootView);
				break;
			case 4:
				// Sent at the end of initViews, so a rebuilt page starts at the top instead of
				// keeping the old scroll offset.
				mPullRefreshScrollView.getRefreshableView()
						.smoothScrollTo(0, 0);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Starts the first load, then captures the host and navigation helper and configures
	 * pull-to-refresh. initDefineImageFloor reads mainActivity, so the success message must not be
	 * handled before the assignment below. failedcontent and mPullRefreshScrollView must already
	 * be bound by findViewById.
	 */
	@Override
	protected void processLogic() {
		HomePageEngine homePageEngine = HomePageEngine.getInstance();
		homePageEngine.requestForHomePageInfo(context, handler);
		mainActivity = (MainActivity) getActivity();
		jumpWhereImpl = JumpWhereImpl.getInstance();
		// 开始加载界面
		failedcontent.setVisibility(View.GONE);
		initPulltoRefreshScrollView();
	}

	/**
	 * Limits the view to pull-down only and makes each pull reissue the home page request. The
	 * refreshing indicator keeps spinning until handler message 1 or 2 calls onRefreshComplete.
	 */
	private void initPulltoRefreshScrollView() {
		// 只需要下拉刷新
		mPullRefreshScrollView.setMode(Mode.PULL_FROM_START);
		mPullRefreshScrollView
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Stamps the header with the current date and time in abbreviated form.
						// The last-updated label therefore shows when this pull started, not when
						// the data arrived.
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						mPullRefreshScrollView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// These labels are set inside the refresh callback, which runs only after
						// a pull has been released. The pull and release texts set here therefore
						// apply from the next pull onward.
						mPullRefreshScrollView.getLoadingLayoutProxy()
								.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
						mPullRefreshScrollView.getLoadingLayoutProxy()
								.setRefreshingLabel("正在刷新");// 刷新时
						mPullRefreshScrollView.getLoadingLayoutProxy()
								.setReleaseLabel("松手刷新");// 下来达到一定距离时，显示的提示

						HomePageEngine homePageEngine = HomePageEngine
								.getInstance();
						homePageEngine
								.requestForHomePageInfo(context, handler);
					}
				});
	}

	/**
	 * 初始化界面的UI
	 * 
	 * @param homePageModels
	 */
	private void initViews(List<HomePageModel> homePageModels) {
		// Builds floors in list order by matching each model's name string against fixed keys. A
		// name with no matching branch, including a null name, is skipped without error. Image-ad
		// floors (ImgModel) are the exception to list order, because handler message 3 attaches
		// them later.
		for (HomePageModel homePageModel : homePageModels) {
			String name = homePageModel.getName();
			{
				if ("Banner1175Model".equals(name)) {//广告栏模块
					initBanner(homePageModel);
				} else if ("max8".equals(name)) {//自定义首页图标模块
					initDefineImageFloor(homePageModel);
				} else if ("shopsModel".equals(name)) {//实体店图片
					initShops(homePageModel);
				} else if ("ImgModel".equals(name)) {//图片广告模块 
					initImg(homePageModel);

				} else if ("product1177".equals(name)) {//双层文本精品推荐模块
					initProducts_word(homePageModel);
				} else if ("product1179".equals(name)) {//单层文本精品推荐模块
					initProducts_noword(homePageModel);
				} else if ("LimitTimeProduct1186Model".equals(name)) {//限时抢购模块
					initProducts_CommentLimitTime(homePageModel);
				} else if ("OnsaleProduct1183Model".equals(name)) {//单层listview精品推荐模块
					initProducts_Onsale(homePageModel);
				} else if ("NewsList1201Model".equals(name)) {//新闻资讯模块
					initProducts_NewsList(homePageModel);
				} else if ("GroupBuy1191Model".equals(name)) {//团购模块
					initProducts_GroupBuy(homePageModel);
				} else if ("productViewPager1176Model".equals(name)) {//滑动精品推荐
					initProducts_ViewPager(homePageModel);
				} else if ("SmartProduct1198Model".equals(name)) {//智能精品推荐
					initProducts_Smart(homePageModel);
				} else if ("OnsaleProduct1196Model".equals(name)) {//品牌特卖推荐
					initProducts_BrandOnsale(homePageModel);
				} else if ("WebNotice1195Model".equals(name)) {//网站通知
					initWebNotice(homePageModel);
				} else if ("CommentProduct1184Model".equals(name)) {//热门推荐
					initProducts_Comment(homePageModel);
				} else if ("NewsViewPager1192Model".equals(name)) {//文章类ViewPager组件模块
					initNews_ViewPager(homePageModel);
				} else if ("WebDemoProduct1188Model".equals(name)) {//条状推荐商品模块
					initProduct_webDemo(homePageModel);
				} else if ("SingleStarProduct1197Model".equals(name)) {//单品推荐模块
					initProduct_singleStar(homePageModel);
				} else if ("HotSpeakerProduct1199Model".equals(name)) {//热言推荐模块：
					initProduct_hotSpeaker(homePageModel);
				} else if ("PartnerProduct1200Model".equals(name)) {//合作推荐模块
					initProduct_Partnerer(homePageModel);
				} else if ("ThreeProduct1190Model".equals(name)) {//三商品模块
					initProducts_Three(homePageModel);
				}
			}
		}

		// Queued even when the list is empty, so every rebuild ends with a scroll back to the top.
		handler.sendEmptyMessage(4);
	}

	/**
	 * 网页推荐模块
	 * 
	 * @param homePageModel
	 */
	private void initProduct_webDemo(final HomePageModel homePageModel) {
		// Web-demo floor: a title line and an info line above a list of WebDemoProduct1188Model
		// rows. Both text lines share one listener that jumps to title2link, using title1 as the
		// page title. The inflated view is wrapped in a vertical, full-width LinearLayout before
		// being appended.
		LinearLayout childlinearLayout = new LinearLayout(context);
		// 设置排列方式为垂直
		childlinearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		childlinearLayout.setLayoutParams(params);

		// 初始化页面
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View rootView = layoutInflater.inflate(
				AppResource.getIntValue("layout", "floor_webdemoproduct1188"),
				null);

		TextView titletext = (TextView) rootView.findViewById(AppResource
				.getIntValue("id", "title_floor1188"));
		TextView infotext = (TextView) rootView.findViewById(AppResource
				.getIntValue("id", "info_floor1188"));
		MyListView myListView = (MyListView) rootView.findViewById(AppResource
				.getIntValue("id", "listview_floor1188"));

		titletext.setText(homePageModel.getTitle1());
		infotext.setText(homePageModel.getTitle2());

		// getArrays is assigned to a differently typed list in each floor, so the element type is
		// only asserted here. A model holding other elements fails later, when the adapter reads
		// them.
		@SuppressWarnings("unchecked")
		List<WebDemoProduct1188Model> list = homePageModel.getArrays();
		DemoProductListAdapter demoProductListAdapter = new DemoProductListAdapter(
				context, list, AppResource.getIntValue("layout",
						"item_listview_demoproduct"));
		myListView.setAdapter(demoProductListAdapter);

		// The listener reads title1 and title2link when tapped, not when the floor is built. That
		// is why homePageModel is declared final for capture.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				String title = homePageModel.getTitle1();
				String titlelink = homePageModel.getTitle2link();
				jumpWhereImpl.newJump(context, titlelink, title);
			}
		};
		titletext.setOnClickListener(listener);
		infotext.setOnClickListener(listener);

		childlinearLayout.addView(rootView);
		contentLayout.addView(childlinearLayout);

	}

	/**
	 * 绘制单品推荐模块
	 * 
	 * @param homePageModel
	 */
	private void initProduct_singleStar(HomePageModel homePageModel) {
		// Single-star floor: inflates its layout, sets title1 and binds the grid. The grid gets a
		// #efeff4 background with 5 dp padding on the left, right and bottom and none on top.
		LinearLayout childLayout = new LinearLayout(context);
		LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLayout.setLayoutParams(childLayoutParams);
		childLayout.setOrientation(LinearLayout.VERTICAL);

		// 初始化页面
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View rootView = layoutInflater.inflate(
				AppResource.getIntValue("layout", "floor_singlestarproduct1197"),
				null);
		TextView title = (TextView) rootView.findViewById(AppResource
				.getIntValue("id", "title_floor1197"));
		MyGridView myGridView = (MyGridView) rootView.findViewById(AppResource
				.getIntValue("id", "singlestar_content_gridview_floor1197"));
		title.setText(homePageModel.getTitle1());

		@SuppressWarnings("unchecked")
		List<SingleStarProduct1197Model> list = homePageModel.getArrays();
		SingleStarProducts1197Adapter singleStarProducts1197Adapter = new SingleStarProducts1197Adapter(
				context, list, AppResource.getIntValue("layout",
						"item_gridview_singlestar"));
		myGridView.setAdapter(singleStarProducts1197Adapter);

		myGridView.setBackgroundColor(Color.parseColor("#efeff4"));
		myGridView.setPadding(Utils.dip2px(context, 5), 0,
				Utils.dip2px(context, 5), Utils.dip2px(context, 5));

		childLayout.addView(rootView);
		contentLayout.addView(childLayout);
	}

	/**
	 * 热言推荐模块
	 * 
	 * @param homePageModel
	 */
	private void initProduct_hotSpeaker(HomePageModel homePageModel) {
		// Hot-speaker floor, with the same shape as the single-star floor but its own layout, ids,
		// adapter and item layout. Its grid has 5 dp padding on all four sides.
		LinearLayout childLayout = new LinearLayout(context);
		LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLayout.setLayoutParams(childLayoutParams);
		childLayout.setOrientation(LinearLayout.VERTICAL);

		// 初始化页面
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View rootView = layoutInflater.inflate(
				AppResource.getIntValue("layout", "floor_hotsayproduct1199"),
				null);
		TextView title = (TextView) rootView.findViewById(AppResource
				.getIntValue("id", "title_floor1199"));
		MyGridView myGridView = (MyGridView) rootView.findViewById(AppResource
				.getIntValue("id", "hotsay_content_gridview_floor1199"));
		title.setText(homePageModel.getTitle1());

		@SuppressWarnings("unchecked")
		List<HotSpeakerProduct1199Model> list = homePageModel.getArrays();
		HotSayProducts1199Adapter hotSayProducts1199Adapter = new HotSayProducts1199Adapter(
				context, list, AppResource.getIntValue("layout",
						"item_gridview_hotsay"));
		myGridView.setAdapter(hotSayProducts1199Adapter);

		myGridView.setBackgroundColor(Color.parseColor("#efeff4"));
		myGridView.setPadding(Utils.dip2px(context, 5),
				Utils.dip2px(context, 5), Utils.dip2px(context, 5),
				Utils.dip2px(context, 5));

		childLayout.addView(rootView);
		contentLayout.addView(childLayout);
	}

	/**
	 * 合作推荐模块
	 * 
	 * @param homePageModel
	 */
	private void initProduct_Partnerer(HomePageModel homePageModel) {
		// Partner floor, identical in shape to the hot-speaker floor. Only the layout, ids,
		// adapter and item layout differ, including 5 dp padding on every side of the grid.
		LinearLayout childLayout = new LinearLayout(context);
		LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLayout.setLayoutParams(childLayoutParams);
		childLayout.setOrientation(LinearLayout.VERTICAL);

		// 初始化页面
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View rootView = layoutInflater.inflate(
				AppResource.getIntValue("layout", "floor_partnerproduct1200"),
				null);
		TextView title = (TextView) rootView.findViewById(AppResource
				.getIntValue("id", "title_floor1200"));
		MyGridView myGridView = (MyGridView) rootView.findViewById(AppResource
				.getIntValue("id", "partner_content_gridview_floor1200"));
		title.setText(homePageModel.getTitle1());

		@SuppressWarnings("unchecked")
		List<PartnerProduct1200Model> list = homePageModel.getArrays();
		PartnerProduct1200Adapter partnerProduct1200Adapter = new PartnerProduct1200Adapter(
				context, list, AppResource.getIntValue("layout",
						"item_gridview_partner"));
		myGridView.setAdapter(partnerProduct1200Adapter);

		myGridView.setBackgroundColor(Color.parseColor("#efeff4"));
		myGridView.setPadding(Utils.dip2px(context, 5),
				Utils.dip2px(context, 5), Utils.dip2px(context, 5),
				Utils.dip2px(context, 5));

		childLayout.addView(rootView);
		contentLayout.addView(childLayout);
	}

	/**
	 * 绘制三商品模块
	 * 
	 * @param homePageModel
	 */
	private void initProducts_Three(HomePageModel homePageModel) {
		// Three-product floor. Unlike its siblings it sets no title text: only the grid from
		// floor_threeproduct1190 is filled, with 5 dp horizontal padding and none above or below.
		LinearLayout childLayout = new LinearLayout(context);
		LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLayout.setLayoutParams(childLayoutParams);
		childLayout.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View rootView = layoutInflater.inflate(
				AppResource.getIntValue("layout", "floor_threeproduct1190"),
				null);
		MyGridView myGridView = (MyGridView) rootView.findViewById(AppResource
				.getIntValue("id", "threeproduct_content_gridview"));

		@SuppressWarnings("unchecked")
		List<ThreeProduct1190Model> list = homePageModel.getArrays();
		ThreeProduct1190Adapter threeProduct1190Adapter = new ThreeProduct1190Adapter(
				context, list, AppResource.getIntValue("layout",
						"item_gridview_threeproduct"));
		myGridView.setAdapter(threeProduct1190Adapter);

		myGridView.setBackgroundColor(Color.parseColor("#efeff4"));
		myGridView.setPadding(Utils.dip2px(context, 5), 0,
				Utils.dip2px(context, 5), 0);

		childLayout.addView(rootView);
		contentLayout.addView(childLayout);
	}

	/**
	 * 智能推荐模块
	 * 
	 * @param homePageModel
	 */
	private void initProducts_Smart(final HomePageModel homePageModel) {
		// Built entirely in code. A #efeff4 RelativeLayout header holds title1 on the left in 16
		// sp black and title2 followed by >> on the right in 13 sp grey, both vertically centred.
		// A two-column grid follows. Only the right-hand text is clickable; it jumps to title2link
		// with title1 as the title.
		LinearLayout childLayout = new LinearLayout(context);
		LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLayout.setLayoutParams(childLayoutParams);
		childLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout titlelinearLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titlelinearLayout.setLayoutParams(titleParams);
		titlelinearLayout.setPadding(0, Utils.dip2px(context, 10), 0,
				Utils.dip2px(context, 10));
		titlelinearLayout.setBackgroundColor(Color.parseColor("#efeff4"));

		TextView textView1 = new TextView(context);
		RelativeLayout.LayoutParams txtParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtParams1.setMargins(Utils.dip2px(context, 10), 0, 0, 0);
		txtParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		textView1.setText(homePageModel.getTitle1());
		textView1.setTextColor(Color.parseColor("#000000"));
		textView1.setLayoutParams(txtParams1);
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titlelinearLayout.addView(textView1);

		TextView textView2 = new TextView(context);
		RelativeLayout.LayoutParams txtParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		txtParams2.setMargins(0, 0, Utils.dip2px(context, 10), 0);
		txtParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		textView2.setText(homePageModel.getTitle2() + ">>");
		textView2.setTextColor(Color.parseColor("#ff7e7e7e"));
		textView2.setLayoutParams(txtParams2);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		titlelinearLayout.addView(textView2);

		childLayout.addView(titlelinearLayout);

		MyGridView myGridView = new MyGridView(context);
		List<SmartProduct1198Model> fatherFloors = homePageModel.getArrays();

		// Fixed grid height of screenWidth/16*6 in integer arithmetic. On a 1080 px screen,
		// 1080/16 truncates to 67, giving 402 px rather than 405. If BaseActivity.screenWidth is
		// still 0, the grid gets zero height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, BaseActivity.screenWidth / 16 * 6);

		myGridView.setLayoutParams(params);
		myGridView.setNumColumns(2);
		// 设置点击gridView时的底层为透明,这样灰色底会消失
		myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myGridView.setBackgroundColor(Color.parseColor("#efeff4"));
		myGridView.setPadding(Utils.dip2px(context, 5), 0,
				Utils.dip2px(context, 5), Utils.dip2px(context, 5));

		SmartProductsAdapter smartProductsAdapter = new SmartProductsAdapter(
				this.getActivity(), fatherFloors,
				AppResource.getIntValue("layout", "item_gridview_smartproduct"));
		myGridView.setAdapter(smartProductsAdapter);

		childLayout.addView(myGridView);
		contentLayout.addView(childLayout);

		// Attached after the floor is added. It reads title2link and title1 from the captured
		// model at click time.
		textView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String title2_link = homePageModel.getTitle2link();
				String title = homePageModel.getTitle1();
				jumpWhereImpl.newJump(context, title2_link, title);
			}
		});
	}

	/**
	 * 品牌特卖推荐模块
	 * 
	 * @param homePageModel
	 */
	private void initProducts_BrandOnsale(HomePageModel homePageModel) {
		// Brand-sale floor, using the same header and grid recipe as the smart floor minus the
		// right-hand link. The header carries only title1, and the two-column grid uses the same
		// screenWidth/16*6 height and the same padding.
		LinearLayout childLayout = new LinearLayout(context);
		LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLayout.setLayoutParams(childLayoutParams);
		childLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout titlelinearLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titlelinearLayout.setLayoutParams(titleParams);
		titlelinearLayout.setPadding(0, Utils.dip2px(context, 10), 0,
				Utils.dip2px(context, 10));
		titlelinearLayout.setBackgroundColor(Color.parseColor("#efeff4"));

		TextView textView1 = new TextView(context);
		RelativeLayout.LayoutParams txtParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtParams1.setMargins(Utils.dip2px(context, 10), 0, 0, 0);
		txtParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		textView1.setText(homePageModel.getTitle1());
		textView1.setTextColor(Color.parseColor("#000000"));
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView1.setLayoutParams(txtParams1);
		titlelinearLayout.addView(textView1);
		childLayout.addView(titlelinearLayout);

		MyGridView myGridView = new MyGridView(context);
		List<OnsaleProduct1196Model> fatherFloors = homePageModel.getArrays();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, BaseActivity.screenWidth / 16 * 6);
		myGridView.setLayoutParams(params);
		myGridView.setNumColumns(2);
		// 设置点击gridView时的底层为透明,这样灰色底会消失
		myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myGridView.setBackgroundColor(Color.parseColor("#efeff4"));
		myGridView.setPadding(Utils.dip2px(context, 5), 0,
				Utils.dip2px(context, 5), Utils.dip2px(context, 5));

		BrandOnsaleProductsAdapter brandOnsaleProductsAdapter = new BrandOnsaleProductsAdapter(
				this.getActivity(), fatherFloors, AppResource.getIntValue(
						"layout", "item_gridview_brandonsaleproduct"));
		myGridView.setAdapter(brandOnsaleProductsAdapter);

		childLayout.addView(myGridView);
		contentLayout.addView(childLayout);

	}

	/**
	 * 网站通知模块
	 * 
	 * @param homePageModel
	 */
	private void initWebNotice(final HomePageModel homePageModel) {
		// Site-notice floor: an inflated title, a more label showing title2 plus >>, and a
		// ScrollTopView fed the notice list. Item taps and the more label both jump with the fixed
		// title 网站通知. Items use their own link; the label uses title2link.
		LinearLayout childLayout = new LinearLayout(context);
		LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLayout.setLayoutParams(childLayoutParams);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View floor_WebNotice = layoutInflater.inflate(
				AppResource.getIntValue("layout", "floor_webnotice1195"), null);

		TextView titletext = (TextView) floor_WebNotice
				.findViewById(AppResource.getIntValue("id", "title_floor1195"));
		TextView moretext = (TextView) floor_WebNotice.findViewById(AppResource
				.getIntValue("id", "more_floor1195"));
		ScrollTopView content = (ScrollTopView) floor_WebNotice
				.findViewById(AppResource.getIntValue("id",
						"scroll_top_view_floor1195"));
		titletext.setText(homePageModel.getTitle1());
		moretext.setText(homePageModel.getTitle2() + ">>");
		@SuppressWarnings("unchecked")
		List<WebNotice1195Model> list = homePageModel.getArrays();
		content.setData(list);

		// 列表项的点击事件
		content.setClickListener(new OnAdapterClickListener<WebNotice1195Model>() {
			@Override
			public void onAdapterClick(View v, WebNotice1195Model t) {
				String link = t.getLink();
				jumpWhereImpl.newJump(context, link, "网站通知");
			}
		});

		// 监听事件
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				int viewID = view.getId();
				// Only a click on more_floor1195 triggers a jump. The listener does nothing for
				// any other view it might be attached to.
				if (viewID == AppResource.getIntValue("id", "more_floor1195")) {
					String morelink = homePageModel.getTitle2link();
					jumpWhereImpl.newJump(context, morelink, "网站通知");
				}
			}
		};
		moretext.setOnClickListener(listener);

		childLayout.addView(floor_WebNotice);
		contentLayout.addView(childLayout);
	}

	/**
	 * 热门推荐模块
	 * 
	 * @param homePageModel
	 */
	private void initProducts_Comment(HomePageModel homePageModel) {
		// Comment-product floor: inflates its layout, sets title1 and fills the grid. The grid
		// background is #ffdcdcdc, not the #efeff4 used by the other grey floors.
		LinearLayout childLayout = new LinearLayout(context);
		LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLayout.setLayoutParams(childLayoutParams);

		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(
				AppResource.getIntValue("layout", "floor_commentproduct1184"),
				null);
		TextView textView = (TextView) rootView.findViewById(AppResource
				.getIntValue("id", "titletext_floor1184"));
		MyGridView myGridView = (MyGridView) rootView.findViewById(AppResource
				.getIntValue("id", "commentproduct_content_gridview_floor1184"));
		textView.setText(homePageModel.getTitle1());

		List<CommentProduct1184Model> fatherFloors = homePageModel.getArrays();

		CommentProductsAdapter commentProductsAdapter = new CommentProductsAdapter(
				this.getActivity(), fatherFloors, AppResource.getIntValue(
						"layout", "item_gridview_commentproduct"));
		myGridView.setAdapter(commentProductsAdapter);
		myGridView.setBackgroundColor(Color.parseColor("#ffdcdcdc"));

		childLayout.addView(rootView);
		contentLayout.addView(childLayout);
	}

	/**
	 * 文章类ViewPager组件模块
	 * 
	 * @param homePageModel
	 */
	private void initNews_ViewPager(final HomePageModel homePageModel) {
		// 最外层的LinearLayout
		LinearLayout childLayout = new LinearLayout(context);
		// Tabbed article floor with exactly three tabs. The first three NewsViewPager1192Model
		// entries supply the tab titles and data lists, and one grid adapter shows whichever tab
		// is selected. The list must hold at least three entries, or get(1) or get(2) throws
		// IndexOutOfBoundsException while the floor is built. Entries beyond the third are
		// ignored.
		LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLayout.setLayoutParams(childLayoutParams);
		childLayout.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View floor_NewsViewpager = layoutInflater.inflate(
				AppResource.getIntValue("layout", "floor_newsviewpager1192"),
				null);

		RelativeLayout title1layout = (RelativeLayout) floor_NewsViewpager
				.findViewById(AppResource.getIntValue("id",
						"title1_layout_floor1192"));
		RelativeLayout title2layout = (RelativeLayout) floor_NewsViewpager
				.findViewById(AppResource.getIntValue("id",
						"title2_layout_floor1192"));
		RelativeLayout title3layout = (RelativeLayout) floor_NewsViewpager
				.findViewById(AppResource.getIntValue("id",
						"title3_layout_floor1192"));
		// Tab containers and their text views are collected in lists so resetTitleBackGroud and
		// resetTitleSize can clear all three before the clicked tab is highlighted.
		final List<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
		layouts.add(title1layout);
		layouts.add(title2layout);
		layouts.add(title3layout);

		final TextView titletext1 = (TextView) floor_NewsViewpager
				.findViewById(AppResource.getIntValue("id", "title1_floor1192"));
		final TextView titletext2 = (TextView) floor_NewsViewpager
				.findViewById(AppResource.getIntValue("id", "title2_floor1192"));
		final TextView titletext3 = (TextView) floor_NewsViewpager
				.findViewById(AppResource.getIntValue("id", "title3_floor1192"));
		final TextView moretext = (TextView) floor_NewsViewpager
				.findViewById(AppResource.getIntValue("id",
						"moretext_floor1192"));
		final List<TextView> textViews = new ArrayList<TextView>();
		textViews.add(titletext1);
		textViews.add(titletext2);
		textViews.add(titletext3);
		// 内容的View
		MyGridView myGridView = (MyGridView) floor_NewsViewpager
				.findViewById(AppResource.getIntValue("id",
						"news_content_gridview_floor1192"));

		@SuppressWarnings("unchecked")
		final List<NewsViewPager1192Model> list = homePageModel.getArrays();
		// The initial state shows tab 1's titles, data and more label. No tab background or text
		// size is set here, so the layout's own styling applies until the first tab click.
		titletext1.setText(list.get(0).getPageTitle());
		titletext2.setText(list.get(1).getPageTitle());
		titletext3.setText(list.get(2).getPageTitle());
		moretext.setText(list.get(0).getMoreLink() + ">>");
		// One-element array, so the anonymous listener can change the selected index even though
		// captured locals must be final. It starts at 0, matching the first tab's data shown
		// initially.
		final int[] selected = new int[1];

		// 先显示第一屏的数据
		final List<NewsViewPagerChildModel> list2 = new ArrayList<NewsViewPagerChildModel>();
		// list2 is the adapter's backing list. Each tab click clears and refills it in place, so
		// the adapter keeps the same list reference and notifyDataSetChanged is enough to redraw.
		list2.addAll(list.get(0).getDataList());
		final ViewPagerNewsAdapter viewPagerNewsAdapter = new ViewPagerNewsAdapter(
				context, list2, AppResource.getIntValue("layout",
						"item_gridview_viewpager_news"));
		myGridView.setAdapter(viewPagerNewsAdapter);

		// Each tab branch runs the same steps in the same order. It resets all backgrounds to
		// black and all sizes to 13 sp, marks the clicked tab red at 16 sp, updates the more
		// label, records the index and swaps the grid data. Without notifyDataSetChanged the grid
		// would keep showing the previous tab's rows.
		OnClickListener titleClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				int viewID = view.getId();
				if (viewID == AppResource.getIntValue("id",
						"title1_layout_floor1192")) {
					resetTitleBackGroud(layouts);
					resetTitleSize(textViews);
					title1layout.setBackgroundColor(Color.parseColor("#ff0000"));
					titletext1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					moretext.setText(list.get(0).getMoreLink() + ">>");
					selected[0] = 0;
					// 清除所有的数据，将数据换成第一屏的数据
					list2.clear();
					list2.addAll(list.get(0).getDataList());
					viewPagerNewsAdapter.notifyDataSetChanged();
				} else if (viewID == AppResource.getIntValue("id",
						"title2_layout_floor1192")) {
					resetTitleBackGroud(layouts);
					resetTitleSize(textViews);
					title2layout.setBackgroundColor(Color.parseColor("#ff0000"));
					titletext2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					moretext.setText(list.get(1).getMoreLink() + ">>");
					selected[0] = 1;
					// 清除所有的数据，将数据换成第二屏的数据
					list2.clear();
					list2.addAll(list.get(1).getDataList());
					viewPagerNewsAdapter.notifyDataSetChanged();
				} else if (viewID == AppResource.getIntValue("id",
						"title3_layout_floor1192")) {
					resetTitleBackGroud(layouts);
					resetTitleSize(textViews);
					title3layout.setBackgroundColor(Color.parseColor("#ff0000"));
					titletext3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					moretext.setText(list.get(2).getMoreLink() + ">>");
					selected[0] = 2;
					// 清除所有的数据，将数据换成第三屏的数据
					list2.clear();
					list2.addAll(list.get(2).getDataList());
					viewPagerNewsAdapter.notifyDataSetChanged();
				} else if (viewID == AppResource.getIntValue("id",
						"moretext_floor1192")) {
					moretext.getText().toString();
					// The more jump uses the selected tab's moreUrl as the target. Its moreLink,
					// the label text without the >> suffix, becomes the title. After tapping tab
					// 2, for example, selected[0] is 1, so list.get(1) supplies both values.
					jumpWhereImpl.newJump(context, list.get(selected[0])
							.getMoreUrl(), list.get(selected[0]).getMoreLink());
				}
			}
		};
		title1layout.setOnClickListener(titleClickListener);
		title2layout.setOnClickListener(titleClickListener);
		title3layout.setOnClickListener(titleClickListener);
		moretext.setOnClickListener(titleClickListener);

		childLayout.addView(floor_NewsViewpager);
		contentLayout.addView(childLayout);
	}

	/**
	 * 将版块内所有的Title的背景颜色设置为黑色
	 * 
	 * @param layouts
	 */
	public void resetTitleBackGroud(List<RelativeLayout> layouts) {
		// Paints every tab container black. Callers then paint the chosen one red, so it must run
		// before that step or it would undo the highlight.
		for (int i = 0; i < layouts.size(); i++) {
			// 修改背景颜色
			RelativeLayout relativeLayout = layouts.get(i);
			relativeLayout.setBackgroundColor(Color.parseColor("#000000"));
		}
	}

	/**
	 * 将版链接内所有的Title文字大小设置为最小
	 * 
	 * @param textViews
	 */
	public void resetTitleSize(List<TextView> textViews) {
		// Shrinks every tab label to 13 sp, so only the label set to 16 sp afterwards stands out.
		for (int i = 0; i < textViews.size(); i++) {
			// 修改大小
			TextView textView = textViews.get(i);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		}
	}

	/**
	 * 限时抢购模块
	 * 
	 * @param homePageModel
	 */
	private void initProducts_CommentLimitTime(HomePageModel homePageModel) {
		// Limited-time floor: a three-column grid built in code, with no title, no spacing and
		// content height. Its adapter receives getActivity(), which is normally the same activity
		// stored in context.
		LinearLayout childLayout = new LinearLayout(context);
		LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLayout.setLayoutParams(childLayoutParams);
		childLayout.setOrientation(LinearLayout.VERTICAL);

		MyGridView myGridView = new MyGridView(context);
		@SuppressWarnings("unchecked")
		List<LimitTimeProduct1186Model> fatherFloors = homePageModel
				.getArrays();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		myGridView.setLayoutParams(params);
		myGridView.setNumColumns(3);
		myGridView.setHorizontalSpacing(0);
		myGridView.setVerticalSpacing(0);
		myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		CommentLimitTimeProductAdapter commentLimitTimeProductAdapter = new CommentLimitTimeProductAdapter(
				this.getActivity(), fatherFloors,
				AppResource.getIntValue("layout", "item_commentlimittime"));
		myGridView.setAdapter(commentLimitTimeProductAdapter);

		myGridView.setBackgroundColor(Color.parseColor("#efeff4"));
		myGridView.setPadding(Utils.dip2px(context, 5), 0,
				Utils.dip2px(context, 5), 0);
		childLayout.addView(myGridView);
		contentLayout.addView(childLayout);

	}

	/**
	 * 绘制精品推荐列表模块
	 * 
	 * @param homePageModel
	 */
	private void initProducts_Onsale(HomePageModel homePageModel) {
		// On-sale list floor: inflates its layout, sets title1 and binds a list of
		// OnsaleProduct1183Model rows. No floor-level click listener is added.
		LinearLayout childlinearLayout = new LinearLayout(context);
		// 设置排列方式为垂直
		childlinearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		childlinearLayout.setLayoutParams(params);

		// 初始化页面
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View rootView = layoutInflater.inflate(
				AppResource.getIntValue("layout", "floor_activityproduct1183"),
				null);

		TextView titletext = (TextView) rootView.findViewById(AppResource
				.getIntValue("id", "title_floor1183"));
		MyListView myListView = (MyListView) rootView.findViewById(AppResource
				.getIntValue("id", "listview_floor1183"));
		// 设置标签

		titletext.setText(homePageModel.getTitle1());

		@SuppressWarnings("unchecked")
		List<OnsaleProduct1183Model> list = homePageModel.getArrays();
		ActivityProductListAdapter activityProductListAdapter = new ActivityProductListAdapter(
				context, list, AppResource.getIntValue("layout",
						"item_listview_activityproduct"));
		myListView.setAdapter(activityProductListAdapter);

		childlinearLayout.addView(rootView);
		contentLayout.addView(childlinearLayout);
	}

	/**
	 * 绘制新闻资讯模块
	 * 
	 * @param homePageModel
	 */
	private void initProducts_NewsList(final HomePageModel homePageModel) {
		// News floor. It uses the smart floor's header recipe on a white background: title1 on the
		// left and title2>> on the right. A white two-column, content-height grid of news items
		// follows, with 5 dp side and bottom padding. The right-hand text jumps to title2link with
		// title1 as the title.
		LinearLayout childLayout = new LinearLayout(context);
		LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLayout.setLayoutParams(childLayoutParams);
		childLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout titlelinearLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titlelinearLayout.setLayoutParams(titleParams);
		titlelinearLayout.setPadding(0, Utils.dip2px(context, 10), 0,
				Utils.dip2px(context, 10));
		titlelinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView textView1 = new TextView(context);
		RelativeLayout.LayoutParams txtParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtParams1.setMargins(Utils.dip2px(context, 10), 0, 0, 0);
		txtParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		textView1.setText(homePageModel.getTitle1());
		textView1.setTextColor(Color.parseColor("#000000"));
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView1.setLayoutParams(txtParams1);

		TextView textView2 = new TextView(context);
		RelativeLayout.LayoutParams txtParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtParams2.setMargins(0, 0, Utils.dip2px(context, 10), 0);
		txtParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		txtParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		textView2.setText(homePageModel.getTitle2() + ">>");
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		textView2.setTextColor(Color.parseColor("#ff7e7e7e"));
		textView2.setLayoutParams(txtParams2);

		titlelinearLayout.addView(textView1);
		titlelinearLayout.addView(textView2);

		childLayout.addView(titlelinearLayout);

		MyGridView myGridView = new MyGridView(context);
		List<NewsList1201Model> fatherFloors = homePageModel.getArrays();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		myGridView.setLayoutParams(params);
		myGridView.setNumColumns(2);
		myGridView.setHorizontalSpacing(0);
		myGridView.setVerticalSpacing(0);
		myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		NewsListAdapter newsListAdapter = new NewsListAdapter(this.getActivity(),
				fatherFloors, AppResource.getIntValue("layout",
						"item_gridview_newslist"));
		myGridView.setAdapter(newsListAdapter);
		myGridView.setPadding(Utils.dip2px(context, 5), 0,
				Utils.dip2px(context, 5), Utils.dip2px(context, 5));
		myGridView.setBackgroundColor(Color.parseColor("#ffffff"));
		childLayout.addView(myGridView);
		contentLayout.addView(childLayout);

		textView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 跳转
				String title2_link = homePageModel.getTitle2link();
				String title = homePageModel.getTitle1();
				jumpWhereImpl.newJump(context, title2_link, title);
			}
		});
	}

	/**
	 * 绘制团购推荐模块
	 * 
	 * @param homePageModel
	 */
	private void initProducts_GroupBuy(HomePageModel homePageModel) {
		// Group-buy floor: a title-less two-column grid with content height, white background and
		// 5 dp padding on every side.
		LinearLayout childLayout = new LinearLayout(context);
		LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLayout.setLayoutParams(childLayoutParams);
		childLayout.setOrientation(LinearLayout.VERTICAL);

		MyGridView myGridView = new MyGridView(context);
		List<GroupBuy1191Model> fatherFloors = homePageModel.getArrays();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		myGridView.setLayoutParams(params);
		myGridView.setNumColumns(2);
		myGridView.setHorizontalSpacing(0);
		myGridView.setVerticalSpacing(0);
		myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		GroupBuyProductAdapter groupBuyProductAdapter = new GroupBuyProductAdapter(
				this.getActivity(), fatherFloors, AppResource.getIntValue(
						"layout", "item_gridview_groupbuy"));
		myGridView.setAdapter(groupBuyProductAdapter);
		myGridView.setPadding(Utils.dip2px(context, 5),
				Utils.dip2px(context, 5), Utils.dip2px(context, 5),
				Utils.dip2px(context, 5));
		myGridView.setBackgroundColor(Color.parseColor("#ffffff"));
		childLayout.addView(myGridView);
		contentLayout.addView(childLayout);

	}

	/**
	 * 滑动精品推荐
	 * 
	 * @param homePageModel
	 */
	private void initProducts_ViewPager(HomePageModel homePageModel) {

		// Three-tab product floor. The first three ProductViewPager1176Model entries each supply a
		// data list; tapping title_page1, title_page2 or title_page3 copies that list into the
		// adapter's single backing list. The selected tab is drawn in #FF6600 with its indicator
		// visible, the others in #969696 with indicators invisible. The list must hold at least
		// three entries; otherwise get(1) or get(2) throws after the floor's view has already been
		// added to contentLayout.
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(
				AppResource.getIntValue("layout", "floor_viewpagerproduct1176"),
				null);

		TextView title1 = (TextView) rootView.findViewById(AppResource
				.getIntValue("id", "title_page1"));
		TextView title2 = (TextView) rootView.findViewById(AppResource
				.getIntValue("id", "title_page2"));
		TextView title3 = (TextView) rootView.findViewById(AppResource
				.getIntValue("id", "title_page3"));
		final View indicator1 = rootView.findViewById(AppResource.getIntValue(
				"id", "indicator_page1"));
		final View indicator2 = rootView.findViewById(AppResource.getIntValue(
				"id", "indicator_page2"));
		final View indicator3 = rootView.findViewById(AppResource.getIntValue(
				"id", "indicator_page3"));
		final MyGridView contentGridView = (MyGridView) rootView
				.findViewById(AppResource.getIntValue("id",
						"content_gridview_floor1176"));

		// 设置第一屏的回显
		title1.setTextColor(Color.parseColor("#FF6600"));
		indicator1.setVisibility(View.VISIBLE);
		title2.setTextColor(Color.parseColor("#969696"));
		indicator2.setVisibility(View.INVISIBLE);
		title3.setTextColor(Color.parseColor("#969696"));
		indicator3.setVisibility(View.INVISIBLE);

		// datalist is the list the adapter holds. It is refilled in place and never replaced, so
		// notifyDataSetChanged redraws with the new tab's items.
		final List<ProductViewPagerChildModel> datalist = new ArrayList<ProductViewPagerChildModel>();
		@SuppressWarnings("unchecked")
		List<ProductViewPager1176Model> fatherFloors = (List<ProductViewPager1176Model>) homePageModel
				.getArrays();
		ProductViewPager1176Model productViewPager1176Model1 = fatherFloors
				.get(0);
		final List<ProductViewPagerChildModel> datalist1 = productViewPager1176Model1
				.getDataList();

		datalist.clear();
		datalist.addAll(datalist1);
		final ViewPagerProductAdapter viewPagerProductAdapter = new ViewPagerProductAdapter(
				this.getActivity(), datalist, AppResource.getIntValue("layout",
						"item_gridview_inpage"));
		contentGridView.setAdapter(viewPagerProductAdapter);

		// Added straight to contentLayout without a wrapping LinearLayout. Because the layout was
		// inflated without a parent, its root layout attributes are dropped, and contentLayout
		// supplies default params when the view is added.
		contentLayout.addView(rootView);

		@SuppressWarnings("unchecked")
		List<ProductViewPager1176Model> fatherFloors2 = (List<ProductViewPager1176Model>) homePageModel
				.getArrays();
		// Tabs map to list positions 0, 1 and 2. Each tab's data list is taken once here, when the
		// floor is built, and captured by the listener.
		ProductViewPager1176Model productViewPager1176Model2 = fatherFloors2
				.get(1);
		final List<ProductViewPagerChildModel> datalist2 = productViewPager1176Model2
				.getDataList();

		@SuppressWarnings("unchecked")
		List<ProductViewPager1176Model> fatherFloors3 = (List<ProductViewPager1176Model>) homePageModel
				.getArrays();
		ProductViewPager1176Model productViewPager1176Model3 = fatherFloors3
				.get(2);
		final List<ProductViewPagerChildModel> datalist3 = productViewPager1176Model3
				.getDataList();

		// Every branch swaps the backing data and notifies first, then restyles all three titles
		// and indicators so exactly one tab is highlighted.
		OnClickListener title_listener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				// 设置回显
				if (view.getId() == AppResource.getIntValue("id", "title_page1")) {
					// 设置加载
					datalist.clear();
					datalist.addAll(datalist1);
					viewPagerProductAdapter.notifyDataSetChanged();
					// 设置回显
					title1.setTextColor(Color.parseColor("#FF6600"));
					indicator1.setVisibility(View.VISIBLE);
					title2.setTextColor(Color.parseColor("#969696"));
					indicator2.setVisibility(View.INVISIBLE);
					title3.setTextColor(Color.parseColor("#969696"));
					indicator3.setVisibility(View.INVISIBLE);
				} else if (view.getId() == AppResource.getIntValue("id",
						"title_page2")) {
					// 设置加载
					datalist.clear();
					datalist.addAll(datalist2);
					viewPagerProductAdapter.notifyDataSetChanged();
					// 设置回显
					title1.setTextColor(Color.parseColor("#969696"));
					indicator1.setVisibility(View.INVISIBLE);
					title2.setTextColor(Color.parseColor("#FF6600"));
					indicator2.setVisibility(View.VISIBLE);
					title3.setTextColor(Color.parseColor("#969696"));
					indicator3.setVisibility(View.INVISIBLE);

				} else if (view.getId() == AppResource.getIntValue("id",
						"title_page3")) {
					// 设置加载
					datalist.clear();
					datalist.addAll(datalist3);
					viewPagerProductAdapter.notifyDataSetChanged();
					// 设置回显
					title1.setTextColor(Color.parseColor("#969696"));
					indicator1.setVisibility(View.INVISIBLE);
					title2.setTextColor(Color.parseColor("#969696"));
					indicator2.setVisibility(View.INVISIBLE);
					title3.setTextColor(Color.parseColor("#FF6600"));
					indicator3.setVisibility(View.VISIBLE);
				}
			}
		};
		title1.setOnClickListener(title_listener);
		title2.setOnClickListener(title_listener);
		title3.setOnClickListener(title_listener);

	}

	/**
	 * Page-change listener that keeps a title row and a list of indicator layouts in step with a
	 * pager. Child n of titleLayout and entry n of linearLayouts must both correspond to page n.
	 * Every child of titleLayout must be a TextView, or the casts in resetTitleColor and
	 * onPageSelected throw ClassCastException.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		private LinearLayout titleLayout;
		private List<LinearLayout> linearLayouts;

		public MyOnPageChangeListener(LinearLayout titleLayout,
				List<LinearLayout> linearLayouts) {
			this.titleLayout = titleLayout;
			this.linearLayouts = linearLayouts;
		}

		/**
		 * Scroll state and scroll offsets are ignored. Only a completed page selection restyles
		 * the titles and indicators.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Greys all titles and hides all indicators before marking the chosen one. Selecting
			// page 2, for example, leaves only child 2 orange and only linearLayouts.get(2)
			// visible.
			resetTitleColor(titleLayout);
			TextView textView = (TextView) titleLayout.getChildAt(position);
			textView.setTextColor(Color.parseColor("#FF6600"));
			resetIndicator(linearLayouts);
			linearLayouts.get(position).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Greys every child of the title row. The cast fails with ClassCastException if any child is
	 * not a TextView.
	 */
	public void resetTitleColor(LinearLayout titleLayout) {
		for (int i = 0; i < titleLayout.getChildCount(); i++) {
			// 恢复未选中的颜色
			TextView textView = (TextView) titleLayout.getChildAt(i);
			textView.setTextColor(Color.parseColor("#969696"));
		}
	}

	/**
	 * Hides indicators with INVISIBLE rather than GONE, so they keep their space and the title row
	 * does not shift when the selection moves.
	 */
	public void resetIndicator(List<LinearLayout> linearLayouts) {
		for (int i = 0; i < linearLayouts.size(); i++) {
			linearLayouts.get(i).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 绘制适用的Banner模块
	 * 
	 * @param homePageModel
	 */
	private void initBanner(HomePageModel homePageModel) {
		// Banner floor. It collects one image URL per Banner1175Model, hands them to CycleShowView
		// and starts playback. A tapped page position is mapped back to the same list index to
		// jump to that banner's link, with its text as the title.
		LinearLayout childlinearLayout = new LinearLayout(context);
		// 设置排列方式为垂直
		childlinearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		childlinearLayout.setLayoutParams(params);

		// 初始化页面
		LayoutInflater inflater = LayoutInflater.from(context);
		// Height is screenWidth*23/58, computed in double arithmetic and then truncated. A 1080 px
		// wide screen gives 1080*23/58 = 428.27, so 428 px.
		LinearLayout bannerView = (LinearLayout) inflater.inflate(
				AppResource.getIntValue("layout", "homefragment_banner_layout"),
				null);
		// 设置大小
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (Double
						.valueOf(BaseActivity.screenWidth)
						* Double.valueOf(23) / Double.valueOf(58)));
		bannerView.setLayoutParams(params1);
		bannerView.setBackgroundColor(Color.parseColor("#efeff4"));

		// Stores the number of banner entries in count, replacing its initial value of 4.
		this.count = homePageModel.getArrays().size();
		@SuppressWarnings("unchecked")
		final List<Banner1175Model> fatherFloors = homePageModel.getArrays();
		CycleShowView cycleView = (CycleShowView) bannerView
				.findViewById(AppResource.getIntValue("id", "cycleShowView"));
		List<String> imageUrls = new ArrayList<String>();
		// URLs are added in list order, so position n in CycleShowView's click callback refers to
		// fatherFloors.get(n).
		for (int i = 0; i < fatherFloors.size(); i++) {
			imageUrls.add(fatherFloors.get(i).getImage());
		}
		cycleView.setData(imageUrls);
		cycleView.startPlay();

		// 设置Banner点击时的事件
		cycleView
				.setMyPageOnClickItemListener(new CycleShowView.MyPageOnClickItemListener() {

					@Override
					public void curSelect(int position) {
						Banner1175Model banner1175Model = fatherFloors
								.get(position);
						String link = banner1175Model.getLink();
						String title = banner1175Model.getText();
						jumpWhereImpl.newJump(context, link, title);
					}
				});

		childlinearLayout.addView(bannerView);

		contentLayout.addView(childlinearLayout);

	}

	/**
	 * 绘制自定义首页图标
	 * 
	 * @param homePageModel
	 */
	private void initDefineImageFloor(final HomePageModel homePageModel) {
		// Icon-grid floor: four columns, white, no spacing, with a 5 dp margin above and below,
		// added straight to contentLayout without a wrapper. The items are copied into a fresh
		// ArrayList, so the adapter holds its own list rather than the one held by homePageModel.
		// mainActivity is passed to the adapter, so processLogic must have set it by now.
		MyGridView myGridView = new MyGridView(context);

		@SuppressWarnings("unchecked")
		List<DefineImageFloor1194Model> fatherFloors = homePageModel
				.getArrays();
		final List<DefineImageFloor1194Model> filterFatherFloors = new ArrayList<DefineImageFloor1194Model>();
		filterFatherFloors.addAll(fatherFloors);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, Utils.dip2px(context, 5), 0,
				Utils.dip2px(context, 5));
		myGridView.setLayoutParams(params);
		myGridView.setBackgroundColor(Color.parseColor("#ffffff"));
		myGridView.setNumColumns(4);
		myGridView.setHorizontalSpacing(0);
		myGridView.setVerticalSpacing(0);
		myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		DefineImageFloorAdapter defineImageFloorAdapter = new DefineImageFloorAdapter(
				this.getActivity(), filterFatherFloors,
				AppResource.getIntValue("layout", "item_gridview_max8"),
				mainActivity);
		myGridView.setAdapter(defineImageFloorAdapter);

		contentLayout.addView(myGridView);
	}

	/**
	 * 绘制实体店门面
	 * 
	 * @param homePageModel
	 */
	private void initShops(HomePageModel homePageModel) {

		// Storefront floor: one full-width ImageView per ShopsModel, stacked vertically. Each
		// image is loaded asynchronously through the shared ImageLoader and linked to its own
		// model's link and text.
		LinearLayout childlinearLayout = new LinearLayout(context);
		// 设置排列方式为垂直
		childlinearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		childlinearLayout.setLayoutParams(params);

		// One LayoutParams instance is shared by every image, each screenWidth/16*6 high (402 px
		// on a 1080 px screen). Changing this object later would resize all of the images
		// together.
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, BaseActivity.screenWidth / 16 * 6);

		for (int i = 0; i < homePageModel.getArrays().size(); i++) {// 可能有很多个图片
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundColor(Color.parseColor("#ffffff"));
			imageView.setLayoutParams(imageParams);
			imageView.setScaleType(ScaleType.FIT_CENTER);
			// shopsModel is declared final inside the loop, so each click listener captures its
			// own model rather than the last one.
			final ShopsModel shopsModel = (ShopsModel) homePageModel.getArrays()
					.get(i);
			String imageUrl = shopsModel.getImage();

			// 获取图片
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = BaseApp.getImageLoaderOptions();
			imageLoader.displayImage(imageUrl, imageView, options);

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					String link = shopsModel.getLink();
					String title = shopsModel.getText();
					jumpWhereImpl.newJump(context, link, title);
				}
			});

			childlinearLayout.addView(imageView);
		}

		contentLayout.addView(childlinearLayout);
	}

	/**
	 * 绘制图片广告模块
	 * 
	 * @param homePageModel
	 */
	private void initImg(final HomePageModel homePageModel) {
		// Image-ad floor, one per ImgModel. The view is inflated and its click is wired here, but
		// it is not added to the page here. A worker thread reads only the image's bounds, works
		// out the display height and sends message 3; the handler then sizes the view, loads the
		// image and appends it.
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < homePageModel.getArrays().size(); i++) {// 可能有很多个图片
			final View rootView = inflater.inflate(
					AppResource.getIntValue("layout", "floor_imgads"), null);
			ImageView adspic = (ImageView) rootView.findViewById(AppResource
					.getIntValue("id", "picss"));
			final ImgModel imgModel = (ImgModel) homePageModel.getArrays().get(
					i);
			final String imageUrl = imgModel.getImage();
			adspic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					String link = imgModel.getLink();
					String title = imgModel.getText();

					jumpWhereImpl.newJump(context, link, title);
				}
			});
			// 获取图片的基本信息
			new Thread() {
				@Override
				public void run() {
					// Runs off the UI thread because opening the URL stream performs network I/O,
					// which Android does not allow on the main thread.
					try {
						BitmapFactory.Options options1 = new BitmapFactory.Options();
						// inJustDecodeBounds makes decodeStream fill only outWidth and outHeight
						// without allocating a bitmap. The full image is loaded later by
						// ImageLoader in the handler.
						options1.inJustDecodeBounds = true;
						URL myFileUrl = new URL(imageUrl);
						InputStream is = myFileUrl.openStream();
						BitmapFactory.decodeStream(is, null, options1);

						int imageWidth = options1.outWidth;
						int imageHeight = options1.outHeight;

						int screenWidth = (int) Utils.getScreen(
								HomeFragment.this.getActivity()).widthPixels;

						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("imageUrl", imageUrl);
						// The height scales the image to screen width while keeping its aspect
						// ratio. A 750×300 image on a 1080 px screen gives 1080/750 = 1.44, times
						// 300 = 432 px. The float cast stops the ratio from truncating to 1 in
						// integer division.
						bundle.putInt("height", (int) (screenWidth
								/ (float) imageWidth * imageHeight));
						msg.setData(bundle);
						// The view itself travels in obj, so the handler sizes and attaches this
						// exact floor on the handler's thread.
						msg.obj = rootView;
						msg.what = 3;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Replaced by the banner count in initBanner; starts at 4.
	 */
	private int count = 4;
	private List<String> posterImage = null;
	private List<ImageView> points = null;
	private int interval = 4000;

	/**
	 * 绘制精品推荐双层文字模块
	 * 
	 * @param homePageModel
	 */
	private void initProducts_word(HomePageModel homePageModel) {
		// Two-line text product floor: a #ffdcdcdc wrapper around the inflated layout, title1 as
		// the heading, and a white grid using the item_gridview_word2 item layout.
		LinearLayout childlinearLayout = new LinearLayout(context);
		// 设置排列方式为垂直
		childlinearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		childlinearLayout.setLayoutParams(params);
		childlinearLayout.setBackgroundColor(Color.parseColor("#ffdcdcdc"));

		// 初始化页面
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(
				AppResource.getIntValue("layout", "floor_wordproduct1177"),
				null);

		TextView title_floor = (TextView) rootView.findViewById(AppResource
				.getIntValue("id", "title_floor1177"));
		title_floor.setText(homePageModel.getTitle1());
		MyGridView myGridView = (MyGridView) rootView.findViewById(AppResource
				.getIntValue("id", "wordproduct_content_gridview_floor1177"));

		List<WordProduct1177Model> fatherFloors = homePageModel.getArrays();
		myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myGridView.setBackgroundColor(Color.parseColor("#ffffff"));
		ProductsWordAdapter productsWordAdapter = new ProductsWordAdapter(
				this.getActivity(), fatherFloors, AppResource.getIntValue(
						"layout", "item_gridview_word2"));
		myGridView.setAdapter(productsWordAdapter);

		childlinearLayout.addView(rootView);
		contentLayout.addView(childlinearLayout);
	}

	/**
	 * 绘制精品推荐单层文字模块
	 * 
	 * @param homePageModel
	 */
	private void initProducts_noword(HomePageModel homePageModel) {
		// Single-line counterpart of the word floor, with the same grey wrapper. Here the grid
		// itself is #ffdcdcdc with 1 dp padding on every side, so a 1 dp band of that grey
		// surrounds the items.
		LinearLayout childlinearLayout = new LinearLayout(context);
		// 设置排列方式为垂直
		childlinearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		childlinearLayout.setLayoutParams(params);
		childlinearLayout.setBackgroundColor(Color.parseColor("#ffdcdcdc"));

		// 初始化页面
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(
				AppResource.getIntValue("layout", "floor_nowordproduct1179"),
				null);

		TextView title_floor = (TextView) rootView.findViewById(AppResource
				.getIntValue("id", "title_floor1179"));
		title_floor.setText(homePageModel.getTitle1());
		MyGridView myGridView = (MyGridView) rootView.findViewById(AppResource
				.getIntValue("id", "nowordproduct_content_gridview_floor1179"));

		List<NoWordProduct1179Model> fatherFloors = homePageModel.getArrays();
		myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myGridView.setBackgroundColor(Color.parseColor("#ffdcdcdc"));
		ProductsNoWordAdapter productsNoWordAdapter = new ProductsNoWordAdapter(
				this.getActivity(), fatherFloors, AppResource.getIntValue(
						"layout", "item_gridview_noword"));
		myGridView.setAdapter(productsNoWordAdapter);
		myGridView.setPadding(Utils.dip2px(context, 1),
				Utils.dip2px(context, 1), Utils.dip2px(context, 1),
				Utils.dip2px(context, 1));

		childlinearLayout.addView(rootView);
		contentLayout.addView(childlinearLayout);
	}

}
