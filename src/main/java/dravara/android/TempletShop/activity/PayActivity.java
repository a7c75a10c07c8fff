/*
 * Confirms an order. processLogic reads site switches from the appinfo and actinfo preferences,
 * draws the default delivery, invoice and address labels, loads the local shopcar rows into carts
 * and asks the server to price them. Each price reply replaces resultPrice and sites, then redraws
 * the goods groups and totals, and onResume reloads the default address from the server.
 * Sub-screens opened from onClick hand their choices back through onActivityResult. Submit posts
 * the cart JSON with every collected choice, and orderDone clears the ordered rows and opens
 * payment or the order detail.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.PayAdapter;
import dravara.android.TempletShop.bean.Address;
import dravara.android.TempletShop.bean.OrderDetail;
import dravara.android.TempletShop.bean.ShopCar;
import dravara.android.TempletShop.bean.ShopCartResultPrice;
import dravara.android.TempletShop.bean.ShopPresent;
import dravara.android.TempletShop.bean.StocksFromDifferentSite;
import dravara.android.TempletShop.utils.Utils;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单：购物车的商品按商家分组，价格由服务器计算；收货地址、配送方式与时间、发票、优惠券、积分、余额
 * 各由子页面选择后回传。提交后删除购物车中已下单的行，还需付款时进入订单支付，否则进入订单详情
 */
public class PayActivity extends BaseActivity {

	private ImageView back;
	private LinearLayout sites_ll, reload_ll;
	private RelativeLayout address_rl, delivery_rl, invoice_rl, coupon_rl, point_rl, money_rl;
	private TextView name, mobile, address, noaddress, delivery, invoice, coupon, point, money;
	private TextView goodsprice, deliveryfee, deliveryprice, couponprice, pointprice, moneyprice, freetips, needpay;
	private Button submit, reload;
	/**
	 * Formats amounts with two decimals and at least one integer digit, e.g. 20 as "20.00" and 0.5
	 * as "0.50"; the same format is used for the accountMoney parameter sent to the server.
	 */
	DecimalFormat to = new DecimalFormat("###0.00");

