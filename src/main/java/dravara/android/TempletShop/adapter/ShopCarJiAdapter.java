/*
 * Lists cart items that are kept both in the adapter's list and in a local SQLite table named
 * shopcar. Each row has minus and add buttons, a delete icon that opens a confirm panel, and that
 * panel's delete action. The quantity buttons go to onClick, which checks limits against the
 * database total for the product and writes the new number and price to the row matched by onlyID.
 * It then calls calculateResult. calculateResult rereads the whole table, replaces the list with
 * the rows that have pointflag 1 in reverse order, and, when an owning ShopCarActivity was given,
 * writes the item count and point total into it.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.activity.ShopCarActivity;
import dravara.android.TempletShop.bean.ShopCar;

public class ShopCarJiAdapter extends MyAdapter<ShopCar> implements View.OnClickListener {

	/**
	 * Formats with at least one integer digit and exactly two decimals, e.g. 5 becomes "5.00".
	 */
	DecimalFormat to = new DecimalFormat("###0.00");

	private int buyNumber = 0;

	public float final_price = 0;
	private Context context;

	/**
	 * Recreated on each database action: the delete handler, onClick and calculateResult.
	 */
	private MySqlOpenHelper mySqlOpenHelper;

	/**
	 * Stays null with the two-argument constructor; then the stored cart count, the empty layout
	 * and the total labels are never updated.
	 */
	private ShopCarActivity carActivity;
	/**
	 * Position to flag: true shows the change_type panel and hides the quantity controls, false
	 * shows the controls and hides the panel.
	 */
	private HashMap<Integer, Boolean> changeLayout;

	public HashMap<Integer, Boolean> getChangeLayout() {
		return changeLayout;
	}

	public void setChangeLayout(HashMap<Integer, Boolean> changeLayout) {
		this.changeLayout = changeLayout;
	}

	public ShopCarJiAdapter(Context context, ArrayList<ShopCar> list) {
		super(context, list);
		this.context = context;
		changeLayout = new HashMap<Integer, Boolean>();
		initLayout();
	}

	/**
	 * Also keeps the activity, whose carts list, buy_number and buy_point labels and empty layout
	 * the adapter updates.
	 */
	public ShopCarJiAdapter(Context context, ArrayList<ShopCar> list,
			ShopCarActivity carActivity) {
		super(context, list);
		this.context = context;
		this.carActivity = carActivity;
		changeLayout = new HashMap<Integer, Boolean>();
		initLayout();
	}

	/**
	 * Swaps the backing list without redrawing and without reseeding changeLayout; calculateResult
	 * follows it with notifyDataSetChanged.
	 */
	public void setData(ArrayList<ShopCar> list) {
		this.list = list;
	}

	/**
	 * Puts false for positions 0 to size-1 of the current list, so those rows start with the
	 * quantity controls visible. Existing keys are overwritten and none are removed.
	 */
	public void initLayout() {
		for (int i = 0; i < list.size(); i++) {
			getChangeLayout().put(i, false);
		}
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					AppResource.getIntValue("layout", "item_shopcar"), parent, false);
			holder = new ViewHolder();
			holder.goods_img = (ImageView) convertView
					.findViewById(AppResource.getIntValue("id", "goods_img"));
			holder.goods_title = (TextView) convertView
					.findViewById(AppResource.getIntValue("id", "goods_title"));
			holder.goods_ss = (TextView) convertView
					.findViewById(AppResource.getIntValue("id", "goods_ss"));
			holder.goods_price = (TextView) convertView
					.findViewById(AppResource.getIntValue("id", "goods_price"));
			holder.change_sum = (LinearLayout) convertView
					.findViewById(AppResource.getIntValue("id", "change_sum_shopcar"));
			holder.change_sums = (LinearLayout) convertView
					.findViewById(AppResource.getIntValue("id", "change_sums_shopcar"));
			holder.minus = (ImageView) convertView
					.findViewById(AppResource.getIntValue("id", "minus_shopcar"));
			holder.number = (Button) convertView
					.findViewById(AppResource.getIntValue("id", "number_shopcar"));
			holder.add = (ImageView) convertView
					.findViewById(AppResource.getIntValue("id", "add_shopcar"));
			holder.change_type = (RelativeLayout) convertView
					.findViewById(AppResource.getIntValue("id", "change_type_shopcar"));
			holder.delete_cart = (ImageView) convertView
					.findViewById(AppResource.getIntValue("id", "delete_cart"));
			holder.change_delete = (RelativeLayout) convertView
					.findViewById(AppResource.getIntValue("id", "change_delete"));
			holder.delete_img = (TextView) convertView
					.findViewById(AppResource.getIntValue("id", "delete_img"));
			holder.point_tip = (TextView) convertView
					.findViewById(AppResource.getIntValue("id", "point_tip"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShopCar shopCar = list.get(position);
		// Quantity is shown as stored, while the price string is parsed and formatted, e.g. "12.5"
		// shows as "￥12.50".
		holder.number.setText(shopCar.getNumber() + "");
		holder.goods_price.setText("￥" + to.format(Double.valueOf(shopCar.getPrice())));
		holder.goods_ss.setText(shopCar.getPropName() + "");
		holder.goods_title.setText(shopCar.getName() + "");
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
				.cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader.displayImage(shopCar.getImgUrl(), holder.goods_img, options);

		// Each button carries its row position as a tag so the shared onClick can find the item.
		// The tag is reset on every bind because recycled views move between positions.
		holder.minus.setTag(position);
		holder.add.setTag(position);

		holder.minus.setOnClickListener(this);
		holder.add.setOnClickListener(this);

		for (int i = 0; i < list.size(); i++) {
			// The row's flag picks the visible panel. change_delete is hidden in both cases until
			// the delete icon is tapped.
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
		final ViewHolder itemHolder = holder;
		// Shows the confirm panel for this row only and hides the others. Nothing is stored, so a
		// later bind sets the visibility from changeLayout again.
		holder.delete_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				itemHolder.change_sum.setVisibility(View.INVISIBLE);
				itemHolder.change_sums.setVisibility(View.INVISIBLE);
				itemHolder.change_type.setVisibility(View.INVISIBLE);
				itemHolder.change_delete.setVisibility(View.VISIBLE);
			}
		});

		// Deletes the table row by onlyID and removes the item at this row's bound position. When
		// an activity exists, it stores the cart count as the activity's carts size plus the
		// remaining list size. After the redraw, an empty list makes the activity show its empty
		// layout, and calculateResult then reloads the list from the table.
		holder.delete_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mySqlOpenHelper = new MySqlOpenHelper(context);
				SQLiteDatabase sdb = mySqlOpenHelper.getReadableDatabase();
				String sql = "delete from shopcar where onlyID=?";
				sdb.execSQL(sql, new Object[] { shopCar.getOnlyID() });
				list.remove(position);
				SharedPreferences sp = context.getSharedPreferences("appinfo",
						Context.MODE_PRIVATE);
				if (carActivity != null) {
					sp.edit()
							.putInt("cart_number",
									(carActivity.carts.size() + list.size()))
							.commit();
				}
				notifyDataSetChanged();
				if (list.size() == 0 && carActivity != null) {
					carActivity.showEmptyLayout();
				}
				calculateResult();
			}
		});

		// Items with pointFlag 1 are paid in points: the money price is hidden and the tip shows
		// usePoint plus the points label, e.g. 200 becomes "200积分".
		if (shopCar.getPointFlag() == 1) {
			holder.goods_price.setVisibility(View.GONE);
			holder.point_tip.setVisibility(View.VISIBLE);
			holder.point_tip.setText(shopCar.getUsePoint() + "积分");
		} else {
			holder.goods_price.setVisibility(View.VISIBLE);
			holder.point_tip.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// The position tag set in creatView selects the item; the button's view id then decides
		// between minus and add.
		int position = (Integer) view.getTag();
		int start_number = Integer.valueOf(list.get(position).getNumber()).intValue();
		double price = Double.valueOf(list.get(position).getPrice()) / start_number;
		int limitmax = list.get(position).getLimitmax();
		int limitmin = list.get(position).getLimitmin();
		int doorsill = list.get(position).getDoorsill();
		String type = list.get(position).getType();
		String discount = list.get(position).getDiscount();
		double discountRate = 0;
		// An empty discount string keeps the rate at 0; otherwise it is parsed, e.g. "8" gives
		// 8.0.
		if (!"".equals(discount)) {
			discountRate = Double.valueOf(discount);
		}
		double realprice = Double.valueOf(list.get(position).getRealPrice());

		mySqlOpenHelper = new MySqlOpenHelper(context);
		SQLiteDatabase sdb = mySqlOpenHelper.getReadableDatabase();

		String productID = list.get(position).getProductID();
		String[] col1 = { "number" };
		String[] args1 = { productID };
		int currentProductNumber = 0;
		// total quantity of this product across all of its cart rows
		Cursor cursor1 = sdb.query("shopcar", col1, "productID=?",
				args1, null, null, null);
		if (cursor1 != null) {
			while (cursor1.moveToNext()) {
				currentProductNumber += Integer.valueOf(cursor1.getInt(0));
			}
			cursor1.close();
		}

		int viewID = view.getId();
		// Minus does nothing at quantity 1 or below. Above that, it acts only while the product's
		// total across all its cart rows is above limitmin; otherwise a toast states the minimum.
		if (viewID == AppResource.getIntValue("id", "minus_shopcar")) {
			if (start_number > 1) {
				if (currentProductNumber > limitmin) {
					start_number--;
					list.get(position).setNumber(start_number + "");
					String sql = "";
					// For type "2" the stored price becomes realPrice × discount / 10 once the new
					// quantity reaches doorsill, e.g. realPrice 50, discount 8, doorsill 3 and
					// quantity 3 store 40.0. Below doorsill, and for every other type, realPrice
					// is stored.
					if ("2".equals(type)) {
						if (start_number >= doorsill) {
							sql = "update shopcar set number=" + start_number
									+ ", price=" + (realprice * discountRate) / 10
									+ " where onlyID =?";
						} else {
							sql = "update shopcar set number=" + start_number
									+ ", price=" + realprice + " where onlyID =?";
						}
					} else {
						sql = "update shopcar set number=" + start_number + ", price="
								+ realprice + " where onlyID =?";
					}
					// Only this row's in-memory number and its table row change here; the totals
					// are recomputed afterwards in calculateResult.
					sdb.execSQL(sql, new Object[] { list.get(position).getOnlyID() });
				} else {
					Toast.makeText(context,
							"该种商品最少购买" + String.valueOf(limitmin) + "件",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (viewID == AppResource.getIntValue("id", "add_shopcar")) {
			// Add is checked in order: quantity below 99 (at 99 it is ignored with no message),
			// below the SKU stock, then the product's total across rows below limitmax. The last
			// two show a toast when they block the change.
			if (start_number < 99) {
				if (start_number < list.get(position).getStockSkuNumber()) {
					if (currentProductNumber < limitmax) {
						start_number++;
						list.get(position).setNumber(start_number + "");
						String sql = "";
						if ("2".equals(type)) {
							if (start_number >= doorsill) {
								sql = "update shopcar set number=" + start_number
										+ ", price=" + (realprice * discountRate)
										/ 10 + " where onlyID =?";
							} else {
								sql = "update shopcar set number=" + start_number
										+ ", price=" + realprice + " where onlyID =?";
							}
						} else {
							sql = "update shopcar set number=" + start_number
									+ ", price=" + realprice + " where onlyID =?";
						}
						sdb.execSQL(sql, new Object[] { list.get(position).getOnlyID() });
					} else {
						Toast.makeText(context,
								"该种商品最多购买" + String.valueOf(limitmax) + "件",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "超出该种商品该种属性的库存", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
		// Runs after every button press, including presses that changed nothing.
		calculateResult();
	}

	/**
	 * Reads every shopcar row into a ShopCar. All rows go to datas for the item count, and rows
	 * with pointflag 1 also go to data, which becomes the displayed list. Columns are read by
	 * name; the skuStockNumber column fills the stockSkuNumber field.
	 */
	public void calculateResult() {
		mySqlOpenHelper = new MySqlOpenHelper(context);
		SQLiteDatabase sdb = mySqlOpenHelper.getReadableDatabase();
		String sql = "select * from shopcar";
		Cursor cursor = sdb.rawQuery(sql, null);
		ArrayList<ShopCar> datas = new ArrayList<ShopCar>();
		ArrayList<ShopCar> data = new ArrayList<ShopCar>();
		while (cursor.moveToNext()) {
			ShopCar shopCar = new ShopCar();
			shopCar.setNumber(cursor.getString(cursor
					.getColumnIndex("number")));
			shopCar.setPrice(cursor.getString(cursor
					.getColumnIndex("price")));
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
			shopCar.setProps(cursor.getString(cursor
					.getColumnIndex("props")));
			shopCar.setSkuID(cursor.getString(cursor
					.getColumnIndex("skuID")));
			shopCar.setOnlyID(cursor.getString(cursor
					.getColumnIndex("onlyID")));
			shopCar.setImgUrl(cursor.getString(cursor
					.getColumnIndex("imgUrl")));
			shopCar.setName(cursor.getString(cursor
					.getColumnIndex("name")));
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
			shopCar.setType(cursor.getString(cursor
					.getColumnIndex("type")));
			datas.add(shopCar);
			int pointFlag = cursor.getInt(cursor
					.getColumnIndex("pointflag"));
			if (pointFlag == 1) {
				data.add(shopCar);
			}
		}
		cursor.close();
		ArrayList<ShopCar> newdata = new ArrayList<ShopCar>();
		// Walking backwards reverses table order, so the last row read is shown first.
		for (int i = data.size() - 1; i >= 0; i--) {
			newdata.add(data.get(i));
		}
		setData(newdata);
		int total_number = 0;
		notifyDataSetChanged();
		// Counts every row, point items or not, e.g. quantities 2, 1 and 3 give "共有6件商品".
		for (int i = 0; i < datas.size(); i++) {
			total_number += Integer.valueOf(datas.get(i).getNumber()).intValue();
		}
		if (carActivity != null) {
			carActivity.buy_number.setText("共有" + total_number + "件商品");
		}

		// Sums quantity × usePoint over the point-only list, e.g. rows (2, 100) and (1, 50) give
		// 250.
		int total_point = 0;
		for (int i = 0; i < list.size(); i++) {
			int point = Integer.valueOf(list.get(i).getUsePoint()).intValue();
			total_point = total_point
					+ Integer.valueOf(list.get(i).getNumber()).intValue() * point;
		}
		if (carActivity != null) {
			carActivity.buy_point.setText("积分: " + total_point);
		}
	}

	/**
	 * Caches a row's child views; it is reached through the tag set on the row view.
	 */
	public class ViewHolder {
		ImageView goods_img;
		LinearLayout change_sum;
		LinearLayout change_sums;
		RelativeLayout change_type;
		TextView goods_title;
		TextView goods_ss;
		TextView goods_price;
		ImageView minus;
		Button number;
		ImageView add;
		ImageView delete_cart;
		RelativeLayout change_delete;
		TextView delete_img;
		TextView point_tip;
	}
}
