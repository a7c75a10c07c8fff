/*
 * Shows a two-pane category browser: first-level categories in a list on the left, and on the
 * right a scrolling column of rows built in code from the selected category's second- and
 * third-level children. processLogic sets up the header from saved app settings and starts
 * requestForTypeStocks. The HTTP callback of that request fills the shared datalist and posts a
 * message to the handler. The handler then either binds the left list and renders the first
 * category, or swaps the content for a reload panel. Tapping a left item re-renders the right
 * pane, and every category row opens StockSeriesActivity with a name and a stockType id.
 */
package dravara.android.TempletShop.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.LBSCityActivity;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.MessageActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.SearchActivity;
import dravara.android.TempletShop.activity.StockSeriesActivity;
import dravara.android.TempletShop.activity.base.BaseSubFragment;
import dravara.android.TempletShop.adapter.CategoryGridViewAdapter;
import dravara.android.TempletShop.adapter.CategoryLevelAdapter;
import dravara.android.TempletShop.bean.CategoryStock;
import dravara.android.TempletShop.qrcode.CaptureActivity;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.utils.Utils;
import dravara.android.TempletShop.widget.MyGridView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类
 * */
public class CategoryFragment extends BaseSubFragment implements
        MainActivity.Tv2clickListener {

    /**
     * Left-hand first-level list; its measured width also feeds the banner image height in
     * initGridView.
     */
    private ListView level1_category;
    /**
     * Replaced on every successful load; its selection map decides which first-level item is
     * marked and whether a tap redraws the right pane.
     */
    private CategoryLevelAdapter levelAdapter;
    /**
     * Overwritten for each second-level entry in initGridView, so it only refers to the adapter of
     * the most recently built grid.
     */
    private CategoryGridViewAdapter categoryGridViewAdapter;
    private ImageView scan;
    private TextView search_tv;
    public RelativeLayout searchbar;
    public RelativeLayout cartlayout;
    /**
     * Static new-message badge; onResume shows it only when the stored newMessageCount is above
     * zero.
     */
    public static ImageView message_img;
    public RelativeLayout message;
    private LinearLayout reload_ll;
    public RelativeLayout lbs_category_fragment;
    public TextView lbstv_category_fragment;
    private Context context;
    private int cart_number;
    /**
     * Static reference, set to the latest instance in findViewById.
     */
    public static CategoryFragment categoryFragment;
    public Dialog loadingdialog;
    private Button reload;
    /**
     * Shared by the HTTP callback, the handler and the left-list click listener. It is created in
     * processLogic before the first request, then cleared and refilled in place rather than
     * replaced, so every holder sees the latest categories.
     */
    ArrayList<CategoryStock> datalist;
    LinearLayout contentLayout;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Container for the right-pane rows; callers empty it with removeAllViews before each
     * initGridView so rows do not pile up.
     */
    LinearLayout rootLinearLayout;
    /**
     * Scrolled back to the top after each first-level tap.
     */
    private ScrollView fragment_category_scrollview;
    ImageView ad;
    private MainActivity mainActivity;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Layout and all view ids are looked up by name through AppResource rather than through
        // generated constants.
        View rootView = inflater.inflate(
                AppResource.getIntValue("layout", "fragment_category"),
                container, false);

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so the badge follows the stored count each time the fragment
        // returns; a missing key reads as 0 and hides the badge.
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        int newMessageCount = sharedPreferences.getInt("newMessageCount", 0);
        if (newMessageCount > 0) {
            message_img.setVisibility(View.VISIBLE);
        } else {
            message_img.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before setListener and processLogic, since both dereference the views assigned
     * here; it also captures the hosting activity as context and stores the static self reference.
     */
    @Override
    protected void findViewById(View view) {
        contentLayout = (LinearLayout) view.findViewById(AppResource.getIntValue("id", "content_layout"));
        rootLinearLayout = (LinearLayout) view.findViewById(AppResource.getIntValue("id", "rootlinearlayout_category_fragment"));
        scan = (ImageView) view.findViewById(AppResource.getIntValue(
                "id", "scan_category_fragment"));
        cartlayout = (RelativeLayout) view
                .findViewById(AppResource
                        .getIntValue("id", "cartlayout_category_fragment"));
        context = getActivity();
        lbs_category_fragment = (RelativeLayout) view
                .findViewById(AppResource
                        .getIntValue("id", "lbs_category_fragment"));
        lbstv_category_fragment = (TextView) view
                .findViewById(AppResource
                        .getIntValue("id", "lbstv_category_fragment"));

        categoryFragment = this;
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        cart_number = sharedPreferences.getInt("cart_number", 0);
        searchbar = (RelativeLayout) view.findViewById(AppResource.getIntValue(
                "id", "searchbar_category_fragment"));// 搜索栏
        reload = (Button) view.findViewById(AppResource.getIntValue(
                "id", "reload_category_fragment"));
        reload_ll = (LinearLayout) view
                .findViewById(AppResource.getIntValue(
                        "id", "reload_ll_category_fragment"));
      level1_category = (ListView) view.findViewById(AppResource.getIntValue("id", "levelone_category_fragment"));  // ListView
        message_img = (ImageView) view.findViewById(AppResource.getIntValue("id", "message_img_category_fragment"));
        message = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "message_category_fragment"));
        search_tv = (TextView) view.findViewById(AppResource.getIntValue("id", "search_tv"));
        fragment_category_scrollview = (ScrollView) view.findViewById(AppResource.getIntValue("id", "fragment_category_scrollview"));
    }

    @Override
    public void onClick(View view) {
        // One branch per control registered in setListener, matched by comparing the clicked id
        // with ids looked up by name.
        if (view.getId() == AppResource.getIntValue("id", "scan_category_fragment")) {
            Intent intent = new Intent(context, CaptureActivity.class);
            context.startActivity(intent);
        } else if (view.getId() == AppResource.getIntValue("id", "searchbar_category_fragment")) {
            Intent searchIntent = new Intent(getActivity(), SearchActivity.class);

            startActivity(searchIntent);
            getActivity().overridePendingTransition(
                    AppResource.getIntValue("anim", "push_left_in"),
                    AppResource.getIntValue("anim", "push_left_out"));
        } else if (view.getId() == AppResource.getIntValue("id", "reload_category_fragment")) {

            // Hides the reload panel before refetching; the request shows its own loading dialog,
            // and the handler later restores either the content or the panel.
            reload_ll.setVisibility(View.GONE);

            requestForTypeStocks();

        } else if (view.getId() == AppResource.getIntValue("id", "message_category_fragment")) {
            SharedPreferences pre = getActivity()
                    .getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            // The message screen opens only when the stored loginstate is true; otherwise the
            // login screen is started with fromtag set to categoryfragment.
            boolean loginState = pre.getBoolean("loginstate", false);
            if (loginState) {
                Intent messageIntent = new Intent(getActivity(),
                        MessageActivity.class);
                startActivity(messageIntent);
                getActivity().overridePendingTransition(
                        AppResource.getIntValue("anim", "push_left_in"),
                        AppResource.getIntValue("anim", "push_left_out"));
            } else {
                Intent login = new Intent(getActivity(), ReadyLoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fromtag", "categoryfragment");
                login.putExtras(bundle);
                startActivity(login);
                getActivity().overridePendingTransition(
                        AppResource.getIntValue("anim", "push_left_in"),
                        AppResource.getIntValue("anim", "push_left_out"));
            }

        } else if (view.getId() == AppResource.getIntValue("id", "lbs_category_fragment")) {
            Intent lbsIntent = new Intent(getActivity(),
                    LBSCityActivity.class);
            // Started for a result, using the request code held by MainActivity's static instance.
            startActivityForResult(lbsIntent,
                    MainActivity.mainActivity.cityResultCode);
            getActivity().overridePendingTransition(
                    AppResource.getIntValue("anim", "push_left_in"),
                    AppResource.getIntValue("anim", "push_left_out"));
        }
    }

    /**
     * Registers this fragment as the click listener of the five header controls that onClick
     * dispatches on.
     */
    @Override
    protected void setListener() {
        scan.setOnClickListener(this);
        searchbar.setOnClickListener(this);
        reload.setOnClickListener(this);
        message.setOnClickListener(this);
        lbs_category_fragment.setOnClickListener(this);
    }

    /**
     * Prepares the header from stored flags, image options and the left-list click handler, then
     * creates datalist and starts the first fetch. datalist must exist before
     * requestForTypeStocks, because the callback clears and fills it.
     */
    @Override
    protected void processLogic() {
        // 根据openLBSFlag来显示不同界面
        SharedPreferences settings = getActivity().getSharedPreferences(
                "appinfo", Context.MODE_PRIVATE);
        // Only the exact string "1" turns on city mode, in which the city selector replaces the
        // cart entry; a missing key defaults to "" and keeps the cart.
        String openLBSFlag = settings.getString("openLBSFlag", "");
        if ("1".equals(openLBSFlag)) {
            cartlayout.setVisibility(View.GONE);
            lbs_category_fragment.setVisibility(View.VISIBLE);
        } else {
            cartlayout.setVisibility(View.VISIBLE);
            lbs_category_fragment.setVisibility(View.GONE);
        }
        // Likewise, only "1" switches the search hint to the variant that also mentions shops.
        String supplierFlag = settings.getString("supplierFlag", "");
        if ("1".equals(supplierFlag)) {
            search_tv.setText("搜索商品或店铺");
        } else {
            search_tv.setText("搜索商品");
        }

        // Banner images show default_pic while loading, for an empty URI and on failure, and are
        // cached both in memory and on disk.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(
                        AppResource.getIntValue("drawable", "default_pic"))
                .showImageForEmptyUri(
                        AppResource.getIntValue("drawable", "default_pic"))
                .showImageOnFail(
                        AppResource.getIntValue("drawable", "default_pic"))
                .cacheInMemory(true).cacheOnDisc(true).build();

        // 点击一级分类切换右侧内容
        level1_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Walks every first-level index. The tapped one is marked, and the pane is rebuilt
                // only if it was not marked already; all others are cleared. Example: with item 2
                // selected, tapping 2 changes only the scroll, while tapping 4 selects 4, clears 2
                // and redraws for 4.
                for (int i = 0; i < datalist.size(); i++) {
                    if (i == position) {// 重置选中的Item
                        if (!levelAdapter.getSelected().get(i)) {

                            levelAdapter.getSelected().put(i, true);
                            rootLinearLayout.removeAllViews();
                            initGridView(datalist, i);// 二级categorygridview
                        }
                    } else {
                        levelAdapter.getSelected().put(i, false);
                    }
                }
                levelAdapter.notifyDataSetChanged();
                // Runs even when nothing was rebuilt.
                fragment_category_scrollview.scrollTo(0, 0);
            }
        });
        mainActivity = (MainActivity) getActivity();
        datalist = new ArrayList<CategoryStock>();

        requestForTypeStocks();
    }

    // Handler结果处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 means the data loaded and 2 means the request failed or was rejected; both
            // are posted from the HTTP callback.
            switch (msg.what) {
                case 1:     // Handler取得数据
                    reload_ll.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // An empty successful response shows the content area but leaves the previous
                    // adapter and right pane in place.
                    if (datalist.size() > 0) {
                        levelAdapter = new CategoryLevelAdapter(getActivity(), datalist);
                        level1_category.setAdapter(levelAdapter);
                        // A fresh adapter is prepared and bound, then the first category, index 0,
                        // is rendered by default.
                        levelAdapter.initSelected();
                        levelAdapter.notifyDataSetChanged();
                        rootLinearLayout.removeAllViews();
                        initGridView(datalist, 0);// 二级categorygridview
                    }
                    break;
                case 2:
                    // On failure the right pane is emptied and the content is hidden with
                    // INVISIBLE, so it keeps its space, while the reload panel appears.
                    rootLinearLayout.removeAllViews();
                    contentLayout.setVisibility(View.INVISIBLE);
                    reload_ll.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * 请求网络获取分类数据
     */
    private void requestForTypeStocks() {
        // Each call creates a new dialog and client; the dialog is dismissed in the callback.
        loadingdialog = PromptManager.showLoadDataDialog(getActivity(), "获取分类数据中...");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();

        // userID travels in the query string, while the other values are sent as POST form fields.
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        // Local time to the second; the same string is both sent and signed, so both must come
        // from this single value.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = format.format(new Date());
        params.put("timestamp", timestamp);
        // The sign input is appKey, its value, method, the method name, timestamp, its value and
        // then the private key, concatenated with no separators; its MD5 digest, upper-cased, is
        // sent as sign.
        StringBuffer sb = new StringBuffer();
        sb.append("appKey");
        sb.append(Constants.appKey);
        sb.append("method");
        sb.append(ConstantsAPI.requestForStockCategory);
        sb.append("timestamp");
        sb.append(timestamp);
        sb.append(Constants.privateKey);
        String orgin = sb.toString();
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForStockCategory);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Only HTTP 200 is processed. The body must be JSON with a string status, and when
                // that status is "200", response.datas holds the category array.
                if (i == 200) {
                    loadingdialog.dismiss();
                    String backJson = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            JSONArray dataArray = jsonObject.getJSONObject("response").getJSONArray("datas");
                            // fastjson maps each element to a CategoryStock with its nested
                            // children; the shared list is refilled in place and the handler is
                            // told to render.
                            List<CategoryStock> datalist1 = JSON.parseArray(dataArray.toString(), CategoryStock.class);
                            datalist.clear();
                            datalist.addAll(datalist1);
                            handler.sendEmptyMessage(1);
                        } else {
                            Toast.makeText(context, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On network or HTTP errors the dialog is dismissed and message 2 shows the reload
                // panel.
                throwable.printStackTrace();
                Toast.makeText(context, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                loadingdialog.dismiss();
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Appends the right-pane rows for datalist[position]: first an all-products row, then for each
     * second-level child a header row, a two-column grid of its third-level children and one grey
     * divider. Example: a category with two children holding 3 and 0 third-level items yields the
     * all-products row and its divider, then header, grid, divider, then header, divider, empty
     * grid.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initGridView(final ArrayList<CategoryStock> datalist, final int position) {
        // 全部商品

        View all1 = new View(context);
        // A grey divider 1dp high with 6dp side margins; the same style is used for every divider
        // below.
        LinearLayout.LayoutParams allparms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dip2px(getActivity(), 1));
        allparms.setMargins(Utils.dip2px(getActivity(), 6), 0,
                Utils.dip2px(getActivity(), 6), 0);
        all1.setLayoutParams(allparms);
        all1.setBackgroundColor(Color.parseColor("#efeff4"));
        RelativeLayout allpopLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams allpopParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        allpopLayout.setLayoutParams(allpopParams);
        TextView text = new TextView(context);
        RelativeLayout.LayoutParams allpop = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        allpop.addRule(RelativeLayout.CENTER_VERTICAL);
        allpop.setMargins(Utils.dip2px(getActivity(), 10),
                Utils.dip2px(getActivity(), 20), Utils.dip2px(context, 26),
                Utils.dip2px(getActivity(), 20));
        text.setLayoutParams(allpop);
        text.setText("全部商品");
        text.setTextColor(Color.parseColor("#000000"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The all-products row opens the series list with the id of the first-level category
        // itself.
        allpopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent stockseriesIntent = new Intent(context,
                        StockSeriesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", "全部商品");
                bundle.putString("stockType", datalist.get(position).getSiteProductTypeID());
                stockseriesIntent.putExtras(bundle);
                startActivity(stockseriesIntent);
                getActivity().overridePendingTransition(
                        AppResource.getIntValue("anim", "push_left_in"),
                        AppResource.getIntValue("anim", "push_left_out"));
            }
        });
        ImageView img = new ImageView(context);    // 箭头
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                Utils.dip2px(context, 14), Utils.dip2px(context, 14));
        imgParams
                .setMargins(0, 0, Utils.dip2px(getActivity(), 10), 0);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        img.setLayoutParams(imgParams);
        img.setBackgroundResource(AppResource.getIntValue("drawable", "arrow_right"));
        allpopLayout.addView(text);
        allpopLayout.addView(img);
        rootLinearLayout.addView(allpopLayout);
        rootLinearLayout.addView(all1);

        // Second-level children; when null, only the all-products row is shown.
        final ArrayList<CategoryStock.Level2Bean> level2Beans = (ArrayList<CategoryStock.Level2Bean>) datalist.get(position).getChildren();
        if (level2Beans != null) {
            for (int j = 0; j < level2Beans.size(); j++) {
                View view = new View(context);    // 两个相同高宽 灰色View
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Utils.dip2px(getActivity(), 1));
                viewParams.setMargins(Utils.dip2px(getActivity(), 6), 0,
                        Utils.dip2px(getActivity(), 6), 0);
                view.setLayoutParams(viewParams);
                view.setBackgroundColor(Color.parseColor("#efeff4"));
                View view2 = new View(context);
                // view and view2 share one LayoutParams instance, and exactly one of them is added
                // per entry: view2 right after the header when there are no third-level children,
                // view after the grid otherwise.
                view2.setLayoutParams(viewParams);
                view2.setBackgroundColor(Color.parseColor("#efeff4"));
                RelativeLayout allpopLayout1 = new RelativeLayout(context);
                LinearLayout.LayoutParams allpopParams1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                allpopLayout1.setLayoutParams(allpopParams1);

                // 箭头图片
                ImageView img1 = new ImageView(context);
                RelativeLayout.LayoutParams imgParams1 = new RelativeLayout.LayoutParams(
                        Utils.dip2px(context, 14), Utils.dip2px(context, 14));
                imgParams1.setMargins(0, 0, Utils.dip2px(getActivity(), 10), 0);
                imgParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imgParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                img1.setLayoutParams(imgParams1);

                img1.setBackgroundResource(AppResource.getIntValue("drawable", "arrow_right"));

                // 具体商品分类名
                TextView textView = new TextView(context);
                RelativeLayout.LayoutParams poplp1 = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                poplp1.addRule(RelativeLayout.CENTER_VERTICAL);
                poplp1.setMargins(Utils.dip2px(getActivity(), 10),
                        Utils.dip2px(getActivity(), 20), Utils.dip2px(context, 26),
                        Utils.dip2px(getActivity(), 20));
                textView.setLayoutParams(poplp1);
                textView.setText(level2Beans.get(j).getName());
                textView.setTextColor(Color.parseColor("#000000"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                // Banner height is 34% of the width right of the left list, minus 12 raw pixels.
                // With a 1080px screen and a 270px list, (1080 - 270 - 12) * 0.34 = 271.32, which
                // truncates to 271px. getWidth is 0 until the list is laid out, and then the whole
                // screen width is used.
                int screenWidth = Utils.getScreen(getActivity()).widthPixels;
                int listviewWidth = level1_category.getWidth();

                //  居中图片
                ImageView img2 = new ImageView(context);
                RelativeLayout.LayoutParams imgParams2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) ((screenWidth - listviewWidth - 12) * 0.34));
                imgParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                imgParams2.setMargins(Utils.dip2px(getActivity(), 6),
                        Utils.dip2px(context, 6), Utils.dip2px(getActivity(), 6), Utils.dip2px(context, 6));
                img2.setLayoutParams(imgParams2);
                img2.setScaleType(ScaleType.FIT_XY);
                imageLoader.displayImage(level2Beans.get(j).getImage(), img2, options);

                // Copied to a final local so each row's listener keeps its own index.
                final int positions = j;
                allpopLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent stockseriesIntent = new Intent(context,
                                StockSeriesActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("name", level2Beans.get(positions).getName());

                        bundle.putString("stockType", level2Beans.get(positions).getSiteProductTypeID());

                        stockseriesIntent.putExtras(bundle);
                        startActivity(stockseriesIntent);
                        getActivity().overridePendingTransition(
                                AppResource.getIntValue("anim", "push_left_in"),
                                AppResource.getIntValue("anim", "push_left_out"));
                    }
                });
                // Only an exact empty-string image gives the text row with an arrow; any other
                // value, including null, shows the banner image alone, without the name.
                if ("".equals(level2Beans.get(j).getImage())) {
                    allpopLayout1.addView(img1);
                    allpopLayout1.addView(textView);
                } else {
                    allpopLayout1.addView(img2);
                }

                rootLinearLayout.addView(allpopLayout1);
                // gridview

                final ArrayList<CategoryStock.Level2Bean.Level3Bean> level3Beans = (ArrayList<CategoryStock.Level2Bean.Level3Bean>) datalist.get(position).getChildren().get(j).getChildren();
                // Entries without third-level children get their divider straight after the header
                // row; the grid added below is then empty.
                if (level3Beans.size() == 0) {
                    rootLinearLayout.addView(view2);    // 添加分割线
                }

                if (level2Beans != null) {
                    // Each second-level entry gets its own adapter and grid, holding that entry's
                    // third-level list.
                    categoryGridViewAdapter = new CategoryGridViewAdapter(
                            context, AppResource.getIntValue("layout", "item_categorygridview"),
                            mainActivity);
                    MyGridView gridView = new MyGridView(context);
                    gridView.setNumColumns(2);
                    gridView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    gridView.setHorizontalSpacing(0);
                    gridView.setVerticalSpacing(0);
                    gridView.setSelector(getResources().getDrawable(AppResource.getIntValue("drawable", "categorygridview_item_selector")));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {   // 三级categorygridView
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent stockseriesIntent = new Intent(context, StockSeriesActivity.class);
                            Bundle bundle = new Bundle();
                            // Here position is the tapped grid cell, which indexes level3Beans and
                            // shadows the enclosing first-level index.
                            bundle.putString("name", level3Beans.get(position).getName());
                            bundle.putString("stockType", level3Beans.get(position).getSiteProductTypeID());
                            stockseriesIntent.putExtras(bundle);
                            startActivity(stockseriesIntent);
                            getActivity().overridePendingTransition(
                                    AppResource.getIntValue("anim", "push_left_in"),
                                    AppResource.getIntValue("anim", "push_left_out"));
                        }
                    });

                    categoryGridViewAdapter.setData(level3Beans);
                    gridView.setAdapter(categoryGridViewAdapter);

                    rootLinearLayout.addView(gridView);

                    // 两个相同高宽 灰色View
                    if (level3Beans.size() > 0) {
                        rootLinearLayout.addView(view);
                    }
                }
            }
        }

    }

    /**
     * Refetches only when no categories are loaded yet, so repeated calls do not reload a list
     * that is already filled.
     */
    @Override
    public void onTV2Clicked() {
        if (datalist.size() <= 0) {
            requestForTypeStocks();
        }
    }
}
