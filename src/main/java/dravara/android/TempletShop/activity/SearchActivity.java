/*
 * Runs a search screen with two modes. Product search shows suggestions while the user types and a
 * paged result grid when a search is submitted. Shop search is offered only when the stored
 * supplierFlag is "1"; it shows a paged list of shops that can be narrowed by first letter. Every
 * request is a signed POST built the same way, and its response fills lists that adapters display.
 * Sort buttons and a two-level filter popup set fields that every product request reads. pageIndex
 * is shared by both modes and moves forward only when a non-empty page arrives.
 */
package dravara.android.TempletShop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.readystatesoftware.viewbadger.BadgeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.BrandAdapter;
import dravara.android.TempletShop.adapter.PropValuesEntityAdapter;
import dravara.android.TempletShop.adapter.SearchAdapter;
import dravara.android.TempletShop.adapter.SearchDyamicAdapter;
import dravara.android.TempletShop.adapter.SearchKeywordsAdapter;
import dravara.android.TempletShop.adapter.SitePropertiesAdapter;
import dravara.android.TempletShop.adapter.SupplierAdapter;
import dravara.android.TempletShop.bean.Brand;
import dravara.android.TempletShop.bean.FirstCode;
import dravara.android.TempletShop.bean.SearchDyamic;
import dravara.android.TempletShop.bean.SeriesStock;
import dravara.android.TempletShop.bean.SiteProperties;
import dravara.android.TempletShop.bean.Supplier;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.HorizontalListView;
import dravara.android.TempletShop.widget.InnerScrollViewXCFlowLayout;
import dravara.android.TempletShop.widget.MyListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity {

    // 以下所用成员用于搜索历史记录,search_history为搜索历史记录
    // key标识，searchHistory用于存储搜索历史记录
    public static final String SEARCH_HISTORY = "search_history";
    /**
     * Suggestion rows returned by requestForDnamicSearch. Each successful response clears and
     * refills this list, and a tapped row in product mode is read with index i - 1.
     */
    private ArrayList<SearchDyamic> searchDyamics = new ArrayList<SearchDyamic>();
    /**
     * Backs the history ListView adapter and is read by the history click handler.
     * saveSearchHistory writes to the search_history preferences file, not to this list.
     */
    private ArrayList<String> searchHistory = new ArrayList<String>();

    // 当前页与每页显示数量
    private int pageIndex = 1, pageSize = 8;
    /**
     * Product rows shown in the grid. A request with isAdd false replaces them; pull-up paging
     * passes isAdd true and appends.
     */
    private ArrayList<SeriesStock> searchKeyWordses = new ArrayList<SeriesStock>();
    /**
     * Set just before the search box text is changed by code, so the TextWatcher does not send a
     * suggestion request for that text. Product responses clear it, as do successful shop
     * responses.
     */
    boolean isHistoryClick = false;
    /**
     * Same role as isHistoryClick, but set by a tap on a suggestion row.
     */
    boolean isDynamicClick = false;


    ImageView sortbynewimg, sortbypriceimg, sortbysellimg, filterImg, grayline, cart;
    LinearLayout sortbynew_ll, sortbysell_ll, sortbydefault_ll, sortbyprice_ll, filterLayout, reload_ll;
    /**
     * filter's text colour marks whether any committed filter is active: orange (#ff5e00) when one
     * is, black otherwise.
     */
    TextView sortbynew, sortbyprice, sortbysell, sortbydefault, filter, titletext;
    RelativeLayout cartlayout;
    public static BadgeView badgeView;
    // 取消按钮
    public static ImageView cancel;
    // 删除文本内容ImageView, 搜索按钮(搜索框左边的放大镜图片)
    private ImageView clearcontent, searchpic;

    // 搜索输入框
    private EditText search_et;
    // 搜索历史容器rl，搜索词容器，动态搜索结果容器
    private RelativeLayout search_rl, keywords_rl,
            default_rl, change_title_search;
    private SearchAdapter searchAdapter;
    private Button clearhistory;
    private SearchKeywordsAdapter keywordsAdapter;
    private SearchDyamicAdapter searchDyamicAdapter;
    // 历史搜索记录listview
    private ListView search_lv;
    private PullToRefreshGridView pullToRefreshGridView;
    private PullToRefreshListView dynamic_lv;
    private InnerScrollViewXCFlowLayout mFlowLayout;
    private GridView mGridView;

    /**
     * 1 means product search and 2 means shop search. Only the spinner changes it, and the spinner
     * is set up only when supplierFlag is "1", so in every other case it stays 1.
     */
    private int searchWay = 1;
    private SupplierAdapter supplierAdapter;
    /**
     * Shop rows shown by supplierAdapter. A fresh shop request clears them and a pull-up appends.
     * A tapped row is read with i - 1, the same as suggestions.
     */
    private ArrayList<Supplier> supplierArrayList = new ArrayList<Supplier>();
    private Spinner spinner;
    private ArrayAdapter<String> arr_adapter;
    private List<String> data_list;
    /**
     * Keyword passed in the launching Intent. While it is non-empty, the TextWatcher skips
     * suggestion requests. requestForSearchKeyWords sets it back to "" so later typing brings
     * suggestions again.
     */
    String searchkey = "";
    private HorizontalListView horizontalListView;
    /**
     * Letter sent as firstChar in shop requests; it is "" when the first cell of the letter bar
     * (index 0) is selected.
     */
    String firstChar = "";
    boolean isAdd = false;

    /**
     * Each filter has a committed field, read by requestForSearchKeyWords, and a pop_ copy edited
     * while the filter popup is open. Opening the popup loads the pop_ copies from the committed
     * fields. Only the confirm button copies them back.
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
     * Committed brand label, shown when the popup opens. Clearing the box or submitting a search
     * sets it to "".
     */
    private String brandname = "全部";
    private String pop_brandname = "";
    /**
     * Rebuilt on each successful product response. It starts with an entry named 全部 whose brandID
     * is "", so choosing that entry sends an empty brand filter.
     */
    private ArrayList<Brand> brandArrayList = new ArrayList<Brand>();
    /**
     * Committed property filters, one "propertiesID:propertiesValueID" string per property group;
     * ":" means no value is chosen for that group. requestForSearchKeyWords joins the entries with
     * "_" into the props parameter.
     */
    private ArrayList<String> props = new ArrayList<String>();
    private ArrayList<String> pop_props = new ArrayList<String>();
    /**
     * Property groups parsed from the first successful product response that has any, since later
     * responses load them only while this list is empty. Each group's selectProp holds the popup's
     * current choice; the value picker writes it here directly, without a pop_ copy.
     */
    private ArrayList<SiteProperties> sitePropertiesArrayList = new ArrayList<SiteProperties>();
    private SitePropertiesAdapter sitePropertiesAdapter;

    /**
     * Sent as tagID only when non-empty. It is reset to "" when the box is cleared and when a
     * search is submitted from the keyboard or from history.
     */
    private String tag = "";
    /**
     * Arrow state of each sort button: "origin", "up" or "down". Tapping one button sets the other
     * two back to "origin".
     */
    String sortByPriceImageState = "origin";
    String sortBySellImageState = "origin";
    String sortByNewImageState = "origin";
    /**
     * sortType codes. Each toggling button pairs an "up" code with a "down" code: price up is
     * sortByINC "1" and down is sortByDEC "4"; sales up is "3" and down is "2"; new up is "6" and
     * down is "5".
     */
    private String sortByDefault = "0";
    private String sortByINC = "1";
    private String sortByDEC = "4";
    private String sortBySell = "2";
    private String sortBySellInc = "3";
    private String sortByNew = "5";
    private String sortByNewInc = "6";
    /**
     * sortType for every product request, pull-to-refresh pages included, so further pages keep
     * the chosen order.
     */
    String currentSortBy = sortByDefault;

    @Override
    protected void showTargetPage() {

    }

    /**
     * Like every resource lookup in this class, the layout id is found by type and name through
     * AppResource instead of through generated R constants.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_search"));
    }

    /**
     * Binds widgets by ids looked up by name. setListener and processLogic use these fields, so
     * they rely on this binding having run first.
     */
    @Override
    protected void findViewById() {
        // 搜索框左边的放大镜图片绑定
        searchpic = (ImageView) this.findViewById(AppResource.getIntValue("id", "searchpic"));
        // 搜索框删除文字按钮
        clearcontent = (ImageView) this.findViewById(AppResource.getIntValue("id", "clearcontent"));
        // 搜索框
        search_et = (EditText) this.findViewById(AppResource.getIntValue("id", "search_et"));
        // 右侧取消按钮
        cancel = (ImageView) this.findViewById(AppResource.getIntValue("id", "cancel_title_search"));

        mFlowLayout=(InnerScrollViewXCFlowLayout)findViewById(AppResource.getIntValue("id", "search_gv"));
        // 历史搜索容器rl
        search_rl = (RelativeLayout) this.findViewById(AppResource.getIntValue("id", "search_rl"));
        // 历史搜索listview
        search_lv = (ListView) this.findViewById(AppResource.getIntValue("id", "search_lv"));
        // 清空历史按钮
        clearhistory = (Button) this.findViewById(AppResource.getIntValue("id", "clearhistory"));
        pullToRefreshGridView = (PullToRefreshGridView) findViewById(AppResource.getIntValue("id", "search_keyword"));
        dynamic_lv = (PullToRefreshListView) findViewById(AppResource.getIntValue("id", "dynamic_lv"));

        default_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "default_rl"));
        keywords_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "keywords_rl"));

        change_title_search = (RelativeLayout) findViewById(AppResource.getIntValue("id", "change_title_search"));
        horizontalListView = (HorizontalListView) findViewById(AppResource.getIntValue("id", "horizontal_listview"));

        filter = (TextView) this.findViewById(AppResource.getIntValue("id", "filter"));
        filterImg = (ImageView) this.findViewById(AppResource.getIntValue("id", "filterimg"));
        grayline = (ImageView) this.findViewById(AppResource.getIntValue("id", "grayline_titlebar_stockseriess"));

        sortbydefault_ll = (LinearLayout) this.findViewById(AppResource.getIntValue("id", "sortbydefault_ll"));
        sortbyprice_ll = (LinearLayout) this.findViewById(AppResource.getIntValue("id", "sortbyprice_ll"));
        filterLayout = (LinearLayout) this.findViewById(AppResource.getIntValue("id", "filterlayout"));

        sortbydefault = (TextView) this.findViewById(AppResource.getIntValue("id", "sortbydefault"));

        sortbysell_ll = (LinearLayout) this.findViewById(AppResource.getIntValue("id", "sortbysell_ll"));
        sortbysell = (TextView) this.findViewById(AppResource.getIntValue("id", "sortbysell"));
        sortbysellimg = (ImageView) this.findViewById(AppResource.getIntValue("id", "sortbysellimg"));

        sortbyprice = (TextView) this.findViewById(AppResource.getIntValue("id", "sortbyprice"));
        sortbypriceimg = (ImageView) this.findViewById(AppResource.getIntValue("id", "sortbypriceimg"));

        sortbynew_ll = (LinearLayout) this.findViewById(AppResource.getIntValue("id", "sortbynew_ll"));
        sortbynew = (TextView) this.findViewById(AppResource.getIntValue("id", "sortbynew"));
        sortbynewimg = (ImageView) this.findViewById(AppResource.getIntValue("id", "sortbynewimg"));
    }

    /**
     * Sends taps on these views to this activity's onClick, which tells them apart by comparing
     * view ids.
     */
    @Override
    protected void setListener() {
        // 搜索框左边放大镜的监听
        searchpic.setOnClickListener(this);
        // 清空文本按钮的监听
        clearcontent.setOnClickListener(this);
        // 取消按钮的监听
        cancel.setOnClickListener(this);
        // 清空历史搜索记录按钮的监听
        clearhistory.setOnClickListener(this);

        filterLayout.setOnClickListener(this);
        sortbynew_ll.setOnClickListener(this);
        sortbysell_ll.setOnClickListener(this);
        sortbydefault_ll.setOnClickListener(this);
        sortbyprice_ll.setOnClickListener(this);
    }
    /**
     * Gives the flow layout full parent width and wrap-content height.
     */
    private void initChildViews() {

        mFlowLayout = (InnerScrollViewXCFlowLayout) findViewById(AppResource.getIntValue("id", "search_gv"));
        RelativeLayout.LayoutParams mFlowParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFlowLayout.setLayoutParams(mFlowParams);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.leftMargin = 15;
        lp.rightMargin = 15;
        lp.topMargin = 15;
        lp.bottomMargin = 15;

    }
    /**
     * Sets up the runtime behaviour in this order: the search-mode spinner, the text watcher,
     * history, the product grid, the list shared by suggestions and shops, and the letter bar.
     * Last, a keyword in the launching Intent starts an immediate product search.
     */
    @Override
    protected void processLogic() {
        // The letter bar starts hidden and is shown only while shop mode is selected.
        horizontalListView.setVisibility(View.GONE);
        // supplierFlag in the appinfo preferences decides whether shop search is offered at all.
        SharedPreferences sp = getSharedPreferences("appinfo", MODE_PRIVATE);
        String supplierFlag = sp.getString("supplierFlag", "");
        if ("1".equals(supplierFlag)) {
            change_title_search.setVisibility(View.VISIBLE);
            search_et.setHint("搜索商品或店铺");
            spinner = (Spinner) findViewById(AppResource.getIntValue("id", "spinner"));
            spinner.setSelection(0);
            data_list = new ArrayList<String>();
            data_list.add("商品");
            data_list.add("店铺");
            arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list);
            arr_adapter.setDropDownViewResource(AppResource.getIntValue("layout", "item_spinner"));
            spinner.setAdapter(arr_adapter);
            // Position 0 selects product mode and position 1 shop mode. The searchWay check makes
            // re-selecting the current mode do nothing. Switching mode clears the text, which runs
            // the TextWatcher's empty-text branch and resets sorting and filters before any
            // request. Entering shop mode also loads page 1 of shops at once, with an empty
            // keyword and the current firstChar.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    if (position == 0) {
                        if (searchWay != 1) {
                            searchWay = 1;
                            horizontalListView.setVisibility(View.GONE);
                            search_et.setText("");
                        }
                    } else {
                        if (searchWay != 2) {
                            searchWay = 2;
                            horizontalListView.setVisibility(View.VISIBLE);
                            search_et.setText("");
                            pageIndex = 1;
                            isAdd = false;
                            requestForMerchantList(search_et.getText().toString(), firstChar, false);
                        }
                    }
                    // Colours the shown item's text white; this assumes the item view is a
                    // TextView.
                    TextView tv = (TextView) view;
                    tv.setTextColor(Color.parseColor("#ffffff"));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            search_et.setHint("搜索商品");
            change_title_search.setVisibility(View.GONE);
        }


        // 动态搜索框的内容变化监听，获取到字符串进行动态请求，响应后将其搜索结果显示出来，并可以设定点击监听
        search_et.addTextChangedListener(new TextWatcher() {
            // Holds the latest text seen by onTextChanged; afterTextChanged reads it.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 如果搜索框内容为空，搜索历史可见，清空按钮隐藏
                if (temp.toString().equals("")) {
                    // Empty text brings back the default panel and resets sort, tag and committed
                    // filters. Submitting a search from the keyboard or from history applies the
                    // same reset.
                    default_rl.setVisibility(View.VISIBLE);
                    dynamic_lv.setVisibility(View.GONE);
                    keywords_rl.setVisibility(View.GONE);
                    clearcontent.setVisibility(View.GONE);
                    //清空属性
                    currentSortBy = sortByDefault;
                    tag = "";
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
                    stockFlag = "";
                    minPrice = "";
                    maxPrice = "";
                    brandID = "";
                    brandname = "";
                    props.clear();
                } else {

                    // Text set by a history or suggestion tap arrives with a flag already raised,
                    // so this check keeps it from sending a suggestion request. Typing in shop
                    // mode sends nothing.
                    if (!isHistoryClick && !isDynamicClick) {
                        // 调用网络请求并处理成功与失败的回调
                        if (searchWay == 1) {
                            if ("".equals(searchkey)) {
                                // One suggestion request per text change. Pulling on the shared
                                // list is turned off because suggestions are not paged.
                                requestForDnamicSearch(temp.toString());
                                dynamic_lv.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                        } else if (searchWay == 2) {

                        }
                    }

                }
            }
        });

        // 历史搜索记录适配
        searchAdapter = new SearchAdapter(this, searchHistory);
        search_lv.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        // 如果历史记录为空，则隐藏历史搜索容器
        if (searchHistory.isEmpty()) {
            // The history container is hidden when searchHistory has no entries at this point.
            search_rl.setVisibility(View.GONE);
        } else {
            search_rl.setVisibility(View.VISIBLE);
        }

        // 搜索框按下搜索后,再请求网络的同时，保存到本地历史搜索记录
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled. Returning true consumes it; other
                // actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard only while the input method is active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // 保存输入内容到本地搜索历史纪录缓存，存储路径为该APP的目录/shared_prefs目录下
                    if (!search_et.getText().toString().trim().equals("")) {
                        // Blank input is not saved to history, but the search below still runs.
                        saveSearchHistory();
                    }
                    searchAdapter.notifyDataSetChanged();

                    // 请求数据
                    pageIndex = 1;
                    // Product mode resets sort arrows and all filters to their defaults, then
                    // loads page 1 and replaces the grid. Shop mode keeps the selected letter.
                    if (searchWay == 1) {
                        currentSortBy = sortByDefault;
                        tag = "";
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
                        stockFlag = "";
                        minPrice = "";
                        maxPrice = "";
                        brandID = "";
                        brandname = "";
                        props.clear();
                        loadingdialog = PromptManager.showLoadDataDialog(SearchActivity.this, "数据加载中...");
                        loadingdialog.show();
                        requestForSearchKeyWords(search_et.getText().toString(), pageIndex, pageSize, false, currentSortBy, tag);
                    } else if (searchWay == 2) {

                        requestForMerchantList(search_et.getText().toString(), firstChar, false);
                    }
                    return true;
                }

                return false;
            }
        });

        // 历史搜索监听
        search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The flag is raised before setText so the watcher ignores this change; the
                // response clears it. Saving history then moves this entry to the front.
                isHistoryClick = true;
                search_et.setText(searchHistory.get(i).toString());

                // 保存输入内容到本地搜索历史纪录缓存，存储路径为该APP的目录/shared_prefs目录下
                saveSearchHistory();
                searchAdapter.notifyDataSetChanged();
                // 请求数据

                pageIndex = 1;
                if (searchWay == 1) {
                    currentSortBy = sortByDefault;
                    tag = "";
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
                    stockFlag = "";
                    minPrice = "";
                    maxPrice = "";
                    brandID = "";
                    brandname = "";
                    props.clear();
                    loadingdialog = PromptManager.showLoadDataDialog(SearchActivity.this, "数据加载中...");
                    loadingdialog.show();
                    requestForSearchKeyWords(search_et.getText().toString(), pageIndex, pageSize, false, currentSortBy, tag);
                } else if (searchWay == 2) {
                    requestForMerchantList(search_et.getText().toString(), firstChar, false);
                }

            }
        });

        // 列表适配
        initPulltoRefreshGridView();
        // Adapter for the product grid; each row uses the item_stockseriesgridview layout.
        keywordsAdapter = new SearchKeywordsAdapter(this, searchKeyWordses,AppResource.getIntValue("layout", "item_stockseriesgridview"));
        pullToRefreshGridView.setAdapter(keywordsAdapter);
        keywordsAdapter.notifyDataSetChanged();

        // Item clicks and the selector go on the GridView inside the pull-to-refresh wrapper. The
        // grid has no header row, so position indexes searchKeyWordses directly.
        mGridView = pullToRefreshGridView.getRefreshableView();
        mGridView.setSelector(getResources().getDrawable(AppResource.getIntValue("drawable", "categorygridview_item_selector")));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The detail screen receives only the productID of the tapped row.
                bundle.putString("productID", searchKeyWordses.get(position).getProductID());
                Intent intent = new Intent(SearchActivity.this, StockDetailActivity.class);
                intent.putExtras(bundle);
                SearchActivity.this.startActivity(intent);
                SearchActivity.this.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));

            }
        });
        mGridView.setAdapter(keywordsAdapter);
        // Pull-down reloads page 1 and replaces the rows. Pull-up asks for the current pageIndex,
        // which already points one past the last page loaded, and appends. Example: the first
        // search loads page 1 and pageIndex becomes 2; a pull-up then asks for page 2, and if rows
        // come back pageIndex becomes 3.
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                pageIndex = 1;
                pageSize = 8;
                requestForSearchKeyWords(search_et.getText().toString(), pageIndex, pageSize, false, currentSortBy, tag);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                pageSize = 8;
                requestForSearchKeyWords(search_et.getText().toString(), pageIndex, pageSize, true, currentSortBy, tag);
            }
        });

        // dynamic_lv shows suggestions in product mode and shops in shop mode. A fresh shop
        // response attaches supplierAdapter, and a suggestion response attaches this adapter
        // again.
        searchDyamicAdapter = new SearchDyamicAdapter(this, searchDyamics);
        dynamic_lv.setAdapter(searchDyamicAdapter);
        searchDyamicAdapter.notifyDataSetChanged();

        dynamic_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is treated as a non-data row, so data is read with i - 1. In product
                // mode the suggestion text fills the box, with the flag raised so the watcher
                // ignores it, and a product search runs that keeps the current sort and filters.
                // In shop mode the tapped shop's URL and ID open its store page.
                if (searchWay == 1) {
                    isDynamicClick = true;
                    search_et.setText(searchDyamics.get(i - 1).getName());
                    // 请求数据

                    searchKeyWordses.clear();
                    pageIndex = 1;
                    loadingdialog = PromptManager.showLoadDataDialog(SearchActivity.this, "数据加载中...");
                    loadingdialog.show();
                    requestForSearchKeyWords(search_et.getText().toString(), pageIndex, pageSize, false, currentSortBy, tag);
                } else if (searchWay == 2) {
                    Intent jump_to_sotre = new Intent(new Intent(SearchActivity.this, StoreIndexActivity.class));
                    Bundle bundle = new Bundle();
                    bundle.putString("supplierUrl", supplierArrayList.get(i - 1).getSupplierUrl());
                    bundle.putString("supplierID", supplierArrayList.get(i - 1).getSupplierID());
                    jump_to_sotre.putExtras(bundle);
                    SearchActivity.this.startActivity(jump_to_sotre);
                    SearchActivity.this.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
                }

            }
        });

        // 页面开启后,搜索框获取焦点
        search_et.requestFocus();
        // Created here, but attached to dynamic_lv only when a fresh shop response arrives.
        supplierAdapter = new SupplierAdapter(this, supplierArrayList);
        // Pulling starts off; fresh shop responses switch it to Mode.BOTH.
        dynamic_lv.setMode(PullToRefreshBase.Mode.DISABLED);
        init();
        // Sets the last-updated label to the current date and time. A pull from the start reloads
        // page 1 of shops; a pull from the end appends the next page. Both act only in shop mode,
        // the only mode in which pulling is turned on.
        dynamic_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(SearchActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新标题
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 下拉刷新
                if (dynamic_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    pageIndex = 1;
                    pageSize = 8;
                    if (searchWay == 2) {
                        requestForMerchantList(search_et.getText().toString(), firstChar, false);
                    }

                } else if (dynamic_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    if (searchWay == 2) {
                        requestForMerchantList(search_et.getText().toString(), firstChar, true);
                    }



                }
            }


        });
        // Letter bar data: the 全部 cell, then A to Z, 27 cells in all. initDatas fills it.
        mDatas = new ArrayList<FirstCode>();
        initDatas();
        horizontalListView.setAdapter(mAdapter);
        // Marks only the tapped cell as selected. Index 0 clears the letter filter; any other
        // index sends that cell's code, so index 3 sends "C". Clearing the box runs the watcher's
        // reset, then the current shop rows are dropped and page 1 is loaded.
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int j = 0; j < mDatas.size(); j++) {
                    mDatas.get(j).setSelected(false);
                }
                mDatas.get(i).setSelected(true);
                mAdapter.notifyDataSetChanged();
                if (i == 0) {
                    firstChar = "";
                } else {
                    firstChar = mDatas.get(i).getCode();
                }


                pageIndex = 1;



                search_et.setText("");
                isAdd = false;
                supplierArrayList.clear();
                supplierAdapter.notifyDataSetChanged();
                requestForMerchantList(search_et.getText().toString(), firstChar, false);
            }
        });
        horizontalListView.setAdapter(mAdapter);

        // searchkey is set before setText, so the watcher sees it non-empty and sends no
        // suggestion request for this text. A product search then starts at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            searchkey = bundle.getString("searchkey");
            if (!"".equals(searchkey)){
                search_et.setText(searchkey);
                loadingdialog = PromptManager.showLoadDataDialog(this, "数据加载中...");
                loadingdialog.show();
                requestForSearchKeyWords(searchkey, pageIndex, pageSize, false, currentSortBy,tag);
            }
        }

    }

    /**
     * Letter bar cells; each cell's selected flag controls how mAdapter highlights it.
     */
    private List<FirstCode> mDatas;
    /**
     * Inflates a new row on every call, shows the cell's code, and draws the selected cell with
     * white text on orange (#fd6f0a) and the rest with black text on white.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View viewRoot = LayoutInflater.from(parent.getContext()).inflate(AppResource.getIntValue("layout", "item_horizontal_listview"), null);
            TextView title = (TextView) viewRoot.findViewById(AppResource.getIntValue("id", "text"));
            title.setText(mDatas.get(position).getCode());
            if (mDatas.get(position).isSelected()) {
                title.setTextColor(Color.parseColor("#FFFFFF"));
                title.setBackgroundColor(Color.parseColor("#fd6f0a"));
            } else {
                title.setTextColor(Color.parseColor("#000000"));
                title.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            return viewRoot;
        }
    };

    /**
     * Puts a new list in mDatas. Index 0 is the 全部 cell and starts selected, so the letter filter
     * begins empty, matching firstChar "".
     */
    private void initDatas() {
        mDatas = new ArrayList<FirstCode>();
        mDatas.add(new FirstCode("全部", true));
        mDatas.add(new FirstCode("A", false));
        mDatas.add(new FirstCode("B", false));
        mDatas.add(new FirstCode("C", false));
        mDatas.add(new FirstCode("D", false));
        mDatas.add(new FirstCode("E", false));
        mDatas.add(new FirstCode("F", false));
        mDatas.add(new FirstCode("G", false));
        mDatas.add(new FirstCode("H", false));
        mDatas.add(new FirstCode("I", false));
        mDatas.add(new FirstCode("J", false));
        mDatas.add(new FirstCode("K", false));
        mDatas.add(new FirstCode("L", false));
        mDatas.add(new FirstCode("M", false));
        mDatas.add(new FirstCode("N", false));
        mDatas.add(new FirstCode("O", false));
        mDatas.add(new FirstCode("P", false));
        mDatas.add(new FirstCode("Q", false));
        mDatas.add(new FirstCode("R", false));
        mDatas.add(new FirstCode("S", false));
        mDatas.add(new FirstCode("T", false));
        mDatas.add(new FirstCode("U", false));
        mDatas.add(new FirstCode("V", false));
        mDatas.add(new FirstCode("W", false));
        mDatas.add(new FirstCode("X", false));
        mDatas.add(new FirstCode("Y", false));
        mDatas.add(new FirstCode("Z", false));
    }

    /**
     * Redraws the product grid each time the activity resumes; keywordsAdapter must already exist,
     * and processLogic creates it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        keywordsAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the pull and load-more labels on the shared list's start and end loading layouts, the
     * same as initPulltoRefreshGridView does for the grid.
     */
    private void init() {
        ILoadingLayout startLabels = dynamic_lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = dynamic_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        // The magnifier starts the same search as the keyboard action, but it shows a toast for
        // empty text and keeps the current sort and filters. It clears the current rows before the
        // request.
        if (viewID == AppResource.getIntValue("id", "searchpic")) {
            // 放大镜执行搜索动作
            if (!"".equals(search_et.getText().toString())) {


                pageIndex = 1;
                if (searchWay == 1) {
                    searchKeyWordses.clear();
                    loadingdialog = PromptManager.showLoadDataDialog(this, "数据加载中...");
                    loadingdialog.show();
                    requestForSearchKeyWords(search_et.getText().toString(), pageIndex, pageSize, false, currentSortBy, tag);
                } else if (searchWay == 2) {
                    supplierArrayList.clear();

                    requestForMerchantList(search_et.getText().toString(), firstChar, false);
                }

                if (!search_et.getText().toString().trim().equals("")) {
                    saveSearchHistory();
                    searchAdapter.notifyDataSetChanged();
                }


            } else {
                Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            }
        } else if (viewID == AppResource.getIntValue("id", "clearcontent")) {
            // 如果删除文本图片按监听,则将内容清空
            search_et.setText("");
            // Clearing the text already runs the watcher's empty branch. These lines set the same
            // panels again directly.
            clearcontent.setVisibility(View.GONE);// 清空按钮隐藏，历史搜索界面可见
            default_rl.setVisibility(View.VISIBLE);
            dynamic_lv.setVisibility(View.GONE);
            keywords_rl.setVisibility(View.GONE);

        } else if (viewID == AppResource.getIntValue("id", "cancel_title_search")) {
            // Closes the screen with the slide-right exit animation.
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        } else if (viewID == AppResource.getIntValue("id", "clearhistory")) {
            // 清空历史记录的监听事件

            SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Activity.MODE_PRIVATE);
            // Wipes the whole search_history preferences file, then hides the history container.
            sp.edit().clear().commit(); // 清空历史搜索
            search_rl.setVisibility(View.GONE);// 历史搜索可见性设置为不可见

        }
        else if (viewID == AppResource.getIntValue("id", "sortbydefault_ll")) {
            // Default sort: every arrow goes back to "origin" and page 1 is requested with
            // sortByDefault "0", keeping the committed filters.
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
            pageIndex = 1;

            currentSortBy = sortByDefault;
            loadingdialog = PromptManager.showLoadDataDialog(this, "数据加载中...");
            loadingdialog.show();
            requestForSearchKeyWords(search_et.getText().toString(), pageIndex, pageSize, false, currentSortBy, tag);

        } else if (viewID == AppResource.getIntValue("id", "sortbysell_ll")) {
            // Sales sort cycles origin to up (sortBySellInc "3") to down (sortBySell "2") to up,
            // and so on. Tapping again never returns it to origin; only the default button does
            // that.
            sortbydefault.setTextColor(Color.parseColor("#000000"));
            sortbysell.setTextColor(Color.parseColor("#ff5e00"));
            sortbyprice.setTextColor(Color.parseColor("#000000"));
            sortbypriceimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortbynew.setTextColor(Color.parseColor("#000000"));
            sortbynewimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortByPriceImageState = "origin";
            sortByNewImageState = "origin";
            pageIndex = 1;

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
            loadingdialog = PromptManager.showLoadDataDialog(this, "数据加载中...");
            loadingdialog.show();
            requestForSearchKeyWords(search_et.getText().toString(), pageIndex, pageSize, false, currentSortBy, tag);
        } else if (viewID == AppResource.getIntValue("id", "sortbyprice_ll")) {
            // Price sort cycles origin to up (sortByINC "1") to down (sortByDEC "4") to up. The
            // other arrows are reset.
            sortbydefault.setTextColor(Color.parseColor("#000000"));
            sortbysell.setTextColor(Color.parseColor("#000000"));
            sortbysellimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortbyprice.setTextColor(Color.parseColor("#ff5e00"));
            sortbynew.setTextColor(Color.parseColor("#000000"));
            sortbynewimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortBySellImageState = "origin";
            sortByNewImageState = "origin";
            pageIndex = 1;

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
            loadingdialog = PromptManager.showLoadDataDialog(this, "数据加载中...");
            loadingdialog.show();
            requestForSearchKeyWords(search_et.getText().toString(), pageIndex, pageSize, false, currentSortBy, tag);

        } else if (viewID == AppResource.getIntValue("id", "sortbynew_ll")) {
            // Newest sort cycles origin to up (sortByNewInc "6") to down (sortByNew "5") to up.
            sortbydefault.setTextColor(Color.parseColor("#000000"));
            sortbysell.setTextColor(Color.parseColor("#000000"));
            sortbysellimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortbyprice.setTextColor(Color.parseColor("#000000"));
            sortbypriceimg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
            sortbynew.setTextColor(Color.parseColor("#ff5e00"));
            sortBySellImageState = "origin";
            sortByPriceImageState = "origin";
            pageIndex = 1;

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
            loadingdialog = PromptManager.showLoadDataDialog(this, "数据加载中...");
            loadingdialog.show();
            requestForSearchKeyWords(search_et.getText().toString(), pageIndex, pageSize, false, currentSortBy, tag);
        } else if (viewID == AppResource.getIntValue("id", "filterlayout")) {
            // Opens the filter popup.
            initFilterWindow(grayline);
        }
    }


    /**
     * Builds the filter popup from scratch each time it opens. Stock, price and brand edits stay
     * in pop_ fields until confirm. Property choices are written straight into
     * sitePropertiesArrayList by initFilterWindow2; props is rebuilt from them only on confirm.
     */
    private void initFilterWindow(View parent) {
        View contentView = LayoutInflater.from(this).inflate(AppResource.getIntValue("layout", "popwindow_filter"), null);
        // The last argument makes the popup focusable, so its price fields can take keyboard
        // input.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                return false;
            }
        });
// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(AppResource.getIntValue("style", "popWindow_rightin"));

        // Shown at the right edge. The activity window is dimmed to 0.7 alpha until the dismiss
        // listener sets it back to 1.0.
        popupWindow.showAtLocation(contentView, Gravity.RIGHT, 0, 0);

        WindowManager.LayoutParams params = SearchActivity.this.getWindow().getAttributes();
        params.alpha = 0.7f;
        SearchActivity.this.getWindow().setAttributes(params);

        ImageView popfilter_back = (ImageView) contentView.findViewById(AppResource.getIntValue("id", "popfilter_back"));
        TextView popfilter_sure = (TextView) contentView.findViewById(AppResource.getIntValue("id", "popfilter_sure"));
        final EditText fliter_minprice = (EditText) contentView.findViewById(AppResource.getIntValue("id", "fliter_minprice"));
        final EditText fliter_maxprice = (EditText) contentView.findViewById(AppResource.getIntValue("id", "fliter_maxprice"));
        RelativeLayout brand_rl = (RelativeLayout) contentView.findViewById(AppResource.getIntValue("id", "brand_rl"));
        final TextView brand_tv = (TextView) contentView.findViewById(AppResource.getIntValue("id", "brand_tv"));
        MyListView siteProperties_lv = (MyListView) contentView.findViewById(AppResource.getIntValue("id", "siteProperties_lv"));
        final TextView stockFlag_tv = (TextView) contentView.findViewById(AppResource.getIntValue("id", "stockFlag_tv"));
        TextView popfilter_reset = (TextView) contentView.findViewById(AppResource.getIntValue("id", "popfilter_reset"));
        final MyListView brand_lv = (MyListView) contentView.findViewById(AppResource.getIntValue("id", "brand_lv"));

        // Staged values start as copies of the committed ones, so edits left unconfirmed in an
        // earlier popup are dropped.
        pop_stockFlag = stockFlag;
        pop_minPrice = minPrice;
        pop_maxPrice = maxPrice;
        pop_brandID = brandID;
        pop_brandname = brandname;

        // The stock toggle is drawn as active (pink) only when the staged flag is "1".
        if ("1".equals(pop_stockFlag)) {
            stockFlag_tv.setTextColor(Color.parseColor("#E5004F"));
            stockFlag_tv.setBackground(getResources().getDrawable(AppResource.getIntValue("drawable", "stockfilter_pink_shape")));
        } else {
            stockFlag_tv.setTextColor(Color.parseColor("#a0a0a0"));
            stockFlag_tv.setBackground(getResources().getDrawable(AppResource.getIntValue("drawable", "stockfilter_gray_shape")));
        }

        fliter_minprice.setText(pop_minPrice);
        fliter_maxprice.setText(pop_maxPrice);

        fliter_minprice.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                String temp = s.toString();


                // 小数点后最多保留两位
                if (temp.contains(".")) {
                    int posDot = temp.indexOf(".");
                    // True when more than two digits follow the first dot. Example: "12.345" has
                    // posDot 2 and length 6; 5 < 6, so it is cut to substring(0, 5), "12.34".
                    // setText runs this watcher again with "12.34", which passes the check, so it
                    // recurses only once.
                    if (posDot + 3 < temp.length()) {
                        temp = temp.substring(0, posDot + 3);
                        fliter_minprice.setText(temp);
                        fliter_minprice.setSelection(temp.length());
                    }
                }
                // Stores the text as typed; it is not parsed as a number here.
                pop_minPrice=temp;
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        fliter_maxprice.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                String temp = s.toString();


                // 小数点后最多保留两位
                if (temp.contains(".")) {
                    int posDot = temp.indexOf(".");
                    // Same two-decimal cut as the minimum price field, applied to the maximum.
                    if (posDot + 3 < temp.length()) {
                        temp = temp.substring(0, posDot + 3);
                        fliter_maxprice.setText(temp);
                        fliter_maxprice.setSelection(temp.length());
                    }
                }
                pop_maxPrice=temp;
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // A new adapter over the shared group list. The value picker later refreshes it through
        // the sitePropertiesAdapter field.
        sitePropertiesAdapter = new SitePropertiesAdapter(this, sitePropertiesArrayList);
        siteProperties_lv.setAdapter(sitePropertiesAdapter);

        // Syncs each group's shown choice from the committed props. The first value whose
        // "propertiesID:propertiesValueID" is in props is chosen, and flag stops further matches
        // in that group. A group with no match gets ":" and 全部. This undoes picks from an earlier
        // popup that were left unconfirmed.
        for (int i = 0; i < sitePropertiesArrayList.size(); i++) {
            boolean flag = false;
            List<SiteProperties.PropValuesEntity> propValuesEntities = sitePropertiesArrayList.get(i).getPropValues();
            for (int j = 0; j < propValuesEntities.size(); j++) {
                if (!flag) {
                    String propValue = propValuesEntities.get(j).getPropertiesID() + ":" + propValuesEntities.get(j).getPropertiesValueID();
                    for (int k = 0; k < props.size(); k++) {
                        if (propValue.equals(props.get(k))) {
                            sitePropertiesArrayList.get(i).setSelectProp(propValue);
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


        siteProperties_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the value picker for the tapped group.
                initFilterWindow2(i);
            }
        });

        brand_tv.setText(pop_brandname);

        final BrandAdapter brandAdapter = new BrandAdapter(this, brandArrayList);
        brand_lv.setAdapter(brandAdapter);

        // Marks the brand whose ID equals the staged one. With pop_brandID "", the 全部 entry
        // (brandID "") is marked.
        for (int i = 0; i < brandArrayList.size(); i++) {
            if (pop_brandID.equals(brandArrayList.get(i).getBrandID())) {
                brandAdapter.getSelected().put(i, true);
            } else {
                brandAdapter.getSelected().put(i, false);
            }
        }
        brandAdapter.notifyDataSetChanged();

        // Picking a brand stages its ID and name, collapses the brand list and moves the mark to
        // the picked row.
        brand_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                pop_brandID = brandArrayList.get(i).getBrandID();
                pop_brandname = brandArrayList.get(i).getName();
                brand_tv.setText(pop_brandname);
                brand_lv.setVisibility(View.GONE);

                for (int j = 0; j < brandArrayList.size(); j++) {
                    if (pop_brandID.equals(brandArrayList.get(j).getBrandID())) {
                        brandAdapter.getSelected().put(j, true);
                    } else {
                        brandAdapter.getSelected().put(j, false);
                    }
                }
                brandAdapter.notifyDataSetChanged();
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewID = view.getId();
                // Back closes the popup and commits nothing; the pop_ fields are reloaded from the
                // committed ones on the next open.
                if (viewID == AppResource.getIntValue("id", "popfilter_back")) {
                    popupWindow.dismiss();
                    // The filter label turns black only when no committed filter is set, counting
                    // props entries even if they are ":".
                    if ("".equals(stockFlag) && "".equals(minPrice) && "".equals(maxPrice) && "".equals(brandID) && props.size() == 0) {
                        filter.setTextColor(Color.parseColor("#000000"));
                    }
                } else if (viewID == AppResource.getIntValue("id", "popfilter_sure")) {
                    popupWindow.dismiss();
                    stockFlag = pop_stockFlag;
                    minPrice = pop_minPrice;
                    maxPrice = pop_maxPrice;
                    // A maximum with no minimum gets a minimum of "0". Example: max "50" and min
                    // "" are sent as minPrice "0", maxPrice "50".
                    if (!"".equals(maxPrice) && "".equals(minPrice)) {
                        minPrice = "0";
                    }
                    brandID = pop_brandID;
                    brandname = pop_brandname;
                    // Rebuilt from every group's selectProp, so untouched groups add ":" entries;
                    // requestForSearchKeyWords skips those.
                    props.clear();
                    for (int i = 0; i < sitePropertiesArrayList.size(); i++) {
                        if (sitePropertiesArrayList.get(i).getSelectProp() != null && !"".equals(sitePropertiesArrayList.get(i).getSelectProp())) {
                            props.add(sitePropertiesArrayList.get(i).getSelectProp());
                        }
                    }

                    // Orange when stock, price or brand is set. Otherwise orange only if some
                    // props entry is not ":". Example: [":", "3:7"] gives orange; [":", ":"] gives
                    // black.
                    if ("".equals(stockFlag) && "".equals(minPrice) && "".equals(maxPrice) && "".equals(brandID)) {
                        if (props.size() == 0) {
                            filter.setTextColor(Color.parseColor("#000000"));
                        } else {
                            boolean add=false;
                            for (int i = 0; i < props.size(); i++) {
                                if(!":".equals(props.get(i))){
                                    add = true;
                                }
                            }
                            if(add){
                                filter.setTextColor(Color.parseColor("#ff5e00"));
                            }else{
                                filter.setTextColor(Color.parseColor("#000000"));
                            }
                        }
                    } else {
                        filter.setTextColor(Color.parseColor("#ff5e00"));
                    }
                    loadingdialog = PromptManager.showLoadDataDialog(SearchActivity.this, "数据加载中...");
                    loadingdialog.show();
                    pageIndex = 1;
                    // A confirmed filter loads page 1 again and replaces the grid, keeping the
                    // current sort.
                    requestForSearchKeyWords(search_et.getText().toString(), pageIndex, pageSize, false, currentSortBy, tag);
                } else if (viewID == AppResource.getIntValue("id", "stockFlag_tv")) {
                    // Toggles the staged stock flag between "" and "1" and redraws the control to
                    // match.
                    if ("".equals(pop_stockFlag)) {
                        pop_stockFlag = "1";
                        stockFlag_tv.setTextColor(Color.parseColor("#E5004F"));
                        stockFlag_tv.setBackground(getResources().getDrawable(AppResource.getIntValue("drawable", "stockfilter_pink_shape")));
                    } else {
                        pop_stockFlag = "";
                        stockFlag_tv.setTextColor(Color.parseColor("#a0a0a0"));
                        stockFlag_tv.setBackground(getResources().getDrawable(AppResource.getIntValue("drawable", "stockfilter_gray_shape")));
                    }
                } else if (viewID == AppResource.getIntValue("id", "brand_rl")) {
                    // Shows or hides the brand list below the brand row.
                    if (brand_lv.isShown()) {
                        brand_lv.setVisibility(View.GONE);
                    } else {
                        brand_lv.setVisibility(View.VISIBLE);
                    }
                } else if (viewID == AppResource.getIntValue("id", "popfilter_reset")) {
                    // Clears only staged values and group choices. Setting the price fields to ""
                    // also runs their watchers, which set the staged prices to "". Nothing reaches
                    // the request until confirm.
                    pop_stockFlag = "";
                    stockFlag_tv.setTextColor(Color.parseColor("#a0a0a0"));
                    stockFlag_tv.setBackground(getResources().getDrawable(AppResource.getIntValue("drawable", "stockfilter_gray_shape")));
                    fliter_maxprice.setText("");
                    fliter_minprice.setText("");
                    pop_brandname = "全部";
                    pop_brandID = "";
                    brand_tv.setText(pop_brandname);
                    for (int j = 0; j < brandArrayList.size(); j++) {
                        if (pop_brandID.equals(brandArrayList.get(j).getBrandID())) {
                            brandAdapter.getSelected().put(j, true);
                        } else {
                            brandAdapter.getSelected().put(j, false);
                        }
                    }
                    brandAdapter.notifyDataSetChanged();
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
        // Restores full window opacity however the popup closes: back, confirm, outside tap or the
        // Back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = SearchActivity.this.getWindow()
                        .getAttributes();
                params.alpha = 1.0f;

                SearchActivity.this.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Full-height picker for one property group's values. It opens over the first popup and writes
     * the chosen value into that group.
     */
    private void initFilterWindow2(final int position) {
        View contentView = LayoutInflater.from(this).inflate(AppResource.getIntValue("layout", "popwindow_filter2"), null);
        final PopupWindow popupWindow2 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);


        popupWindow2.setTouchable(true);
        popupWindow2.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                return false;
            }
        });
// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow2.setBackgroundDrawable(cd);

        popupWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow2.setAnimationStyle(AppResource.getIntValue("style", "popWindow_rightin"));
        popupWindow2.showAtLocation(contentView, Gravity.RIGHT, 0, 0);


        ImageView popfilter_back2 = (ImageView) contentView.findViewById(AppResource.getIntValue("id", "popfilter_back2"));
        TextView popfilter_sure2 = (TextView) contentView.findViewById(AppResource.getIntValue("id", "popfilter_sure2"));
        TextView popfilter_title = (TextView) contentView.findViewById(AppResource.getIntValue("id", "popfilter_title"));
        ListView siteProperties_lv2 = (ListView) contentView.findViewById(AppResource.getIntValue("id", "siteProperties_lv2"));

        popfilter_title.setText(sitePropertiesArrayList.get(position).getName());

        final ArrayList<SiteProperties.PropValuesEntity> propValuesEntityArrayList = new ArrayList<SiteProperties.PropValuesEntity>();

        // A 全部 row with empty IDs goes first; choosing it stores "" + ":" + "", that is ":", which
        // means no filter for this group.
        SiteProperties.PropValuesEntity data = new SiteProperties.PropValuesEntity();
        data.setName("全部");
        data.setPropertiesID("");
        data.setPropertiesValueID("");
        propValuesEntityArrayList.add(data);
        propValuesEntityArrayList.addAll(sitePropertiesArrayList.get(position).getPropValues());
        final PropValuesEntityAdapter propValuesEntityAdapter = new PropValuesEntityAdapter(this, propValuesEntityArrayList);
        siteProperties_lv2.setAdapter(propValuesEntityAdapter);

        // Marks the row whose "propertiesID:propertiesValueID" equals the group's selectProp.
        // Example: selectProp ":" marks the 全部 row.
        if (sitePropertiesArrayList.get(position).getSelectProp() != null) {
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

        // A row tap stores its name and key in the shared group entry, closes this picker and
        // refreshes the first popup's list so the new choice shows there.
        siteProperties_lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sitePropertiesArrayList.get(position).setSelectPropName(propValuesEntityArrayList.get(i).getName());
                sitePropertiesArrayList.get(position).setSelectProp(propValuesEntityArrayList.get(i).getPropertiesID() + ":" + propValuesEntityArrayList.get(i).getPropertiesValueID());
                popupWindow2.dismiss();
                sitePropertiesAdapter.notifyDataSetChanged();
            }
        });
        // Both buttons only close the picker; a choice is applied only by tapping a row.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewID = view.getId();
                if (viewID == AppResource.getIntValue("id", "popfilter_back2")) {
                    popupWindow2.dismiss();
                } else if (viewID == AppResource.getIntValue("id", "popfilter_sure2")) {
                    popupWindow2.dismiss();
                }
            }
        };
        popfilter_back2.setOnClickListener(listener);
        popfilter_sure2.setOnClickListener(listener);
    }


    // 保存搜索历史纪录方法
    private void saveSearchHistory() {
        // Reads the comma-joined history, removes an earlier copy of text, puts text first and
        // writes it back with a trailing comma. Example: stored "hat,shoes," and text "shoes".
        // String.split drops trailing empty strings and gives [hat, shoes]. "shoes" is removed and
        // put back at index 0, and "shoes,hat," is stored.
        String text = search_et.getText().toString().trim();

        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY,
                Activity.MODE_PRIVATE);
        // 这个key对应保存的字符串就是每次获取的搜索记录，它是用逗号分隔存储的
        String[] tmpHistory = sp.getString("search_history", "").split(",");
        // ArrayList为动态数组
        ArrayList<String> history = new ArrayList<String>(
                Arrays.asList(tmpHistory));

        // 删除重复输入的搜索文本,将原来的相同的地方删掉
        if (history.size() > 0) {
            // Removes only the first match, which is enough because earlier saves already kept
            // each entry once.
            for (int i = 0; i < history.size(); i++) {
                if (text.equals(history.get(i))) {
                    history.remove(i);// 删除元素
                    break;
                }
            }
            history.add(0, text);// 将搜索过的放到第一位
        }

        // 数组转成字符串用逗号分隔,然后进行保存
        if (history.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < history.size(); i++) {
                // 得到的history是具备逻辑顺序的，所以进行遍历存储字符串的时候并无顺序变化
                sb.append(history.get(i) + ",");
            }
            // commit writes the preference at once and blocks until it is stored.
            sp.edit().putString("search_history", sb.toString()).commit();
        } else {
            sp.edit().putString("search_history", text + ",").commit();
        }
    }

    /**
     * Calls super, then finish, then sets the slide-right exit animation used by the cancel
     * button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
    }

    /**
     * 补全下拉刷新的布局
     */
    private void initPulltoRefreshGridView() {
        // Sets the pull and load-more labels on the product grid.
        ILoadingLayout startLabels = pullToRefreshGridView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = pullToRefreshGridView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }


    /**
     * Requests suggestions for the typed keyword. A successful response replaces searchDyamics and
     * shows the shared list in place of the default and results panels.
     */
    private void requestForDnamicSearch(String keyword) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Every request in this class posts to the same URL with userID appended; the method
        // parameter selects the operation.
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        // 时间戳
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                new Date());
        // Timestamp in local time as "yyyy-MM-dd HH:mm:ss". The same string is part of the
        // signature, so it must not change between signing and sending.
        params.put("timestamp", timestamp);
        // 按字母顺序连接成字符串
        String orgin = "appKey" + Constants.appKey + "method"
                + ConstantsAPI.requestForSearchInput + "timestamp" + timestamp
                + Constants.privateKey;
        // The signature is MD5.getMessageDigest of "appKey" + appKey + "method" + method +
        // "timestamp" + timestamp + privateKey, upper-cased. The method and timestamp sent must
        // equal the ones hashed.
        String sign = MD5.getMessageDigest(orgin.toString().getBytes());
        sign = sign.toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForSearchInput);
        params.put("keyword", keyword);

        // 传递当前城市
        SharedPreferences sp = getSharedPreferences("appinfo", MODE_PRIVATE);
        String openLBSFlag = sp.getString("openLBSFlag", "");
        // With location turned on in appinfo, the current city ID is read from
        // MainActivity.mainActivity.
        if ("1".equals(openLBSFlag)) {
            params.put("curCityID", MainActivity.mainActivity.lbsCity.getCityID());
        }
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Requires both HTTP 200 and a JSON status of "200". Anything else is dropped
                // without a message.
                if (statusCode == 200) {
                    String backJson = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            JSONArray arr = jsonObject.getJSONObject("response").getJSONArray("datas");
                            List<SearchDyamic> data = JSON.parseArray(arr.toString(), SearchDyamic.class);
                            if (data != null) {
                                clearcontent.setVisibility(View.VISIBLE);// 清空按钮可见

                                default_rl.setVisibility(View.GONE);
                                dynamic_lv.setVisibility(View.VISIBLE);
                                // The adapter is attached again because shop mode may have
                                // attached supplierAdapter to this list.
                                dynamic_lv.setAdapter(searchDyamicAdapter);
                                keywords_rl.setVisibility(View.GONE);
                                // 该集合为动态搜索栏点击数据的集合，每请求一次,则清空
                                searchDyamics.clear();
                                searchDyamics.addAll(data);
                                searchDyamicAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // A failed suggestion request is only logged.
                error.printStackTrace();
            }
        });
    }

    /**
     * @param keyword  搜索关键字
     * @param page     当前页
     * @param size     显示个数
     * @param isAdd    是否追加到当前存在的数据
     * @param sortType 排序方式
     * @param tag      标签ID
     */
    private void requestForSearchKeyWords(String keyword, int page,
                                          int size, final boolean isAdd, String sortType, String tag) {
        // Clearing searchkey lets typing after any product search bring suggestions again.
        searchkey = "";
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        // 时间戳
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                new Date());
        params.put("timestamp", timestamp);
        // 按字母顺序连接成字符串
        String orgin = "appKey" + Constants.appKey + "method"
                + ConstantsAPI.requestForStockSeries + "timestamp" + timestamp
                + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.toString().getBytes());
        sign = sign.toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForStockSeries);
        params.put("sortType", sortType);
        params.put("searchKey", keyword);
        // Page size and index are sent as decimal strings.
        params.put("pageSize", "" + size);
        params.put("pageIndex", "" + page);

        // tagID is left out when no tag is set.
        if(!"".equals(tag)){
            params.put("tagID", tag);
        }
        // 传递经纬度
        SharedPreferences sp = getSharedPreferences("appinfo", MODE_PRIVATE);
        String openLBSFlag = sp.getString("openLBSFlag", "");
        // With location on, the request carries latitude, longitude, lbsFlag "1" and the city ID,
        // all read from MainActivity.mainActivity.
        if ("1".equals(openLBSFlag)) {
            params.put("lat", MainActivity.mainActivity.latitude);
            params.put("lng", MainActivity.mainActivity.longitude);
            params.put("lbsFlag", "1");
            params.put("curCityID", MainActivity.mainActivity.lbsCity.getCityID());
        }

        // The committed filters are always sent, as empty strings when unset.
        params.put("stockFlag", stockFlag);
        params.put("minPrice", minPrice);
        params.put("maxPrice", maxPrice);
        params.put("brandID", brandID);
        // Joins props with "_" and skips ":" entries. Example: ["3:7", ":", "5:2"] gives "3:7" at
        // index 0, skips index 1, then adds "_5:2", for "3:7_5:2".
        String propsStr = "";
        for (int i = 0; i < props.size(); i++) {
            if (i == 0) {
                if (!":".equals(props.get(i))) {
                    propsStr += props.get(i);
                }
            } else {
                if (!":".equals(props.get(i))) {
                    propsStr += "_" + props.get(i);
                }
            }
        }

        params.put("props", propsStr);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String backJson = new String(responseBody);

                    // Flags are cleared on any HTTP 200 reply, before parsing, so the next typed
                    // change can bring suggestions.
                    isHistoryClick = false;
                    isDynamicClick = false;
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {

                            JSONObject jsonObject1 = jsonObject.getJSONObject("response");

                            // The brand list is rebuilt from every successful response, with the
                            // 全部 entry first.
                            brandArrayList.clear();
                            JSONArray brands = jsonObject1.getJSONArray("brandList");
                            List<Brand> brandList = JSON.parseArray(brands.toString(), Brand.class);
                            Brand brand = new Brand();
                            brand.setName("全部");
                            brand.setBrandID("");
                            brandArrayList.add(brand);
                            brandArrayList.addAll(brandList);

                            // Property groups load only while the list is empty, so later
                            // responses keep the groups and the selections stored in them.
                            if(sitePropertiesArrayList.size()==0){
                                sitePropertiesArrayList.clear();
                                JSONArray siteProperties = jsonObject1.getJSONArray("siteProperties");
                                List<SiteProperties> sitePropertiesList = JSON.parseArray(siteProperties.toString(), SiteProperties.class);
                                sitePropertiesArrayList.addAll(sitePropertiesList);
                            }


                            JSONArray arr = jsonObject.getJSONObject("response").getJSONArray("datas");
                            List<SeriesStock> data = JSON.parseArray(arr.toString(), SeriesStock.class);

                            if (data != null) {
                                // 若请求到的结果有数据,则显示搜索结果
                                if (data.size() > 0) {
                                    // pageIndex moves forward only when rows arrive, so a pull-up
                                    // after an empty page asks for the same page again.
                                    pageIndex++;
                                    default_rl.setVisibility(View.GONE);
                                    dynamic_lv.setVisibility(View.GONE);
                                    keywords_rl.setVisibility(View.VISIBLE);
                                    if (!isAdd) {
                                        searchKeyWordses.clear();
                                    }
                                    searchKeyWordses.addAll(data);

                                } else {
                                    // An empty fresh search clears the grid; an empty appended
                                    // page keeps the rows already shown. Both show a toast.
                                    if (!isAdd) {
                                        searchKeyWordses.clear();
                                    }
                                    Toast.makeText(SearchActivity.this, "未查到相关商品", Toast.LENGTH_SHORT).show();
                                }

                                pullToRefreshGridView.onRefreshComplete();

                            }
                            keywordsAdapter.notifyDataSetChanged();
                            if (loadingdialog != null) {
                                loadingdialog.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Runs after every success callback, including non-200 statuses, other JSON
                // statuses and parse errors, so the refresh spinner and loading dialog always end.
                pullToRefreshGridView.onRefreshComplete();
                if (loadingdialog != null) {
                    loadingdialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
                // A failure clears the click flags, ends the refresh, closes the dialog and shows
                // a toast.
                isHistoryClick = false;
                isDynamicClick = false;
                pullToRefreshGridView.onRefreshComplete();
                if (loadingdialog != null) {
                    loadingdialog.dismiss();
                }
                Toast.makeText(SearchActivity.this, "无此类商品", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads one page of shops. The page number comes from the pageIndex field, not from a
     * parameter, and no page size is sent. isAdd chooses between replacing and appending the rows.
     */
    private void requestForMerchantList(String keyword, String firstChar, final boolean isAdd) {
        // The loading dialog shows only for fresh loads. Paging uses the list's own refresh
        // indicator, and every dismiss below checks the same condition.
        if (!isAdd) {
            loadingdialog = PromptManager.showLoadDataDialog(SearchActivity.this, "努力搜索中...");
            loadingdialog.show();
        }


        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        // 时间戳
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                new Date());
        params.put("timestamp", timestamp);
        // 按字母顺序连接成字符串
        String orgin = "appKey" + Constants.appKey + "method"
                + ConstantsAPI.requestForMerchantList + "timestamp" + timestamp
                + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.toString().getBytes());
        sign = sign.toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForMerchantList);
        params.put("searchKey", keyword);
        params.put("firstChar", firstChar);
        params.put("pageIndex", "" + pageIndex);


        // 传递经纬度
        SharedPreferences sp = getSharedPreferences("appinfo", MODE_PRIVATE);
        String openLBSFlag = sp.getString("openLBSFlag", "");
        if ("1".equals(openLBSFlag)) {
            params.put("lat", MainActivity.mainActivity.latitude);
            params.put("lng", MainActivity.mainActivity.longitude);
            params.put("lbsFlag", "1");
            params.put("curCityID", MainActivity.mainActivity.lbsCity.getCityID());
        }
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String backJson = new String(responseBody);
                    isHistoryClick = false;
                    isDynamicClick = false;
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {

                            JSONArray arr = jsonObject.getJSONObject("response").getJSONArray("supplierList");
                            List<Supplier> data = JSON.parseArray(arr.toString(), Supplier.class);

                            // A fresh response attaches supplierAdapter to the shared list and
                            // turns on pulling at both ends for refresh and paging.
                            if (!isAdd) {
                                dynamic_lv.setAdapter(supplierAdapter);
                                dynamic_lv.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            if (data != null) {
                                if (data.size() > 0) {
                                    default_rl.setVisibility(View.GONE);
                                    dynamic_lv.setVisibility(View.VISIBLE);
                                    keywords_rl.setVisibility(View.GONE);
                                    if (!isAdd) {

                                        supplierArrayList.clear();

                                    }
                                    // Moves to the next page only after rows arrive, the same rule
                                    // as product paging.
                                    pageIndex++;
                                    supplierArrayList.addAll(data);

                                } else {
                                    // An empty fresh result clears the shops and shows the default
                                    // panel together with the list; an empty appended page keeps
                                    // its rows. Both show a toast.
                                    if (!isAdd) {
                                        supplierArrayList.clear();
                                        default_rl.setVisibility(View.VISIBLE);
                                        dynamic_lv.setVisibility(View.VISIBLE);
                                        keywords_rl.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(SearchActivity.this, "没有更多相关商户", Toast.LENGTH_SHORT).show();
                                }

                                dynamic_lv.onRefreshComplete();

                            }

                            supplierAdapter.notifyDataSetChanged();
                            if (!isAdd) {
                                loadingdialog.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Runs on every success callback, including non-200 replies and parse errors, so
                // the list's refresh indicator always stops.
                dynamic_lv.onRefreshComplete();
                if (!isAdd) {
                    loadingdialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // A failure logs the error, closes the dialog only for fresh loads, stops the
                // refresh indicator and shows a toast.
                error.printStackTrace();
                if (!isAdd) {
                    loadingdialog.dismiss();
                }
                dynamic_lv.onRefreshComplete();
                Toast.makeText(SearchActivity.this, "无此类商户", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
