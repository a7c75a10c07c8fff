/*
 * Shows the rows of a shopping cart and keeps them in step with the SQLite table "shopcar".
 * creatView binds each ShopCar to a recycled row: it picks the price text by type, switches the
 * quantity and edit areas according to changeLayout, and lists the chosen gifts. The minus and add
 * buttons share the adapter's own onClick, which writes the new number and price to the table.
 * Delete and gift changes also write to the table. Every change ends in calculateResult, which
 * reloads the table, replaces the list and pushes totals into the ShopCarActivity when one was
 * given.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.activity.ShopCarActivity;
import dravara.android.TempletShop.bean.ShopCar;
import dravara.android.TempletShop.bean.ShopPresent;

/**
 * List adapter over ShopCar rows that is also the click handler for every row's minus and add
 * buttons; the row position travels in each button's tag.
 */
public class ShopCartAdapter extends MyAdapter<ShopCar> implements OnClickListener {
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Formats prices with two decimals, e.g. 12.5 becomes "12.50".
     */
    DecimalFormat to;
    /**
     * One-decimal format, used for discounted prices, e.g. 85 becomes "85.0".
     */
    DecimalFormat toRate;
    PresentAdapter presentAdapter;
    private Context context;
    private int buyNumber = 0;
    public float final_price = 0;
    /**
     * Maps a row position to its edit state: true shows the type area and false shows the quantity
     * controls. creatView unboxes each entry, so every position shown must have one.
     */
    private HashMap<Integer, Boolean> changeLayout;
    private MySqlOpenHelper mySqlOpenHelper;
    /**
     * Working copy of the gifts edited in the popup. It is a field, so it is shared by every popup
     * this adapter opens and is refilled each time a matching row is found.
     */
    ArrayList<ShopPresent> editShopPresents = new ArrayList<ShopPresent>();
    /**
     * Stays null with the first constructor. The count and price labels, the cart_number
     * preference and the empty layout are then skipped, but the gift popup still inflates from it.
     */
    private ShopCarActivity carActivity;

    /**
     * Builds an adapter with no activity, so calculateResult only reloads the list and updates no
     * labels.
     */
    public ShopCartAdapter(Context context, ArrayList<ShopCar> list) {
        super(context, list);
        to = new DecimalFormat("###0.00");
        toRate = new DecimalFormat("###0.0");
        this.context = context;
        changeLayout = new HashMap<Integer, Boolean>();
        initLayout();
    }

    /**
     * Builds an adapter that can push totals and the empty state back into the given activity.
     */
    public ShopCartAdapter(Context context, ArrayList<ShopCar> list,
                           ShopCarActivity carActivity) {
        super(context, list);
        to = new DecimalFormat("###0.00");
        toRate = new DecimalFormat("###0.0");
        this.context = context;
        this.carActivity = carActivity;
        changeLayout = new HashMap<Integer, Boolean>();
        initLayout();
    }

    public HashMap<Integer, Boolean> getChangeLayout() {
        return changeLayout;
    }

