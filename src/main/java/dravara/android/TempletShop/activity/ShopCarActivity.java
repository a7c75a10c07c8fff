/*
 * Shows the shopping cart kept in the local SQLite table "shopcar", splitting rows into ordinary
 * items and point-redemption items, each in its own list with its own adapter, along with totals
 * for item count, money and points. onResume rebuilds both lists and every total from the table
 * each time the screen comes to the front, so changes made on other screens show up here. Buying
 * first sums the points the point items need, then asks the server for the user's current points;
 * the handler opens the payment screen only when that figure covers the sum. Below the cart, a
 * paged list of recommended products grows by one page per "load more" click and opens a product
 * detail screen on tap.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.RecommendProdAdapter;
import dravara.android.TempletShop.adapter.ShopCarJiAdapter;
import dravara.android.TempletShop.adapter.ShopCartAdapter;
import dravara.android.TempletShop.bean.LatestUserInfo;
import dravara.android.TempletShop.bean.RecommendProds;
import dravara.android.TempletShop.bean.ShopCar;
import dravara.android.TempletShop.bean.ShopPresent;
import dravara.android.TempletShop.bean.WebNotice1195Model;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.widget.MyListView;
import dravara.android.TempletShop.widget.ScrollTopView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarActivity extends BaseActivity {

	/**
	 * Static by language rule, so these two fields hold the views of whichever instance most
	 * recently ran findViewById.
	 */
	public static Button gotobuy;
	public static ImageView back;
	/**
	 * edit and complete act as a toggle pair: only one of them is visible at a time while the cart
	 * has items.
	 */
	public TextView edit, complete, buy_number, buy_price, buy_point;;
	private MyListView cart_lv;
	private MyListView jifen_cart_lv;
	public Button buy;
	private ShopCartAdapter cartAdapter;
	private RelativeLayout gotobuy_rl, bottombar;
	private ShopCarJiAdapter jifen_cartAdapter;
	/**
	 * Formats money with exactly two decimals and no grouping separators; for example 1234.5
	 * becomes "1234.50".
	 */
	DecimalFormat to = new DecimalFormat("###0.00");
	private static LinearLayout putong_flag;
	private static LinearLayout jifen_flag;
	private ScrollView shopcar_scrollview;
	// 优惠信息展示区域
	RelativeLayout tipLayout;
	ScrollTopView tiptext;
	// 展示数据区
	public ArrayList<ShopCar> carts = new ArrayList<ShopCar>(); // 普通购物车列表
	/**
	 * Holds rows whose pointflag is 1, the items paid for with points.
	 */
	public ArrayList<ShopCar> jifen_carts = new ArrayList<ShopCar>();
	private MySqlOpenHelper mySqlOpenHelper;
	/**
	 * Sum of price times quantity over the ordinary items only, recomputed in onResume.
	 */
	float total_price;
	/**
	 * Sum of usepoint times quantity over the point items only, recomputed in onResume.
	 */
	int total_point;
	/**
	 * Set when buy is clicked and read later by the handler when the server's point figure
	 * arrives.
	 */
	int prepareUsedPoint = 0;// 准备使用的积分总数
	private RecommendProdAdapter recommendProdAdapter;
	private MyListView recommendProds_lv;
	private LinearLayout recommendProds_ll;
	private TextView loadmore;
	private int pageSize = 10;
	/**
	 * Next page to request for recommendations; it starts at 1 and advances only after a non-empty
	 * page is received.
	 */
	private int pageIndex = 1;
	private ArrayList<RecommendProds> recommendProdses = new ArrayList<RecommendProds>();

	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_shopcar"));
	}

	@Override
	protected void findViewById() {
		shopcar_scrollview = (ScrollView) findViewById(AppResource.getIntValue("id", "shopcar_scrollview"));
		gotobuy_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "gotobuy_rl"));
		bottombar = (RelativeLayout) findViewById(AppResource.getIntValue("id", "bottombar_shopcar"));
		gotobuy = (Button) findViewById(AppResource.getIntValue("id", "gotobuy_shopcar"));
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		edit = (TextView) findViewById(AppResource.getIntValue("id", "edit"));
		complete = (TextView) findViewById(AppResource.getIntValue("id", "complete"));
		cart_lv = (MyListView) findViewById(AppResource.getIntValue("id", "cart_lv"));
		buy_number = (TextView) findViewById(AppResource.getIntValue("id", "buy_number"));
		buy_price = (TextView) findViewById(AppResource.getIntValue("id", "buy_price"));
		buy_point = (TextView) findViewById(AppResource.getIntValue("id", "buy_point"));
		buy = (Button) findViewById(AppResource.getIntValue("id", "buy"));
		tipLayout = (RelativeLayout) findViewById(AppResource.getIntValue("id", "act_tipbar"));
		tiptext = (ScrollTopView) findViewById(AppResource.getIntValue("id", "tiptext"));
		putong_flag = (LinearLayout) findViewById(AppResource.getIntValue("id", "putong_flag_activity_shopcar"));
		jifen_flag = (LinearLayout) findViewById(AppResource.getIntValue("id", "jifen_flag_activity_shopcar"));
		jifen_cart_lv = (MyListView) findViewById(AppResource.getIntValue("id", "cartjifen_lv"));
		recommendProds_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "recommendProds_ll"));
		recommendProds_lv = (MyListView) findViewById(AppResource.getIntValue("id", "recommendProds_lv"));
		loadmore = (TextView) findViewById(AppResource.getIntValue("id", "loadmore"));
	}

	@Override
	protected void setListener() {
		buy.setOnClickListener(this);
		back.setOnClickListener(this);
		edit.setOnClickListener(this);
		complete.setOnClickListener(this);
		gotobuy.setOnClickListener(this);
		loadmore.setOnClickListener(this);
	}

	/**
	 * Binds the recommendation adapter to recommendProdses and requests the first page right away.
	 * A tap opens the stock detail screen with the product's ID and "from" set to "shopcar".
	 */
	@Override
	protected void processLogic() {

		recommendProdAdapter = new RecommendProdAdapter(this, recommendProdses);
		recommendProds_lv.setAdapter(recommendProdAdapter);
		recommendProdAdapter.notifyDataSetChanged();
		requestForRecommendProds();
		recommendProds_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle=new Bundle();
				bundle.putString("productID", recommendProdses.get(position).getProductID());
				bundle.putString("from", "shopcar");
				Intent intent=new Intent(ShopCarActivity.this, StockDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		});
	}

	/**
	 * Decides by the lists the two adapters hold, so both adapters must already exist; onResume
	 * creates them before anything can call this. When both lists are empty, the bottom bar and
	 * edit controls are hidden and the go-shopping prompt is shown. When only one list is empty,
	 * only that section's header is hidden.
	 */
	public void showEmptyLayout() {
		if (cartAdapter.list.size() == 0 && jifen_cartAdapter.list.size() == 0) {
			bottombar.setVisibility(View.GONE);
			gotobuy_rl.setVisibility(View.VISIBLE);
			edit.setVisibility(View.GONE);
			complete.setVisibility(View.GONE);
			putong_flag.setVisibility(View.GONE);
			jifen_flag.setVisibility(View.GONE);
			carts.clear();
			cartAdapter.notifyDataSetChanged();
			jifen_carts.clear();
			jifen_cartAdapter.notifyDataSetChanged();
			shopcar_scrollview.smoothScrollBy(0, 0);
		} else if (cartAdapter.list.size() == 0) {
			putong_flag.setVisibility(View.GONE);
			carts.clear();
			cartAdapter.notifyDataSetChanged();
		} else if (jifen_cartAdapter.list.size() == 0) {
			jifen_flag.setVisibility(View.GONE);
			jifen_carts.clear();
			jifen_cartAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Fresh adapters are created before the query so that showEmptyLayout never sees a null
	 * adapter, even when the table is empty.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		jifen_cartAdapter = new ShopCarJiAdapter(this, jifen_carts, this);
		cartAdapter = new ShopCartAdapter(this, carts, this);
		mySqlOpenHelper = new MySqlOpenHelper(this);
		SQLiteDatabase sdb = mySqlOpenHelper.getReadableDatabase();
		String sql = "select * from shopcar";
		Cursor cursor = sdb.rawQuery(sql, null);
		List<ShopCar> data = new ArrayList<ShopCar>();
		while (cursor.moveToNext()) {
			ShopCar shopCar = new ShopCar();
			shopCar.setNumber(cursor.getString(cursor.getColumnIndex("number")));
			shopCar.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			shopCar.setRealPrice(cursor.getString(cursor
					.getColumnIndex("realPrice")));
			shopCar.setDiscount(cursor.getString(cursor
					.getColumnIndex("discount")));
			shopCar.setDoorsill(cursor.getInt(cursor
					.getColumnIndex("doorsill")));
			shopCar.setProductID(cursor.getString(cursor
					.getColumnIndex("productID")));
			shopCar.setPropName(cursor.getString(cursor
					.getColumnIndex("propName")));
			shopCar.setProps(cursor.getString(cursor.getColumnIndex("props")));
			shopCar.setSkuID(cursor.getString(cursor.getColumnIndex("skuID")));
			shopCar.setOnlyID(cursor.getString(cursor.getColumnIndex("onlyID")));
			shopCar.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
			shopCar.setName(cursor.getString(cursor.getColumnIndex("name")));
			shopCar.setLimitmin(cursor.getInt(cursor
					.getColumnIndex("limitmin")));
			shopCar.setLimitmax(cursor.getInt(cursor
					.getColumnIndex("limitmax")));
			shopCar.setStockSkuNumber(cursor.getInt(cursor
					.getColumnIndex("skuStockNumber")));
			shopCar.setUsePoint(cursor.getInt(cursor
					.getColumnIndex("usepoint")));
			shopCar.setPointFlag(cursor.getInt(cursor
					.getColumnIndex("pointflag")));
			shopCar.setType(cursor.getString(cursor.getColumnIndex("type")));
			shopCar.setGroupBuyPrice(cursor.getString(cursor
					.getColumnIndex("groupBuyPrice")));
			shopCar.setMaxPresentTypes(cursor.getInt(cursor
					.getColumnIndex("maxPresentTypes")));
			// The present column stores a JSON array, which is parsed into the item's list of
			// gifts.
			String presents_Str = cursor.getString(cursor
					.getColumnIndex("present"));
			List<ShopPresent> presents = JSON.parseArray(presents_Str,
					ShopPresent.class);
			shopCar.setShopPresents(presents);

			data.add(shopCar);

		}

		jifen_carts.clear();
		carts.clear();
		// Walks the rows from last to first, so each list shows them in reverse of query order. A
		// row whose pointflag is neither 0 nor 1 lands in neither list, but it is still counted in
		// total_number below.
		for (int i = data.size(); i > 0; i--) {
			if (data.get(i - 1).getPointFlag() == 1) {
				jifen_carts.add(data.get(i - 1));
			} else if (data.get(i - 1).getPointFlag() == 0) {
				carts.add(data.get(i - 1));
			}
		}

		if (carts.isEmpty() && jifen_carts.isEmpty()) {
			showEmptyLayout();
		} else {
			bottombar.setVisibility(View.VISIBLE);
			gotobuy_rl.setVisibility(View.GONE);

			// 加载购物车商品，利用默认适配器加载
			if (carts.size() > 0) {
				putong_flag.setVisibility(View.VISIBLE);
				// Adapters are rebuilt on the now-filled lists and attached to the list views, but
				// only for sections that have rows.
				cartAdapter = new ShopCartAdapter(this, carts, this);
				cart_lv.setAdapter(cartAdapter);
				cartAdapter.notifyDataSetChanged();
			}
			if (jifen_carts.size() > 0) {
				jifen_flag.setVisibility(View.VISIBLE);
				jifen_cartAdapter = new ShopCarJiAdapter(this, jifen_carts, this);
				jifen_cart_lv.setAdapter(jifen_cartAdapter);
				jifen_cartAdapter.notifyDataSetChanged();
			}
			// 更新金额及数量信息
			int total_number = 0;
			// Counts quantities across every row, not rows; for example, 2 of one item and 3 of
			// another give "共有5件商品". Integer.valueOf throws NumberFormatException if a stored
			// number is not numeric.
			for (int i = 0; i < data.size(); i++) {
				total_number += Integer.valueOf(data.get(i).getNumber());
			}
			buy_number.setText(new StringBuilder().append("共有")
					.append(total_number).append("件商品").toString());

			total_price = 0;
			// Each price string is parsed as a double and multiplied by the quantity. The compound
			// assignment narrows the sum back to float; for example, price "12.5" with quantity 2
			// adds 25.0, shown as "金额:￥25.00".
			for (int j = 0; j < carts.size(); j++) {
				total_price += Double.valueOf(carts.get(j).getPrice())
						* Integer.valueOf(carts.get(j).getNumber());
			}
			buy_price.setText("金额:￥" + to.format(total_price));

			total_point = 0;
			// For example, an item needing 100 points with quantity 3 adds 300 to total_point.
			for (int j = 0; j < jifen_carts.size(); j++) {

				int total_point_2 = total_point;
				int userpoint_2 = Integer.valueOf(jifen_carts.get(j)
						.getUsePoint());
				int size_2 = Integer.valueOf((jifen_carts.get(j)).getNumber());

				total_point = total_point_2 + userpoint_2 * size_2;
			}
			buy_point.setText("积分: " + total_point);

		}
		// 展示优惠信息
		SharedPreferences sp = this.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// Promotions appear only for a logged-in user, and they are read from
		// MainActivity.mainActivity, so that instance must exist when this runs.
		boolean loginstate = sp.getBoolean("loginstate", false);
		if (loginstate) {
			tipLayout.setVisibility(View.VISIBLE);
			tiptext.setVisibility(View.VISIBLE);
			if (MainActivity.mainActivity.promotionInfoList.size() > 0) {
				List<WebNotice1195Model> datas = new ArrayList<WebNotice1195Model>();
				tipLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < MainActivity.mainActivity.promotionInfoList
						.size(); i++) {
					String actTypeID = MainActivity.mainActivity.promotionInfoList
							.get(i).getPromotionActiveTypeID();
					String value1 = MainActivity.mainActivity.promotionInfoList
							.get(i).getValue();
					String value2 = MainActivity.mainActivity.promotionInfoList
							.get(i).getValue2();
					// Type "1" promotions become a "spend X, save Y" line and type "2" a "spend X,
					// get Y" line; any other type adds no line.
					if ("1".equals(actTypeID)) {
						WebNotice1195Model sentence = new WebNotice1195Model();
						sentence.setText("全场满￥" + value1 + "减￥" + value2
								+ "(活动商品不参加)");
						datas.add(sentence);
					} else if ("2".equals(actTypeID)) {
						WebNotice1195Model sentence = new WebNotice1195Model();
						sentence.setText("全场满￥" + value1 + "赠￥" + value2
								+ "(活动商品不参加)");
						datas.add(sentence);
					}
				}
				tiptext.setData(datas);
			}else {
				// A logged-in user with no promotions sees no tip bar.
				tipLayout.setVisibility(View.GONE);
			}
		} else {
			tipLayout.setVisibility(View.GONE);
		}
		// Every return to this screen scrolls back to the top.
		shopcar_scrollview.smoothScrollTo(0, 0);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == AppResource.getIntValue("id", "back")) {
			SharedPreferences sp = getSharedPreferences("appinfo",
					Context.MODE_PRIVATE);
			// Stores the number of cart rows, not quantities, under "cart_number"; for example, 2
			// ordinary rows and 1 point row store 3 whatever the quantities are.
			sp.edit().putInt("cart_number", jifen_carts.size() + carts.size())
					.commit();
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (view.getId() == AppResource.getIntValue("id", "gotobuy_shopcar")) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			// Switches the main screen's pager to its first page through the static mPager after
			// starting MainActivity.
			MainActivity.mPager.setCurrentItem(0, false);
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (view.getId() == AppResource.getIntValue("id", "buy")) {
			//跳转到付款页面前先查询积分准确数量
			mySqlOpenHelper=new MySqlOpenHelper(this);
			SQLiteDatabase sdb=mySqlOpenHelper.getReadableDatabase();
			String []col={"number","usepoint"};
			String []args={"1"};
			// The point need is recomputed from the table rather than from jifen_carts. Column 0
			// is number and column 1 is usepoint, in the order of col; for example, rows (2, 50)
			// and (1, 100) give 200.
			Cursor cursor= sdb.query("shopcar", col, "pointflag=?", args, null, null, null);
			prepareUsedPoint=0;
			if (cursor!=null && cursor.getCount()>0) {
				while (cursor.moveToNext()) {
					prepareUsedPoint+=cursor.getInt(0)*cursor.getInt(1);
				}
			}else {
				prepareUsedPoint=0;
			}
			SharedPreferences sp=getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			String userID=sp.getString("userID", "");
			// The request is asynchronous: its reply reaches the handler, and only the handler
			// opens the payment screen.
			requestForLatestUserInfo(userID);// 积分够时由handler打开付款页面
			// The point balance cached in "userinfo" only drives this immediate warning; the
			// server request is still sent, and its reply decides.
			int customerPoint=sp.getInt("point", 0);
			if (customerPoint<prepareUsedPoint) {
				Toast.makeText(this, "当前账户积分为"+String.valueOf(customerPoint)+",积分不足", Toast.LENGTH_SHORT).show();
			}
		} else if (view.getId() == AppResource.getIntValue("id", "edit")) {
			edit.setVisibility(View.GONE);
			complete.setVisibility(View.VISIBLE);
			// Edit mode marks every row position true in each adapter's change-layout map and then
			// redraws the list; complete sets the same positions back to false.
			for (int i = 0; i < carts.size(); i++) {
				cartAdapter.getChangeLayout().put(i, true);
			}
			cartAdapter.notifyDataSetChanged();
			if (jifen_carts.size() > 0) {
				for (int i = 0; i < jifen_carts.size(); i++) {
					jifen_cartAdapter.getChangeLayout().put(i, true);
				}

				jifen_cartAdapter.notifyDataSetChanged();
			}
		} else if (view.getId() == AppResource.getIntValue("id", "complete")) {
			edit.setVisibility(View.VISIBLE);
			complete.setVisibility(View.GONE);
			for (int i = 0; i < carts.size(); i++) {
				cartAdapter.getChangeLayout().put(i, false);
			}
			cartAdapter.notifyDataSetChanged();
			if (jifen_carts.size() > 0) {
				for (int i = 0; i < jifen_carts.size(); i++) {
					jifen_cartAdapter.getChangeLayout().put(i, false);
				}

				jifen_cartAdapter.notifyDataSetChanged();
			}
		} else if (view.getId() == AppResource.getIntValue("id", "loadmore")) {
			Toast.makeText(ShopCarActivity.this, "正在努力加载中...", Toast.LENGTH_SHORT).show();
			// Requests the page held in pageIndex, which earlier successful loads have already
			// advanced.
			requestForRecommendProds();
		}
	}

	/**
	 * Runs on the thread that built the activity, so network replies are turned into UI work here.
	 * what 1 carries the server's point string, what 2 means the server returned a non-200 status,
	 * and what 3 means the request failed.
	 */
	private Handler handler=new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://留下接口查询积分，以便于判断收集的积分能否满足兑换所选商品的积分总数
				String latestPoint=(String) msg.obj;
				// A null or empty point string does nothing. Otherwise payment opens only when the
				// points cover prepareUsedPoint and the cart has at least one row; for example,
				// 500 against a need of 300 opens PayActivity, while 200 shows the shortfall
				// toast.
				if (!"".equals(latestPoint)&&latestPoint!=null) {
					if (Integer.valueOf(latestPoint)>=prepareUsedPoint) {
						if(carts.size()+jifen_carts.size()>0){											
							Intent intent = new Intent(ShopCarActivity.this, PayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("from", "shopcar");
							intent.putExtras(bundle);
							startActivity(intent);
							overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
									AppResource.getIntValue("anim", "push_left_out"));
						}
					}else {
						Toast.makeText(ShopCarActivity.this, "当前账户积分为"+latestPoint+",积分不足", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				Toast.makeText(ShopCarActivity.this, "获取用户最新积分异常", Toast.LENGTH_SHORT).show();;
				break;
			case 3:
				Toast.makeText(ShopCarActivity.this, "网络不佳，请稍后再次尝试", Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		}
	};
	/**请求接口获取当前用户最新的积分
	 * @param userID
	 */
	private void requestForLatestUserInfo(String userID){
		// The request is signed by concatenating appKey, the method name, the timestamp and the
		// private key, then taking the uppercase MD5 hex. userID is sent as a parameter but is not
		// part of the signed string.
		AsyncHttpClient client=new AsyncHttpClient();
		String url=Constants.CommonURL+"&userID="+Constants.userID;
		RequestParams params=new RequestParams();
		params.put("method",ConstantsAPI.requestForUserLatestInfo);
		params.put("userID",userID);
		// The timestamp is local time to the second, and the same value goes both into the
		// parameters and into the signature.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForUserLatestInfo + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Any other HTTP status, or a JSONException, sends no message, so the user sees no
				// reaction to the buy click.
				if (statusCode==200) {
					String back=new String(responseBody);
					try {
						JSONObject jsonObject=new JSONObject(back);
						String result=jsonObject.getString("status");
						if ("200".equals(result)) {
							// Only the point field of the returned userInfo object is used, and it
							// is passed to the handler as a string.
							LatestUserInfo latestUserInfo=JSON.parseObject(jsonObject.getJSONObject("userInfo").toString(), LatestUserInfo.class);
							String latestPoint=latestUserInfo.getPoint();
							Message msg=new Message();
							msg.what=1;
							msg.obj=latestPoint;
							handler.sendMessage(msg);
						} else {							
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				error.printStackTrace();
				// A transport failure maps to message 3, the network-problem toast.
				handler.sendEmptyMessage(3);
			}
		});
	}
	
	
	/**
	 * Saves the same row count under "cart_number" as the back button does before leaving.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SharedPreferences sp = getSharedPreferences("appinfo",
				Context.MODE_PRIVATE);
		sp.edit().putInt("cart_number", jifen_carts.size() + carts.size())
				.commit();
		finish();
		overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),
				AppResource.getIntValue("anim", "push_right_out"));
		
	}
	/**
	 * @Des:获取推荐商品
	 */
	private void requestForRecommendProds(){
		// Uses the same signing scheme as the point request, with pageIndex and pageSize added as
		// unsigned parameters.
		AsyncHttpClient client=new AsyncHttpClient();
		String url=Constants.CommonURL+"&userID="+Constants.userID;
		RequestParams params=new RequestParams();
		SharedPreferences sp = this.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		String userID = sp.getString("userID", "");
		params.put("method", ConstantsAPI.requestForRecommendProds);
		params.put("userID", userID);
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
		.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForRecommendProds + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode==200) {
					String back=new String(responseBody);
					try {
						JSONObject jsonObject=new JSONObject(back);
						String result=jsonObject.getString("status");
						if ("200".equals(result)) {
							List<RecommendProds> data=JSON.parseArray(jsonObject.getJSONObject("response").getJSONArray("productList").toString(), RecommendProds.class);
							// Pages are appended to the list the adapter holds. A page shorter
							// than pageSize, for example 7 of 10, is taken as the last one, so
							// "load more" is hidden.
							if (data.size()>0) {
								recommendProds_ll.setVisibility(View.VISIBLE);
								recommendProdses.addAll(data);
								recommendProdAdapter.notifyDataSetChanged();
								pageIndex++;
								if (data.size()<pageSize) {
									loadmore.setVisibility(View.GONE);
								}
							}else {
								// An empty page hides the section when nothing has loaded yet. If
								// items are already shown, it tells the user there are no more and
								// hides "load more".
								if (recommendProdses.size()>0) {
									Toast.makeText(ShopCarActivity.this, "没有更多推荐商品", Toast.LENGTH_SHORT).show();
									loadmore.setVisibility(View.GONE);
									recommendProds_ll.setVisibility(View.VISIBLE);
								}else {
									recommendProds_ll.setVisibility(View.GONE);
								}
							}
						}else {
							// A non-200 status keeps the section visible and shows the server's
							// message text.
							recommendProds_ll.setVisibility(View.VISIBLE);
							Toast.makeText(ShopCarActivity.this,jsonObject.optString("message") , Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				// A network failure keeps the section visible and leaves pageIndex unchanged, so
				// "load more" retries the same page.
				recommendProds_ll.setVisibility(View.VISIBLE);
				Toast.makeText(ShopCarActivity.this, "当前网络不佳，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
