/*
 * Renders SeriesStock products as list rows from a layout the caller chooses, with image, name,
 * supplier, optional promo tag, sales count, view count, distance and price. getView builds or
 * reuses a row whose views sit in a ViewHolder tag and starts an asynchronous image load. On each
 * bind it reads display flags from the "appinfo" shared preferences and picks the price text from
 * the login and price flags on the static MainActivity.mainActivity. It follows the same rules as
 * StockSeriesGridViewAdapter with two differences: a hidden sales line keeps its space, and
 * distance is also hidden while StoreProductFragment.storeProductFragment is set.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.bean.SeriesStock;
import dravara.android.TempletShop.fragment.StoreProductFragment;
import dravara.android.TempletShop.utils.Utils;

public class StockSeriesListViewAdapter extends BaseAdapter {
	DecimalFormat to = new DecimalFormat("###0.00");
	LayoutInflater inflater;
	private List<SeriesStock> datalist;
	int itemResource;
	private Context context;

	public StockSeriesListViewAdapter(Context context,
			List<SeriesStock> datalist, int item_layout) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.datalist = datalist;
		this.itemResource = item_layout;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the row is not attached here and the list adds it
			// itself.
			convertView = inflater.inflate(itemResource, null);

			viewHolder.stockpic = (ImageView) convertView
					.findViewById(AppResource.getIntValue("id",
							"liststockpic"));

			viewHolder.stockname = (TextView) convertView
					.findViewById(AppResource.getIntValue("id",
							"liststockname"));

			viewHolder.stockprice = (TextView) convertView
					.findViewById(AppResource.getIntValue("id",
							"liststockprice"));
			viewHolder.stocksales = (TextView) convertView
					.findViewById(AppResource.getIntValue("id", "stocksales"));
            viewHolder.promo_name = (TextView) convertView.findViewById(AppResource.getIntValue("id", "promo_name"));
			viewHolder.stockviews = (TextView) convertView
					.findViewById(AppResource.getIntValue("id", "stockviews"));
			viewHolder.stockdistance = (TextView) convertView
					.findViewById(AppResource.getIntValue("id", "stockdistance"));

			viewHolder.liststocksuppliername = (TextView) convertView
					.findViewById(AppResource.getIntValue("id",
							"liststocksuppliername"));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SeriesStock stocksSeries = this.datalist.get(position);
		viewHolder.stockname.setText(Utils.ToDBC(stocksSeries.getName()));
		viewHolder.stocksales.setText("已售" + stocksSeries.getSellNumber() + "件");
		// A null or empty tag hides the promo label; otherwise the tag text is shown.
		if(null != stocksSeries.getTag() && !"".equals(stocksSeries.getTag())){
			viewHolder.promo_name.setVisibility(View.VISIBLE);
			viewHolder.promo_name.setText(stocksSeries.getTag());
		}else{
			viewHolder.promo_name.setVisibility(View.GONE);
		}
		viewHolder.liststocksuppliername
				.setText(stocksSeries.getSupplierName());

		String imgPath = datalist.get(position).getImageURL();

		ImageLoader imageLoader = ImageLoader.getInstance();
		// A new options object is built on each bind: default_pic for loading, for an empty URI
		// and for failure, with memory and disc caching.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
				.cacheInMemory(true).cacheOnDisc(true).build();

		imageLoader.displayImage(imgPath, viewHolder.stockpic, options);
		// Mode 0 is Context.MODE_PRIVATE; a missing flag reads as "0" and hides its line.
		SharedPreferences settings = context.getSharedPreferences("appinfo",
				0);
		// 商品是否需要显示已售数量
		String showSaleNumberFlag = settings
				.getString("showSaleNumberFlag", "0");
		// 商品是否需要显示已浏览量
		String showViewNumberFlag = settings.getString("showViewNumberFlag",
				"0");
		// 是否开启LBS
		String openLBSFlag = settings.getString("openLBSFlag", "0");
		if ("0".equals(showSaleNumberFlag)) {
			// INVISIBLE rather than GONE, so the row keeps the space of the sales line when it is
			// off.
			viewHolder.stocksales.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.stocksales.setVisibility(View.VISIBLE);
		}

		if ("0".equals(showViewNumberFlag)) {
			viewHolder.stockviews.setVisibility(View.GONE);
		} else {
			viewHolder.stockviews.setVisibility(View.VISIBLE);
			viewHolder.stockviews.setText(BaseApp.getProductBrowserNum(stocksSeries.getViewCount())+"次浏览");
		}

		// Distance shows only when the LBS flag is not "0" and the static
		// StoreProductFragment.storeProductFragment is null; otherwise it is removed from the
		// layout.
		if (!"0".equals(openLBSFlag) && StoreProductFragment.storeProductFragment == null) {
			viewHolder.stockdistance.setVisibility(View.VISIBLE);
			viewHolder.stockdistance.setText(stocksSeries.getDistance());
		} else {
			viewHolder.stockdistance.setVisibility(View.GONE);
		}

		// Flag "0" means prices need a login; a logged-out user sees the "show price after login"
		// text.
		if ("0".equals(MainActivity.mainActivity.priceToUnRegisterUserFlag)) {
			if (MainActivity.mainActivity.loginstate) {
				// Only "0", "0.0" and "0.00" count as no price and show the negotiable text; any
				// other string, such as "8.90", is shown after the fixed sign.
				if (!"0.00".equals(stocksSeries.getPrice())
						&& !"0".equals(stocksSeries.getPrice()) && !"0.0".equals(stocksSeries.getPrice())) {

					viewHolder.stockprice
							.setText("\uffe5" + stocksSeries.getPrice());
				} else {

					viewHolder.stockprice.setText("面议");
				}

			}else{
				viewHolder.stockprice.setText("登录后显示价格");
			}
		} else {

			// Any other flag value ignores the login state and applies the same zero check.
			if (!"0.00".equals(stocksSeries.getPrice())
					&& !"0".equals(stocksSeries.getPrice()) && !"0.0".equals(stocksSeries.getPrice())) {

				viewHolder.stockprice.setText("\uffe5" + stocksSeries.getPrice());
			} else {

				viewHolder.stockprice.setText("面议");
			}
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView stockpic;
		TextView stockname;
		TextView stockprice;
		TextView stocksales;
        TextView promo_name;
		TextView stockviews;
		TextView stockdistance;
		TextView liststocksuppliername;
	}

}
