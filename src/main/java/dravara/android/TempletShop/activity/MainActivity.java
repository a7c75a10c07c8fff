/*
 * Runs the app's main screen: a bottom bar of up to five tab columns plus an optional centre logo,
 * above a pager of fragments, and starts the network work the screen needs. onCreate reads the
 * installed version for an update check, replays a stored login (phone and password, or
 * third-party), and sends signed POSTs for site config, product tags and activity info. The
 * site-config reply saves settings to the "appinfo" preferences, can start location, and then
 * posts message 1 to the handler, which builds the tab columns and then the pager. Columns and
 * pages are linked by string keys: showTab2 to showTab4 tag each column and record its key in
 * tab2..tab4, InitViewPager records each key's page index in changeFragment, and the click and
 * page-change listeners translate between the two. Login state is shared through the "userinfo"
 * preferences and the loginstate field, and public statics (mainActivity, mPager, badgeView,
 * tv5_img) expose this instance's views to other classes.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.SubActivity;
import dravara.android.TempletShop.adapter.MyFragmentPagerAdapter;
import dravara.android.TempletShop.bean.AppMenu;
import dravara.android.TempletShop.bean.DeliveryTimeAreaInfo;
import dravara.android.TempletShop.bean.LbsCity;
import dravara.android.TempletShop.bean.ProductTags;
import dravara.android.TempletShop.bean.PromotionInfoEntity;
import dravara.android.TempletShop.engine.HomePageEngine;
import dravara.android.TempletShop.fragment.CategoryFragment;
import dravara.android.TempletShop.fragment.HomeFragment;
import dravara.android.TempletShop.fragment.HomeWebFragment;
import dravara.android.TempletShop.fragment.MineFragment;
import dravara.android.TempletShop.fragment.RecommendFragment;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.service.UpdateService;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.widget.CannotScrollViewPager;
import dravara.android.TempletShop.widget.CircleImageView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen that owns the tab bar, the pager and the startup requests; most fields below are
 * filled asynchronously by request replies and then read when the handler builds the tabs.
 */
public class MainActivity extends SubActivity {

    /**
     * Cart-count badge, static so other classes can reach it; null until showCartNumber finds a
     * column tagged "shopcar", and every use in this class checks for null before touching it.
     */
    public static BadgeView badgeView;
    /**
     * Built once in onCreate: the "default_pic" drawable is shown while loading, for an empty URI
     * and on failure, with memory and disk caching; every remote tab icon and the logo are loaded
     * with these options.
     */
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Bottom bar columns 1 to 5 plus the centre logo column; each column has an icon and a label,
     * all looked up by resource name in findviewId.
     */
    private RelativeLayout tab_rl_1, tab_rl_2, tab_rl_3, tab_rl_4, tab_rl_5, tab_rl_logo;
    private ImageView tab_img_1, tab_img_2, tab_img_3, tab_img_4, tab_img_5;
    private CircleImageView tab_img_logo;
    private TextView tab_tv_1, tab_tv_2, tab_tv_3, tab_tv_4, tab_tv_5;

    /**
     * Page fragments created in InitViewPager; the category and recommend pages exist only when
     * the menu list contains types "2" and "3".
     */
    HomeWebFragment homeWebFragment;
    CategoryFragment categoryFragment;
    RecommendFragment recommendFragment;
    MineFragment mineFragment;
    /**
     * Pages in pager order: home at index 0, then category and recommend in menu order, and mine
     * last; the cart has no page.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Static so other classes can switch pages; assigned only when InitViewPager runs, so it is
     * null before the site-config reply has been handled.
     */
    public static CannotScrollViewPager mPager;

    /**
     * Replaced as a whole by each successful requestForAct reply.
     */
    public ArrayList<PromotionInfoEntity> promotionInfoList = new ArrayList<PromotionInfoEntity>();
    /**
     * Result code that onActivityResult treats as a return from the city picker; it is compared
     * with resultCode, not requestCode.
     */
    public int cityResultCode = 1001;

    /**
     * Static handle to the running instance, set at the start of onCreate.
     */
    public static MainActivity mainActivity;

    /**
     * Time of the back press that showed the exit toast; starting at 0 means the very first back
     * press is always more than 2000 ms after it and only shows the toast.
     */
    private long firstTime = 0;
    /**
     * Update notes taken from message 2 and shown in the update popup.
     */
    private String tips = "";
    /**
     * True when message 2 marks the update as mandatory; read when the update popup is dismissed
     * to decide whether the app exits.
     */
    private boolean forceUpdate = false;
    /**
     * Set by the popup buttons just before dismissing, so onDismiss can tell an accepted update
     * from a declined one.
     */
    boolean selectUpdate = false;
    /**
     * Home web page address from site config; InitViewPager loads it with a loginFlag query
     * parameter appended.
     */
    public String indexPageUrl = "";

    /**
     * Key of the page behind each bottom column: "home", "category", "recommend" or "shopcar".
     * Columns 1 and 5 are fixed; "" in tab2..tab4 means the column was never filled, and
     * unselectAllTab skips such columns.
     */
    private String tab1 = "home";
    private String tab2 = "";
    private String tab3 = "";
    private String tab4 = "";
    private String tab5 = "mine";
    /**
     * Page key to pager index, filled by InitViewPager; the tab click listener searches it by key
     * and selectOneTab searches it by value. Example: menus 1,2,3,5,6 give home 0, category 1,
     * recommend 2, mine 3.
     */
    public HashMap<String, Integer> changeFragment = new HashMap<String, Integer>();
    /**
     * Menu entries other than home, logo, cart and mine, in menu order; selectOneTab uses its size
     * to decide which column a page index belongs to.
     */
    ArrayList<AppMenu> otherFragment = new ArrayList<AppMenu>();
    /**
     * Becomes 1 once a type "4" menu entry is found; it changes both the column layout and the
     * page-to-column mapping.
     */
    private int showLogo = 0;
    /**
     * Only "1" makes the tab labels visible; it stays "0" when site config fails before this value
     * is read.
     */
    private String appMenuShowTextFlag = "0";
    /**
     * Menu entries from site config, or the built-in defaults when none arrive; drives both column
     * layout and page creation.
     */
    private ArrayList<AppMenu> appMenuArrayList = new ArrayList<AppMenu>();

    /**
     * Menu entries behind each kind of column, kept so icons can switch between image1 (normal
     * look) and image2 (selected look); appMenuLogo also supplies the logo's link.
     */
    private AppMenu appMenuHome, appMenuCategory, appMenuRecommend, appMenuMine, appMenuLogo;

    private int cart_number;

    /**
     * Anchors for the cart badge in columns 2, 3 and 4; showCartNumber attaches the badge to
     * whichever column holds the cart.
     */
    private RelativeLayout corner_mark2, corner_mark3, corner_mark4;
    /**
     * Static view from the mine column's layout, found in findviewId and exposed for other
     * classes.
     */
    public static ImageView tv5_img;

    /**
     * Installed versionCode, read in onCreate and passed to each update request, including the
     * retry done on message -4.
     */
    public static int localversion = 0;
    public static final String BROADCAST_ACTION = "LoginSuccess";//登录成功

    /**
     * Map view from the layout; its map is only taken when site config enables LBS, and onDestroy
     * destroys it.
     */
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    // 是否首次定位
    boolean isFirstLoc = true;
    /**
     * Listener registered with the location client; it acts only on the first fix.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;
    /**
     * Coordinates of the first location fix, sent by requestForGetLocationByLngLat; both stay 0
     * until a fix arrives.
     */
    public double latitude = 0;
    public double longitude = 0;
    /**
     * Current city, filled in place from the coordinate lookup or replaced by the city picker
     * result; showLbsOrScan shows its name in the fragments.
     */
    public LbsCity lbsCity = new LbsCity();
    /**
     * Delivery time areas from site config, cleared and refilled on each successful reply.
     */
    public ArrayList<DeliveryTimeAreaInfo> deliveryTimeAreaInfos = new ArrayList<DeliveryTimeAreaInfo>();
    /**
     * Site-config value kept only in memory; InitViewPager adds loginFlag=1 for any value other
     * than "0", and otherwise adds the actual login state.
     */
    public String priceToUnRegisterUserFlag = "0";
    /**
     * In-memory login flag, set true by either login reply and false on the exit path of
     * onKeyDown; InitViewPager reads it, so it reflects only a login reply that arrived before the
     * pager was built.
     */
    public boolean loginstate = false;

