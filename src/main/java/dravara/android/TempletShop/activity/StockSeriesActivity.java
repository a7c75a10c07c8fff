/*
 * Shows a pageable product list for one product type in the store, and lets the user sort, search
 * and filter it, switching between a grid and a list that share one data list. initStockSeriesInfo
 * is the single path to the server: it builds a signed POST from the current sort code, page,
 * search text and applied filters, then puts the "datas" array into datalist and refreshes
 * whichever view is visible. The sort buttons, search, pull-to-refresh and the filter popup only
 * change shared fields such as currentSortBy, pageNo, stockFlag, minPrice, maxPrice, brandID and
 * props, and then call that method again. The filter popup edits pop_* copies of the filters,
 * which are written back only when the user confirms. A second popup picks one value for a single
 * property row.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.readystatesoftware.viewbadger.BadgeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.BrandAdapter;
import dravara.android.TempletShop.adapter.PropValuesEntityAdapter;
import dravara.android.TempletShop.adapter.SitePropertiesAdapter;
import dravara.android.TempletShop.adapter.StockSeriesGridViewAdapter;
import dravara.android.TempletShop.adapter.StockSeriesListViewAdapter;
import dravara.android.TempletShop.bean.Brand;
import dravara.android.TempletShop.bean.SeriesStock;
import dravara.android.TempletShop.bean.SiteProperties;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one product series. BaseActivity calls the overridden hooks, and processLogic relies
 * on the views that findViewById has already looked up.
 */
public class StockSeriesActivity extends BaseActivity {

    public static ImageView backarrow;
    RelativeLayout cartlayout;
    /**
     * Cart count badge, anchored to cartlayout when the views are looked up. It is static, so it
     * is shared by every instance of this activity.
     */
    public static BadgeView badgeView;
    /**
     * Cart count read from the "appinfo" preferences when the views are looked up. onResume reads
     * a fresh value into a local variable instead of this field.
     */
    private int cart_number;

    String stockType;
    /**
     * The one list behind both the grid adapter and the list adapter. Clearing or appending here
     * changes both views, and each then needs notifyDataSetChanged.
     */
    ArrayList<SeriesStock> datalist = new ArrayList<SeriesStock>();
    private GridView mGridView;
    TextView sortbydefault, sortbysell, sortbyprice, sortbynew, filter, titletext;
    LinearLayout sortbydefault_ll, sortbysell_ll, sortbyprice_ll, sortbynew_ll, filterLayout, reload_ll;
    ImageView sortbysellimg, sortbypriceimg, sortbynewimg, filterImg, cart, grayline, changelayout, changelayout2;
    private ImageView searchpic;
    PullToRefreshGridView pullToRefreshGridView;
    PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private Button reload;
    private EditText search_et;
    private ImageView clearcontent;

    /**
     * Tag ID taken from the launching intent. It is sent as tagID only when it is not the empty
     * string.
     */
    private String tag = "";


    /**
     * 判断升降字段
     */
    boolean sortBySelected = false;
    /**
     * Three-state arrow state for each sort button: "origin", then "up", then "down". Tapping one
     * sort button resets the other two to "origin".
     */
    String sortByPriceImageState = "origin";
    String sortBySellImageState = "origin";
    String sortByNewImageState = "origin";

    /**
     * http请求参数字段
     */
    private String sortByDefault = "0", sortByINC = "1", sortByDEC = "4", sortBySell = "2", sortBySellInc = "3", sortByNew = "5", sortByNewInc = "6";
    /**
     * Sort code sent as sortType. It starts at sortByDefault ("0") and changes only in onClick.
     */
    String currentSortBy = sortByDefault;
    /**
     * Next page to request. Fresh loads set it back to 1, and a successful response adds one while
     * datalist is non-empty, so pull-up asks for the page after the last one loaded.
     */
    private int pageNo = 1;
    private int pageSize = 16;
    /**
     * Either "grid" or "list". It decides which pull-to-refresh view gets onRefreshComplete after
     * a successful load.
     */
    String layoutstate = "";

    /**
     * Each applied filter has a pop_ twin that the filter popup edits. Confirming copies pop_*
     * into the applied fields, while back leaves the applied values as they were. "1" in stockFlag
     * marks the stock toggle as on.
     */
    private String stockFlag = "";
    private String pop_stockFlag = "";
    private String minPrice = "";
    private String pop_minPrice = "";
    private String maxPrice = "";
    private String pop_maxPrice = "";
    private String brandID = "";
    private String pop_brandID = "";
    /**
     * Label of the applied brand. "全部" matches the name of the synthetic first brand entry, whose
     * brandID is empty.
     */
    private String brandname = "全部";
    private String pop_brandname = "";

