/*
 * Shows one product. processLogic reads productID and from out of the intent, then starts the
 * detail request and the first-page comment request at the same time. When the detail arrives it
 * becomes info. showDetail then fills the page, sets up the picture pager, the presents and one
 * row of choices per spec group, and saveMyStep records the visit. Tapping a spec updates
 * selectedProps, and selectSku maps the choices to a SKU, which sets the price, stock and purchase
 * checks. addToCart merges into or adds a row of the local shopcar table, then saves the table's
 * row count as appinfo.cart_number, which showCartNumber turns into the cart badge.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.DAO.DaoFactory;
import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.DetailListViewAdapter;
import dravara.android.TempletShop.bean.AutoScrollViewImages;
import dravara.android.TempletShop.bean.DetailStockInfo;
import dravara.android.TempletShop.bean.LocalMyStep;
import dravara.android.TempletShop.bean.LocalMyStepFather;
import dravara.android.TempletShop.bean.Present;
import dravara.android.TempletShop.bean.ProductComment;
import dravara.android.TempletShop.bean.PromotionInfoEntity;
import dravara.android.TempletShop.bean.SKU;
import dravara.android.TempletShop.bean.SKUInfos;
import dravara.android.TempletShop.bean.ShopCar;
import dravara.android.TempletShop.bean.ShopPresent;
import dravara.android.TempletShop.bean.SkuPropValues;
import dravara.android.TempletShop.utils.Utils;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.AutoScrollViewPager;
import dravara.android.TempletShop.widget.MyListView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class StockDetailActivity extends BaseActivity {

    // 选中的客服电话和QQ（客服列表中勾选）
    public static String SELECTPHONE;
    public static String SELECTEDQQ;

    private ImageView back, share, cart;
    private RelativeLayout cartlayout;
    private BadgeView badgeView;
    private ScrollView scroll;
    private AutoScrollViewPager pics;
    private TextView picindex, name, price, normalprice, promotion, sellnumber, stock, minus, number, add, present,
            store, consultation, history, commenttitle, collect;
    private LinearLayout sku_ll, reload_ll;
    private Button reload_btn, addcar, buy;
    private MyListView comment_lv;

    private String productID;
    private String from;
    private DetailStockInfo info;
    private ArrayList<ShopPresent> shopPresents = new ArrayList<ShopPresent>();
    private ArrayList<ProductComment> comments = new ArrayList<ProductComment>();
    private DetailListViewAdapter commentAdapter;
    /** 每组规格选中的 "skuPropID:skuPropValueID" */
    private String[] selectedProps = new String[0];
    /**
     * The SKU whose props exactly match selectedProps. It is null while any group is unchosen,
     * when no SKU matches, or when the product has no SKU list; price and stock then fall back to
     * info.
     */
    private SKU currentSku;
    /**
     * Quantity shown in number. It is reset to minBuyNumber on each detail load and moved one step
     * at a time by the minus and add buttons. Changing the SKU does not re-check it; addToCart
     * does.
     */
    private int buyNumber = 1;
    /**
     * Formats discounted unit prices with one decimal place. For example, 25 × 8.5 / 10 = 21.25
     * formats as "21.2", because DecimalFormat rounds half-even by default.
     */
    private DecimalFormat toRate = new DecimalFormat("###0.0");

    @Override
    protected void showTargetPage() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_stockdetail"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id", "back_stockdetail"));
        share = (ImageView) findViewById(AppResource.getIntValue("id", "share_stockdetail"));
        cart = (ImageView) findViewById(AppResource.getIntValue("id", "cart_stockdetail"));
        cartlayout = (RelativeLayout) findViewById(AppResource.getIntValue("id", "cartlayout_stockdetail"));
        scroll = (ScrollView) findViewById(AppResource.getIntValue("id", "scroll_stockdetail"));
        pics = (AutoScrollViewPager) findViewById(AppResource.getIntValue("id", "pics_stockdetail"));
        picindex = (TextView) findViewById(AppResource.getIntValue("id", "picindex_stockdetail"));
        name = (TextView) findViewById(AppResource.getIntValue("id", "name_stockdetail"));
        price = (TextView) findViewById(AppResource.getIntValue("id", "price_stockdetail"));
        normalprice = (TextView) findViewById(AppResource.getIntValue("id", "normalprice_stockdetail"));
        promotion = (TextView) findViewById(AppResource.getIntValue("id", "promotion_stockdetail"));
        sellnumber = (TextView) findViewById(AppResource.getIntValue("id", "sellnumber_stockdetail"));
        stock = (TextView) findViewById(AppResource.getIntValue("id", "stock_stockdetail"));
        sku_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "sku_ll_stockdetail"));
        minus = (TextView) findViewById(AppResource.getIntValue("id", "minus_stockdetail"));
        number = (TextView) findViewById(AppResource.getIntValue("id", "number_stockdetail"));
        add = (TextView) findViewById(AppResource.getIntValue("id", "add_stockdetail"));
        present = (TextView) findViewById(AppResource.getIntValue("id", "present_stockdetail"));
        store = (TextView) findViewById(AppResource.getIntValue("id", "store_stockdetail"));
        consultation = (TextView) findViewById(AppResource.getIntValue("id", "consultation_stockdetail"));
        history = (TextView) findViewById(AppResource.getIntValue("id", "history_stockdetail"));
        commenttitle = (TextView) findViewById(AppResource.getIntValue("id", "commenttitle_stockdetail"));
        comment_lv = (MyListView) findViewById(AppResource.getIntValue("id", "comment_lv_stockdetail"));
        reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
        reload_btn = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
        collect = (TextView) findViewById(AppResource.getIntValue("id", "collect_stockdetail"));
        addcar = (Button) findViewById(AppResource.getIntValue("id", "addcar_stockdetail"));
        buy = (Button) findViewById(AppResource.getIntValue("id", "buy_stockdetail"));
        // Created here so that processLogic can style it and showCartNumber can show or hide it
        // from onResume.
        badgeView = new BadgeView(StockDetailActivity.this, cartlayout);
    }

    @Override
    protected void setListener() {
        // Every one of these views is handled by the single onClick below, which tells them apart
        // by view id.
        for (View v : new View[]{back, share, cart, minus, add, store, consultation, history, reload_btn, collect, addcar, buy}) {
            v.setOnClickListener(this);
        }
        pics.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages exist only after showDetail sets the adapter, so info is already set when
                // this runs. The index is shown 1-based: position 0 of 3 reads "1/3".
                picindex.setText((position + 1) + "/" + info.getImages().size());
            }
        });
    }

    @Override
    protected void processLogic() {
        Bundle bundle = getIntent().getExtras();
        // productID goes into every request through signedParams. from decides whether openCart
        // returns or starts a new cart screen.
        productID = bundle.getString("productID");
        from = bundle.getString("from");
        normalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        commentAdapter = new DetailListViewAdapter(this, comments);
        comment_lv.setAdapter(commentAdapter);
        badgeView.setTextSize(8.5f);
        badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView.setBadgeBackgroundColor(getResources().getColor(AppResource.getIntValue("color", "color_topcart_tip_background")));
        badgeView.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_topcart_tip_text")));
        // Both requests start together. The comments may arrive before the detail and fill their
        // list on their own.
        requestForProductDetail();
        requestForProductCommentList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed whenever the page comes back to the front, because the stored
        // cart_number may have changed on another screen.
        showCartNumber();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pics.stopAutoScroll();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResource.getIntValue("id", "back_stockdetail")) {
            onBackPressed();
        } else if (id == AppResource.getIntValue("id", "reload_gone")) {
            requestForProductDetail();
            requestForProductCommentList();
        } else if (info == null) {
            // 商品还没有加载出来
        } else if (id == AppResource.getIntValue("id", "minus_stockdetail")) {
            // buyNumber never drops below minBuyNumber(). For example, with a minimum of 2 and the
            // quantity at 2, minus only shows the toast.
            if (buyNumber > minBuyNumber()) {
                buyNumber--;
                number.setText(buyNumber + "");
            } else {
                Toast.makeText(this, "该种商品最少购买" + minBuyNumber() + "件", Toast.LENGTH_SHORT).show();
            }
        } else if (id == AppResource.getIntValue("id", "add_stockdetail")) {
            // Stock is checked before the purchase limit. At quantity 5 with stock 5 and a maximum
            // of 5, the stock message wins.
            if (buyNumber >= stockNumber()) {
                Toast.makeText(this, "超出该种商品该种属性的库存", Toast.LENGTH_SHORT).show();
            } else if (buyNumber >= maxBuyNumber()) {
                Toast.makeText(this, "该种商品最多购买" + maxBuyNumber() + "件", Toast.LENGTH_SHORT).show();
            } else {
                buyNumber++;
                number.setText(buyNumber + "");
            }
        } else if (id == AppResource.getIntValue("id", "addcar_stockdetail")) {
            // checkLogin runs first and short-circuits. A logged-out user is sent to the login
            // page and the cart is not touched.
            if (checkLogin() && addToCart()) {
                Toast.makeText(this, "加入购物车成功", Toast.LENGTH_SHORT).show();
            }
        } else if (id == AppResource.getIntValue("id", "buy_stockdetail")) {
            // Buy adds to the cart and then opens the cart; no order is placed on this page.
            if (checkLogin() && addToCart()) {
                openCart();
            }
        } else if (id == AppResource.getIntValue("id", "cart_stockdetail")) {
            if (checkLogin()) {
                openCart();
            }
        } else if (id == AppResource.getIntValue("id", "collect_stockdetail")) {
            if (checkLogin()) {
                // Toggles the favourite: sends "0" when isFavorite is "1" and "1" otherwise. The
                // label changes only after the server confirms.
                requestForFavoriteProduct("1".equals(info.getIsFavorite()) ? "0" : "1");
            }
        } else if (id == AppResource.getIntValue("id", "share_stockdetail")) {
            showShare();
        } else if (id == AppResource.getIntValue("id", "store_stockdetail")) {
            Intent intent = new Intent(this, StoreIndexActivity.class);
            intent.putExtra("supplierID", info.getSupplierID());
            start(intent);
        } else if (id == AppResource.getIntValue("id", "consultation_stockdetail")) {
            Intent intent = new Intent(this, ConsultationActivity.class);
            intent.putExtra("productID", productID);
            start(intent);
        } else if (id == AppResource.getIntValue("id", "history_stockdetail")) {
            // 浏览足迹返回时会重新打开商品页（from=stephistory）
            Bundle bundle = new Bundle();
            bundle.putString("lastID", productID);
            // Passes the whole stored step list, wrapped in LocalMyStepFather, with lastID set to
            // this product.
            bundle.putSerializable("step_history", new LocalMyStepFather(myStepList()));
            Intent intent = new Intent(this, MyHistoryStepActivity.class);
            intent.putExtras(bundle);
            start(intent);
            // This page finishes as soon as the history screen starts, so it is not left on the
            // back stack.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The back arrow also calls this method, so the arrow and the system back key get the same
        // slide-right animation.
        overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
    }

    private void start(Intent intent) {
        // Every forward navigation on this page goes through here to get the slide-left animation.
        startActivity(intent);
        overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
    }

    /** 未登录时去登录页 */
    private boolean checkLogin() {
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        // Login is judged only by the loginstate preference in userinfo; Constants.userID is not
        // consulted.
        if (!sp.getBoolean("loginstate", false)) {
            start(new Intent(this, ReadyLoginActivity.class));
            return false;
        }
        return true;
    }

    private void openCart() {
        // When from is "shopcar", this page finishes instead of starting another ShopCarActivity.
        if ("shopcar".equals(from)) {
            // 从购物车进来的，回到购物车
            finish();
            return;
        }
        start(new Intent(this, ShopCarActivity.class));
    }

    private void showCartNumber() {
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        int cart_number = getSharedPreferences("appinfo", MODE_PRIVATE).getInt("cart_number", 0);
        // The badge appears only when the user is logged in and the stored row count is above 0.
        if (sp.getBoolean("loginstate", false) && cart_number > 0) {
            badgeView.setText(cart_number + "");
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    // ---------- 商品信息 ----------

    private void showDetail(List<Present> presents) {
        SharedPreferences appinfo = getSharedPreferences("appinfo", MODE_PRIVATE);
        scroll.setVisibility(View.VISIBLE);
        name.setText(info.getName());
        normalprice.setText("￥" + info.getNormalPrice());
        StringBuilder promo = new StringBuilder();
        // Builds a discount line such as "<name>：满3件8.5折" from the discount name, NeedBuyNumber 3
        // and rate 8.5.
        if ("1".equals(info.getDiscountFlag())) {
            promo.append(info.getDiscountName()).append("：满").append(info.getNeedBuyNumber()).append("件")
                    .append(info.getDiscountRate()).append("折\n");
        }
        if ("1".equals(info.getGroupBuyTypeID())) {
            promo.append("团购价：￥").append(info.getGroupBuyPrice()).append("  截止").append(info.getEndTime()).append("\n");
        }
        if (info.getPromotionInfo() != null) {
            for (PromotionInfoEntity p : info.getPromotionInfo()) {
                // Promotion type "1" reads as an amount off (减). Any other type reads as a gift
                // amount (赠).
                promo.append("满￥").append(p.getValue()).append("1".equals(p.getPromotionActiveTypeID()) ? "减￥" : "赠￥")
                        .append(p.getValue2()).append("\n");
            }
        }
        // trim drops the trailing newline. The length test runs on the untrimmed builder, which is
        // non-empty whenever any line was added.
        promotion.setText(promo.toString().trim());
        promotion.setVisibility(promo.length() > 0 ? View.VISIBLE : View.GONE);
        sellnumber.setText("销量：" + info.getSellNumber());
        // These site switches come from the appinfo preferences. Sales and stock use INVISIBLE and
        // keep their space; store, consultation and share use GONE.
        sellnumber.setVisibility("1".equals(appinfo.getString("showSaleNumberFlag", "")) ? View.VISIBLE : View.INVISIBLE);
        stock.setVisibility("1".equals(appinfo.getString("showStockFlag", "")) ? View.VISIBLE : View.INVISIBLE);
        store.setText(info.getSupplierName());
        // The store link is hidden when supplierID is empty or null. "".equals(null) is false, so
        // a null ID falls through to the second test.
        store.setVisibility("".equals(info.getSupplierID()) || info.getSupplierID() == null ? View.GONE : View.VISIBLE);
        consultation.setVisibility("1".equals(appinfo.getString("openConsultationFlag", "")) ? View.VISIBLE : View.GONE);
        share.setVisibility("1".equals(appinfo.getString("openShareLinkFlag", "")) ? View.VISIBLE : View.GONE);
        showFavorite();

        // 图片：点击看大图
        final List<AutoScrollViewImages> images = info.getImages() == null ? new ArrayList<AutoScrollViewImages>() : info.getImages();
        // A null image list is replaced with an empty list and written back, so the page
        // listener's info.getImages().size() never sees null.
        info.setImages(images);
        pics.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView view = new ImageView(StockDetailActivity.this);
                ImageLoader.getInstance().displayImage(images.get(position).getImageUrl(), view, BaseApp.getImageLoaderOptions());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("pics", (Serializable) images);
                        // GalleryActivity receives the whole list and a 1-based index: tapping
                        // page 0 sends index 1.
                        bundle.putInt("index", position + 1);
                        Intent intent = new Intent(StockDetailActivity.this, GalleryActivity.class);
                        intent.putExtras(bundle);
                        start(intent);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Shows "1/n" when there are pictures, or an empty label when there are none.
        picindex.setText(images.isEmpty() ? "" : "1/" + images.size());
        // Auto-scroll runs only with two or more pictures, one page every 4000 ms, and onPause
        // stops it.
        if (images.size() > 1) {
            pics.setInterval(4000);
            pics.startAutoScroll();
        }

        // 赠品：默认选中前 maxPresentTypes 件，购物车里可以改
        shopPresents.clear();
        StringBuilder names = new StringBuilder();
        // Presents are ignored unless presentFlag is "1".
        if ("1".equals(info.getPresentFlag()) && presents != null) {
            for (Present p : presents) {
                ShopPresent sp = new ShopPresent();
                sp.setProductID(p.getProductID());
                sp.setName(p.getName());
                sp.setNumber(p.getNum());
                sp.setImgUrl(p.getMainImage());
                // The first maxPresentTypes presents are marked as chosen. With 3 presents and a
                // maximum of 2, the flags are true, true, false. A missing or non-numeric maximum
                // counts as 0, so none is chosen.
                sp.setFlag(shopPresents.size() < toInt(info.getMaxPresentTypes(), 0));
                shopPresents.add(sp);
                // Produces text such as "赠品：A x1、B x2".
                names.append(names.length() == 0 ? "赠品：" : "、").append(p.getName()).append(" x").append(p.getNum());
            }
        }
        present.setText(names.toString());
        present.setVisibility(shopPresents.isEmpty() ? View.GONE : View.VISIBLE);

        // Each detail load resets the quantity to the product minimum.
        buyNumber = minBuyNumber();
        number.setText(buyNumber + "");
        // This comes last because buildSkuViews ends with selectSku, which writes the price and
        // stock for the chosen SKU.
        buildSkuViews();
    }

    private void showFavorite() {
        collect.setText("1".equals(info.getIsFavorite()) ? "已收藏" : "收藏");
    }

    /** 每组规格一行，点选其中一个值；默认选中 defaultFlag 为 1 的 SKU */
    private void buildSkuViews() {
        // Old rows are cleared so that a reload does not add a second set of spec rows.
        sku_ll.removeAllViews();
        List<SKUInfos> groups = info.getSkuInfo() == null ? new ArrayList<SKUInfos>() : info.getSkuInfo();
        SKU defaultSku = null;
        if (info.getSkus() != null) {
            for (SKU sku : info.getSkus()) {
                // Picks the last SKU whose defaultFlag is "1". If no SKU has that flag, the first
                // SKU stays as the default.
                if (defaultSku == null || "1".equals(sku.getDefaultFlag())) {
                    defaultSku = sku;
                }
            }
        }
        // One slot per spec group. A null slot means that group has no choice yet.
        selectedProps = new String[groups.size()];
        // sku_ll children alternate between title and row, so group i's row is child 2i+1.
        // selectSku depends on this layout.
        for (int i = 0; i < groups.size(); i++) {
            TextView title = new TextView(this);
            title.setText(groups.get(i).getName());
            title.setPadding(16, 8, 16, 8);
            sku_ll.addView(title);
            LinearLayout row = new LinearLayout(this);
            row.setPadding(16, 0, 16, 8);
            for (SkuPropValues value : groups.get(i).getSkuPropValues()) {
                // The key has the form skuPropID:skuPropValueID, matching one entry of a SKU's
                // props split on ';'. For example, props "1:10;2:20" holds "1:10" and "2:20".
                String prop = value.getSkuPropID() + ":" + value.getSkuPropValueID();
                // Preselects the value in each group that appears in the default SKU's props. A
                // group the default SKU lacks stays null, and no SKU is matched until the user
                // taps a value there.
                if (defaultSku != null && props(defaultSku).contains(prop)) {
                    selectedProps[i] = prop;
                }
                TextView tv = new TextView(this);
                tv.setText(value.getName());
                tv.setPadding(24, 12, 24, 12);
                // The tag holds the group index and the key, which the click handler and selectSku
                // read back.
                tv.setTag(new String[]{String.valueOf(i), prop});
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] tag = (String[]) v.getTag();
                        selectedProps[Integer.parseInt(tag[0])] = tag[1];
                        selectSku();
                    }
                });
                // -2 is WRAP_CONTENT for both width and height.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                lp.rightMargin = 16;
                row.addView(tv, lp);
            }
            sku_ll.addView(row);
        }
        selectSku();
    }

    private static List<String> props(SKU sku) {
        return Arrays.asList(sku.getProps().split(";"));
    }

    /** 按所选规格找 SKU，刷新规格、价格和库存的显示 */
    private void selectSku() {
        currentSku = null;
        List<String> chosen = Arrays.asList(selectedProps);
        // A null slot means some group is unchosen, so no SKU is looked for.
        if (info.getSkus() != null && !chosen.contains(null)) {
            for (SKU sku : info.getSkus()) {
                // The two containsAll checks test set equality. Props "1:10;2:20" match the
                // choices [2:20, 1:10] in any order. If several SKUs match, the last one wins.
                if (props(sku).containsAll(chosen) && chosen.containsAll(props(sku))) {
                    currentSku = sku;
                }
            }
        }
        // The odd children are the value rows, and i / 2 gives the group: child 1 is group 0,
        // child 3 is group 1.
        for (int i = 1; i < sku_ll.getChildCount(); i += 2) {
            LinearLayout row = (LinearLayout) sku_ll.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                String[] tag = (String[]) row.getChildAt(j).getTag();
                // The chosen value gets the pink background and every other value in the row gets
                // gray.
                row.getChildAt(j).setBackgroundResource(AppResource.getIntValue("drawable",
                        tag[1].equals(selectedProps[i / 2]) ? "stockfilter_pink_shape" : "stockfilter_gray_shape"));
            }
        }
        price.setText("￥" + realPrice());
        stock.setText("库存：" + stockNumber());
    }

    private String realPrice() {
        return currentSku != null ? currentSku.getPrice() : info.getPrice();
    }

    private int stockNumber() {
        // A missing or unparseable stock counts as 0, which blocks both the add button and
        // addToCart.
        return toInt(currentSku != null ? currentSku.getStock() : info.getStock(), 0);
    }

    private int minBuyNumber() {
        // The minimum is at least 1. "0" gives max(1, 0) = 1, and a missing or bad value defaults
        // to 1.
        return Math.max(1, toInt(info.getMinBuyNumber(), 1));
    }

    private int maxBuyNumber() {
        // A missing or non-numeric maximum becomes 99.
        return toInt(info.getMaxBuyNumber(), 99);
    }

    private static int toInt(String s, int def) {
        try {
            // Any exception returns the default, covering both a null string (NullPointerException
            // on trim) and non-numeric text.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** 购物车行的类型：2 满 doorsill 件打折，1 团购，0 普通 */
    private String cartType() {
        // The discount flag is checked first, so a product with both a discount and a group buy is
        // stored as type "2".
        if ("1".equals(info.getDiscountFlag())) {
            return "2";
        }
        return "1".equals(info.getGroupBuyTypeID()) ? "1" : "0";
    }

    /** 购买 n 件时的单价（与购物车的计算一致） */
    private String unitPrice(int n) {
        // The discount applies only at or above NeedBuyNumber. With price 25, rate 8.5 and a
        // threshold of 3, two pieces cost "25" each and three cost "21.2" each. A missing
        // threshold counts as 0, which discounts any quantity.
        if ("2".equals(cartType()) && n >= toInt(info.getNeedBuyNumber(), 0)) {
            return toRate.format(Double.valueOf(realPrice()) * Double.valueOf(info.getDiscountRate()) / 10);
        }
        return realPrice();
    }

    // ---------- 加入购物车 ----------

    /** 放进购物车（同一规格已在车里时加数量），更新购物车行数；不能放时提示并返回 false */
    private boolean addToCart() {
        // A spec choice is required only when the product has a non-empty SKU list.
        if (currentSku == null && info.getSkus() != null && !info.getSkus().isEmpty()) {
            Toast.makeText(this, "请选择商品规格", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (buyNumber > stockNumber()) {
            Toast.makeText(this, "库存不足", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Products without SKUs use "" as skuID, so merging compares stored rows against "".
        String skuID = currentSku == null ? "" : currentSku.getSkuID();
        SQLiteDatabase sdb = new MySqlOpenHelper(this).getWritableDatabase();
        int productCount = 0, rowNumber = 0;
        String onlyID = null;
        // The columns are read by index below: 0 number, 1 skuID, 2 onlyID, 3 pointflag.
        Cursor cursor = sdb.query("shopcar", new String[]{"number", "skuID", "onlyID", "pointflag"}, "productID=?",
                new String[]{productID}, null, null, null);
        while (cursor.moveToNext()) {
            // Sums every row of this product, whatever its SKU or pointflag, because the maximum
            // applies to the whole product.
            productCount += cursor.getInt(0);
            // The merge target is a row with the same SKU and pointflag 0. If there are several,
            // the last one read wins.
            if (skuID.equals(cursor.getString(1)) && cursor.getInt(3) == 0) {
                rowNumber = cursor.getInt(0);
                onlyID = cursor.getString(2);
            }
        }
        cursor.close();
        // For example, 3 pieces already in the cart across SKUs plus 2 more, with a maximum of 4,
        // gives 5 > 4 and is refused.
        if (productCount + buyNumber > maxBuyNumber()) {
            Toast.makeText(this, "该种商品最多购买" + maxBuyNumber() + "件", Toast.LENGTH_SHORT).show();
            sdb.close();
            return false;
        }
        // Stock is compared with this SKU's merge row plus the new quantity. Rows for other SKUs
        // do not count.
        if (rowNumber + buyNumber > stockNumber()) {
            Toast.makeText(this, "超出该种商品该种属性的库存", Toast.LENGTH_SHORT).show();
            sdb.close();
            return false;
        }
        if (onlyID != null) {
            int n = rowNumber + buyNumber;
            // The unit price is recomputed for the new total, so crossing the discount threshold
            // reprices the row. For example, 2 in the cart plus 1 more with a threshold of 3 gives
            // the discounted price.
            sdb.execSQL("update shopcar set number=?, price=? where onlyID=?", new Object[]{n, unitPrice(n), onlyID});
        } else {
            SharedPreferences buildcar = getSharedPreferences("buildcar", MODE_PRIVATE);
            // onlyid is a counter in the buildcar preferences. It is incremented and saved before
            // the row is written, so IDs run 1, 2, 3 and are not reused.
            int onlyid = buildcar.getInt("onlyid", 0) + 1;
            buildcar.edit().putInt("onlyid", onlyid).commit();
            ShopCar shopCar = new ShopCar();
            shopCar.setOnlyID(onlyid + "");
            shopCar.setProductID(productID);
            shopCar.setSkuID(skuID);
            shopCar.setProps(currentSku == null ? "" : currentSku.getProps());
            shopCar.setPropName(currentSku == null ? "" : currentSku.getSkuName());
            shopCar.setName(info.getName());
            shopCar.setImgUrl(info.getImageIcon());
            shopCar.setNumber(buyNumber + "");
            // realPrice keeps the undiscounted SKU or product price. price holds the unit price
            // for this quantity.
            shopCar.setRealPrice(realPrice());
            shopCar.setPrice(unitPrice(buyNumber));
            shopCar.setType(cartType());
            shopCar.setDiscount("2".equals(cartType()) ? info.getDiscountRate() : "");
            shopCar.setDoorsill(toInt(info.getNeedBuyNumber(), 0));
            shopCar.setGroupBuyPrice(info.getGroupBuyPrice());
            shopCar.setLimitmin(minBuyNumber());
            shopCar.setLimitmax(maxBuyNumber());
            shopCar.setStockSkuNumber(stockNumber());
            // Without a SKU, the product price is used as the settlement price.
            shopCar.setSettlementPrice(currentSku == null ? info.getPrice() : currentSku.getSettlementPrice());
            shopCar.setSupplierID(info.getSupplierID());
            shopCar.setUsePoint(0);
            shopCar.setPointFlag(0);
            shopCar.setMaxPresentTypes(shopPresents.isEmpty() ? 0 : toInt(info.getMaxPresentTypes(), 0));
            shopCar.setShopPresents(shopPresents);
            DaoFactory.getCartDao().save(shopCar);
        }
        // cart_number counts rows, not pieces: two SKUs with 3 pieces each give 2.
        Cursor count = sdb.rawQuery("select count(*) from shopcar", null);
        count.moveToFirst();
        getSharedPreferences("appinfo", MODE_PRIVATE).edit().putInt("cart_number", count.getInt(0)).commit();
        count.close();
        sdb.close();
        showCartNumber();
        return true;
    }

    // ---------- 浏览足迹 ----------

    private List<LocalMyStep> myStepList() {
        String steps = getSharedPreferences("local_my_step", MODE_PRIVATE).getString("steps", "[]");
        // The stored list defaults to "[]", giving an empty list. It is copied into a new
        // ArrayList so saveMyStep can remove and append.
        return new ArrayList<LocalMyStep>(JSON.parseArray(steps, LocalMyStep.class));
    }

    /** 记下看过的商品（最新的在后，同一商品只留最新的一条） */
    private void saveMyStep() {
        List<LocalMyStep> steps = myStepList();
        // The loop runs backwards so that removing an entry does not skip the next one.
        for (int i = steps.size() - 1; i >= 0; i--) {
            if (productID.equals(steps.get(i).getProductId())) {
                steps.remove(i);
            }
        }
        LocalMyStep step = new LocalMyStep();
        step.setProductId(productID);
        step.setName(info.getName());
        step.setPrice(info.getPrice());
        step.setImageUrl(info.getImageIcon());
        // The time is kept to the minute, and the new step is appended last, so the newest visit
        // ends the list.
        step.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        steps.add(step);
        getSharedPreferences("local_my_step", MODE_PRIVATE).edit().putString("steps", JSON.toJSONString(steps)).commit();
    }

    // ---------- 分享 ----------

    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setDialogMode();
        oks.setTitle(info.getName());
        oks.setTitleUrl(info.getDetailInfoURL());
        oks.setText(info.getName() + " ￥" + realPrice());
        oks.setImageUrl(info.getImageIcon());
        oks.setUrl(info.getDetailInfoURL());
        oks.setSite(getString(AppResource.getIntValue("string", "app_name")));
        oks.setSiteUrl(info.getDetailInfoURL());
        oks.show(this);
        // 分享送积分
        if (getSharedPreferences("userinfo", MODE_PRIVATE).getBoolean("loginstate", false) && MainActivity.mainActivity != null) {
            // Share points are requested right after the share dialog opens, not after a share
            // result. The request also needs a logged-in user and a non-null static MainActivity
            // instance.
            MainActivity.mainActivity.requestForGiveSharePoint();
        }
    }

    // ---------- 服务器请求 ----------

    private RequestParams signedParams(String method) {
        RequestParams params = Utils.signedParams(this, method);
        // Adds productID on top of Utils.signedParams, so all three product requests carry it.
        params.put("productID", productID);
        return params;
    }

    private void requestForProductDetail() {
        loadingdialog = PromptManager.showLoadDataDialog(StockDetailActivity.this, "数据加载中...");
        loadingdialog.show();
        // The reload panel is hidden at the start of each attempt and shown again only on an
        // error.
        reload_ll.setVisibility(View.GONE);
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        client.post(url, signedParams(ConstantsAPI.requestForProductDetail), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loadingdialog.dismiss();
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        if ("200".equals(jsonObject.getString("status"))) {
                            JSONObject response = jsonObject.getJSONObject("response");
                            // Each successful reply replaces info, and showDetail rebuilds every
                            // section from it.
                            info = JSON.parseObject(response.getJSONObject("data").toString(), DetailStockInfo.class);
                            List<Present> presents = JSON.parseArray(response.getJSONArray("presents").toString(), Present.class);
                            showDetail(presents);
                            // Runs after showDetail because it reads info's name, price and icon.
                            saveMyStep();
                        } else {
                            Toast.makeText(StockDetailActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            // On an error status the product area is hidden and the reload panel
                            // is shown.
                            scroll.setVisibility(View.GONE);
                            reload_ll.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingdialog.dismiss();
                Toast.makeText(StockDetailActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                scroll.setVisibility(View.GONE);
                reload_ll.setVisibility(View.VISIBLE);
            }
        });
    }

    /** 商品评价（第一页） */
    private void requestForProductCommentList() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = signedParams(ConstantsAPI.requestForProductCommentList);
        // Only the first 10 comments are loaded, and nothing here asks for further pages.
        params.put("pageIndex", "1");
        params.put("pageSize", "10");
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        if ("200".equals(jsonObject.getString("status"))) {
                            JSONObject response = jsonObject.getJSONObject("response");
                            comments.clear();
                            comments.addAll(JSON.parseArray(response.getJSONArray("datas").toString(), ProductComment.class));
                            commentAdapter.notifyDataSetChanged();
                            // If totalCount is absent, the number of comments loaded is shown
                            // instead.
                            String total = response.optString("totalCount", comments.size() + "");
                            // When there are comments but showCommentNumberFlag is not "1", the
                            // title keeps its layout text.
                            if (comments.isEmpty()) {
                                commenttitle.setText("商品评价：暂无评价");
                            } else if ("1".equals(getSharedPreferences("appinfo", MODE_PRIVATE).getString("showCommentNumberFlag", ""))) {
                                commenttitle.setText("商品评价(" + total + ")");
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

    /** 收藏（flag 1）或取消收藏（flag 0） */
    private void requestForFavoriteProduct(final String flag) {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = signedParams(ConstantsAPI.requestForFavoriteProduct);
        params.put("flag", flag);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        if ("200".equals(jsonObject.getString("status"))) {
                            // Local state follows the flag that was sent, so the label matches the
                            // server only once it has confirmed.
                            info.setIsFavorite(flag);
                            showFavorite();
                            Toast.makeText(StockDetailActivity.this, "1".equals(flag) ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(StockDetailActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(StockDetailActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