    /**
     * Startup order matters: the layout is set before views are found, views before listeners, and
     * image options before site config can post message 1, which uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(AppResource.getIntValue("layout", "activity_main"));

        // Published before any request starts, so the static is set by the time any callback runs.
        mainActivity = this;

        // The version must be known before the update request, which receives it together with the
        // handler that shows the update popup on message 2.
        localversion = getlocalVersion();
        HomePageEngine.getInstance().requestForUpdate(this, handler, localversion);

        // Image loader singleton and options are ready before any remote tab icon is requested by
        // the handler.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
                .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
                .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // findviewId must run before setClickListener, which attaches listeners to the views it
        // assigns.
        findviewId();
        setClickListener();

        // The device ID is only used by the phone and password login below.
        String androidID = getDeviceID();
        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // "autologin" is stored true by both login replies and is not cleared when the user
        // leaves, so a stored login is replayed on every launch.
        boolean flag = sp.getBoolean("autologin", false);
        if (flag) {
            String platType = sp.getString("platType", "");
            // An empty platType means the last login used phone and password; a third-party login
            // reply stores its platType, so this picks the matching replay.
            if ("".equals(platType)) {
                String phonenumber = sp.getString("username", "");
                String password = sp.getString("password", "");
                requestForLogin(phonenumber, password, "", androidID);
            } else {
                String nick = sp.getString("nick", "");
                String unionID = sp.getString("unionID", "");
                requestForThirdLogin(platType, nick, unionID);
            }
        }
        // Assigned before any tab is built, since the logo click listener uses it.
        jumpWhereImpl = JumpWhereImpl.getInstance();
        // The tab bar and pager are only built once the site-config reply, or its failure, posts
        // message 1 to the handler.
        requestForSiteConfig();
        requestForProductTags();
        requestForAct();
    }

    JumpWhereImpl jumpWhereImpl;

    /**
     * Every column shares one listener type that acts on the clicked view's tag; a column that
     * showTab2 to showTab4 never tagged does nothing when clicked.
     */
    private void setClickListener() {
        tab_rl_1.setOnClickListener(new txListener());
        tab_rl_2.setOnClickListener(new txListener());
        tab_rl_3.setOnClickListener(new txListener());
        tab_rl_4.setOnClickListener(new txListener());
        tab_rl_5.setOnClickListener(new txListener());

        // The logo opens its menu entry's link through JumpWhereImpl; appMenuLogo is set only when
        // handler message 1 found a type "4" entry.
        tab_img_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty link makes the logo click do nothing.
                if (!"".equals(appMenuLogo.getLink())) {
                    jumpWhereImpl.newJump(MainActivity.this, appMenuLogo.getLink(), "");
                }
            }
        });
    }

    /**
     * Ids are resolved by name through AppResource, so the names must exist in the inflated
     * layout; this must run after setContentView.
     */
    private void findviewId() {
        tab_rl_logo = (RelativeLayout) findViewById(AppResource.getIntValue("id", "tab_rl_logo"));
        tab_img_logo = (CircleImageView) findViewById(AppResource.getIntValue("id", "tab_img_logo"));

        tab_rl_1 = (RelativeLayout) findViewById(AppResource.getIntValue("id", "tab_rl_1"));
        tab_img_1 = (ImageView) findViewById(AppResource.getIntValue("id", "tab_img_1"));
        tab_tv_1 = (TextView) findViewById(AppResource.getIntValue("id", "tab_tv_1"));

        tab_rl_2 = (RelativeLayout) findViewById(AppResource.getIntValue("id", "tab_rl_2"));
        tab_img_2 = (ImageView) findViewById(AppResource.getIntValue("id", "tab_img_2"));
        tab_tv_2 = (TextView) findViewById(AppResource.getIntValue("id", "tab_tv_2"));

        tab_rl_3 = (RelativeLayout) findViewById(AppResource.getIntValue("id", "tab_rl_3"));
        tab_img_3 = (ImageView) findViewById(AppResource.getIntValue("id", "tab_img_3"));
        tab_tv_3 = (TextView) findViewById(AppResource.getIntValue("id", "tab_tv_3"));

        tab_rl_4 = (RelativeLayout) findViewById(AppResource.getIntValue("id", "tab_rl_4"));
        tab_img_4 = (ImageView) findViewById(AppResource.getIntValue("id", "tab_img_4"));
        tab_tv_4 = (TextView) findViewById(AppResource.getIntValue("id", "tab_tv_4"));

        tab_rl_5 = (RelativeLayout) findViewById(AppResource.getIntValue("id", "tab_rl_5"));
        tab_img_5 = (ImageView) findViewById(AppResource.getIntValue("id", "tab_img_5"));
        tab_tv_5 = (TextView) findViewById(AppResource.getIntValue("id", "tab_tv_5"));
        // Static column-5 view that other classes can reach through MainActivity.tv5_img.
        tv5_img = (ImageView) findViewById(AppResource.getIntValue("id", "tab5_img"));

        // Containers that showCartNumber uses to anchor the cart badge, one per middle column.
        corner_mark2 = (RelativeLayout) findViewById(AppResource.getIntValue("id", "corner_mark2"));
        corner_mark3 = (RelativeLayout) findViewById(AppResource.getIntValue("id", "corner_mark3"));
        corner_mark4 = (RelativeLayout) findViewById(AppResource.getIntValue("id", "corner_mark4"));

        mMapView = (MapView) findViewById(AppResource.getIntValue("id", "bmapView"));

    }

    /**
     * Refreshes the badge from preferences each time the screen returns, for example from the cart
     * screen. Example: loginstate true and cart_number 3 shows "3"; cart_number 0 or loginstate
     * false hides it.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Login state is read from preferences, not the loginstate field, so a login done in
        // another screen is seen here.
        boolean loginState = sp.getBoolean("loginstate", false);
        if (loginState) {
            SharedPreferences sp1 = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
            int cart_number = sp1.getInt("cart_number", 0);
            if (cart_number > 0) {
                if (badgeView != null) {
                    badgeView.show();
                    badgeView.setText(cart_number + "");
                }

            } else {
                if (badgeView != null) {
                    badgeView.hide();
                }
            }
        } else {
            if (badgeView != null) {
                badgeView.hide();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The location client exists only when site config enabled LBS, hence the null check.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // Releases the map view with the activity.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Fetches site settings, stores them, optionally starts location, and always ends by posting
     * message 1 on a failed request or a JSON error so the tabs still get built; a reply whose
     * status is not "200" posts nothing.
     */
    public void requestForSiteConfig() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The current user ID rides on the URL; it is updated in Constants by each login reply, so
        // requests sent before login carry the earlier value.
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        // The same formatted timestamp is sent as a parameter and used in the signature, so the
        // server can rebuild the signature from what it receives.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String timestamp = formatter.format(curDate);
        params.put("timestamp", timestamp);
        // The signed text is "appKey" + app key + "method" + method + "timestamp" + timestamp +
        // private key, digested with MD5.getMessageDigest and upper-cased; only the digest is
        // sent, never the private key. The other signed requests here build it the same way.
        StringBuffer orgin = new StringBuffer();
        orgin.append("appKey" + Constants.appKey);
        orgin.append("method" + ConstantsAPI.requestForSiteConfig);
        orgin.append("timestamp" + timestamp);
        orgin.append(Constants.privateKey);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForSiteConfig);
        // The client delivers callbacks on the thread that created it, here the main thread, which
        // is why the replies below touch views directly.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Both the HTTP code and the body's own "status" field must be 200 before any data
                // is read.
                if (statusCode == 200) {
                    String back = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(back);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            // All settings sit under response.data.
                            JSONObject jsonObject2 = jsonObject.getJSONObject("response").getJSONObject("data");

                            // Each value is read with getString, which throws JSONException when a
                            // key is missing; the catch below then skips the commit, so none of
                            // these settings are saved, though message 1 is still sent.
                            SharedPreferences settings = MainActivity.this.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("currencyValue", jsonObject2.getString("currencyValue"));
                            editor.putString("openInvitationCodeFlag", jsonObject2.getString("openInvitationCodeFlag"));
                            editor.putString("openInvoiceFlag", jsonObject2.getString("openInvoiceFlag"));
                            editor.putString("openPointToMoneyFlag", jsonObject2.getString("openPointToMoneyFlag"));
                            editor.putString("openShareLinkFlag", jsonObject2.getString("openShareLinkFlag"));
                            editor.putString("openShopFlag", jsonObject2.getString("openShopFlag"));
                            editor.putString("openZTFlag", jsonObject2.getString("openZTFlag"));
                            editor.putString("showCommentNumberFlag", jsonObject2.getString("showCommentNumberFlag"));
                            editor.putString("showSaleNumberFlag", jsonObject2.getString("showSaleNumberFlag"));
                            editor.putString("showStockFlag", jsonObject2.getString("showStockFlag"));
                            editor.putString("showAddressFlag", jsonObject2.getString("showAddressFlag"));
                            editor.putString("thirdAccountFlag", jsonObject2.getString("thirdAccountFlag"));
                            editor.putString("supplierFlag", jsonObject2.getString("supplierFlag"));
                            editor.putString("openCashFlag", jsonObject2.getString("openCashFlag"));
                            editor.putString("openPointFlag", jsonObject2.getString("openPointFlag"));

                            editor.putString("siteValidFlag", jsonObject2.getString("siteValidFlag"));
                            editor.putString("deliveryFeeName", jsonObject2.getString("deliveryFeeName"));
                            editor.putString("openCommentFlag", jsonObject2.getString("openCommentFlag"));
                            editor.putString("showViewNumberFlag", jsonObject2.getString("showViewNumberFlag"));
                            editor.putString("openAccountMoneyFlag", jsonObject2.getString("openAccountMoneyFlag"));
                            editor.putString("registerWay", jsonObject2.getString("registerWay"));
                            editor.putString("freeAmount", jsonObject2.getString("freeAmount"));
                            editor.putString("openConsultationFlag", jsonObject2.getString("openConsultationFlag"));
                            editor.putString("openLBSFlag", jsonObject2.getString("openLBSFlag"));
                            editor.putString("lbsCities", jsonObject2.getString("lbsCities"));
                            editor.putString("isOpenScore", jsonObject2.getString("isOpenScore"));
                            editor.putString("uploadIDCardImageFlag", jsonObject2.getString("uploadIDCardImageFlag"));

                            editor.putString("deliveryTimeModeID", jsonObject2.getString("deliveryTimeModeID"));
                            editor.putString("openPointMoneyPayFlag", jsonObject2.getString("openPointMoneyPayFlag"));
                            editor.putString("autoUsePointMoneyPayFlag", jsonObject2.getString("autoUsePointMoneyPayFlag"));
                            editor.putString("pointToMoneyRate", jsonObject2.getString("pointToMoneyRate"));
                            editor.putString("openRechargeFlag", jsonObject2.getString("openRechargeFlag"));
                            editor.putString("sharePresentPoint", jsonObject2.getString("sharePresentPoint"));
                            // Kept in a field rather than in the preferences; it is read again
                            // only when InitViewPager loads the home page.
                            priceToUnRegisterUserFlag = jsonObject2.getString("priceToUnRegisterUserFlag");

                            // Settings are written to disk before location starts or tabs are
                            // built, so screens opened afterwards can read them.
                            editor.commit();

                            // 若打开lbs定位项目，则百度地图初始化
                            if ("1".equals(jsonObject2.getString("openLBSFlag"))) {
                                // Location is started only when openLBSFlag is "1": the map's
                                // location layer is enabled and a client is configured for GPS
                                // with high accuracy.
                                mBaiduMap = mMapView.getMap();
                                mBaiduMap.setMyLocationEnabled(true);
                                mLocClient = new LocationClient(MainActivity.this);
                                LocationClientOption option = new LocationClientOption();
                                option.setOpenGps(true);
                                option.setCoorType("bd09ll");
                                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                                mLocClient.setLocOption(option);
                                // The listener is registered before start so the first fix reaches
                                // it; that fix triggers the city lookup.
                                mLocClient.registerLocationListener(myListener);
                                mLocClient.start();
                            }

                            // Read after the settings, so a missing settings key leaves the
                            // previous home URL and menu text flag in place.
                            indexPageUrl = jsonObject2.getString("indexPageUrl");
                            appMenuShowTextFlag = jsonObject2.getString("appMenuShowTextFlag");

                            // The list is cleared only after parsing succeeds, so a missing
                            // "deliveryTimeAreaInfo" array keeps the previous list.
                            List<DeliveryTimeAreaInfo> data = JSON.parseArray(jsonObject2.getJSONArray("deliveryTimeAreaInfo").toString(), DeliveryTimeAreaInfo.class);
                            deliveryTimeAreaInfos.clear();
                            deliveryTimeAreaInfos.addAll(data);

                            // Same pattern for the menu: a missing "appMenu" array throws before
                            // the clear, and on the first run the list stays empty, which makes
                            // message 1 fall back to the default five menus.
                            List<AppMenu> appMenus = JSON.parseArray(jsonObject2.getJSONArray("appMenu").toString(), AppMenu.class);
                            appMenuArrayList.clear();
                            appMenuArrayList.addAll(appMenus);
                            // Message 1 is posted to the handler rather than handled inline, and
                            // the tabs are built from the lists filled just above.
                            handler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        // A JSON error still posts message 1, so the tabs are built from whatever
                        // was read before the error.
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request posts message 1 as well, so the built-in default menus are
                // shown.
                error.printStackTrace();
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * that thread. Message 1 builds the tabs and pager, 2 shows the update popup, and -4 repeats
     * the update check when a network is up.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            switch (msg.what) {
                case 1:
                    //初始化viewpager
                    if ("1".equals(appMenuShowTextFlag)) {
                        // Labels of all five columns follow one flag; the icons are shown either
                        // way.
                        tab_tv_1.setVisibility(View.VISIBLE);
                        tab_tv_2.setVisibility(View.VISIBLE);
                        tab_tv_3.setVisibility(View.VISIBLE);
                        tab_tv_4.setVisibility(View.VISIBLE);
                        tab_tv_5.setVisibility(View.VISIBLE);
                    } else {
                        tab_tv_1.setVisibility(View.GONE);
                        tab_tv_2.setVisibility(View.GONE);
                        tab_tv_3.setVisibility(View.GONE);
                        tab_tv_4.setVisibility(View.GONE);
                        tab_tv_5.setVisibility(View.GONE);
                    }
                    // Logo mode: the first type "4" entry wins because of the break. Its image2
                    // becomes the logo, and columns 2 to 4 are made INVISIBLE, which keeps their
                    // space; showTab2 and showTab4 then make 2 and 4 visible again, so column 3
                    // stays empty under the logo.
                    for (int i = 0; i < appMenuArrayList.size(); i++) {
                        if ("4".equals(appMenuArrayList.get(i).getAppMenuTypeID())) {
                            showLogo = 1;
                            tab_rl_logo.setVisibility(View.VISIBLE);
                            appMenuLogo = appMenuArrayList.get(i);
                            imageLoader.displayImage(appMenuArrayList.get(i).getImage2(), tab_img_logo, options);
                            tab_rl_2.setVisibility(View.INVISIBLE);
                            tab_rl_3.setVisibility(View.INVISIBLE);
                            tab_rl_4.setVisibility(View.INVISIBLE);
                            break;
                        }


                    }
                    // In logo mode type "1" goes to column 1, type "6" to column 5, and the
                    // remaining non-logo entries in order fill column 2 and then column 4.
                    // Example: types 1,4,2,5,6 give column 2 category and column 4 cart.
                    if (showLogo == 1) {
                        ArrayList<AppMenu> logoBottomTab = new ArrayList<AppMenu>();
                        for (int i = 0; i < appMenuArrayList.size(); i++) {
                            if ("1".equals(appMenuArrayList.get(i).getAppMenuTypeID())) {
                                showTab1(appMenuArrayList.get(i));
                            } else if ("6".equals(appMenuArrayList.get(i).getAppMenuTypeID())) {
                                showTab5(appMenuArrayList.get(i));
                            } else {
                                if (!"4".equals(appMenuArrayList.get(i).getAppMenuTypeID())) {
                                    logoBottomTab.add(appMenuArrayList.get(i));
                                }
                            }
                        }
                        // Entries beyond the second are not shown in logo mode.
                        if (logoBottomTab.size() > 0) {
                            for (int i = 0; i < logoBottomTab.size(); i++) {
                                if (i == 0) {
                                    showTab2(logoBottomTab.get(i));
                                } else if (i == 1) {
                                    showTab4(logoBottomTab.get(i));
                                }
                            }
                        }
                        // The badge needs the columns already tagged to find the cart column, and
                        // the pager is built last.
                        showCartNumber();
                        InitViewPager();
                    } else {
                        // Without a logo entry the logo column is removed from the layout.
                        tab_rl_logo.setVisibility(View.GONE);
                        // With no menus from the server, built-in entries of types 1, 2, 3, 5 and
                        // 6 are used, with fixed names and no images, so every icon falls back to
                        // a bundled drawable.
                        if (appMenuArrayList.size() == 0) {
                            appMenuArrayList.add(new AppMenu("1", "", "", "商城", "", "", ""));
                            appMenuArrayList.add(new AppMenu("2", "", "", "分类", "", "", ""));
                            appMenuArrayList.add(new AppMenu("3", "", "", "活动", "", "", ""));
                            appMenuArrayList.add(new AppMenu("5", "", "", "购物车", "", "", ""));
                            appMenuArrayList.add(new AppMenu("6", "", "", "我的", "", "", ""));
                        }
                        // Non-home, non-mine, non-logo entries fill columns 2, 3 and 4 in menu
                        // order. Example: the defaults give logoBottomTab types 2,3,5, so column 2
                        // is category, 3 is recommend and 4 is the cart; a fourth entry would not
                        // be shown.
                        ArrayList<AppMenu> logoBottomTab = new ArrayList<AppMenu>();
                        for (int i = 0; i < appMenuArrayList.size(); i++) {
                            if ("1".equals(appMenuArrayList.get(i).getAppMenuTypeID())) {
                                showTab1(appMenuArrayList.get(i));
                            } else if ("6".equals(appMenuArrayList.get(i).getAppMenuTypeID())) {
                                showTab5(appMenuArrayList.get(i));
                            } else {
                                if (!"4".equals(appMenuArrayList.get(i).getAppMenuTypeID())) {
                                    logoBottomTab.add(appMenuArrayList.get(i));
                                }
                            }
                        }
                        if (logoBottomTab.size() > 0) {
                            for (int i = 0; i < logoBottomTab.size(); i++) {
                                if (i == 0) {
                                    showTab2(logoBottomTab.get(i));
                                } else if (i == 1) {
                                    showTab3(logoBottomTab.get(i));
                                } else if (i == 2) {
                                    showTab4(logoBottomTab.get(i));
                                }
                            }
                        }
                        showCartNumber();
                        InitViewPager();
                    }

                    break;
                case 2:
                    // Message 2 carries an "update" flag, the update notes and a mandatory flag.
                    Bundle bundle = msg.getData();
                    if (bundle.getBoolean("update", false)) {
                        tips = bundle.getString("tips", "");
                        // "1" forces the update and "0" makes it optional; any other value leaves
                        // forceUpdate as it was.
                        if ("1".equals(bundle.getString("mandatoryFlag", ""))) {
                            forceUpdate = true;
                        } else if ("0".equals(bundle.getString("mandatoryFlag", ""))) {
                            forceUpdate = false;
                        }
                        // The popup is shown only when the bundle says an update exists.
                        updateVersion();
                    }
                    break;
                case -4:
                    // The update check is repeated only when a Wi-Fi or mobile network is
                    // connected.
                    boolean flag = checkNetworkAvailable(MainActivity.this);
                    if (flag) {
                        HomePageEngine.getInstance().requestForUpdate(MainActivity.this, handler, localversion);
                    }
                    break;
            }
        }
    };

    /**
     * Holder for one column-2 callback; setting a new one replaces the old.
     */
    private Tv2clickListener tv2clickListener;

    /**
     * Lets a page register to hear about column-2 clicks; only one listener is kept.
     */
    public void setTv2clickListener(Tv2clickListener tv2clickListener) {
        this.tv2clickListener = tv2clickListener;
    }

    /**
     * Callback for clicks on column 2.
     */
    public interface Tv2clickListener {
        public void onTV2Clicked();
    }

    private Tv4clickListener tv4clickListener;

    /**
     * Lets a page register to hear about column-4 clicks; only one listener is kept.
     */
    public void setTv4clickListener(Tv4clickListener tv4clickListener) {
        this.tv4clickListener = tv4clickListener;
    }

    /**
     * Callback for clicks on column 4.
     */
    public interface Tv4clickListener {
        public void onTV4Clicked();
    }

    /**
     * Set by InitViewPager to the mine page; called on a logged-in click on the mine column before
     * the pager switches.
     */
    private Tv5clickListener tv5clickListener;

    public void setTv5clickListener(Tv5clickListener tv5clickListener) {
        this.tv5clickListener = tv5clickListener;
    }

    /**
     * Callback for clicks on column 5, the mine column.
     */
    public interface Tv5clickListener {
        public void onTV5Clicked();
    }

    /**
     * Column 1 starts with its selected look (image2 or the selected home icon) because page 0 is
     * current from the start, and InitViewPager selects it before the page listener is attached,
     * so onPageSelected never styles it.
     */
    private void showTab1(AppMenu appMenu) {
        appMenuHome = appMenu;
        tab_rl_1.setVisibility(View.VISIBLE);
        tab_rl_1.setTag("home");
        tab_tv_1.setText(appMenu.getName());
        if ("".equals(appMenu.getImage2())) {
            tab_img_1.setImageResource(AppResource.getIntValue("drawable", "icon_main_home_selected"));
        } else {
            imageLoader.displayImage(appMenu.getImage2(), tab_img_1, options);
        }
    }

    /**
     * Tags column 2 by menu type: "2" category, "3" recommend, "5" cart. Without image1 a bundled
     * normal icon is used, otherwise image1 is loaded. Any other type still shows its name but
     * gets no tag, so clicks on it do nothing.
     */
    private void showTab2(AppMenu appMenu) {
        tab_rl_2.setVisibility(View.VISIBLE);
        tab_tv_2.setText(appMenu.getName());
        if ("".equals(appMenu.getImage1())) {
            if ("2".equals(appMenu.getAppMenuTypeID())) {
                // The entry is kept so unselectAllTab and selectOneTab can later switch this
                // column's icon between image1 and image2.
                appMenuCategory = appMenu;
                tab_rl_2.setTag("category");
                tab2 = "category";
                tab_img_2.setImageResource(AppResource.getIntValue("drawable", "icon_main_category_normal"));
            } else if ("3".equals(appMenu.getAppMenuTypeID())) {
                appMenuRecommend = appMenu;
                tab_rl_2.setTag("recommend");
                tab2 = "recommend";
                tab_img_2.setImageResource(AppResource.getIntValue("drawable", "icon_main_recommend_normal"));
            } else if ("5".equals(appMenu.getAppMenuTypeID())) {
                // The cart keeps no menu entry and no page; its column only opens a screen when
                // clicked and anchors the badge.
                tab_rl_2.setTag("shopcar");
                tab2 = "shopcar";
                tab_img_2.setImageResource(AppResource.getIntValue("drawable", "icon_main_cart_normal"));
            }
        } else {
            if ("2".equals(appMenu.getAppMenuTypeID())) {
                appMenuCategory = appMenu;
                tab_rl_2.setTag("category");
                tab2 = "category";
            } else if ("3".equals(appMenu.getAppMenuTypeID())) {
                appMenuRecommend = appMenu;
                tab_rl_2.setTag("recommend");
                tab2 = "recommend";
            } else if ("5".equals(appMenu.getAppMenuTypeID())) {
                tab_rl_2.setTag("shopcar");
                tab2 = "shopcar";
            }
            // For a type outside 2, 3 and 5 the remote image is still shown, but the column has no
            // tag.
            imageLoader.displayImage(appMenu.getImage1(), tab_img_2, options);
        }
    }

    /**
     * Same tagging and icon rules as showTab2, applied to column 3; used only when there is no
     * logo.
     */
    private void showTab3(AppMenu appMenu) {
        tab_rl_3.setVisibility(View.VISIBLE);
        tab_tv_3.setText(appMenu.getName());
        if ("".equals(appMenu.getImage1())) {
            if ("2".equals(appMenu.getAppMenuTypeID())) {
                appMenuCategory = appMenu;
                tab_rl_3.setTag("category");
                tab3 = "category";
                tab_img_3.setImageResource(AppResource.getIntValue("drawable", "icon_main_category_normal"));
            } else if ("3".equals(appMenu.getAppMenuTypeID())) {
                appMenuRecommend = appMenu;
                tab_rl_3.setTag("recommend");
                tab3 = "recommend";
                tab_img_3.setImageResource(AppResource.getIntValue("drawable", "icon_main_recommend_normal"));
            } else if ("5".equals(appMenu.getAppMenuTypeID())) {
                tab_rl_3.setTag("shopcar");
                tab3 = "shopcar";
                tab_img_3.setImageResource(AppResource.getIntValue("drawable", "icon_main_cart_normal"));
            }
        } else {
            if ("2".equals(appMenu.getAppMenuTypeID())) {
                appMenuCategory = appMenu;
                tab_rl_3.setTag("category");
                tab3 = "category";
            } else if ("3".equals(appMenu.getAppMenuTypeID())) {
                appMenuRecommend = appMenu;
                tab_rl_3.setTag("recommend");
                tab3 = "recommend";
            } else if ("5".equals(appMenu.getAppMenuTypeID())) {
                tab_rl_3.setTag("shopcar");
                tab3 = "shopcar";
            }
            imageLoader.displayImage(appMenu.getImage1(), tab_img_3, options);
        }
    }

    /**
     * Same tagging and icon rules as showTab2, applied to column 4, which is the second middle
     * column in logo mode and the third otherwise.
     */
    private void showTab4(AppMenu appMenu) {
        tab_rl_4.setVisibility(View.VISIBLE);
        tab_tv_4.setText(appMenu.getName());
        if ("".equals(appMenu.getImage1())) {
            if ("2".equals(appMenu.getAppMenuTypeID())) {
                appMenuCategory = appMenu;
                tab_rl_4.setTag("category");
                tab4 = "category";
                tab_img_4.setImageResource(AppResource.getIntValue("drawable", "icon_main_category_normal"));
            } else if ("3".equals(appMenu.getAppMenuTypeID())) {
                appMenuRecommend = appMenu;
                tab_rl_4.setTag("recommend");
                tab4 = "recommend";
                tab_img_4.setImageResource(AppResource.getIntValue("drawable", "icon_main_recommend_normal"));
            } else if ("5".equals(appMenu.getAppMenuTypeID())) {
                tab_rl_4.setTag("shopcar");
                tab4 = "shopcar";
                tab_img_4.setImageResource(AppResource.getIntValue("drawable", "icon_main_cart_normal"));
            }
        } else {
            if ("2".equals(appMenu.getAppMenuTypeID())) {
                appMenuCategory = appMenu;
                tab_rl_4.setTag("category");
                tab4 = "category";
            } else if ("3".equals(appMenu.getAppMenuTypeID())) {
                appMenuRecommend = appMenu;
                tab_rl_4.setTag("recommend");
                tab4 = "recommend";
            } else if ("5".equals(appMenu.getAppMenuTypeID())) {
                tab_rl_4.setTag("shopcar");
                tab4 = "shopcar";
            }
            imageLoader.displayImage(appMenu.getImage1(), tab_img_4, options);
        }
    }

    /**
     * Column 5 always gets the "mine" tag and starts with its normal look, image1 or the bundled
     * mine icon.
     */
    private void showTab5(AppMenu appMenu) {
        appMenuMine = appMenu;
        tab_rl_5.setVisibility(View.VISIBLE);
        tab_rl_5.setTag("mine");
        tab_tv_5.setText(appMenu.getName());
        if ("".equals(appMenu.getImage1())) {
            tab_img_5.setImageResource(AppResource.getIntValue("drawable", "icon_main_mine_normal"));
        } else {
            imageLoader.displayImage(appMenu.getImage1(), tab_img_5, options);
        }
    }

    /**
     * Builds the pages from appMenuArrayList, records each page's index in changeFragment,
     * attaches the adapter and page listener, and loads the home web page.
     */
    public void InitViewPager() {
        mPager = (CannotScrollViewPager) findViewById(AppResource.getIntValue("id", "viewpager"));
        // Keeps every page alive off screen: with five menu entries the limit is 4, which covers
        // the at most four pages built here.
        mPager.setOffscreenPageLimit(appMenuArrayList.size() - 1);
        // Types "1" and "6" make the home and mine pages; logo ("4") and cart ("5") entries make
        // no page; every other type is queued in otherFragment.
        for (int i = 0; i < appMenuArrayList.size(); i++) {
            if ("1".equals(appMenuArrayList.get(i).getAppMenuTypeID())) {
                homeWebFragment = new HomeWebFragment();
            } else if ("6".equals(appMenuArrayList.get(i).getAppMenuTypeID())) {
                mineFragment = new MineFragment();
            } else {
                if (!"4".equals(appMenuArrayList.get(i).getAppMenuTypeID()) && !"5".equals(appMenuArrayList.get(i).getAppMenuTypeID())) {
                    otherFragment.add(appMenuArrayList.get(i));
                }
            }
        }
        // Home is always index 0, which is why showTab1 starts selected.
        fragmentList.add(homeWebFragment);
        changeFragment.put("home", (fragmentList.size() - 1));
        // Only queued types "2" and "3" create pages; other queued types take no index, yet still
        // count in otherFragment's size, which selectOneTab uses.
        for (int i = 0; i < otherFragment.size(); i++) {
            if ("2".equals(otherFragment.get(i).getAppMenuTypeID())) {
                categoryFragment = new CategoryFragment();
                fragmentList.add(categoryFragment);
                changeFragment.put("category", (fragmentList.size() - 1));
            } else if ("3".equals(otherFragment.get(i).getAppMenuTypeID())) {
                recommendFragment = new RecommendFragment();
                fragmentList.add(recommendFragment);
                changeFragment.put("recommend", (fragmentList.size() - 1));
            }
        }
        // Mine is added last, and as the click listener for column 5.
        fragmentList.add(mineFragment);
        changeFragment.put("mine", (fragmentList.size() - 1));
        setTv5clickListener(mineFragment);

        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Page 0 is selected before the listener is attached, so no onPageSelected call restyles
        // the tabs at start.
        mPager.setCurrentItem(0, false);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Loads the home page only when the static home fragment instance exists. Example: flag
        // "0" with loginstate false loads indexPageUrl + "?loginFlag=0"; any other flag value
        // loads "?loginFlag=1".
        if (HomeWebFragment.homeWebFragment != null) {
            if ("0".equals(priceToUnRegisterUserFlag))
                if (loginstate)
                    HomeWebFragment.homeWebFragment.webView.loadUrl(indexPageUrl + "?loginFlag=1");
                else
                    HomeWebFragment.homeWebFragment.webView.loadUrl(indexPageUrl + "?loginFlag=0");

            else
                HomeWebFragment.homeWebFragment.webView.loadUrl(indexPageUrl + "?loginFlag=1");
        }
    }

    /**
     * 根据lbs返回的地址或者扫描到二维码后取到的地址
     */
    private void showLbsOrScan() {
        getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        // Each fragment's city label is updated only when its static instance exists; a fragment
        // not yet created is skipped.
        if (HomeWebFragment.homeWebFragment != null) {
            HomeWebFragment.homeWebFragment.lbstv_homeweb_fragment.setText(lbsCity.getName());
        }
        if (CategoryFragment.categoryFragment != null) {
            CategoryFragment.categoryFragment.lbstv_category_fragment.setText(lbsCity.getName());
        }
        if (RecommendFragment.recommendFragment != null) {
            RecommendFragment.recommendFragment.lbstv_recommend_fragment.setText(lbsCity.getName());
        }
    }

    /**
     * Only a result that carries cityResultCode is handled; the chosen city arrives as the
     * serializable extra "lbsCity" and replaces the current city before its name is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果resultCode=1001，表明由切换城市界面返回
        if (resultCode == cityResultCode) {
            // The extras are read from data directly; a null bundle is skipped.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                lbsCity = (LbsCity) bundle.getSerializable("lbsCity");
                showLbsOrScan();
            }

        }
    }

    /**
     * Restyles the bottom bar whenever the current page changes, whether by a tab click or by
     * other code calling mPager.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            // 取消所有tab，设置一个tab
            unselectAllTab();
            // Everything is reset to normal first so that only the newly selected column ends up
            // highlighted.
            selectOneTab(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Puts every label in the normal colour and every icon in its normal look: image1 when
     * present, else the bundled normal drawable. Cart columns are not touched, since only category
     * and recommend keys are handled.
     */
    private void unselectAllTab() {
        tab_tv_1.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_normal")));
        tab_tv_2.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_normal")));
        tab_tv_3.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_normal")));
        tab_tv_4.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_normal")));
        tab_tv_5.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_normal")));
        // The home entry must exist here; it is set by showTab1, which the handler always runs
        // before the pager exists.
        if ("".equals(appMenuHome.getImage1())) {
            tab_img_1.setImageResource(AppResource.getIntValue("drawable", "icon_main_home_normal"));
        } else {
            imageLoader.displayImage(appMenuHome.getImage1(), tab_img_1, options);
        }


        // A column whose key is "" was never filled and is skipped.
        if (!"".equals(tab2)) {
            if ("category".equals(tab2)) {
                if ("".equals(appMenuCategory.getImage1())) {
                    tab_img_2.setImageResource(AppResource.getIntValue("drawable", "icon_main_category_normal"));
                } else {
                    imageLoader.displayImage(appMenuCategory.getImage1(), tab_img_2, options);
                }

            } else if ("recommend".equals(tab2)) {
                if ("".equals(appMenuRecommend.getImage1())) {
                    tab_img_2.setImageResource(AppResource.getIntValue("drawable", "icon_main_recommend_normal"));
                } else {
                    imageLoader.displayImage(appMenuRecommend.getImage1(), tab_img_2, options);
                }
            }
        }

        if (!"".equals(tab3)) {
            if ("category".equals(tab3)) {
                if ("".equals(appMenuCategory.getImage1())) {
                    tab_img_3.setImageResource(AppResource.getIntValue("drawable", "icon_main_category_normal"));
                } else {
                    imageLoader.displayImage(appMenuCategory.getImage1(), tab_img_3, options);
                }
            } else if ("recommend".equals(tab3)) {
                if ("".equals(appMenuRecommend.getImage1())) {
                    tab_img_3.setImageResource(AppResource.getIntValue("drawable", "icon_main_recommend_normal"));
                } else {
                    imageLoader.displayImage(appMenuRecommend.getImage1(), tab_img_3, options);
                }
            }
        }

        if (!"".equals(tab4)) {
            if ("category".equals(tab4)) {
                if ("".equals(appMenuCategory.getImage1())) {
                    tab_img_4.setImageResource(AppResource.getIntValue("drawable", "icon_main_category_normal"));
                } else {
                    imageLoader.displayImage(appMenuCategory.getImage1(), tab_img_4, options);
                }
            } else if ("recommend".equals(tab4)) {
                if ("".equals(appMenuRecommend.getImage1())) {
                    tab_img_4.setImageResource(AppResource.getIntValue("drawable", "icon_main_recommend_normal"));
                } else {
                    imageLoader.displayImage(appMenuRecommend.getImage1(), tab_img_4, options);
                }
            }
        }
        // The mine column uses its own entry, set by showTab5.
        if ("".equals(appMenuMine.getImage1())) {
            tab_img_5.setImageResource(AppResource.getIntValue("drawable", "icon_main_mine_normal"));
        } else {
            imageLoader.displayImage(appMenuMine.getImage1(), tab_img_5, options);
        }
    }

    /**
     * Highlights the column for page i: it searches changeFragment for the key whose index equals
     * i, then maps that index to a column. Every break inside the branches leaves the while loop,
     * so the search ends at the first match.
     */
    private void selectOneTab(int i) {
        Iterator iter = changeFragment.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object value = entry.getValue();
            if (i == ((Integer) value).intValue()) {
                Object key = entry.getKey();
                // Page 0 is always home and always column 1.
                if ("home".equals(key)) {
                    if ("".equals(appMenuHome.getImage2())) {
                        tab_img_1.setImageResource(AppResource.getIntValue("drawable", "icon_main_home_selected"));
                    } else {
                        imageLoader.displayImage(appMenuHome.getImage2(), tab_img_1, options);
                    }
                    tab_tv_1.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                } else {
                    // With three queued menu entries and no logo, pages 1, 2 and 3 map to columns
                    // 2, 3 and 4 and return before the mine check below.
                    if (otherFragment.size() == 3) {
                        if (i == 1) {
                            if ("category".equals(tab2)) {
                                tab_tv_2.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                if ("".equals(appMenuCategory.getImage2())) {
                                    tab_img_2.setImageResource(AppResource.getIntValue("drawable", "icon_main_category_selected"));
                                } else {
                                    imageLoader.displayImage(appMenuCategory.getImage2(), tab_img_2, options);
                                }
                            } else if ("recommend".equals(tab2)) {
                                tab_tv_2.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                if ("".equals(appMenuRecommend.getImage2())) {
                                    tab_img_2.setImageResource(AppResource.getIntValue("drawable", "icon_main_recommend_selected"));
                                } else {
                                    imageLoader.displayImage(appMenuRecommend.getImage2(), tab_img_2, options);
                                }
                            }
                            break;
                        } else if (i == 2) {
                            if ("category".equals(tab3)) {
                                tab_tv_3.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                if ("".equals(appMenuCategory.getImage2())) {
                                    tab_img_3.setImageResource(AppResource.getIntValue("drawable", "icon_main_category_selected"));
                                } else {
                                    imageLoader.displayImage(appMenuCategory.getImage2(), tab_img_3, options);
                                }
                            } else if ("recommend".equals(tab3)) {
                                tab_tv_3.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                if ("".equals(appMenuRecommend.getImage2())) {
                                    tab_img_3.setImageResource(AppResource.getIntValue("drawable", "icon_main_recommend_selected"));
                                } else {
                                    imageLoader.displayImage(appMenuRecommend.getImage2(), tab_img_3, options);
                                }
                            }
                            break;
                        } else if (i == 3) {
                            if ("category".equals(tab4)) {
                                tab_tv_4.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                if ("".equals(appMenuCategory.getImage2())) {
                                    tab_img_4.setImageResource(AppResource.getIntValue("drawable", "icon_main_category_selected"));
                                } else {
                                    imageLoader.displayImage(appMenuCategory.getImage2(), tab_img_4, options);
                                }
                            } else if ("recommend".equals(tab4)) {
                                tab_tv_4.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                if ("".equals(appMenuRecommend.getImage2())) {
                                    tab_img_4.setImageResource(AppResource.getIntValue("drawable", "icon_main_recommend_selected"));
                                } else {
                                    imageLoader.displayImage(appMenuRecommend.getImage2(), tab_img_4, options);
                                }
                            }
                            break;
                        }
                    } else if (otherFragment.size() == 2) {
                        if (showLogo == 1) {
                            if (i == 1) {
                                if ("category".equals(tab2)) {
                                    tab_tv_2.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                    if ("".equals(appMenuCategory.getImage2())) {
                                        tab_img_2.setImageResource(AppResource.getIntValue("drawable", "icon_main_category_selected"));
                                    } else {
                                        imageLoader.displayImage(appMenuCategory.getImage2(), tab_img_2, options);
                                    }
                                } else if ("recommend".equals(tab2)) {
                                    tab_tv_2.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                    if ("".equals(appMenuRecommend.getImage2())) {
                                        tab_img_2.setImageResource(AppResource.getIntValue("drawable", "icon_main_recommend_selected"));
                                    } else {
                                        imageLoader.displayImage(appMenuRecommend.getImage2(), tab_img_2, options);
                                    }
                                }
                                break;
                            } else if (i == 2) {
                                if ("category".equals(tab4)) {
                                    tab_tv_4.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                    if ("".equals(appMenuCategory.getImage2())) {
                                        tab_img_4.setImageResource(AppResource.getIntValue("drawable", "icon_main_category_selected"));
                                    } else {
                                        imageLoader.displayImage(appMenuCategory.getImage2(), tab_img_4, options);
                                    }
                                } else if ("recommend".equals(tab4)) {
                                    tab_tv_4.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                    if ("".equals(appMenuRecommend.getImage2())) {
                                        tab_img_4.setImageResource(AppResource.getIntValue("drawable", "icon_main_recommend_selected"));
                                    } else {
                                        imageLoader.displayImage(appMenuRecommend.getImage2(), tab_img_4, options);
                                    }
                                }
                                break;
                            }
                        } else {
                            if (i == 1) {
                                if ("category".equals(tab2)) {
                                    tab_tv_2.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                    if ("".equals(appMenuCategory.getImage2())) {
                                        tab_img_2.setImageResource(AppResource.getIntValue("drawable", "icon_main_category_selected"));
                                    } else {
                                        imageLoader.displayImage(appMenuCategory.getImage2(), tab_img_2, options);
                                    }
                                } else if ("recommend".equals(tab2)) {
                                    tab_tv_2.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                    if ("".equals(appMenuRecommend.getImage2())) {
                                        tab_img_2.setImageResource(AppResource.getIntValue("drawable", "icon_main_recommend_selected"));
                                    } else {
                                        imageLoader.displayImage(appMenuRecommend.getImage2(), tab_img_2, options);
                                    }
                                }
                                break;
                            } else if (i == 2) {
                                if ("category".equals(tab3)) {
                                    tab_tv_3.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                    if ("".equals(appMenuCategory.getImage2())) {
                                        tab_img_3.setImageResource(AppResource.getIntValue("drawable", "icon_main_category_selected"));
                                    } else {
                                        imageLoader.displayImage(appMenuCategory.getImage2(), tab_img_3, options);
                                    }
                                } else if ("recommend".equals(tab3)) {
                                    tab_tv_3.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                    if ("".equals(appMenuRecommend.getImage2())) {
                                        tab_img_3.setImageResource(AppResource.getIntValue("drawable", "icon_main_recommend_selected"));
                                    } else {
                                        imageLoader.displayImage(appMenuRecommend.getImage2(), tab_img_3, options);
                                    }
                                }
                                break;
                            }
                        }
                    } else if (otherFragment.size() == 1) {
                        if (i == 1) {
                            if ("category".equals(tab2)) {
                                tab_tv_2.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                if ("".equals(appMenuCategory.getImage2())) {
                                    tab_img_2.setImageResource(AppResource.getIntValue("drawable", "icon_main_category_selected"));
                                } else {
                                    imageLoader.displayImage(appMenuCategory.getImage2(), tab_img_2, options);
                                }
                            } else if ("recommend".equals(tab2)) {
                                tab_tv_2.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                                if ("".equals(appMenuRecommend.getImage2())) {
                                    tab_img_2.setImageResource(AppResource.getIntValue("drawable", "icon_main_recommend_selected"));
                                } else {
                                    imageLoader.displayImage(appMenuRecommend.getImage2(), tab_img_2, options);
                                }
                            }
                            break;
                        }
                    }
                    // Reached when the matched page was not handled above; only the "mine" key
                    // highlights column 5.
                    if ("mine".equals(key)) {
                        tab_tv_5.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                        if ("".equals(appMenuMine.getImage2())) {
                            tab_img_5.setImageResource(AppResource.getIntValue("drawable", "icon_main_mine_selected"));
                        } else {
                            imageLoader.displayImage(appMenuMine.getImage2(), tab_img_5, options);
                        }
                    }
                }
                // Indexes in changeFragment are unique, so the first match is the only one.
                break;
            }
        }
    }


    /**
     * Acts on the tag set by showTab1 to showTab5: page keys switch the pager, "shopcar" opens the
     * cart or the login screen, and "mine" needs a login before switching.
     */
    public class txListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // One iterator is created per click and only one branch uses it, so it is never
            // reused.
            Iterator iter = changeFragment.entrySet().iterator();
            if ("home".equals(view.getTag())) {
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    if ("home".equals(key)) {
                        Object value = entry.getValue();
                        // Switches without animation; a change of page fires onPageSelected, which
                        // restyles the tabs. A key missing from changeFragment leaves the page as
                        // it is.
                        mPager.setCurrentItem(((Integer) value).intValue(), false);
                        break;
                    }
                }
            } else if ("category".equals(view.getTag())) {
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    if ("category".equals(key)) {
                        Object value = entry.getValue();
                        mPager.setCurrentItem(((Integer) value).intValue(), false);
                        break;
                    }
                }
            } else if ("recommend".equals(view.getTag())) {
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    if ("recommend".equals(key)) {
                        Object value = entry.getValue();
                        mPager.setCurrentItem(((Integer) value).intValue(), false);
                        break;
                    }
                }
            } else if ("shopcar".equals(view.getTag())) {
                // Login state comes from the "userinfo" preferences, so the choice follows the
                // latest saved login.
                SharedPreferences sp = MainActivity.this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                boolean loginState = sp.getBoolean("loginstate", false);
                if (loginState) {
                    Intent intent = new Intent(MainActivity.this, ShopCarActivity.class);
                    startActivity(intent);
                    MainActivity.this.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
                            AppResource.getIntValue("anim", "push_left_out"));
                } else {
                    Intent intent = new Intent(MainActivity.this, ReadyLoginActivity.class);
                    Bundle bundle = new Bundle();
                    // The login screen receives "fromtag" to know it was opened from the cart
                    // column.
                    bundle.putString("fromtag", "cartfragment");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    MainActivity.this.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
                            AppResource.getIntValue("anim", "push_left_out"));
                }
            } else if ("mine".equals(view.getTag())) {
                // Mine needs a login; without one the login screen opens with "fromtag"
                // "minefragment" and the page does not change.
                SharedPreferences sp = MainActivity.this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                boolean loginState = sp.getBoolean("loginstate", false);
                if (loginState) {
                    // The mine page is told first, then shown.
                    if (tv5clickListener != null) {
                        tv5clickListener.onTV5Clicked();
                    }
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        Object key = entry.getKey();
                        if ("mine".equals(key)) {
                            Object value = entry.getValue();
                            mPager.setCurrentItem(((Integer) value).intValue(), false);
                            break;
                        }
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, ReadyLoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fromtag", "minefragment");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    MainActivity.this.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
                            AppResource.getIntValue("anim", "push_left_out"));
                }
            }
        }
    }

    /**
     * Attaches the cart badge to the first column tagged "shopcar", checking columns 2, 3 and 4 in
     * that order, and styles it; if no column holds the cart no new badge is made.
     */
    private void showCartNumber() {
        SharedPreferences sp = MainActivity.this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        boolean loginState = sp.getBoolean("loginstate", false);
        SharedPreferences sp1 = MainActivity.this.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        // The count comes from the "appinfo" preferences.
        cart_number = sp1.getInt("cart_number", 0);
        if ("shopcar".equals(tab2)) {
            badgeView = new BadgeView(this, corner_mark2);
        } else if ("shopcar".equals(tab3)) {
            badgeView = new BadgeView(this, corner_mark3);
        } else if ("shopcar".equals(tab4)) {
            badgeView = new BadgeView(this, corner_mark4);
        }
        if (badgeView != null) {
            badgeView.setText(cart_number + "");
            // Text size and colours are set once here; later updates only change text and
            // visibility.
            badgeView.setTextSize(8.5f);
            badgeView.setBadgeBackgroundColor(getResources().getColor(AppResource.getIntValue("color", "color_bottomcart_tip_background")));
            badgeView.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottomcart_tip_text")));
            // Shown only when logged in with a positive count. Example: count 2 and not logged in
            // keeps it hidden.
            if (cart_number > 0 && loginState) {
                badgeView.show();
            } else {
                badgeView.hide();
            }
        }
    }

    /**
     * Exit needs two back presses within 2000 ms. Example: a press at t=10000 with firstTime 0
     * shows the toast and sets firstTime to 10000; a press at t=11500 is 1500 ms later, so the app
     * logs out and finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // The first press returns true so the system does not handle it.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                    // Only "loginstate" is cleared; "autologin" stays set, so the next launch
                    // replays the stored login.
                    sp.edit().putBoolean("loginstate", false).commit();
                    loginstate = false;
                    finish();
                }

                break;
            default:
                break;
        }
        // The second press also reaches the default handling after finish().
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the telephony device identifier through TelephonyManager; only the phone and password
     * login sends it, as androidID.
     */
    private String getDeviceID() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        return telephonyManager.getDeviceId();
    }

    /**
     * Logs in with a phone number and password, then copies the user's profile into the "userinfo"
     * preferences, sets login state, updates the badge and registers push alias and tags; on any
     * JSON error nothing is saved.
     */
    public void requestForLogin(String mobile, final String password, String iosID, String androidID) {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String timestamp = formatter.format(curDate);
        params.put("timestamp", timestamp);
        StringBuffer orgin = new StringBuffer();
        orgin.append("appKey" + Constants.appKey);
        orgin.append("method" + ConstantsAPI.requestForLogin);
        orgin.append("timestamp" + timestamp);
        orgin.append(Constants.privateKey);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForLogin);
        params.put("mobile", mobile);
        // Only the upper-case digest of the password is sent; the password as passed in is what
        // gets stored below.
        params.put("password", MD5.getMessageDigest(password.toString().getBytes()).toUpperCase());
        params.put("iosID", iosID);
        params.put("androidID", androidID);

        client.post(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (statusCode == 200) {
                            String backJson = new String(responseBody);
                            try {
                                JSONObject jsonObject = new JSONObject(backJson);
                                String result = jsonObject.getString("status");
                                // All profile fields are read with getString, so a missing key
                                // throws before anything is saved.
                                if ("200".equals(result)) {
                                    String userID = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("userID");
                                    String nickname = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("nick");
                                    String mainImage = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("mainImage");
                                    String sex = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("sex");
                                    String supplierID = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("supplierID");

                                    String supplierStatus = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("supplierStatus");

                                    String levelID = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("levelID");

                                    String levelName = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("levelName");

                                    // optInt gives 0 when the count is absent, which hides the
                                    // message dots.
                                    int newMessageCount = jsonObject.getJSONObject("response")
                                            .optInt("newMessageCount");

                                    // Message dots on the four fragments are set through their
                                    // static views; a fragment whose view does not exist yet is
                                    // skipped.
                                    if (newMessageCount > 0) {
                                        if (MineFragment.message_img != null) {
                                            MineFragment.message_img.setVisibility(View.VISIBLE);
                                        }
                                        if (HomeFragment.message_img != null) {
                                            HomeFragment.message_img.setVisibility(View.VISIBLE);
                                        }
                                        if (CategoryFragment.message_img != null) {
                                            CategoryFragment.message_img.setVisibility(View.VISIBLE);
                                        }
                                        if (RecommendFragment.message_img != null) {
                                            RecommendFragment.message_img.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (MineFragment.message_img != null) {
                                            MineFragment.message_img.setVisibility(View.GONE);
                                        }
                                        if (HomeFragment.message_img != null) {
                                            HomeFragment.message_img.setVisibility(View.GONE);
                                        }
                                        if (CategoryFragment.message_img != null) {
                                            CategoryFragment.message_img.setVisibility(View.GONE);
                                        }
                                        if (RecommendFragment.message_img != null) {
                                            RecommendFragment.message_img.setVisibility(View.GONE);
                                        }
                                    }

                                    String point = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("point");
                                    // Sex codes "1", "2" and "0" map to display labels; any other
                                    // value stores null.
                                    String sex1 = null;
                                    if ("1".equals(sex)) {
                                        sex1 = "男";
                                    } else if ("2".equals(sex)) {
                                        sex1 = "女";
                                    } else if ("0".equals(sex)) {
                                        sex1 = "保密";
                                    }
                                    String openShopFlag = jsonObject.getJSONObject("response").getString("openShopFlag");
                                    String openZTFlag = jsonObject.getJSONObject("response").getString("openZTFlag");
                                    String openInvoiceFlag = jsonObject.getJSONObject("response").getString("openInvoiceFlag");
                                    String takeCashLimit = jsonObject.getJSONObject("response").getString("takeCashLimit");

                                    String bankName = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("bankName");
                                    String bankNum = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("bankNum");
                                    String bankUserName = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("bankUserName");
                                    SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putInt("newMessageCount", newMessageCount);
                                    editor.putString("userID", userID);
                                    editor.putString("supplierID", supplierID);
                                    editor.putString("supplierStatus", supplierStatus);
                                    editor.putString("username", mobile);
                                    // An empty platType marks this login as phone and password, so
                                    // onCreate replays this path next time.
                                    editor.putString("platType", "");

                                    // The stored password is what onCreate reads back and passes
                                    // here again, where it is digested before sending.
                                    editor.putString("password", password);
                                    editor.putString("nickname", nickname);
                                    // Points arrive as text and are stored rounded: "12.5" becomes
                                    // 13, "12.4" becomes 12, and "" becomes 0.
                                    if ("".equals(point)) {
                                        editor.putInt("point", 0);
                                    } else {
                                        editor.putInt("point", Math.round(Float.parseFloat(point)));
                                    }
                                    editor.putString("sex", sex1);
                                    editor.putString("headerImage", mainImage);
                                    editor.putString("email", jsonObject.getJSONObject("response").
                                            getJSONObject("userInfo").getString("email"));

                                    editor.putBoolean("loginstate", true);
                                    // The in-memory flag is updated alongside the stored one, so a
                                    // pager built afterwards loads the home page with loginFlag=1.
                                    loginstate = true;
                                    editor.putBoolean("autologin", true);
                                    editor.putString("levelID", levelID);
                                    editor.putString("levelName", levelName);
                                    editor.putString("levelFlag", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("levelFlag"));
                                    editor.putString("email", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("email"));
                                    editor.putString("mobile", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("mobile"));
                                    editor.putString("openShopFlag", openShopFlag);
                                    editor.putString("openZTFlag", openZTFlag);
                                    editor.putString("openInvoiceFlag", openInvoiceFlag);
                                    editor.putString("takeCashLimit", takeCashLimit);
                                    editor.putString("bankName", bankName);
                                    editor.putString("bankNum", bankNum);
                                    editor.putString("bankUserName", bankUserName);
                                    editor.putString("invitationCode", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("invitationCode"));
                                    editor.putString("presentPointFlag", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("presentPointFlag"));
                                    editor.putString("changePointFlag", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("changePointFlag"));

                                    editor.commit();
                                    // Later requests carry the new ID in their URL.
                                    Constants.userID = userID;

                                    SharedPreferences sp1 = MainActivity.this.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
                                    int cart_number = sp1.getInt("cart_number", 0);
                                    // Same badge rule as onResume, with the login now known to be
                                    // true.
                                    if (cart_number > 0) {
                                        if (badgeView != null) {
                                            badgeView.show();
                                            badgeView.setText(cart_number + "");
                                        }

                                    } else {
                                        if (badgeView != null) {
                                            badgeView.hide();
                                        }
                                    }

                                    // One push tag is picked by whether the user has a supplier
                                    // ID; the alias is the user ID.
                                    Set<String> tags = new HashSet<String>();
                                    if (!"".equals(supplierID) && supplierID != null) {
                                        tags.add("110");
                                    } else {
                                        tags.add("120");
                                    }
                                    JPushInterface.setAliasAndTags(MainActivity.this, userID, tags);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                    }
                }

        );
    }

    /**
     * Fetches product tags and stores each tag whose ID is "1" to "5" under a key equal to that
     * ID, with the ID itself as the value; other IDs are ignored and keys saved earlier are never
     * removed.
     */
    private void requestForProductTags() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String timestamp = formatter.format(curDate);
        params.put("timestamp", timestamp);
        StringBuffer orgin = new StringBuffer();
        orgin.append("appKey" + Constants.appKey);
        orgin.append("method" + ConstantsAPI.requestForProductTags);
        orgin.append("timestamp" + timestamp);
        orgin.append(Constants.privateKey);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForProductTags);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String back = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(back);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("datas");
                            List<ProductTags> productTagses = JSON.parseArray(jsonArray.toString(), ProductTags.class);
                            ProductTags tags = null;
                            SharedPreferences settings = MainActivity.this.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            // Example: tags with IDs "2" and "7" store only the key "2" with the
                            // value "2".
                            for (int i = 0; i < productTagses.size(); i++) {
                                tags = productTagses.get(i);
                                if ("1".equals(tags.getProductTagID().toString())) {
                                    // Each put is committed on its own, so tags stored before a
                                    // failure stay saved.
                                    editor.putString("1", tags.getProductTagID()).commit();
                                } else if ("2".equals(tags.getProductTagID().toString())) {
                                    editor.putString("2", tags.getProductTagID()).commit();
                                } else if ("3".equals(tags.getProductTagID().toString())) {
                                    editor.putString("3", tags.getProductTagID()).commit();
                                } else if ("4".equals(tags.getProductTagID().toString())) {
                                    editor.putString("4", tags.getProductTagID()).commit();
                                } else if ("5".equals(tags.getProductTagID().toString())) {
                                    editor.putString("5", tags.getProductTagID()).commit();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Fetches delivery fee, minimum price, promotions and user balance for the stored user ID (""
     * when nobody has logged in) and saves them in the "actinfo" preferences.
     */
    private void requestForAct() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String timestamp = formatter.format(curDate);
        params.put("timestamp", timestamp);
        StringBuffer orgin = new StringBuffer();
        orgin.append("appKey" + Constants.appKey);
        orgin.append("method" + ConstantsAPI.requestForAct);
        orgin.append("timestamp" + timestamp);
        orgin.append(Constants.privateKey);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForAct);
        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // The user ID from preferences is also sent as a body parameter, alongside the one in the
        // URL.
        params.put("userID", sp.getString("userID", ""));

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String back = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(back);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            // Every value is read with getString or getJSONArray, so a missing key
                            // skips all the updates below.
                            JSONObject deliveryPriceInfo = jsonObject.getJSONObject("response").getJSONObject("deliveryPriceInfo");
                            String fee = deliveryPriceInfo.getString("fee");
                            String minPrice = deliveryPriceInfo.getString("minPrice");
                            JSONArray data = jsonObject.getJSONObject("response").getJSONArray("promotionInfo");
                            List<PromotionInfoEntity> promotioninfo = JSON.parseArray(data.toString(), PromotionInfoEntity.class);
                            // The promotion list is replaced in place, keeping the same list
                            // object.
                            promotionInfoList.clear();
                            promotionInfoList.addAll(promotioninfo);

                            JSONObject userinfo = jsonObject.getJSONObject("response").getJSONObject("userInfo");
                            String userID = userinfo.getString("userID");
                            String userMoney = userinfo.getString("userMoney");
                            // Stored in "actinfo", separate from the "appinfo" and "userinfo"
                            // preferences.
                            SharedPreferences sp1 = MainActivity.this.getSharedPreferences("actinfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp1.edit();
                            editor.putString("fee", fee);
                            editor.putString("minPrice", minPrice);
                            editor.putString("userID", userID);
                            editor.putString("userMoney", userMoney);
                            editor.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Sends a signed request with the stored user ID; the reply is parsed, but no state changes
     * either way.
     */
    public void requestForGiveSharePoint() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String timestamp = formatter.format(curDate);
        params.put("timestamp", timestamp);
        StringBuffer orgin = new StringBuffer();
        orgin.append("appKey" + Constants.appKey);
        orgin.append("method" + ConstantsAPI.requestForGiveSharePoint);
        orgin.append("timestamp" + timestamp);
        orgin.append(Constants.privateKey);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForGiveSharePoint);
        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        params.put("userID", sp.getString("userID", ""));

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String back = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(back);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Returns the installed versionCode; if the package lookup fails, it returns whatever
     * localversion already held, 0 on first use.
     */
    public int getlocalVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            localversion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localversion;
    }

    /**
     * True when any network in the CONNECTED state is Wi-Fi or mobile; other connected types and
     * the absence of a connectivity service give false.
     */
    public static boolean checkNetworkAvailable(Context context) {
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        NetworkInfo netWorkInfo = info[i];
                        if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            result = true;
                        } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Shows the update popup and dims the screen; dismissing it either restores the screen or, for
     * a mandatory update that was not accepted, sends the user home and ends the process.
     */
    public void updateVersion() {
        View contentView = LayoutInflater.from(this).inflate(AppResource.getIntValue("layout", "update_popwindow"), null);
        // The popup is created focusable, so it takes input away from the screen behind it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets touches reach the popup normally.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
        // Shown in the horizontal centre of the window.
        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed to 0.7 alpha while the popup is open.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal with forceUpdate set and selectUpdate false exits.
                if (forceUpdate && (!selectUpdate)) {
                    // 强制更新但未选择更新：回到桌面并结束进程
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    // Goes to the home screen first, then ends this process.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    // Otherwise the window's full opacity is restored.
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1.0f;
                    getWindow().setAttributes(params);
                }
            }
        });

        Button exit_sure = (Button) contentView.findViewById(AppResource.getIntValue("id", "exit_sure"));
        Button exit_cancel = (Button) contentView.findViewById(AppResource.getIntValue("id", "exit_cancel"));
        TextView dialogtitle = (TextView) contentView.findViewById(AppResource.getIntValue("id", "dialogtitle"));
        // The update notes from message 2 are shown in the popup.
        TextView dialogtips = (TextView) contentView.findViewById(AppResource.getIntValue("id", "tv7"));
        dialogtitle.setText("检测到新版本");
        dialogtips.setText(tips);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewID = view.getId();
                // Ids are compared with values resolved by name, the same lookup used to find the
                // buttons.
                if (viewID == AppResource.getIntValue("id", "exit_cancel")) {
                    selectUpdate = false;
                    popupWindow.dismiss();
                } else if (viewID == AppResource.getIntValue("id", "exit_sure")) {
                    // selectUpdate is set before dismiss() because dismissing runs onDismiss,
                    // which reads it; reversing these lines would make an accepted mandatory
                    // update exit.
                    startService(new Intent(MainActivity.this, UpdateService.class));
                    selectUpdate = true;
                    popupWindow.dismiss();
                }
            }
        };
        exit_sure.setOnClickListener(listener);
        exit_cancel.setOnClickListener(listener);
    }

    //第三方登录
    public void requestForThirdLogin(String platType, String nick, String unionID) {
        // Third-party login: same signed request shape as requestForLogin, sending the platform
        // type, nickname and union ID instead of phone and password; the reply is handled the same
        // way.
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String timestamp = formatter.format(curDate);
        params.put("timestamp", timestamp);
        StringBuffer orgin = new StringBuffer();
        orgin.append("appKey" + Constants.appKey);
        orgin.append("method" + ConstantsAPI.requestForThirdLogin);
        orgin.append("timestamp" + timestamp);
        orgin.append(Constants.privateKey);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForThirdLogin);
        params.put("platType", platType);
        params.put("nick", nick);
        params.put("unionID", unionID);
        client.post(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (statusCode == 200) {
                            String backJson = new String(responseBody);
                            try {
                                JSONObject jsonObject = new JSONObject(backJson);
                                String result = jsonObject.getString("status");
                                if ("200".equals(result)) {
                                    String userID = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("userID");
                                    String nickname = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("nick");
                                    String mainImage = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("mainImage");
                                    String sex = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("sex");
                                    String supplierID = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("supplierID");

                                    String supplierStatus = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("supplierStatus");

                                    String levelID = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("levelID");

                                    String levelName = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("levelName");

                                    // The count is read as text and parsed to an int, unlike the
                                    // password login, which uses optInt.
                                    int newMessageCount = Integer.parseInt(jsonObject.getJSONObject("response")
                                            .optString("newMessageCount"));

                                    if (newMessageCount > 0) {
                                        if (MineFragment.message_img != null) {
                                            MineFragment.message_img.setVisibility(View.VISIBLE);
                                        }
                                        if (HomeFragment.message_img != null) {
                                            HomeFragment.message_img.setVisibility(View.VISIBLE);
                                        }
                                        if (CategoryFragment.message_img != null) {
                                            CategoryFragment.message_img.setVisibility(View.VISIBLE);
                                        }
                                        if (RecommendFragment.message_img != null) {
                                            RecommendFragment.message_img.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (MineFragment.message_img != null) {
                                            MineFragment.message_img.setVisibility(View.GONE);
                                        }
                                        if (HomeFragment.message_img != null) {
                                            HomeFragment.message_img.setVisibility(View.GONE);
                                        }
                                        if (CategoryFragment.message_img != null) {
                                            CategoryFragment.message_img.setVisibility(View.GONE);
                                        }
                                        if (RecommendFragment.message_img != null) {
                                            RecommendFragment.message_img.setVisibility(View.GONE);
                                        }
                                    }

                                    String point = jsonObject.getJSONObject("response")
                                            .getJSONObject("userInfo").getString("point");
                                    String sex1 = null;
                                    if ("1".equals(sex)) {
                                        sex1 = "男";
                                    } else if ("2".equals(sex)) {
                                        sex1 = "女";
                                    } else if ("0".equals(sex)) {
                                        sex1 = "保密";
                                    }
                                    String openShopFlag = jsonObject.getJSONObject("response").getString("openShopFlag");
                                    String openZTFlag = jsonObject.getJSONObject("response").getString("openZTFlag");
                                    String openInvoiceFlag = jsonObject.getJSONObject("response").getString("openInvoiceFlag");
                                    String takeCashLimit = jsonObject.getJSONObject("response").getString("takeCashLimit");

                                    String bankName = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("bankName");
                                    String bankNum = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("bankNum");
                                    String bankUserName = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("bankUserName");
                                    SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putInt("newMessageCount", newMessageCount);
                                    editor.putString("userID", userID);
                                    editor.putString("supplierID", supplierID);
                                    editor.putString("supplierStatus", supplierStatus);
                                    // Stores platType, nick and unionID so that onCreate replays
                                    // this third-party path next time; no phone number or password
                                    // is written here.
                                    editor.putString("platType", platType);
                                    editor.putString("nick", nick);
                                    editor.putString("unionID", unionID);
                                    editor.putString("nickname", nickname);
                                    if ("".equals(point)) {
                                        editor.putInt("point", 0);
                                    } else {
                                        editor.putInt("point", Math.round(Float.parseFloat(point)));
                                    }
                                    editor.putString("sex", sex1);
                                    editor.putString("headerImage", mainImage);
                                    editor.putBoolean("loginstate", true);
                                    // The in-memory flag is set together with the stored one.
                                    loginstate = true;
                                    editor.putBoolean("autologin", true);
                                    editor.putString("levelID", levelID);
                                    editor.putString("levelName", levelName);
                                    editor.putString("levelFlag", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("levelFlag"));
                                    editor.putString("email", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("email"));
                                    editor.putString("mobile", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("mobile"));
                                    editor.putString("openShopFlag", openShopFlag);
                                    editor.putString("openZTFlag", openZTFlag);
                                    editor.putString("openInvoiceFlag", openInvoiceFlag);
                                    editor.putString("takeCashLimit", takeCashLimit);
                                    editor.putString("bankName", bankName);
                                    editor.putString("bankNum", bankNum);
                                    editor.putString("bankUserName", bankUserName);
                                    editor.putString("invitationCode", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("invitationCode"));
                                    editor.putString("presentPointFlag", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("presentPointFlag"));
                                    editor.putString("changePointFlag", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("changePointFlag"));

                                    editor.commit();
                                    // Later requests carry this user ID in their URL.
                                    Constants.userID = userID;
                                    SharedPreferences sp1 = MainActivity.this.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
                                    int cart_number = sp1.getInt("cart_number", 0);
                                    if (cart_number > 0) {
                                        if (badgeView != null) {
                                            badgeView.show();
                                            badgeView.setText(cart_number + "");
                                        }

                                    } else {
                                        if (badgeView != null) {
                                            badgeView.hide();
                                        }
                                    }
                                    // Same push alias and tag rule as the password login.
                                    Set<String> tags = new HashSet<String>();
                                    if (!"".equals(supplierID) && supplierID != null) {
                                        tags.add("110");
                                    } else {
                                        tags.add("120");
                                    }
                                    JPushInterface.setAliasAndTags(MainActivity.this, userID, tags);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Unlike the password login, a failed request here also shows a short
                        // toast.
                        error.printStackTrace();
                        Toast.makeText(MainActivity.this, "网络状况不佳", Toast.LENGTH_SHORT).show();
                    }
                }

        );
    }

    /**
     * 将经纬度坐标转化取到所在区域code
     */
    public void requestForGetLocationByLngLat() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String timestamp = formatter.format(curDate);
        params.put("timestamp", timestamp);
        StringBuffer orgin = new StringBuffer();
        orgin.append("appKey" + Constants.appKey);
        orgin.append("method" + ConstantsAPI.requestForGetLocationByLngLat);
        orgin.append("timestamp" + timestamp);
        orgin.append(Constants.privateKey);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForGetLocationByLngLat);
        // The coordinates are sent as decimal text, for example 31.2 becomes "31.2"; both are 0
        // when no fix has arrived.
        params.put("lng", longitude + "");
        params.put("lat", latitude + "");
        client.post(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (statusCode == 200) {
                            String backJson = new String(responseBody);
                            try {
                                JSONObject jsonObject = new JSONObject(backJson);
                                String result = jsonObject.getString("status");
                                if ("200".equals(result)) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                                    // The current city object is updated in place, then its name
                                    // is shown in the fragments.
                                    lbsCity.setCityID(jsonObject1.getString("curCityID"));
                                    lbsCity.setName(jsonObject1.getString("curCityName"));
                                    lbsCity.setLat(jsonObject1.getString("lat"));
                                    lbsCity.setLng(jsonObject1.getString("lng"));

                                    showLbsOrScan();
                                } else {
                                    // A non-200 status shows a toast built from the reply's
                                    // "message" object.
                                    Toast.makeText(MainActivity.this,
                                            jsonObject.getJSONObject("message").toString(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        // After a failure the request is sent again at once with the same
                        // coordinates, but only while a Wi-Fi or mobile network is connected.
                        if (checkNetworkAvailable(MainActivity.this)) {
                            requestForGetLocationByLngLat();
                        }
                    }
                }

        );
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Acts only on the first non-null fix: it stores the coordinates and starts the city
         * lookup. Later fixes are ignored, while the client keeps running until onDestroy stops
         * it.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null)
                return;
            if (isFirstLoc) {
                // Cleared before the lookup starts, so later fixes cannot start another lookup.
                isFirstLoc = false;
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                requestForGetLocationByLngLat();
            }
        }
    }
}