    /**
     * Brands from the last successful response, with a synthetic "全部" entry whose brandID is empty
     * at index 0.
     */
    private ArrayList<Brand> brandArrayList = new ArrayList<Brand>();
    /**
     * Applied property filters as "propertiesID:propertiesValueID" strings. ":" stands for a
     * property left at "全部". It is rebuilt only when the filter popup is confirmed.
     */
    private ArrayList<String> props = new ArrayList<String>();
    private ArrayList<String> pop_props = new ArrayList<String>();
    /**
     * Filterable properties, taken from the first successful response only. Each item also holds
     * the user's current selection (selectProp/selectPropName), so the list must not be reloaded
     * while a selection is pending.
     */
    private ArrayList<SiteProperties> sitePropertiesArrayList = new ArrayList<SiteProperties>();
    private StockSeriesGridViewAdapter stockseriesAdapter;
    private StockSeriesListViewAdapter stockSeriesListViewAdapter;
    private SitePropertiesAdapter sitePropertiesAdapter;

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        // Resources are found by type and name through AppResource, not through generated R
        // constants, so the names here must match the resource files.
        setContentView(AppResource.getIntValue("layout", "activity_stockseries"));
    }

    @Override
    protected void findViewById() {
        search_et = (EditText) findViewById(AppResource.getIntValue("id", "search_et"));
        clearcontent = (ImageView) findViewById(AppResource.getIntValue("id", "clearcontent"));
        searchpic = (ImageView) findViewById(AppResource.getIntValue("id", "searchpic"));
        reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
        reload = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
        titletext = (TextView) findViewById(AppResource.getIntValue("id", "titletext_titlebar_stockseries"));
        sortbydefault_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "sortbydefault_ll"));
        sortbyprice_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "sortbyprice_ll"));
        filterLayout = (LinearLayout) findViewById(AppResource.getIntValue("id", "filterlayout"));
        backarrow = (ImageView) findViewById(AppResource.getIntValue("id", "backarrow_titlebar_stockseries"));
        pullToRefreshGridView = (PullToRefreshGridView) findViewById(AppResource.getIntValue("id", "pull_refresh_grid_stockseries"));
        sortbydefault = (TextView) findViewById(AppResource.getIntValue("id", "sortbydefault"));
        sortbysell_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "sortbysell_ll"));
        sortbysell = (TextView) findViewById(AppResource.getIntValue("id", "sortbysell"));
        sortbysellimg = (ImageView) findViewById(AppResource.getIntValue("id", "sortbysellimg"));
        sortbyprice = (TextView) findViewById(AppResource.getIntValue("id", "sortbyprice"));
        sortbypriceimg = (ImageView) findViewById(AppResource.getIntValue("id", "sortbypriceimg"));
        sortbynew_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "sortbynew_ll"));
        sortbynew = (TextView) findViewById(AppResource.getIntValue("id", "sortbynew"));
        sortbynewimg = (ImageView) findViewById(AppResource.getIntValue("id", "sortbynewimg"));
        filter = (TextView) findViewById(AppResource.getIntValue("id", "filter"));
        filterImg = (ImageView) findViewById(AppResource.getIntValue("id", "filterimg"));
        grayline = (ImageView) findViewById(AppResource.getIntValue("id", "grayline_titlebar_stockseries"));
        cart = (ImageView) findViewById(AppResource.getIntValue("id", "cart_titlebar_stockseries"));
        cartlayout = (RelativeLayout) findViewById(AppResource.getIntValue("id", "cartlayout_titlebar_stockseries"));
        changelayout = (ImageView) findViewById(AppResource.getIntValue("id", "changelayout"));
        changelayout2 = (ImageView) findViewById(AppResource.getIntValue("id", "changelayout2"));
        pullToRefreshListView = (PullToRefreshListView) findViewById(AppResource.getIntValue("id", "pull_refresh_list_stockseries"));
        // The initial badge number comes from preferences. processLogic decides whether the badge
        // is visible.
        SharedPreferences sp2 = getSharedPreferences("appinfo", MODE_PRIVATE);
        cart_number = sp2.getInt("cart_number", 0);
        badgeView = new BadgeView(StockSeriesActivity.this, cartlayout);
    }

    @Override
    protected void setListener() {
        sortbynew_ll.setOnClickListener(this);
        sortbysell_ll.setOnClickListener(this);
        searchpic.setOnClickListener(this);
        reload.setOnClickListener(this);
        sortbydefault_ll.setOnClickListener(this);
        sortbyprice_ll.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        cart.setOnClickListener(this);
        backarrow.setOnClickListener(this);
        changelayout.setOnClickListener(this);
        changelayout2.setOnClickListener(this);
        clearcontent.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

        // The grid is shown first, and layoutstate is set to "grid" to match, so the first load
        // completes the grid's refresh.
        pullToRefreshListView.setVisibility(View.GONE);
        pullToRefreshGridView.setVisibility(View.VISIBLE);
        initPulltoRefreshListView();
        initPulltoRefreshGridView();
        layoutstate = "grid";
        // Both adapters wrap the same datalist instance, so switching layout needs no copying,
        // only a notifyDataSetChanged on the adapter that becomes visible.
        stockSeriesListViewAdapter = new StockSeriesListViewAdapter(StockSeriesActivity.this, datalist, AppResource.getIntValue("layout", "item_stockserieslistview"));
        stockseriesAdapter = new StockSeriesGridViewAdapter(StockSeriesActivity.this, datalist);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(this.getResources().getDrawable(AppResource.getIntValue("drawable", "categorygridview_item_selector")));
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions in the pull-to-refresh ListView count its loading header as row 0, so
                // the first product is at position 1. The grid listener below uses the position as
                // it is.
                SeriesStock data = datalist.get(position - 1);
                String productID = data.getProductID();
                Bundle pbundle = new Bundle();
                pbundle.putString("productID", productID);
                Intent newintent = new Intent(StockSeriesActivity.this, StockDetailActivity.class);
                newintent.putExtras(pbundle);
                startActivity(newintent);
                overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));

            }
        });
        mListView.setAdapter(stockSeriesListViewAdapter);

        mGridView = pullToRefreshGridView.getRefreshableView();
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header row, so position indexes datalist directly.
                SeriesStock data = datalist.get(position);
                String productID = data.getProductID();
                Bundle pbundle = new Bundle();
                pbundle.putString("productID", productID);
                Intent newintent = new Intent(StockSeriesActivity.this, StockDetailActivity.class);
                newintent.putExtras(pbundle);
                startActivity(newintent);
                overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));

            }
        });
        mGridView.setAdapter(stockseriesAdapter);

        // The launching intent must carry extras. stockType becomes siteProductTypeID in every
        // request, and "name" becomes the title.
        Bundle pbundle = getIntent().getExtras();
        stockType = pbundle.getString("stockType");
        tag = pbundle.getString("tag");
        titletext.setText(pbundle.getString("name"));
        // The dialog is stored in the inherited loadingdialog field, and the request callbacks
        // dismiss it when a response or failure arrives.
        loadingdialog = PromptManager.showLoadDataDialog(StockSeriesActivity.this, "数据加载中...");
        loadingdialog.show();
        initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize, tag);
        pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again from page 1 and passes isadd=false, so the response
                // replaces datalist instead of appending to it.
                pageNo = 1;
                pageSize = 16;
                initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize, tag);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps pageNo, which the last success already advanced, and passes
                // isadd=true so the new page is appended.
                pageSize = 16;
                initStockSeriesInfo(stockType, currentSortBy, true, pageNo, pageSize, tag);
            }

        });
        pullToRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                pageNo = 1;
                pageSize = 16;
                initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize, tag);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                pageSize = 16;
                initStockSeriesInfo(stockType, currentSortBy, true, pageNo, pageSize, tag);

            }

        });

        // The badge is shown only when the user is logged in and the stored cart count is above
        // zero. For example, a count of 3 while logged out keeps it hidden.
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        boolean flag = sp.getBoolean("loginstate", false);
        badgeView.setText(cart_number + "");
        badgeView.setTextSize(8.5f);
        badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView.setBadgeBackgroundColor(getResources().getColor(AppResource.getIntValue("color", "color_topcart_tip_background")));
        badgeView.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_topcart_tip_text")));
        if (cart_number > 0 && flag) {
            badgeView.show();
        } else {
            badgeView.hide();
        }


        search_et.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. It closes the keyboard and reloads
                // from page 1, and the request reads the search text from search_et itself.
                // Returning false for other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(INPUT_METHOD_SERVICE);

                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
                    }
                    pageNo = 1;
                    StockSeriesActivity.this.loadingdialog = PromptManager.showLoadDataDialog(StockSeriesActivity.this, "数据加载中...");
                    StockSeriesActivity.this.loadingdialog.show();
                    initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize, tag);
                    return true;
                }
                return false;
            }
        });

        /**
         * 输入框内容动态监听
         */
        search_et.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear-text button is visible only while the search box has text. Clearing it
                // through that button also hides the button again through this watcher.
                if ("".equals(s.toString())) {
                    clearcontent.setVisibility(View.GONE);
                } else {
                    clearcontent.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void initPulltoRefreshListView() {
        // getLoadingLayoutProxy(true, false) targets the top (pull-down) header, and (false, true)
        // targets the bottom (pull-up) footer, so each end gets its own texts. The grid below gets
        // the same texts.
        ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新...");

        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多...");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开加载...");
    }

    private void initPulltoRefreshGridView() {
        ILoadingLayout startLabels = pullToRefreshGridView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新...");

        ILoadingLayout endLabels = pullToRefreshGridView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多...");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开加载...");
    }

    /**
     * Builds and sends one product-list request. The parameters give the values that vary per
     * call, and the applied filters and search text are read from fields at send time. isadd
     * chooses between appending to and replacing datalist. page also decides whether a failure
     * empties the list.
     */
    private void initStockSeriesInfo(final String stockType, final String sortType, final boolean isadd, final int page, final int pageSize, final String tag) {

        // Hides the reload panel before each attempt. A failure on page 1 shows it again.
        reload_ll.setVisibility(View.GONE);

        AsyncHttpClient client = new AsyncHttpClient();
        String request_url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();

        // The request is signed with an MD5 hash, in upper-case hex, of
        // "appKey"+appKey+"method"+method+"timestamp"+timestamp followed by privateKey. The same
        // timestamp string goes into both the hash and the parameters, so it is formatted once.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        StringBuilder orgin = new StringBuilder();
        orgin.append("appKey").append(Constants.appKey)
                .append("method").append(ConstantsAPI.requestForStockSeries)
                .append("timestamp").append(timestamp)
                .append(Constants.privateKey);

        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForStockSeries);

        params.put("siteProductTypeID", stockType);
        params.put("sortType", sortType);
        params.put("pageIndex", page);
        params.put("pageSize", pageSize);
        // The search box content is sent on every request, including pull-to-refresh and sort
        // changes, so a search stays in effect until the box is cleared.
        params.put("searchKey", search_et.getText().toString());
        if (!"".equals(tag)) {
            params.put("tagID", tag);
        }
        // With openLBSFlag "1" in the "appinfo" preferences, location and city come from
        // MainActivity.mainActivity, so that instance and its lbsCity must already exist.
        if ("1".equals(getSharedPreferences("appinfo", 0).getString("openLBSFlag", ""))) {//开启了lbs功能
            params.put("lat", Double.valueOf(MainActivity.mainActivity.latitude));
            params.put("lng", Double.valueOf(MainActivity.mainActivity.longitude));
            params.put("lbsFlag", "1");
            params.put("curCityID", MainActivity.mainActivity.lbsCity.getCityID());
        }
        params.put("stockFlag", stockFlag);
        params.put("minPrice", minPrice);
        params.put("maxPrice", maxPrice);
        params.put("brandID", brandID);

        // Joins the applied properties with "_", dropping the ":" placeholders that mean "全部". For
        // example, ["12:34", ":", "56:78"] becomes "12:34_56:78", and an empty list sends "".
        String propsStr = "";
        for (int i = 0; i < props.size(); i++) {
            if (i == 0) {
                if (!":".equals(props.get(i))) {
                    propsStr += props.get(i);
                }
            } else {
                if (!":".equals(props.get(i))) {
                    propsStr += ("_" + props.get(i));
                }

            }
        }
        params.put("props", propsStr);
        // AsyncHttpClient delivers these callbacks on the thread that started the request, the UI
        // thread here, so they update views directly.
        client.post(request_url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Work happens only for HTTP 200. The JSON "status" field must then also be "200"
                // before any data is used.
                if (statusCode == 200) {
                    if (loadingdialog != null) {
                        loadingdialog.dismiss();
                    }

                    String backJson = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            JSONObject entity = jsonObject.getJSONObject("response");
                            // Brands are rebuilt on every success, with the "全部" entry (empty
                            // brandID) first, so an empty brandID matches index 0 in the filter
                            // popup.
                            brandArrayList.clear();
                            JSONArray brandarray = entity.getJSONArray("brandList");
                            List<Brand> brands = JSON.parseArray(brandarray.toString(), Brand.class);
                            Brand brand = new Brand();
                            brand.setName("全部");
                            brand.setBrandID("");
                            brandArrayList.add(brand);
                            brandArrayList.addAll(brands);

                            // Properties are loaded only while the list is empty, that is, from
                            // the first successful response. Later responses keep the selections
                            // stored on the existing items.
                            if (sitePropertiesArrayList.size() == 0) {
                                sitePropertiesArrayList.clear();
                                JSONArray spArray = entity.getJSONArray("siteProperties");//商家属性
                                List<SiteProperties> siteProperties = JSON.parseArray(spArray.toString(), SiteProperties.class);
                                sitePropertiesArrayList.addAll(siteProperties);
                            }

                            JSONArray array = entity.getJSONArray("datas");
                            List<SeriesStock> datalist2 = JSON.parseArray(array.toString(), SeriesStock.class);
                            // A fresh load (isadd false) replaces the list, and a pull-up appends
                            // the new page to it.
                            if (!isadd) {
                                datalist.clear();
                            }
                            datalist.addAll(datalist2);
                            // The check is on the whole list, not on this page. For example, after
                            // page 1 returns 16 items pageNo becomes 2, and the toast appears only
                            // when the combined list is empty.
                            if (datalist.size() > 0) {
                                pageNo++;
                            } else {
                                Toast.makeText(StockSeriesActivity.this, "没有更多商品", Toast.LENGTH_SHORT).show();
                            }
                            // Only the visible view's adapter is notified and its refresh ended
                            // here. The hidden view's adapter is notified when the layout is
                            // switched.
                            if ("grid".equals(layoutstate)) {
                                stockseriesAdapter.notifyDataSetChanged();
                                pullToRefreshGridView.onRefreshComplete();
                            } else if ("list".equals(layoutstate)) {
                                stockSeriesListViewAdapter.notifyDataSetChanged();
                                pullToRefreshListView.onRefreshComplete();
                            }
                        } else {
                            // A server-side error empties the list only for a first-page request,
                            // so a failed pull-up keeps the items already shown. Both refresh
                            // views are ended because either one may have started the request.
                            if (page == 1) {
                                datalist.clear();
                            }
                            pullToRefreshGridView.onRefreshComplete();
                            pullToRefreshListView.onRefreshComplete();
                            stockseriesAdapter.notifyDataSetChanged();
                            stockSeriesListViewAdapter.notifyDataSetChanged();
                            reload_ll.setVisibility(View.VISIBLE);
                            Toast.makeText(StockSeriesActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                if (loadingdialog != null) {
                    loadingdialog.dismiss();
                }
                // On a network failure, a first-page request clears the list and shows the reload
                // panel. A later page only toasts, and the loaded items stay.
                if (page == 1) {
                    datalist.clear();
                    stockseriesAdapter.notifyDataSetChanged();
                    stockSeriesListViewAdapter.notifyDataSetChanged();
                    reload_ll.setVisibility(View.VISIBLE);
                }
                Toast.makeText(StockSeriesActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                pullToRefreshGridView.onRefreshComplete();
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Resource IDs are looked up by name each time, so the branches compare against
        // AppResource values instead of a switch on constants.
        int id = v.getId();
        // Reload repeats the request with the current pageNo as it is, and replaces datalist
        // (isadd false).
        if (id == AppResource.getIntValue("id", "reload_gone")) {
            loadingdialog = PromptManager.showLoadDataDialog(StockSeriesActivity.this, "数据加载中...");
            loadingdialog.show();
            initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize, tag);
        } else if (id == AppResource.getIntValue("id", "backarrow_titlebar_stockseries")) {
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        } else if (id == AppResource.getIntValue("id", "sortbydefault_ll")) {
            // Default sort highlights its own label, resets the three arrow icons and states, and
            // reloads page 1 with sort code "0".
            sortbydefault.setTextColor(Color.parseColor("#ff5e00"));
            sortbysell.setTextColor(Color.parseColor("#000000"));
            sortbysellimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortbyprice.setTextColor(Color.parseColor("#000000"));
            sortbypriceimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortbynew.setTextColor(Color.parseColor("#000000"));
            sortbynewimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortByPriceImageState = "origin";
            sortBySellImageState = "origin";
            sortByNewImageState = "origin";

            pageNo = 1;
            currentSortBy = sortByDefault;
            loadingdialog = PromptManager.showLoadDataDialog(StockSeriesActivity.this, "数据加载中...");
            loadingdialog.show();
            initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize, tag);
        } else if (id == AppResource.getIntValue("id", "sortbysell_ll")) {
            sortbydefault.setTextColor(Color.parseColor("#000000"));
            sortbysell.setTextColor(Color.parseColor("#ff5e00"));
            sortbyprice.setTextColor(Color.parseColor("#000000"));
            sortbypriceimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortbynew.setTextColor(Color.parseColor("#000000"));
            sortbynewimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortByPriceImageState = "origin";
            sortByNewImageState = "origin";
            pageNo = 1;
            // The sales button cycles origin, up, down, up and so on. "up" sends sortBySellInc
            // ("3") and "down" sends sortBySell ("2"), and any other button resets this state to
            // origin.
            if ("origin".equals(sortBySellImageState)) {
                sortbysellimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_up")));
                sortBySellImageState = "up";
                currentSortBy = sortBySellInc;
            } else if ("up".equals(sortBySellImageState)) {
                sortbysellimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_down")));
                sortBySellImageState = "down";
                currentSortBy = sortBySell;
            } else if ("down".equals(sortBySellImageState)) {
                sortbysellimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_up")));
                sortBySellImageState = "up";
                currentSortBy = sortBySellInc;
            }
            loadingdialog = PromptManager.showLoadDataDialog(StockSeriesActivity.this, "数据加载中...");
            loadingdialog.show();
            initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize, tag);
        } else if (id == AppResource.getIntValue("id", "sortbyprice_ll")) {
            sortbydefault.setTextColor(Color.parseColor("#000000"));
            sortbysell.setTextColor(Color.parseColor("#000000"));
            sortbysellimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortbyprice.setTextColor(Color.parseColor("#ff5e00"));
            sortbynew.setTextColor(Color.parseColor("#000000"));
            sortbynewimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortBySellImageState = "origin";
            sortByNewImageState = "origin";
            pageNo = 1;
            // The price button uses the same cycle: "up" sends sortByINC ("1") and "down" sends
            // sortByDEC ("4").
            if ("origin".equals(sortByPriceImageState)) {
                sortbypriceimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_up")));
                sortByPriceImageState = "up";
                currentSortBy = sortByINC;
            } else if ("up".equals(sortByPriceImageState)) {
                sortbypriceimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_down")));
                sortByPriceImageState = "down";
                currentSortBy = sortByDEC;
            } else if ("down".equals(sortByPriceImageState)) {
                sortbypriceimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_up")));
                sortByPriceImageState = "up";
                currentSortBy = sortByINC;
            }
            loadingdialog = PromptManager.showLoadDataDialog(StockSeriesActivity.this, "数据加载中...");
            loadingdialog.show();
            initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize, tag);
        } else if (id == AppResource.getIntValue("id", "sortbynew_ll")) {
            sortbydefault.setTextColor(Color.parseColor("#000000"));
            sortbysell.setTextColor(Color.parseColor("#000000"));
            sortbysellimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortbyprice.setTextColor(Color.parseColor("#000000"));
            sortbypriceimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortbynew.setTextColor(Color.parseColor("#ff5e00"));
            sortBySellImageState = "origin";
            sortByPriceImageState = "origin";
            pageNo = 1;
            // The newest button uses the same cycle: "up" sends sortByNewInc ("6") and "down"
            // sends sortByNew ("5").
            if ("origin".equals(sortByNewImageState)) {
                sortbynewimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_up")));
                sortByNewImageState = "up";
                currentSortBy = sortByNewInc;
            } else if ("up".equals(sortByNewImageState)) {
                sortbynewimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_down")));
                sortByNewImageState = "down";
                currentSortBy = sortByNew;
            } else if ("down".equals(sortByNewImageState)) {
                sortbynewimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_up")));
                sortByNewImageState = "up";
                currentSortBy = sortByNewInc;
            }
            loadingdialog = PromptManager.showLoadDataDialog(StockSeriesActivity.this, "数据加载中...");
            loadingdialog.show();
            initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize, tag);
        } else if (id == AppResource.getIntValue("id", "filterlayout")) {
            // Opens the filter popup. grayline is passed as the parent argument.
            initFilterWindow(grayline);
        } else if (id == AppResource.getIntValue("id", "cart_titlebar_stockseries")) {
            SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
            boolean flag = sp.getBoolean("loginstate", false);
            // Without the "loginstate" flag in "userinfo" the cart opens the login screen.
            // Otherwise ShopCarActivity opens with from="series".
            if (!flag) {
                startActivity(new Intent(StockSeriesActivity.this, ReadyLoginActivity.class));
                overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
            } else if (flag) {
                Intent intent = new Intent(StockSeriesActivity.this, ShopCarActivity.class);
                intent.putExtra("from", "series");
                startActivity(intent);
                overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
            }
        } else if (id == AppResource.getIntValue("id", "changelayout")) {
            // Switches to the list only from grid state. It notifies the list adapter first
            // because only the grid adapter was notified while the grid was visible. Each toggle
            // icon is shown only while its action is available.
            if ("grid".equals(layoutstate)) {
                changelayout.setVisibility(View.INVISIBLE);
                changelayout2.setVisibility(View.VISIBLE);
                stockSeriesListViewAdapter.notifyDataSetChanged();
                pullToRefreshGridView.setVisibility(View.GONE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                layoutstate = "list";
            }
        } else if (id == AppResource.getIntValue("id", "changelayout2")) {
            if ("list".equals(layoutstate)) {
                changelayout.setVisibility(View.VISIBLE);
                changelayout2.setVisibility(View.INVISIBLE);
                stockseriesAdapter.notifyDataSetChanged();
                pullToRefreshGridView.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
                layoutstate = "grid";
            }
        } else if (id == AppResource.getIntValue("id", "searchpic")) {
            // The search icon does the same as the keyboard search action: it resets to page 1 and
            // reloads with the current text.
            pageNo = 1;
            loadingdialog = PromptManager.showLoadDataDialog(StockSeriesActivity.this, "数据加载中...");
            loadingdialog.show();
            initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize, tag);
        } else if (id == AppResource.getIntValue("id", "clearcontent")) {
            search_et.setText("");
        }

    }

    private void initFilterWindow(View parent) {
        // Builds the filter popup each time it opens, as a focusable window on the right. It fills
        // the popup's controls from the applied filters and wires them to edit the pop_* copies.
        // The edits are applied only by the confirm button.
        View contentView = LayoutInflater.from(StockSeriesActivity.this).inflate(AppResource.getIntValue("layout", "popwindow_filter"), null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A background drawable is set on the PopupWindow so that touches outside the window and
        // the back key reach it and can dismiss it.
        ColorDrawable cd = new ColorDrawable(0x0000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(AppResource.getIntValue("style", "popWindow_rightin"));
        popupWindow.showAtLocation(contentView, Gravity.RIGHT, 0, 0);
        // Dims the activity window to 70% alpha while the popup is open. The dismiss listener at
        // the end sets it back to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        ImageView popfilter_back = (ImageView) contentView.findViewById(AppResource.getIntValue("id", "popfilter_back"));
        TextView popfilter_sure = (TextView) contentView.findViewById(AppResource.getIntValue("id", "popfilter_sure"));
        final EditText fliter_minprice = (EditText) contentView.findViewById(AppResource.getIntValue("id", "fliter_minprice"));
        final EditText fliter_maxprice = (EditText) contentView.findViewById(AppResource.getIntValue("id", "fliter_maxprice"));

        RelativeLayout brand_rl = (RelativeLayout) contentView.findViewById(AppResource.getIntValue("id", "brand_rl"));
        final TextView brand_tv = (TextView) contentView.findViewById(AppResource.getIntValue("id", "brand_tv"));
        final MyListView siteProperties_lv = (MyListView) contentView.findViewById(AppResource.getIntValue("id", "siteProperties_lv"));
        final TextView stockFlag_tv = (TextView) contentView.findViewById(AppResource.getIntValue("id", "stockFlag_tv"));
        TextView popfilter_reset = (TextView) contentView.findViewById(AppResource.getIntValue("id", "popfilter_reset"));
        final MyListView brand_lv = (MyListView) contentView.findViewById(AppResource.getIntValue("id", "brand_lv"));
        ScrollView popfilter_scroll = (ScrollView) contentView.findViewById(AppResource.getIntValue("id", "popfilter_scroll"));
        // Starts each popup session from the applied filters, so edits left unconfirmed earlier
        // are dropped.
        pop_stockFlag = stockFlag;
        pop_minPrice = minPrice;
        pop_maxPrice = maxPrice;
        pop_brandID = brandID;
        pop_brandname = brandname;
        // The stock toggle shows a pink style when pop_stockFlag is "1" and a gray style
        // otherwise.
        if ("1".equals(pop_stockFlag)) {
            stockFlag_tv.setTextColor(Color.parseColor("#E5004F"));
            stockFlag_tv.setBackground(getResources().getDrawable(AppResource.getIntValue("drawable", "stockfilter_pink_shape")));
        } else {
            stockFlag_tv.setTextColor(Color.parseColor("#a0a0a0"));
            stockFlag_tv.setBackground(getResources().getDrawable(AppResource.getIntValue("drawable", "stockfilter_gray_shape")));
        }
        fliter_minprice.setText(pop_minPrice);
        fliter_maxprice.setText(pop_maxPrice);

        // Keep at most two decimal places in the price fields
        fliter_minprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps at most two digits after the first '.'. For example, typing "12.345" gives
                // i=2, and 5 < 6, so the text becomes "12.34". The setText call runs this watcher
                // again, which then finds nothing to cut and stops.
                String str = s.toString();
                if (str.contains(".")) {
                    int i = str.indexOf(".");
                    if ((i + 3) < str.length()) {
                        str = str.substring(0, i + 3);

                        fliter_minprice.setText(str);
                        Editable beditable = fliter_minprice.getText();
                        int sequence = beditable.length();
                        // Replacing the text would leave the cursor at the start, so it is moved
                        // to the end of the shortened value.
                        Selection.setSelection(beditable, sequence);

                    }
                }
                // The pending minimum is updated on every change, including the setText from the
                // reset button, which empties it.
                pop_minPrice = str;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fliter_maxprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The maximum price gets the same two-decimal limit and cursor handling as the
                // minimum.
                String str = s.toString();
                if (str.contains(".")) {
                    int i = str.indexOf(".");
                    if ((i + 3) < str.length()) {
                        str = str.substring(0, i + 3);

                        fliter_maxprice.setText(str);
                        Editable beditable = fliter_maxprice.getText();
                        int sequence = beditable.length();
                        Selection.setSelection(beditable, sequence);

                    }
                }
                pop_maxPrice = str;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sitePropertiesAdapter = new SitePropertiesAdapter(StockSeriesActivity.this, sitePropertiesArrayList);
        siteProperties_lv.setAdapter(sitePropertiesAdapter);
        // Sets each property row's selection from the applied props. The first value whose
        // "propertiesID:propertiesValueID" is found in props wins, and a row with no match falls
        // back to ":" and "全部". This also discards any choice picked in the second popup but never
        // confirmed.
        for (int i = 0; i < sitePropertiesArrayList.size(); i++) {
            boolean flag = false;
            Collection<SiteProperties.PropValuesEntity> datainfo = sitePropertiesArrayList.get(i).getPropValues();
            ArrayList<SiteProperties.PropValuesEntity> propValuesEntities = new ArrayList<SiteProperties.PropValuesEntity>(datainfo);
            for (int j = 0; j < propValuesEntities.size(); j++) {
                if (!flag) {
                    String propKey = propValuesEntities.get(j).getPropertiesID() + ":" + propValuesEntities.get(j).getPropertiesValueID();
                    for (int m = 0; m < props.size(); m++) {
                        if (propKey.equals(props.get(m))) {
                            sitePropertiesArrayList.get(i).setSelectProp(propKey);
                            sitePropertiesArrayList.get(i).setSelectPropName(propValuesEntities.get(j).getName());
                            flag = true;
                        }
                    }
                }
            }
            if (!flag) {
                sitePropertiesArrayList.get(i).setSelectProp(":");
                sitePropertiesArrayList.get(i).setSelectPropName("全部");
            }
        }

        sitePropertiesAdapter.notifyDataSetChanged();

        siteProperties_lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initFilterWindow2(position);
            }
        });

        // The brand list starts collapsed in the layout (brand_rl toggles it), and the selection
        // flags mark the row whose brandID equals the pending one. With an empty pop_brandID that
        // is the "全部" entry.
        brand_tv.setText(pop_brandname);
        final BrandAdapter brandAdapter = new BrandAdapter(StockSeriesActivity.this, brandArrayList);
        brand_lv.setAdapter(brandAdapter);
        for (int i = 0; i < brandArrayList.size(); i++) {
            if (pop_brandID.equals(brandArrayList.get(i).getBrandID())) {
                brandAdapter.getSelected().put(i, true);
            } else {
                brandAdapter.getSelected().put(i, false);
            }
        }
        brandAdapter.notifyDataSetChanged();

        brand_lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a brand changes only the pending copy, collapses the list and moves the
                // single check mark to the chosen row.
                pop_brandID = brandArrayList.get(position).getBrandID();
                pop_brandname = brandArrayList.get(position).getName();
                brand_tv.setText(pop_brandname);
                brand_lv.setVisibility(View.GONE);

                for (int i = 0; i < brandArrayList.size(); i++) {
                    if (pop_brandID.equals(brandArrayList.get(i).getBrandID())) {
                        brandAdapter.getSelected().put(i, true);
                    } else {
                        brandAdapter.getSelected().put(i, false);
                    }
                }
                brandAdapter.notifyDataSetChanged();
            }
        });
        popfilter_scroll.smoothScrollTo(0, 0);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == AppResource.getIntValue("id", "popfilter_back")) {
                    popupWindow.dismiss();
                    // Back closes without applying. The filter label goes black only if no filter
                    // at all is applied. An applied ":" entry in props still counts here as
                    // applied.
                    if ("".equals(stockFlag) && "".equals(minPrice) && "".equals(maxPrice) && "".equals(brandID) && props.size() == 0) {
                        filter.setTextColor(Color.parseColor("#000000"));
                    }
                } else if (id == AppResource.getIntValue("id", "popfilter_sure")) {
                    popupWindow.dismiss();
                    stockFlag = pop_stockFlag;
                    minPrice = pop_minPrice;
                    maxPrice = pop_maxPrice;
                    // A maximum with no minimum gets a minimum of "0". For example, max "50" and
                    // min "" sends minPrice "0" and maxPrice "50".
                    if (!"".equals(maxPrice) && "".equals(minPrice)) {
                        minPrice = "0";
                    }
                    brandID = pop_brandID;
                    brandname = pop_brandname;
                    // props is rebuilt from every row's selectProp, including ":" placeholders.
                    // initStockSeriesInfo skips those when it builds the request.
                    props.clear();
                    for (int i = 0; i < sitePropertiesArrayList.size(); i++) {
                        if (null != sitePropertiesArrayList.get(i).getSelectProp() && !"".equals(sitePropertiesArrayList.get(i).getSelectProp())) {
                            props.add(sitePropertiesArrayList.get(i).getSelectProp());
                        }
                    }
                    // The filter label turns orange when any filter is active. When only
                    // properties could be active, ":" placeholders do not count. For example,
                    // props [":", ":"] leaves it black, and [":", "7:9"] makes it orange.
                    if ("".equals(stockFlag) && "".equals(minPrice) && "".equals(maxPrice) && "".equals(brandID)) {
                        if (props.size() == 0) {
                            filter.setTextColor(Color.parseColor("#000000"));
                        } else {
                            boolean flag = false;
                            for (int i = 0; i < props.size(); i++) {
                                if (!":".equals(props.get(i))) {
                                    flag = true;
                                }
                            }
                            if (flag) {
                                filter.setTextColor(Color.parseColor("#ff5e00"));
                            } else {
                                filter.setTextColor(Color.parseColor("#000000"));
                            }
                        }
                    } else {
                        filter.setTextColor(Color.parseColor("#ff5e00"));
                    }
                    loadingdialog = PromptManager.showLoadDataDialog(StockSeriesActivity.this, "数据加载中...");
                    loadingdialog.show();
                    // The new filters apply from page 1 and replace the current list.
                    pageNo = 1;
                    initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize, tag);
                } else if (id == AppResource.getIntValue("id", "stockFlag_tv")) {
                    // The stock toggle flips pop_stockFlag between "" and "1", and its style
                    // follows the value.
                    if ("".equals(pop_stockFlag)) {
                        pop_stockFlag = "1";
                        stockFlag_tv.setTextColor(Color.parseColor("#E5004F"));
                        stockFlag_tv.setBackground(getResources().getDrawable(AppResource.getIntValue("drawable", "stockfilter_pink_shape")));
                    } else {
                        pop_stockFlag = "";
                        stockFlag_tv.setTextColor(Color.parseColor("#a0a0a0"));
                        stockFlag_tv.setBackground(getResources().getDrawable(AppResource.getIntValue("drawable", "stockfilter_gray_shape")));
                    }
                } else if (id == AppResource.getIntValue("id", "brand_rl")) {
                    // brand_rl expands or collapses the brand list.
                    if (brand_lv.isShown()) {
                        brand_lv.setVisibility(View.GONE);
                    } else {
                        brand_lv.setVisibility(View.VISIBLE);
                    }
                } else if (id == AppResource.getIntValue("id", "popfilter_reset")) {
                    // Reset clears only the pending values and the property rows. Nothing is
                    // applied or requested until confirm. The price setText calls go through the
                    // watchers, which empty pop_minPrice and pop_maxPrice.
                    pop_stockFlag = "";
                    stockFlag_tv.setTextColor(Color.parseColor("#a0a0a0"));
                    stockFlag_tv.setBackground(getResources().getDrawable(AppResource.getIntValue("drawable", "stockfilter_gray_shape")));
                    fliter_maxprice.setText("");
                    fliter_minprice.setText("");
                    pop_brandname = "全部";
                    pop_brandID = "";
                    brand_tv.setText(pop_brandname);
                    for (int i = 0; i < brandArrayList.size(); i++) {
                        if (pop_brandID.equals(brandArrayList.get(i).getBrandID())) {
                            brandAdapter.getSelected().put(i, true);
                        } else {
                            brandAdapter.getSelected().put(i, false);
                        }
                    }
                    brandAdapter.notifyDataSetChanged();

                    // Reset writes ":" and "全部" straight onto the shared property items. Closing
                    // with back keeps them there until the next popup opening rebuilds them from
                    // props.
                    for (int i = 0; i < sitePropertiesArrayList.size(); i++) {
                        sitePropertiesArrayList.get(i).setSelectProp(":");
                        sitePropertiesArrayList.get(i).setSelectPropName("全部");
                    }
                    sitePropertiesAdapter.notifyDataSetChanged();
                }
            }
        };
        popfilter_back.setOnClickListener(listener);
        popfilter_sure.setOnClickListener(listener);
        brand_rl.setOnClickListener(listener);
        stockFlag_tv.setOnClickListener(listener);
        popfilter_reset.setOnClickListener(listener);
        // Puts the activity window's alpha back to 1 however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Opens a full-height popup listing the values of one property row, with "全部" first. Tapping a
     * value stores it on that row's SiteProperties item (not in props) and closes the popup. It
     * does not dim the window.
     */
    private void initFilterWindow2(final int position) {
        View contentView = LayoutInflater.from(StockSeriesActivity.this).inflate(AppResource.getIntValue("layout", "popwindow_filter2"), null);
        final PopupWindow popupWindow2 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow2.setTouchable(true);
        popupWindow2.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        ColorDrawable cd = new ColorDrawable(0x0000000);
        popupWindow2.setBackgroundDrawable(cd);
        popupWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow2.setAnimationStyle(AppResource.getIntValue("style", "popWindow_rightin"));
        popupWindow2.showAtLocation(contentView, Gravity.RIGHT, 0, 0);

        ImageView popfilter_back2 = (ImageView) contentView.findViewById(AppResource.getIntValue("id", "popfilter_back2"));
        TextView popfilter_sure2 = (TextView) contentView.findViewById(AppResource.getIntValue("id", "popfilter_sure2"));
        TextView popfilter_title = (TextView) contentView.findViewById(AppResource.getIntValue("id", "popfilter_title"));
        ListView siteProperties_lv2 = (ListView) contentView.findViewById(AppResource.getIntValue("id", "siteProperties_lv2"));
        popfilter_title.setText(sitePropertiesArrayList.get(position).getName());
        // The "全部" entry has empty IDs, so its key is ":", the same value reset and the fallback
        // use. A row left at "全部" therefore shows this entry as selected.
        final ArrayList<SiteProperties.PropValuesEntity> propValuesEntityArrayList = new ArrayList<SiteProperties.PropValuesEntity>();
        SiteProperties.PropValuesEntity data = new SiteProperties.PropValuesEntity();
        data.setName("全部");
        data.setPropertiesID("");
        data.setPropertiesValueID("");
        propValuesEntityArrayList.add(data);

        Collection<SiteProperties.PropValuesEntity> datainfo = sitePropertiesArrayList.get(position).getPropValues();
        ArrayList<SiteProperties.PropValuesEntity> datainfolist = new ArrayList<SiteProperties.PropValuesEntity>(datainfo);
        propValuesEntityArrayList.addAll(datainfolist);

        final PropValuesEntityAdapter propValuesEntityAdapter = new PropValuesEntityAdapter(StockSeriesActivity.this, propValuesEntityArrayList);
        siteProperties_lv2.setAdapter(propValuesEntityAdapter);
        // The row whose key equals the property's current selectProp is checked, and any other row
        // is unchecked. The check runs only when selectProp is not null.
        if (null != sitePropertiesArrayList.get(position).getSelectProp()) {
            String siteprop = sitePropertiesArrayList.get(position).getSelectProp();
            for (int i = 0; i < propValuesEntityArrayList.size(); i++) {
                String propvalue = propValuesEntityArrayList.get(i).getPropertiesID() + ":" + propValuesEntityArrayList.get(i).getPropertiesValueID();
                if (siteprop.equals(propvalue)) {
                    propValuesEntityAdapter.getSelected().put(i, true);
                } else {
                    propValuesEntityAdapter.getSelected().put(i, false);
                }
            }
        }
        propValuesEntityAdapter.notifyDataSetChanged();
        siteProperties_lv2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id2) {
                // The choice is written directly onto the property item, and the outer adapter is
                // refreshed to show the new name. It reaches the request only after the filter
                // popup is confirmed.
                sitePropertiesArrayList.get(position).setSelectPropName(propValuesEntityArrayList.get(position2).getName());
                sitePropertiesArrayList.get(position).setSelectProp(propValuesEntityArrayList.get(position2).getPropertiesID() + ":" + propValuesEntityArrayList.get(position2).getPropertiesValueID());
                popupWindow2.dismiss();
                sitePropertiesAdapter.notifyDataSetChanged();
            }
        });
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Both header buttons only close this popup. A value is stored only by tapping a
                // row.
                if (id == AppResource.getIntValue("id", "popfilter_back2")) {
                    popupWindow2.dismiss();
                } else if (id == AppResource.getIntValue("id", "popfilter_sure2")) {
                    popupWindow2.dismiss();
                }
            }
        };
        popfilter_back2.setOnClickListener(listener);
        popfilter_sure2.setOnClickListener(listener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        stockseriesAdapter.notifyDataSetChanged();
        stockSeriesListViewAdapter.notifyDataSetChanged();
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        boolean flag = sp.getBoolean("loginstate", false);
        if (flag) {
            SharedPreferences sp2 = getSharedPreferences("appinfo", MODE_PRIVATE);
            int cart_number = sp2.getInt("cart_number", 0);
            if (cart_number > 0) {
                badgeView.show();
                badgeView.setText(cart_number + "");
            } else {
                badgeView.hide();
            }
        } else {
            badgeView.hide();
        }
    }
}