	private ArrayList<ShopCar> carts = new ArrayList<ShopCar>();// 要结算的购物车行
	private ShopCartResultPrice resultPrice;// 服务器算出的价格
	private List<StocksFromDifferentSite> sites = new ArrayList<StocksFromDifferentSite>();// 按商家分组的商品
	private Address addressBean;// 收货地址，没有时为null
	private SharedPreferences appinfo;
	/**
	 * Read once from appinfo in processLogic; "9" switches the screen to booked delivery, which
	 * changes what showDelivery shows and which fields a delivery result updates.
	 */
	private String deliveryTimeModeID;
	// 配送方式与时间（DeliveryTimeActivity 1002）
	private String peisongWay = "快递配送", peisongTime = "不限送货时间";
	/**
	 * Pick-up details returned by the delivery screen; they stay empty for home delivery and are
	 * sent to the server as they are, with lat and lng passed back in when that screen is
	 * reopened.
	 */
	private String zitiAddress = "", ztName = "", ztMobile = "", ztShopID = "", ztDate = "", ztLat = "", ztLng = "";
	/**
	 * Booked-delivery date and time slot, filled only when deliveryTimeModeID is "9".
	 */
	private String preDeliveryDate = "", preDeliveryTimeAreaID = "", preDeliveryTimeAreaName = "";
	// 发票（InvoiceActivity 1007），invoiceType为空表示不开发票
	private String invoiceType = "", invoiceTitle = "", invoiceContent = "";
	// 优惠券（OffersActivity 1006）
	private boolean couponflag = false;
	/**
	 * The coupon row the coupon screen last returned, handed back so it reopens on the same
	 * choice; cardID is what the price and order requests send, while couponMoney only feeds the
	 * coupon label.
	 */
	private int couponPosition = 0;
	private String cardID = "", couponMoney = "0";
	// 余额（AmountMoneyActivity 1008）与积分（AmountPointActivity 1009）
	private double usedAmountMoney = 0;
	/**
	 * Points to use, kept as the server's string; after every accepted price reply it is
	 * overwritten with the pointAmount the server applied.
	 */
	private String usedAmountPoint = "0";
	/**
	 * Lets the automatic use of the maximum points happen at most once, so a later manual choice
	 * of fewer points is not overridden on the next recalculation.
	 */
	private boolean autoPointDone = false;

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_pay"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back_pay"));
		sites_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "sites_ll_pay"));
		reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
		reload = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
		address_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "address_rl_pay"));
		name = (TextView) findViewById(AppResource.getIntValue("id", "name_pay"));
		mobile = (TextView) findViewById(AppResource.getIntValue("id", "mobile_pay"));
		address = (TextView) findViewById(AppResource.getIntValue("id", "address_pay"));
		noaddress = (TextView) findViewById(AppResource.getIntValue("id", "noaddress_pay"));
		delivery_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "delivery_rl_pay"));
		delivery = (TextView) findViewById(AppResource.getIntValue("id", "delivery_pay"));
		invoice_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "invoice_rl_pay"));
		invoice = (TextView) findViewById(AppResource.getIntValue("id", "invoice_pay"));
		coupon_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "coupon_rl_pay"));
		coupon = (TextView) findViewById(AppResource.getIntValue("id", "coupon_pay"));
		point_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "point_rl_pay"));
		point = (TextView) findViewById(AppResource.getIntValue("id", "point_pay"));
		money_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "money_rl_pay"));
		money = (TextView) findViewById(AppResource.getIntValue("id", "money_pay"));
		goodsprice = (TextView) findViewById(AppResource.getIntValue("id", "goodsprice_pay"));
		deliveryfee = (TextView) findViewById(AppResource.getIntValue("id", "deliveryfee_pay"));
		deliveryprice = (TextView) findViewById(AppResource.getIntValue("id", "deliveryprice_pay"));
		couponprice = (TextView) findViewById(AppResource.getIntValue("id", "couponprice_pay"));
		pointprice = (TextView) findViewById(AppResource.getIntValue("id", "pointprice_pay"));
		moneyprice = (TextView) findViewById(AppResource.getIntValue("id", "moneyprice_pay"));
		freetips = (TextView) findViewById(AppResource.getIntValue("id", "freetips_pay"));
		needpay = (TextView) findViewById(AppResource.getIntValue("id", "needpay_pay"));
		submit = (Button) findViewById(AppResource.getIntValue("id", "submit_pay"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		reload.setOnClickListener(this);
		address_rl.setOnClickListener(this);
		delivery_rl.setOnClickListener(this);
		invoice_rl.setOnClickListener(this);
		coupon_rl.setOnClickListener(this);
		point_rl.setOnClickListener(this);
		money_rl.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The steps run in a fixed order: the delivery, invoice and address labels are drawn from
		// their defaults first, and the cart rows must be read before requestForShopCartPrice,
		// because shopCartJson builds the request from carts.
		appinfo = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
		deliveryTimeModeID = appinfo.getString("deliveryTimeModeID", "");
		if ("9".equals(deliveryTimeModeID)) {// 预约配送：默认明天的第一个时段
			preDeliveryDate = DeliveryTimeActivity.getFetureDate(1);
			// With no time slot loaded in MainActivity, the slot ID and name stay empty.
			if (MainActivity.mainActivity.deliveryTimeAreaInfos.size() > 0) {
				preDeliveryTimeAreaID = MainActivity.mainActivity.deliveryTimeAreaInfos.get(0).getC_deliveryTimeAreaID();
				preDeliveryTimeAreaName = MainActivity.mainActivity.deliveryTimeAreaInfos.get(0).getC_deliveryTimeAreaName();
			}
			// Blanked because booked delivery does not use the way and time labels; these empty
			// values are also what submit sends.
			peisongWay = "";
			peisongTime = "";
		}
		// Each optional row is shown only when its flag is exactly "1"; a missing flag defaults to
		// "0" and hides it. A hidden point row also blocks the automatic point use in
		// requestForShopCartPrice.
		invoice_rl.setVisibility("1".equals(appinfo.getString("openInvoiceFlag", "0")) ? View.VISIBLE : View.GONE);
		money_rl.setVisibility("1".equals(appinfo.getString("openAccountMoneyFlag", "0")) ? View.VISIBLE : View.GONE);
		point_rl.setVisibility("1".equals(appinfo.getString("openPointMoneyPayFlag", "0")) ? View.VISIBLE : View.GONE);
		String deliveryFeeName = appinfo.getString("deliveryFeeName", "");
		// An empty configured name falls back to the default fee label, which the free-delivery
		// tip below reuses.
		deliveryfee.setText("".equals(deliveryFeeName) ? "运费" : deliveryFeeName);
		// 满额免运费的提示
		SharedPreferences actinfo = getSharedPreferences("actinfo", Context.MODE_PRIVATE);
		String fee = actinfo.getString("fee", "0");
		// The tip appears only when the fee is positive, e.g. fee "8" with minPrice "99" names 99
		// as the threshold and 8 as the charge; a fee of "0" hides it.
		if (Double.valueOf(fee) > 0) {
			freetips.setText("商品满￥" + actinfo.getString("minPrice", "") + "免" + deliveryfee.getText() + "，否则收取￥" + fee);
		} else {
			freetips.setVisibility(View.GONE);
		}
		showDelivery();
		showInvoice();
		showAddress();
		readCarts();
		requestForShopCartPrice();
	}

	/**
	 * 读出购物车中要结算的行
	 */
	private void readCarts() {
		// Reads every row of the shopcar table, not a filtered subset; the present column is
		// parsed as a JSON array of ShopPresent.
		SQLiteDatabase sdb = new MySqlOpenHelper(this).getReadableDatabase();
		Cursor cursor = sdb.rawQuery("select onlyID, productID, skuID, number, present from shopcar", null);
		// Cleared first so a repeated read does not duplicate rows.
		carts.clear();
		while (cursor.moveToNext()) {
			ShopCar shopCar = new ShopCar();
			shopCar.setOnlyID(cursor.getString(0));
			shopCar.setProductID(cursor.getString(1));
			shopCar.setSkuID(cursor.getString(2));
			shopCar.setNumber(cursor.getString(3));
			shopCar.setShopPresents(JSON.parseArray(cursor.getString(4), ShopPresent.class));
			carts.add(shopCar);
		}
		cursor.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 购物车会连开两次本页：这些行已在另一页下单时，关闭本页
		if (!carts.isEmpty()) {
			SQLiteDatabase sdb = new MySqlOpenHelper(this).getReadableDatabase();
			// left turns true if at least one remembered row is still in the table; the page
			// closes only when none remain.
			boolean left = false;
			for (ShopCar shopCar : carts) {
				Cursor cursor = sdb.rawQuery("select onlyID from shopcar where onlyID=?", new String[]{shopCar.getOnlyID()});
				left |= cursor.getCount() > 0;
				cursor.close();
			}
			if (!left) {
				finish();
			}
		}
		getAddressList();// 每次回到本页都取服务器当前的默认地址（选择地址页会把所选地址设为默认）
	}

	/**
	 * 发给服务器的商品行：商品、规格、数量和选中的赠品
	 */
	private String shopCartJson() {
		// Each line's present value is itself a JSON string, so a row with one chosen gift sends a
		// present field holding a string like "[{...}]" rather than a nested array. Unchosen gifts
		// (flag false) are dropped, and a row with null gifts sends "[]".
		List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
		for (ShopCar shopCar : carts) {
			List<Map<String, Object>> presents = new ArrayList<Map<String, Object>>();
			if (shopCar.getShopPresents() != null) {
				for (ShopPresent shopPresent : shopCar.getShopPresents()) {
					if (shopPresent.isFlag()) {
						Map<String, Object> present = new HashMap<String, Object>();
						present.put("productID", shopPresent.getProductID());
						present.put("name", shopPresent.getName());
						present.put("number", shopPresent.getNumber());
						presents.add(present);
					}
				}
			}
			Map<String, Object> line = new HashMap<String, Object>();
			line.put("onlyID", shopCar.getOnlyID());
			line.put("productID", shopCar.getProductID());
			line.put("skuID", shopCar.getSkuID());
			line.put("number", shopCar.getNumber());
			line.put("present", JSON.toJSONString(presents));
			lines.add(line);
		}
		return JSON.toJSONString(lines);
	}

	private void showAddress() {
		// Null means no address yet, so only the placeholder shows; otherwise the full address is
		// province, city, town and street joined without separators.
		if (addressBean == null) {
			noaddress.setVisibility(View.VISIBLE);
			name.setVisibility(View.GONE);
			mobile.setVisibility(View.GONE);
			address.setVisibility(View.GONE);
		} else {
			noaddress.setVisibility(View.GONE);
			name.setVisibility(View.VISIBLE);
			mobile.setVisibility(View.VISIBLE);
			address.setVisibility(View.VISIBLE);
			name.setText("收货人：" + addressBean.getShouHuoRen());
			mobile.setText(addressBean.getMobile());
			address.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getTownName()
					+ addressBean.getAddress());
		}
	}

	private void showDelivery() {
		// Checked first, so a pick-up choice shows its date; otherwise mode "9" shows the booked
		// date and slot, and any other mode shows the way and time.
		if ("到店自提".equals(peisongWay)) {
			delivery.setText(peisongWay + " " + ztDate);
		} else if ("9".equals(deliveryTimeModeID)) {
			delivery.setText(preDeliveryDate + " " + preDeliveryTimeAreaName);
		} else {
			delivery.setText(peisongWay + " " + peisongTime);
		}
	}

	private void showInvoice() {
		// An empty invoiceType means no invoice; the title is shown only together with a chosen
		// type.
		if ("".equals(invoiceType)) {
			invoice.setText("不开发票");
		} else {
			invoice.setText(invoiceType + " " + invoiceTitle);
		}
	}

	/**
	 * 按商家分组展示商品
	 */
	private void showSites() {
		// Cleared before inflating so each price reply replaces the groups rather than appending
		// to them.
		sites_ll.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (StocksFromDifferentSite site : sites) {
			View view = inflater.inflate(AppResource.getIntValue("layout", "item_pay_site"), sites_ll, false);
			((TextView) view.findViewById(AppResource.getIntValue("id", "supplier_pay"))).setText(site.getSupplierName());
			MyListView goods_lv = (MyListView) view.findViewById(AppResource.getIntValue("id", "goods_lv_pay"));
			// The adapter gets its own copy of the group's product list.
			goods_lv.setAdapter(new PayAdapter(this, new ArrayList<StocksFromDifferentSite.ProdListBean>(site.getProdList())));
			int number = 0;
			for (StocksFromDifferentSite.ProdListBean prod : site.getProdList()) {
				// Quantities arrive as strings and are summed per group, e.g. products of 2 and 1
				// show "共3件商品" next to the group's subtotal.
				number += Integer.valueOf(prod.getNumber());
			}
			((TextView) view.findViewById(AppResource.getIntValue("id", "siteprice_pay"))).setText("共" + number + "件商品  小计：￥"
					+ to.format(Double.valueOf(site.getTotalPrice())));
			sites_ll.addView(view);
		}
	}

	/**
	 * 展示服务器算出的金额与抵扣
	 */
	private void showPrice() {
		// Every amount comes as a string from the last price reply, so this must only run after
		// resultPrice has been set.
		double total = Double.valueOf(resultPrice.getTotalPrice());
		double card = Double.valueOf(resultPrice.getCardAmount());
		double account = Double.valueOf(resultPrice.getAccountMoney());
		double need = Double.valueOf(resultPrice.getNeedPayMoney());
		goodsprice.setText("￥" + to.format(Double.valueOf(resultPrice.getNormalProductsTotalPrice())));
		deliveryprice.setText("+￥" + to.format(Double.valueOf(resultPrice.getDeliveryMoney())));
		couponprice.setText("-￥" + to.format(card));
		// The reply carries no separate point deduction, so it is derived as total minus coupon,
		// balance and amount due: total 59.00, coupon 10.00, balance 20.00 and due 24.00 give
		// -5.00.
		pointprice.setText("-￥" + to.format(total - card - account - need));
		moneyprice.setText("-￥" + to.format(account));
		needpay.setText("实付款：￥" + to.format(need));
		// Whether the coupon counts comes from the server's cardFlag, but the amount shown is the
		// couponMoney returned by the coupon screen.
		if ("1".equals(resultPrice.getCardFlag())) {
			coupon.setText("已使用" + couponMoney + "元优惠券");
		} else {
			coupon.setText("未使用");
		}
		// When no points are used, the label shows the user's total and the maximum the server
		// allows for this order.
		if (Integer.valueOf(resultPrice.getPointAmount()) > 0) {
			point.setText("使用" + resultPrice.getPointAmount() + "积分");
		} else {
			point.setText("共" + resultPrice.getUserPointAmount() + "积分，可用" + resultPrice.getMaxPoint() + "积分");
		}
		// With no balance used, the label shows the server's maximum usable balance as sent,
		// unformatted.
		if (account > 0) {
			money.setText("使用余额￥" + to.format(account));
		} else {
			money.setText("可用余额￥" + resultPrice.getMaxAccountMoney());
		}
	}

	@Override
	public void onClick(View v) {
		// Back, reload and submit end in the first branch; every other row opens a sub-screen for
		// a result, with its request code set per row.
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id", "back_pay")) {
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
			return;
		} else if (viewID == AppResource.getIntValue("id", "reload_gone")) {
			requestForShopCartPrice();
			return;
		} else if (viewID == AppResource.getIntValue("id", "submit_pay")) {
			// An address is required only when the way is not in-store pick-up.
			if (!"到店自提".equals(peisongWay) && addressBean == null) {
				Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
			} else {
				requestForSubmitOrder();
			}
			return;
		}
		Intent intent = null;
		Bundle bundle = new Bundle();
		int requestCode = 0;
		if (viewID == AppResource.getIntValue("id", "address_rl_pay")) {
			intent = new Intent(this, SelectAddressActivity.class);
			requestCode = 1004;
		} else if (viewID == AppResource.getIntValue("id", "delivery_rl_pay")) {
			intent = new Intent(this, DeliveryTimeActivity.class);
			// The current choices are handed over so the delivery screen opens on them; lat and
			// lng go under shorter keys.
			bundle.putString("peisongWay", peisongWay);
			bundle.putString("peisongTime", peisongTime);
			bundle.putString("zitiAddress", zitiAddress);
			bundle.putString("ztName", ztName);
			bundle.putString("ztMobile", ztMobile);
			bundle.putString("ztShopID", ztShopID);
			bundle.putString("ztDate", ztDate);
			bundle.putString("lat", ztLat);
			bundle.putString("lng", ztLng);
			bundle.putString("preDeliveryDate", preDeliveryDate);
			bundle.putString("preDeliveryTimeAreaID", preDeliveryTimeAreaID);
			bundle.putString("preDeliveryTimeAreaName", preDeliveryTimeAreaName);
			requestCode = 1002;
		} else if (viewID == AppResource.getIntValue("id", "invoice_rl_pay")) {
			intent = new Intent(this, InvoiceActivity.class);
			bundle.putString("invoicetitle", invoiceTitle);
			bundle.putString("invoicecontent", invoiceContent);
			bundle.putString("invoicetype", invoiceType);
			requestCode = 1007;
		} else if (resultPrice == null) {// 价格未算出前不能选择抵扣
			return;
		} else if (viewID == AppResource.getIntValue("id", "coupon_rl_pay")) {
			intent = new Intent(this, OffersActivity.class);
			bundle.putString("from", "payactivity");
			bundle.putString("totalprice", resultPrice.getNormalProductsTotalPrice());
			bundle.putBoolean("couponflag", couponflag);
			bundle.putInt("position", couponPosition);
			requestCode = 1006;
		} else if (viewID == AppResource.getIntValue("id", "money_rl_pay")) {
			intent = new Intent(this, AmountMoneyActivity.class);
			// The balance screen needs the amount due before any balance, so the balance already
			// applied is added back: due 39.00 with 20.00 used passes 59.00.
			bundle.putDouble("needpay", Double.valueOf(resultPrice.getNeedPayMoney()) + usedAmountMoney);
			bundle.putDouble("usedAmountMoney", usedAmountMoney);
			// Takes the site flag from the first site group only.
			bundle.putString("siteFlag", sites.get(0).getSiteFlag());
			requestCode = 1008;
		} else if (viewID == AppResource.getIntValue("id", "point_rl_pay")) {
			intent = new Intent(this, AmountPointActivity.class);
			bundle.putString("maxPoint", resultPrice.getMaxPoint());
			bundle.putString("point", usedAmountPoint);
			requestCode = 1009;
		}
		// intent stays null for a view ID that matches none of the rows, and then nothing is
		// started.
		if (intent != null) {
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode);
			overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode rather than requestCode, so each sub-screen must finish with the
		// code listed below; a result without extras changes nothing.
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null || data.getExtras() == null) {
			return;
		}
		Bundle extras = data.getExtras();
		switch (resultCode) {
		case 1004:// 收货地址
			addressBean = (Address) extras.getSerializable("addressbean");
			showAddress();
			break;
		case 1002:// 配送方式与时间
			// In booked mode only the date and slot are taken, and the way and pick-up fields keep
			// their values.
			if ("9".equals(deliveryTimeModeID)) {
				preDeliveryDate = extras.getString("preDeliveryDate", "");
				preDeliveryTimeAreaID = extras.getString("preDeliveryTimeAreaID", "");
				preDeliveryTimeAreaName = extras.getString("preDeliveryTimeAreaName", "");
			} else {
				peisongWay = extras.getString("peisongWay", "");
				peisongTime = extras.getString("peisongTime", "");
				zitiAddress = extras.getString("zitiAddress", "");
				ztName = extras.getString("ztName", "");
				ztMobile = extras.getString("ztMobile", "");
				ztShopID = extras.getString("ztShopID", "");
				ztDate = extras.getString("ztDate", "");
				ztLat = extras.getString("lat", "");
				ztLng = extras.getString("lng", "");
			}
			showDelivery();
			break;
		case 1007:// 发票
			// Turning the invoice off clears type and title but keeps the content, so the invoice
			// screen reopens with the last content typed.
			if (extras.getBoolean("invoiceflag")) {
				invoiceType = extras.getString("invoicetype", "");
				invoiceTitle = extras.getString("invoicetitle", "");
				invoiceContent = extras.getString("invoicecontent", "");
			} else {
				invoiceType = "";
				invoiceTitle = "";
				invoiceContent = extras.getString("invoicecontent", "");
			}
			showInvoice();
			break;
		case 1006:// 优惠券
			// Coupon, balance and point results each re-price the cart, because they change the
			// amount due; couponPosition reads 0 when the extra is missing.
			couponflag = extras.getBoolean("couponflag");
			cardID = extras.getString("cardID", "");
			couponMoney = extras.getString("couponMoney", "0");
			couponPosition = extras.getInt("position");
			requestForShopCartPrice();
			break;
		case 1008:// 余额
			usedAmountMoney = extras.getDouble("usedAmountMoney");
			requestForShopCartPrice();
			break;
		case 1009:// 积分
			usedAmountPoint = extras.getString("usedAmountPoint", "0");
			requestForShopCartPrice();
			break;
		default:
			break;
		}
	}
	/**
	 * 取收货地址列表，用其中的默认地址
	 */
	private void getAddressList() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		client.post(url, Utils.signedParams(this, ConstantsAPI.requestForAddressList), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Both the HTTP status and the body's status field must be 200; any other reply is
				// ignored and only a JSON error is logged.
				if (statusCode == 200) {
					try {
						JSONObject jsonObject = new JSONObject(new String(responseBody));
						if ("200".equals(jsonObject.getString("status"))) {
							JSONArray arr = jsonObject.getJSONObject("response").getJSONArray("datas");
							List<Address> datas = JSON.parseArray(arr.toString(), Address.class);
							// If several addresses carry defaultFlag "1", the last one in the list
							// wins; if none does, the previous addressBean is kept.
							for (Address a : datas) {
								if ("1".equals(a.getDefaultFlag())) {
									addressBean = a;
								}
							}
							showAddress();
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
	 * 计算价格：按商家分组，算出运费与优惠券、积分、余额抵扣后的应付
	 */
	private void requestForShopCartPrice() {
		// Each call creates and shows a new dialog and disables submit until a reply is accepted;
		// a rejected or failed reply shows the reload row, whose button calls this method again.
		loadingdialog = PromptManager.showLoadDataDialog(this, "正在计算价格...");
		loadingdialog.show();
		reload_ll.setVisibility(View.GONE);
		submit.setEnabled(false);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = Utils.signedParams(this, ConstantsAPI.requestForShopCartPrice);
		// Balance and points are sent as last chosen, the balance formatted to two decimals.
		params.put("shopCart", shopCartJson());
		params.put("cardID", cardID);
		params.put("accountMoney", to.format(usedAmountMoney));
		params.put("usePoint", usedAmountPoint);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				loadingdialog.dismiss();
				if (statusCode == 200) {
					try {
						JSONObject jsonObject = new JSONObject(new String(responseBody));
						if ("200".equals(jsonObject.getString("status"))) {
							JSONObject response = jsonObject.getJSONObject("response");
							resultPrice = JSON.parseObject(response.getJSONObject("data").toString(), ShopCartResultPrice.class);
							sites = JSON.parseArray(response.getJSONArray("datas").toString(), StocksFromDifferentSite.class);
							// The amounts the server applied replace the local choices, so if it
							// lowers the balance or points asked for, the next request and the
							// order use the lowered values.
							usedAmountMoney = Double.valueOf(resultPrice.getAccountMoney());
							usedAmountPoint = resultPrice.getPointAmount();
							// 站点设置自动使用积分时，用上可用的最大积分
							if (!autoPointDone && "1".equals(appinfo.getString("autoUsePointMoneyPayFlag", "0"))
									&& point_rl.getVisibility() == View.VISIBLE && Integer.valueOf(resultPrice.getMaxPoint()) > 0) {
								// Set before the second request so that its reply cannot trigger
								// another one; the goods and prices are drawn only from that
								// second reply.
								autoPointDone = true;
								usedAmountPoint = resultPrice.getMaxPoint();
								requestForShopCartPrice();
								return;
							}
							showSites();
							showPrice();
							submit.setEnabled(true);
						} else {
							Toast.makeText(PayActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
							reload_ll.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						// A reply that cannot be parsed is only logged, which leaves the dialog
						// dismissed, submit disabled and the reload row hidden.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				loadingdialog.dismiss();
				Toast.makeText(PayActivity.this, "当前网络不佳，请检查网络连接", Toast.LENGTH_SHORT).show();
				reload_ll.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 提交订单
	 */
	private void requestForSubmitOrder() {
		// Sends everything the screen collected; the pick-up, booking and invoice fields are sent
		// even when empty.
		loadingdialog = PromptManager.showLoadDataDialog(this, "正在提交订单...");
		loadingdialog.show();
		submit.setEnabled(false);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = Utils.signedParams(this, ConstantsAPI.requestForSubmitOrder);
		params.put("shopCart", shopCartJson());
		// With pick-up chosen, addressBean may be null, and then an empty addressID is sent.
		params.put("addressID", addressBean == null ? "" : addressBean.getAddressID());
		params.put("cardID", cardID);
		params.put("accountMoney", to.format(usedAmountMoney));
		params.put("usePoint", usedAmountPoint);
		params.put("peisongWay", peisongWay);
		params.put("peisongTime", peisongTime);
		params.put("ztShopID", ztShopID);
		params.put("zitiAddress", zitiAddress);
		params.put("ztName", ztName);
		params.put("ztMobile", ztMobile);
		params.put("ztDate", ztDate);
		params.put("preDeliveryDate", preDeliveryDate);
		params.put("preDeliveryTimeAreaID", preDeliveryTimeAreaID);
		params.put("preDeliveryTimeAreaName", preDeliveryTimeAreaName);
		// Maps the invoice label to its type code: personal "0", company "1", no invoice an empty
		// string.
		params.put("invoiceTypeID", "个人发票".equals(invoiceType) ? "0" : "单位发票".equals(invoiceType) ? "1" : "");
		params.put("invoiceTitle", invoiceTitle);
		params.put("invoiceContent", invoiceContent);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				loadingdialog.dismiss();
				if (statusCode == 200) {
					try {
						JSONObject jsonObject = new JSONObject(new String(responseBody));
						if ("200".equals(jsonObject.getString("status"))) {
							OrderDetail orderDetail = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getJSONObject("response")
									.getJSONObject("data").toString(), OrderDetail.class);
							orderDone(orderDetail);
						} else {
							Toast.makeText(PayActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
							// A rejected or failed order re-enables submit so the user can retry,
							// while a parse failure leaves it disabled.
							submit.setEnabled(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				loadingdialog.dismiss();
				Toast.makeText(PayActivity.this, "当前网络不佳，请检查网络连接", Toast.LENGTH_SHORT).show();
				submit.setEnabled(true);
			}
		});
	}

	/**
	 * 下单成功：删掉购物车中已下单的行，还需付款时去支付，否则看订单
	 */
	private void orderDone(OrderDetail orderDetail) {
		// Only the rows this page ordered are deleted, by onlyID; rows added elsewhere stay and
		// are counted for the badge.
		SQLiteDatabase sdb = new MySqlOpenHelper(this).getWritableDatabase();
		for (ShopCar shopCar : carts) {
			sdb.execSQL("delete from shopcar where onlyID=?", new Object[]{shopCar.getOnlyID()});
		}
		Cursor count = sdb.rawQuery("select count(*) from shopcar", null);
		count.moveToFirst();
		SharedPreferences.Editor editor = appinfo.edit();
		// cart_number becomes the remaining row count, e.g. 3 rows with 1 ordered leaves 2.
		editor.putInt("cart_number", count.getInt(0));
		editor.putBoolean("hasnew", true);
		count.close();
		Intent intent;
		Bundle bundle = new Bundle();
		// An order that still owes money raises the waiting-payment count by one and goes to
		// payment with the whole order; a fully covered order opens its detail by ID.
		if (Double.valueOf(orderDetail.getNeedPayMoney()) > 0) {
			editor.putInt("waitpayorder_number", appinfo.getInt("waitpayorder_number", 0) + 1);
			intent = new Intent(this, OrderPayActivity.class);
			bundle.putSerializable("orderdetail", orderDetail);
		} else {
			intent = new Intent(this, OrderDetailActivity.class);
			bundle.putString("comefrom", "PayActivity");
			bundle.putString("shopOrderID", orderDetail.getShopOrderID());
		}
		// Committed synchronously, before the next screen starts.
		editor.commit();
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
				AppResource.getIntValue("anim", "push_left_out"));
		// Finishing here removes the confirm screen from the back stack.
		finish();
	}
}