    public void setChangeLayout(HashMap<Integer, Boolean> changeLayout) {
        this.changeLayout = changeLayout;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged, as calculateResult
     * does.
     */
    public void setData(ArrayList<ShopCar> list) {
        this.list = list;
    }

    /**
     * Puts false, the normal quantity mode, for positions 0 to size-1 of the current list, so
     * creatView finds an entry for each row.
     */
    public void initLayout() {
        for (int i = 0; i < list.size(); i++) {
            getChangeLayout().put(i, false);
        }
    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Layout and view ids are looked up by resource name through AppResource rather than
            // through generated constants.
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_shopcar"), parent, false);
            holder = new ViewHolder();

            holder.goods_img = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "goods_img"));
            holder.goods_title = (TextView) convertView.findViewById(AppResource.getIntValue("id", "goods_title"));
            holder.goods_ss = (TextView) convertView.findViewById(AppResource.getIntValue("id", "goods_ss"));
            holder.goods_price = (TextView) convertView.findViewById(AppResource.getIntValue("id", "goods_price"));
            holder.change_sum = (LinearLayout) convertView.findViewById(AppResource.getIntValue("id", "change_sum_shopcar"));
            holder.change_sums = (LinearLayout) convertView.findViewById(AppResource.getIntValue("id", "change_sums_shopcar"));
            holder.minus = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "minus_shopcar"));
            holder.number = (Button) convertView.findViewById(AppResource.getIntValue("id", "number_shopcar"));
            holder.add = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "add_shopcar"));
            holder.change_type = (RelativeLayout) convertView.findViewById(AppResource.getIntValue("id", "change_type_shopcar"));
            holder.delete_cart = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "delete_cart"));
            holder.change_delete = (RelativeLayout) convertView.findViewById(AppResource.getIntValue("id", "change_delete"));
            holder.delete_img = (TextView) convertView.findViewById(AppResource.getIntValue("id", "delete_img"));
            holder.point_tip = (TextView) convertView.findViewById(AppResource.getIntValue("id", "point_tip"));
            holder.goods_present_rl = (RelativeLayout) convertView.findViewById(AppResource.getIntValue("id", "goods_present_rl"));
            holder.goods_present_change = (TextView) convertView.findViewById(AppResource.getIntValue("id", "goods_present_change"));
            holder.goods_present_shopcar = (TextView) convertView.findViewById(AppResource.getIntValue("id", "goods_present_shopcar"));

            // Storing the holder on the view lets later binds skip every findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopCar shopCar = list.get(position);
        // The number is stored as a string, so it is shown and later parsed as text.
        holder.number.setText(shopCar.getNumber() + "");

        String discount = list.get(position).getDiscount();
        String type = list.get(position).getType();
        // Type "2" uses one decimal when a discount is set, so a price of "88.5" shows "￥88.5",
        // and "￥88.50" without one.
        if ("2".equals(type)) {
            if (!"".equals(discount)) {
                holder.goods_price.setText("￥" + toRate.format(Double.valueOf(shopCar.getPrice()))
                );
            } else {
                holder.goods_price.setText("￥" + to.format(Double
                        .valueOf(shopCar.getPrice()))
                );
            }
        } else if ("1".equals(type)) {
            // For type "1" the group price applies only while the quantity stays within limitmax.
            // With limitmax 5, a quantity of 3 shows the group price and 6 shows the normal price.
            if (list.get(position).getGroupBuyPrice() != null && (Integer.valueOf(shopCar.getNumber()) <= shopCar.getLimitmax())) {
                holder.goods_price.setText("￥" + to.format(Double
                        .valueOf(shopCar.getGroupBuyPrice())));
            } else {
                holder.goods_price.setText("￥" + to.format(Double
                        .valueOf(shopCar.getPrice())));
            }
        } else {
            holder.goods_price.setText("￥" + to.format(Double
                    .valueOf(shopCar.getPrice())));
        }

        holder.goods_ss.setText(shopCar.getPropName() + "");
        holder.goods_title.setText(shopCar.getName() + "");
        // The options are rebuilt on every bind. Loading, empty and failed images all fall back to
        // default_pic, and results are cached in memory and on disk.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppResource.getIntValue("drawable", "default_pic"))
                .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
                .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        imageLoader.displayImage(shopCar.getImgUrl(), holder.goods_img,
                options);
        // The tags are set again on every bind because a recycled row may now stand for another
        // position; onClick reads them back.
        holder.minus.setTag(position);
        holder.add.setTag(position);
        holder.minus.setOnClickListener(this);
        holder.add.setOnClickListener(this);

        // 根据编辑状态切换数量区域与属性区域的显示
        for (int i = 0; i < list.size(); i++) {
            // A true entry hides the quantity controls and shows the type area. The delete area is
            // hidden in both modes, so any rebind closes an open delete confirmation.
            if (getChangeLayout().get(position)) {
                holder.change_sum.setVisibility(View.INVISIBLE);
                holder.change_sums.setVisibility(View.INVISIBLE);
                holder.change_type.setVisibility(View.VISIBLE);
                holder.change_delete.setVisibility(View.INVISIBLE);
            } else if (!getChangeLayout().get(position)) {
                holder.change_sum.setVisibility(View.VISIBLE);
                holder.change_sums.setVisibility(View.VISIBLE);
                holder.change_type.setVisibility(View.INVISIBLE);
                holder.change_delete.setVisibility(View.INVISIBLE);
            }
        }
        // Final copy of the holder so the anonymous listener below can reach this row's views.
        final ViewHolder holder1 = holder;

        // Shows only the delete confirmation for this row. The change is not recorded in
        // changeLayout, so it lasts until the row is bound again.
        holder.delete_cart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.change_sum.setVisibility(View.INVISIBLE);
                holder1.change_sums.setVisibility(View.INVISIBLE);
                holder1.change_type.setVisibility(View.INVISIBLE);
                holder1.change_delete.setVisibility(View.VISIBLE);
            }
        });
        holder.delete_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the table row by onlyID first, so the reload in calculateResult no
                // longer returns it.
                mySqlOpenHelper = new MySqlOpenHelper(context);
                SQLiteDatabase sdb = mySqlOpenHelper.getReadableDatabase();
                String sql = "delete from shopcar where onlyID=" + shopCar.getOnlyID() + "";
                sdb.execSQL(sql);
                // Removes the item at the position captured when the row was bound.
                list.remove(position);

                SharedPreferences sp = context.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
                if (carActivity != null) {
                    // The stored cart count is the adapter's rows plus the activity's jifen_carts.
                    // With 3 rows left and 2 point items it stores 5.
                    sp.edit().putInt("cart_number", list.size() + carActivity.jifen_carts.size()).commit();
                }
                ShopCartAdapter.this.notifyDataSetChanged();
                //点击删除宝贝，同时清空页面元素
                if (list.size() == 0 && carActivity != null) {
                    // Switches the activity to its empty page once the last row is gone.
                    carActivity.showEmptyLayout();

                }
                // Reloads the list from the table and refreshes the totals, so the list shown
                // after a delete comes from the database.
                calculateResult();    //重新计算商品总价格
            }
        });

        holder.goods_present_change.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row's maxPresentTypes sets how many gifts the popup lets the user pick.
                changePresentPopWindow(position, shopCar.getMaxPresentTypes());
            }
        });

        // Point items show their point cost instead of a price. calculateResult keeps only
        // pointflag 0 rows, so this branch matters only for lists passed in some other way.
        if (shopCar.getPointFlag() == 1) {
            holder.goods_price.setVisibility(View.GONE);
            holder.point_tip.setVisibility(View.VISIBLE);
            holder.point_tip.setText(shopCar.getUsePoint() + "积分");
        } else {
            holder.goods_price.setVisibility(View.VISIBLE);
            holder.point_tip.setVisibility(View.GONE);
        }

        // The gift block appears only when the item allows gifts, and only flagged gifts are
        // listed.
        if (shopCar.getMaxPresentTypes() != 0) {

            StringBuffer text = new StringBuffer();
            for (int i = 0; i < shopCar.getShopPresents().size(); i++) {
                if (shopCar.getShopPresents().get(i).isFlag()) {
                    text.append("【赠品】");

                    // Names longer than 12 characters are cut to 12 plus "...". The amount is cart
                    // quantity times gift quantity, so 2 items with 3 per gift show "x 6".
                    if (shopCar.getShopPresents().get(i).getName().length() > 12) {
                        text.append(shopCar.getShopPresents().get(i).getName().substring(0, 12) + "...")
                                .append(" x ").append(Integer.valueOf(shopCar.getNumber()) * Integer.valueOf(shopCar.getShopPresents().get(i).getNumber()));
                    } else {
                        text.append(shopCar.getShopPresents().get(i).getName())
                                .append(" x ").append(Integer.valueOf(shopCar.getNumber()) * Integer.valueOf(shopCar.getShopPresents().get(i).getNumber()));
                    }

                    // The newline depends on the index, so it follows every flagged gift except
                    // the one at the last index.
                    if (i + 1 != shopCar.getShopPresents().size()) {
                        text.append("\n");
                    }
                }
            }


            holder.goods_present_rl.setVisibility(View.VISIBLE);
            holder.goods_present_shopcar.setText(text.toString());

        } else {
            holder.goods_present_rl.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Handles both minus and add. It reads the position from the tag, changes the quantity in
     * memory and in the table, then reloads everything through calculateResult.
     */
    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        int start_number = Integer.valueOf(list.get(position).getNumber());
        double ship = Double.valueOf(list.get(position).getPrice()) / start_number;
        int limitMax = list.get(position).getLimitmax();
        int limitMin = list.get(position).getLimitmin();
        int doorsill = list.get(position).getDoorsill();
        String type = list.get(position).getType();
        String discount = list.get(position).getDiscount();
        // Stays 0 when the discount string is empty.
        double user_discount = 0;
        if (! "".equals(discount)) {
            user_discount = Double.valueOf(discount);
        }
        double realprice = Double.valueOf(list.get(position).getRealPrice());

        mySqlOpenHelper = new MySqlOpenHelper(context);
        SQLiteDatabase sdb = mySqlOpenHelper.getReadableDatabase();
        String productID = list.get(position).getProductID();
        String[] col = {"number"};
        String[] strr = {productID};

        int count = 0;
        // Adds up the number of every cart row with this productID, so the limits apply to the
        // product across all of its properties. Rows of 2 and 3 give 5.
        Cursor cursor = sdb.query("shopcar", col, "productID=?", strr, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                count += Integer.valueOf(cursor.getInt(0));
            }
        }

        int viewID = v.getId();
        // Minus does nothing at quantity 1. Above that, it needs the product total to exceed
        // limitmin, otherwise it shows a toast.
        if (viewID == AppResource.getIntValue("id", "minus_shopcar")) {
            if (start_number > 1) {
                if (count > limitMin) {
                    start_number = start_number - 1;
                    list.get(position).setNumber("" + start_number);

                    String sql = null;
                    if ("2".equals(type)) {
                        // For type "2", reaching the doorsill quantity stores the unit price as
                        // realprice times discount divided by 10 in one decimal. With realprice
                        // 100 and discount "8.5" it stores 85.0; below the doorsill it stores
                        // realprice.
                        if (start_number >= doorsill) {
                            sql = "update shopcar set number=" + start_number + ", price=" + toRate.format(realprice * user_discount / 10) + " where onlyID ="
                                    + list.get(position).getOnlyID() + "";

                        } else {
                            sql = "update shopcar set number=" + start_number + ", price=" + realprice + " where onlyID ="
                                    + list.get(position).getOnlyID() + "";
                        }
                    } else {
                        // Other types always store realprice, which resets any discounted price.
                        sql = "update shopcar set number=" + start_number + ", price=" + realprice + " where onlyID ="
                                + list.get(position).getOnlyID() + "";

                    }
                    sdb.execSQL(sql);
                } else {
                    Toast.makeText(context, "该种商品最少购买" + String.valueOf(limitMin) + "件",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (viewID == AppResource.getIntValue("id", "add_shopcar")) {
            // Add stops silently at 99. It shows a toast when the quantity reaches this row's
            // stock or the product total reaches limitmax.
            if (start_number < 99) {
                if (start_number < list.get(position).getStockSkuNumber()) {
                    if (count < limitMax) {
                        start_number = start_number + 1;
                        list.get(position).setNumber("" + start_number);

                        String sql = null;

                        if ("2".equals(type)) {
                            if (start_number >= doorsill) {
                                sql = "update shopcar set number=" + start_number + ", price=" + toRate.format(realprice * user_discount / 10) + " where onlyID ="
                                        + list.get(position).getOnlyID() + "";

                            } else {
                                sql = "update shopcar set number=" + start_number + ", price=" + realprice + " where onlyID ="
                                        + list.get(position).getOnlyID() + "";
                            }
                        } else {
                            sql = "update shopcar set number=" + start_number + ", price=" + realprice + " where onlyID ="
                                    + list.get(position).getOnlyID() + "";

                        }
                        sdb.execSQL(sql);
                    } else {
                        Toast.makeText(context, "该种商品最多购买" + String.valueOf(limitMax) + "件",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "超出该种商品该种属性的库存", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Runs even when no quantity changed, so the list is reloaded from the table after every
        // click.
        calculateResult();
    }


    /**
     * 购物车所有商品总金额结果
     */
    public void calculateResult() {
        // Reads every cart row back into a new ShopCar and parses its "present" JSON into
        // ShopPresent objects.
        mySqlOpenHelper = new MySqlOpenHelper(context);//创建数据库对象
        SQLiteDatabase sdb = mySqlOpenHelper.getReadableDatabase();
        String sql = "select * from shopcar";
        Cursor cursor = sdb.rawQuery(sql, null);
        ArrayList<ShopCar> datas_gold = new ArrayList<ShopCar>();
        ArrayList<ShopCar> data = new ArrayList<ShopCar>();
        while (cursor.moveToNext()) {
            ShopCar shopCar = new ShopCar();
            shopCar.setNumber(cursor.getString(cursor.getColumnIndex("number")));
            shopCar.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            shopCar.setRealPrice(cursor.getString(cursor.getColumnIndex("realPrice")));
            shopCar.setDiscount(cursor.getString(cursor.getColumnIndex("discount")));
            shopCar.setDoorsill(cursor.getInt(cursor.getColumnIndex("doorsill")));
            shopCar.setProductID(cursor.getString(cursor.getColumnIndex("productID")));
            shopCar.setPropName(cursor.getString(cursor.getColumnIndex("propName")));
            shopCar.setProps(cursor.getString(cursor.getColumnIndex("props")));
            shopCar.setSkuID(cursor.getString(cursor.getColumnIndex("skuID")));
            shopCar.setOnlyID(cursor.getString(cursor.getColumnIndex("onlyID")));
            shopCar.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
            shopCar.setName(cursor.getString(cursor.getColumnIndex("name")));
            shopCar.setLimitmin(cursor.getInt(cursor.getColumnIndex("limitmin")));
            shopCar.setLimitmax(cursor.getInt(cursor.getColumnIndex("limitmax")));
            shopCar.setStockSkuNumber(cursor.getInt(cursor.getColumnIndex("skuStockNumber")));

            shopCar.setUsePoint(cursor.getInt(cursor.getColumnIndex("usepoint")));
            shopCar.setPointFlag(cursor.getInt(cursor.getColumnIndex("pointflag")));
            shopCar.setType(cursor.getString(cursor.getColumnIndex("type")));
            shopCar.setMaxPresentTypes(cursor.getInt(cursor.getColumnIndex("maxPresentTypes")));

            String presents_Str = cursor.getString(cursor.getColumnIndex("present"));
            List<ShopPresent> presents = JSON.parseArray(presents_Str, ShopPresent.class);
            shopCar.setShopPresents(presents);
            // datas_gold holds all rows for the item count, while data keeps only rows with
            // pointflag 0, the ones priced in money.
            datas_gold.add(shopCar);
            if (cursor.getInt(cursor.getColumnIndex("pointflag")) == 0) {
                data.add(shopCar);
            }

        }
        // Reverses the query order, so the last row returned becomes the first row shown.
        ArrayList<ShopCar> newdata = new ArrayList<ShopCar>();
        for (int i = data.size() - 1; i >= 0; i--) {
            newdata.add(data.get(i));
        }
        // Replaces the adapter's list without resizing changeLayout, so any position beyond its
        // entries would fail in creatView.
        setData(newdata);
        ShopCartAdapter.this.notifyDataSetChanged();
        int total_number = 0;
        // The item count includes point items, so 2 money items and 1 point item show 3.
        for (int i = 0; i < datas_gold.size(); i++) {
            total_number += Integer.valueOf(datas_gold.get(i).getNumber());
        }
        if (carActivity != null) {
            carActivity.buy_number.setText("共有" + total_number + "件商品");
        }

        double total_price = 0;
        // The amount sums number times unit price over the money rows only. Quantities 2 at 12.5
        // and 1 at 10 give "￥35.00".
        for (int i = 0; i < list.size(); i++) {
            double price = Double.valueOf(list.get(i).getPrice());
            total_price += Integer.valueOf(list.get(i).getNumber()) * price;
        }
        if (carActivity != null) {
            carActivity.buy_price.setText("金额: ￥" + to.format(total_price));
        }
    }

    /**
     * Opens a popup where the user picks gifts for the row at position, with at most max gifts
     * selected. Confirming writes the selection to the table.
     */
    private void changePresentPopWindow(final int position, final int max) {
        View contentView = LayoutInflater.from(carActivity).inflate(
                AppResource.getIntValue("layout", "popwindow_present"), null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow是否能响应触摸事件
        popupWindow.setTouchable(true);
        // 设置PopupWindow外部区域是否可以点击
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 要为popWindow设置一个背景才有效
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置好参数之后再show
        popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
        // 设置popWindow的显示和消失动画

        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0,
                0);
        // Dims the activity window to 0.7 while the popup is open; the dismiss listener sets it
        // back to 1.0.
        WindowManager.LayoutParams params = (carActivity).getWindow()
                .getAttributes();
        params.alpha = 0.7f;
        carActivity.getWindow().setAttributes(params);
        // 设置PopupWindow退出监听
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = (carActivity).getWindow()
                        .getAttributes();
                params.alpha = 1.0f;
                (carActivity).getWindow().setAttributes(params);
            }
        });

        GridView present_gv = (GridView) contentView.findViewById(AppResource.getIntValue("id", "present_gv"));
        final TextView present_tv = (TextView) contentView.findViewById(AppResource.getIntValue("id", "present_tv"));
        Button present_sure = (Button) contentView.findViewById(AppResource.getIntValue("id", "present_sure"));
        Button present_cancel = (Button) contentView.findViewById(AppResource.getIntValue("id", "present_cancel"));
        TextView present_tips = (TextView) contentView.findViewById(AppResource.getIntValue("id", "present_tips"));
        final ArrayList<ShopPresent> shopPresents = new ArrayList<ShopPresent>();

        mySqlOpenHelper = new MySqlOpenHelper(context);
        SQLiteDatabase sdb = mySqlOpenHelper.getReadableDatabase();
        String[] col = {"productID", "propName", "present"};
        // Finds the first table row with the same productID and propName as the chosen item, and
        // copies its gifts into editShopPresents. If no row matches, the list keeps what it held
        // before.
        Cursor cursor = sdb.query("shopcar", col, null, null, null, null, null);
        while (cursor.moveToNext()) {
            int productIDColumnIndex = cursor.getColumnIndex("productID");
            String productIDValue = cursor.getString(productIDColumnIndex);

            int propNameColumnIndex = cursor.getColumnIndex("propName");
            String propNameValue = cursor.getString(propNameColumnIndex);

            if (productIDValue.equals(list.get(position).getProductID()) && propNameValue.equals(list.get(position).getPropName())) {
                String presents_Str = cursor.getString(cursor.getColumnIndex("present"));
                List<ShopPresent> presents = JSON.parseArray(presents_Str, ShopPresent.class);
                editShopPresents.clear();
                editShopPresents.addAll(presents);
                break;
            }
        }

        // The grid adapter works directly on editShopPresents, so flag changes made in the click
        // handler show after a notify.
        presentAdapter = new PresentAdapter(carActivity, editShopPresents);
        present_gv.setAdapter(presentAdapter);
        presentAdapter.notifyDataSetChanged();
        // The tip asks for the smaller of max and the number of gifts, e.g. "请选择2件赠品" when max is
        // 2 and there are 5 gifts.
        if (max <= editShopPresents.size()) {
            present_tips.setText("请选择" + max + "件赠品");
        } else {
            present_tips.setText("请选择" + editShopPresents.size() + "件赠品");
        }
        present_gv.setOnItemClickListener(new OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index,
                                    long id) {
                // Tapping a selected gift clears it. Tapping an unselected one selects it freely
                // when max covers all gifts. Otherwise, once max gifts are selected, the
                // lowest-index selected gift is cleared first: with max 2 and A and B selected,
                // tapping C leaves B and C.
                if (!editShopPresents.get(index).isFlag()) {
                    if (max >= editShopPresents.size()) {
                        editShopPresents.get(index).setFlag(true);
                    } else {
                        int selected = 0;
                        for (ShopPresent shopPresent : editShopPresents) {
                            if (shopPresent.isFlag()) {
                                selected++;
                            }
                        }
                        // 已选满时取消第一个已选赠品，再选中当前项
                        if (max <= selected) {
                            for (int i = 0; i < editShopPresents.size(); i++) {
                                if (editShopPresents.get(i).isFlag()) {
                                    editShopPresents.get(i).setFlag(false);
                                    break;
                                }
                            }
                            editShopPresents.get(index).setFlag(true);
                        } else {
                            editShopPresents.get(index).setFlag(true);
                        }
                    }

                    // The label shows only the most recently selected gift's name.
                    present_tv.setText(editShopPresents.get(index).getName());

                } else {
                    editShopPresents.get(index).setFlag(false);
                }

                presentAdapter.notifyDataSetChanged();
            }
        });

        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                int viewID = v.getId();
                // Confirm requires exactly min(max, gift count) selected. With max 2 and 5 gifts
                // exactly 2 are needed; with max 3 and 2 gifts both are needed.
                if (viewID == AppResource.getIntValue("id", "present_sure")) {
                    int selected = 0;
                    for (ShopPresent shopPresent : editShopPresents) {
                        if (shopPresent.isFlag()) {
                            selected++;
                        }
                    }

                    if (selected == Math.min(max, editShopPresents.size())) {
                        // Serializes every gift, selected or not, with its flag. The maps use the
                        // field names that calculateResult parses back into ShopPresent.
                        List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();
                        shopPresents.clear();
                        shopPresents.addAll(editShopPresents);
                        for (int i = 0; i < shopPresents.size(); i++) {
                            Map<String, Object> present = new HashMap<String, Object>();
                            present.put("name", shopPresents.get(i).getName());
                            present.put("number", shopPresents.get(i).getNumber());
                            present.put("productID", shopPresents.get(i).getProductID());
                            present.put("imgUrl", shopPresents.get(i).getImgUrl());
                            present.put("flag", shopPresents.get(i).isFlag());
                            data.add(present);
                        }
                        String present_Str = JSON.toJSONString(data);
                        mySqlOpenHelper = new MySqlOpenHelper(context);
                        SQLiteDatabase sdb = mySqlOpenHelper.getReadableDatabase();
                        // The JSON is bound as a parameter, while onlyID is joined into the
                        // statement text.
                        String sql = "update shopcar set present=? where onlyID ="
                                + list.get(position).getOnlyID() + "";
                        sdb.execSQL(sql, new Object[]{present_Str});
                        popupWindow.dismiss();
                        // The reload rebuilds the row's gift text from the JSON just stored.
                        calculateResult();
                    } else {
                        Toast.makeText(carActivity, "请选择足够的赠品", Toast.LENGTH_SHORT).show();
                    }

                } else if (viewID == AppResource.getIntValue("id", "present_cancel")) {

                    // Cancel writes nothing; the flag changes live only in editShopPresents, which
                    // is refilled from the table the next time a matching row is opened.
                    popupWindow.dismiss();
                }
            }
        };
        // Both buttons share one listener, which tells them apart by view id.
        present_sure.setOnClickListener(listener);
        present_cancel.setOnClickListener(listener);
    }

    /**
     * Holds the views of one inflated row so creatView finds them only once per row.
     */
    public class ViewHolder {
        ImageView goods_img;
        TextView goods_title;
        TextView goods_ss;
        TextView goods_price;
        LinearLayout change_sum;
        LinearLayout change_sums;
        ImageView minus;
        ImageView add;
        Button number;
        TextView delete_img;
        RelativeLayout change_type;
        ImageView delete_cart;
        RelativeLayout change_delete;

        TextView point_tip;

        RelativeLayout goods_present_rl;
        TextView goods_present_change;
        TextView goods_present_shopcar;

    }
}
