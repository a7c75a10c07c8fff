/*
 * Renders SeriesStock products as grid cells through MyAdapter, showing image, name, supplier,
 * optional promo tag, sales count, view count, distance and price. Whether the sales, views and
 * distance lines appear is read from the "appinfo" shared preferences on every bind. The price
 * text depends on two fields of the static MainActivity.mainActivity. creatView inflates the cell
 * only when no recycled view is given and keeps its views in a ViewHolder tag; each branch sets
 * visibility both ways, so recycled cells do not keep an earlier item's state.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.SeriesStock;
import dravara.android.TempletShop.utils.Utils;

public class StockSeriesGridViewAdapter extends MyAdapter<SeriesStock> {

	DecimalFormat to = new DecimalFormat("###0.00");

	/**
	 * Built once per adapter and reused for every cell: default_pic is shown while loading, for an
	 * empty URI and on failure, and images are cached in memory and on disc.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
			.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
			.showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
			.cacheInMemory(true).cacheOnDisc(true).build();

	public StockSeriesGridViewAdapter(Context context,
									  ArrayList<SeriesStock> list) {
		super(context, list);
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					AppResource.getIntValue("layout", "item_stockseriesgridview"), parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SeriesStock stockSeries = list.get(position);
		holder.stockname.setText(Utils.ToDBC(stockSeries.getName()));
		holder.stocksales.setText("已售" + stockSeries.getSellNumber() + "件");
		// Null and empty tags both hide the promo label; any other text shows it.
		if(null != stockSeries.getTag() && !"".equals(stockSeries.getTag())){
			holder.promo_name.setVisibility(View.VISIBLE);
			holder.promo_name.setText(stockSeries.getTag());
		}else{
			holder.promo_name.setVisibility(View.GONE);
		}
		holder.stocksuppliername_stockseriesgrid.setText(stockSeries
				.getSupplierName());

		String imgPath = list.get(position).getImageURL();
		ImageLoader.getInstance().displayImage(imgPath, holder.stockpic,
				options);
		// Mode 0 is Context.MODE_PRIVATE. A missing key reads as "0", which hides the matching
		// line.
		SharedPreferences settings = context.getSharedPreferences("appinfo",
				0);
		// 商品是否需要显示已售数量
		String showSaleNumberFlag = settings
				.getString("showSaleNumberFlag", "0");
		String showViewNumberFlag = settings.getString("showViewNumberFlag",
				"0");

		String openLBSFlag = settings.getString("openLBSFlag", "0");
		if ("0".equals(showSaleNumberFlag)) {
			holder.stocksales.setVisibility(View.GONE);
		} else {
			holder.stocksales.setVisibility(View.VISIBLE);
		}

		if ("0".equals(showViewNumberFlag)) {
			holder.stockviews.setVisibility(View.GONE);
		} else {
			holder.stockviews.setVisibility(View.VISIBLE);
			// The raw view count goes through BaseApp.getProductBrowserNum before the "views"
			// suffix is added.
			holder.stockviews.setText(BaseApp.getProductBrowserNum(stockSeries.getViewCount())+"次浏览");
		}

		if ("0".equals(openLBSFlag)) {
			holder.stockdistance.setVisibility(View.GONE);
		} else {
			holder.stockdistance.setVisibility(View.VISIBLE);
			holder.stockdistance.setText(stockSeries.getDistance());
		}

		// Flag "0" means prices need a login: a logged-out user sees the "show price after login"
		// text instead of any price.
		if ("0".equals(MainActivity.mainActivity.priceToUnRegisterUserFlag)) {
			if (MainActivity.mainActivity.loginstate) {
				// Only the exact strings "0", "0.0" and "0.00" count as no price and show the
				// negotiable text. "12.50" shows as the fixed sign plus "12.50", and a form like
				// "0.000" is still shown as a price.
				if (!"0.00".equals(stockSeries.getPrice())
						&& !"0".equals(stockSeries.getPrice()) && !"0.0".equals(stockSeries.getPrice())) {

					holder.stockprice
							.setText("\uffe5" + stockSeries.getPrice());
				} else {

					holder.stockprice.setText("面议");
				}

			}else{
				holder.stockprice.setText("登录后显示价格");
			}
		} else {

			// With any other flag value the login state is ignored, and the same zero check
			// decides between the price and the negotiable text.
			if (!"0.00".equals(stockSeries.getPrice())
					&& !"0".equals(stockSeries.getPrice()) && !"0.0".equals(stockSeries.getPrice())) {

				holder.stockprice.setText("\uffe5" + stockSeries.getPrice());
			} else {

				holder.stockprice.setText("面议");
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView stocksuppliername_stockseriesgrid;
		TextView stockdistance;
		TextView stockviews;
		ImageView stockpic;
		TextView stockname;
		TextView stockprice;
		TextView stocksales;
        TextView promo_name;

		public ViewHolder(View convertView) {
			stocksuppliername_stockseriesgrid = (TextView) convertView.findViewById(AppResource
					.getIntValue("id", "stocksuppliername_stockseriesgrid"));

			stockdistance = (TextView) convertView.findViewById(AppResource
					.getIntValue("id", "stockdistance_stockseriesgrid"));

			stockviews = (TextView) convertView.findViewById(AppResource
					.getIntValue("id", "stockviews_stockseriesgrid"));

			stockpic = (ImageView) convertView.findViewById(AppResource
					.getIntValue("id", "stockpic_stockseriesgrid"));

			// Image height is half the screen width at full cell width, so a 1080 px screen gives
			// 540 px. It is set once, when the holder is made, not on each bind.
			int height=BaseActivity.screenWidth/2;
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,height);
			stockpic.setLayoutParams(layoutParams);

			stockname = (TextView) convertView.findViewById(AppResource
					.getIntValue("id", "stockname_stockseriesgrid"));

			stockprice = (TextView) convertView.findViewById(AppResource
					.getIntValue("id", "stockprice_stockseriesgrid"));

			stocksales = (TextView) convertView.findViewById(AppResource
					.getIntValue("id", "stocksales_stockseriesgrid"));

            promo_name = (TextView) convertView.findViewById(AppResource
                    .getIntValue("id", "promo_name_stockseriesgrid"));
		}
	}

}
