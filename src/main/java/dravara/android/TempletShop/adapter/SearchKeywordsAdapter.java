/*
 * A grid adapter for product results built directly on BaseAdapter, using an item layout chosen by
 * the caller. Each cell shows the name passed through Utils.ToDBC, the sold count, and a square
 * image half the screen wide. It also shows an optional promo tag and price text that depends on
 * MainActivity's price flag and login state. The visibility of the sales, view-count and distance
 * views is read from the "appinfo" preferences on every bind.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.SeriesStock;
import dravara.android.TempletShop.utils.Utils;

public class SearchKeywordsAdapter extends BaseAdapter {
	public Context context;
	LayoutInflater inflater;
	private List<SeriesStock> datalist;
	/**
	 * Layout resource id supplied by the caller; every view id looked up below must exist in that
	 * layout.
	 */
	int itemResource;

	public SearchKeywordsAdapter(Context context, List<SeriesStock> datalist,
	int item_layout) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
		// The position doubles as the item id, so ids change whenever the list contents shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent drops the root's layout params; the image gets explicit
			// params later on each bind.
			convertView = inflater.inflate(itemResource, null);
			viewHolder.stockpic = (ImageView) convertView
					.findViewById(AppResource.getIntValue("id",
							"stockpic_stockseriesgrid"));
			viewHolder.stockname = (TextView) convertView.findViewById(AppResource
					.getIntValue("id", "stockname_stockseriesgrid"));
			viewHolder.stockprice = (TextView) convertView.findViewById(AppResource
					.getIntValue("id", "stockprice_stockseriesgrid"));
			// Both stocksales_number and stocksales are looked up by the same id, so the two
			// fields point at one TextView, and the sales flag below toggles the view that shows
			// the sold count.
			viewHolder.stocksales_number = (TextView) convertView
					.findViewById(AppResource.getIntValue("id",
							"stocksales_stockseriesgrid"));
			viewHolder.stockviews = (TextView) convertView.findViewById(AppResource
					.getIntValue("id", "stockviews_stockseriesgrid"));
			viewHolder.stocksales = (TextView) convertView.findViewById(AppResource
					.getIntValue("id", "stocksales_stockseriesgrid"));
			viewHolder.promo_name = (TextView) convertView.findViewById(AppResource
					.getIntValue("id", "promo_name_stockseriesgrid"));
			viewHolder.stockdistance = (TextView) convertView.findViewById(AppResource
					.getIntValue("id", "stockdistance_stockseriesgrid"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SeriesStock seriesStock = datalist.get(position);
		// When the flag is "0", only logged-in users see a price and others see a login prompt;
		// any other flag shows prices to everyone. A price of exactly "0", "0.0" or "0.00" shows
		// 面议 instead, while other spellings such as "0.000" still print as a price.
		if ("0".equals(MainActivity.mainActivity.priceToUnRegisterUserFlag)) {
			if (MainActivity.mainActivity.loginstate) {
				if (!"0.00".equals(seriesStock.getPrice())
						&& !"0".equals(seriesStock.getPrice())
						&& !"0.0".equals(seriesStock.getPrice()))
					viewHolder.stockprice.setText("￥" + seriesStock.getPrice());
				else
					viewHolder.stockprice.setText("面议");
			} else {
				viewHolder.stockprice.setText("登录后显示价格");
			}
		} else {
			if (!"0.00".equals(seriesStock.getPrice())
					&& !"0".equals(seriesStock.getPrice())
					&& !"0.0".equals(seriesStock.getPrice()))
				viewHolder.stockprice.setText("￥" + seriesStock.getPrice());
			else
				viewHolder.stockprice.setText("面议");
		}
		viewHolder.stockname.setText(Utils
				.ToDBC(seriesStock.getName()));
		viewHolder.stocksales_number.setText("已售" + seriesStock.getSellNumber()
				+ "件");
		// The image is square at half the screen width, e.g. 1080 gives 540×540, with integer
		// division dropping an odd pixel. The new RelativeLayout.LayoutParams replace any rules
		// the layout set on this view.
		int width = BaseActivity.screenWidth / 2;
		int height = width;
		viewHolder.stockpic.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		String imgPath = datalist.get(position).getImageURL();
		ImageLoader loader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(
				AppResource.getIntValue("drawable", "default_pic")).showImageForEmptyUri(
				AppResource.getIntValue("drawable", "default_pic")).showImageOnFail(
				AppResource.getIntValue("drawable", "default_pic")).cacheInMemory(true)
				.cacheOnDisc(true).build();
		loader.displayImage(imgPath, viewHolder.stockpic, options);
		// The tag is shown only when it is non-null and non-empty; otherwise the view is set GONE
		// so a recycled cell never keeps an old tag.
		if (seriesStock.getTag() != null && !"".equals(seriesStock.getTag())) {
			viewHolder.promo_name.setVisibility(View.VISIBLE);
			viewHolder.promo_name.setText(seriesStock.getTag());
		} else {
			viewHolder.promo_name.setVisibility(View.GONE);
		}
		// The flags are read on every bind. A missing key defaults to "0", which hides the
		// matching view.
		SharedPreferences settings = context.getSharedPreferences("appinfo",
				Context.MODE_PRIVATE);
		String showSaleNumberFlag = settings.getString("showSaleNumberFlag", "0");
		String showViewNumberFlag = settings.getString("showViewNumberFlag", "0");
		String openLBSFlag = settings.getString("openLBSFlag", "0");
		if ("0".equals(showSaleNumberFlag)) {
			viewHolder.stocksales.setVisibility(View.GONE);
		} else {
			viewHolder.stocksales.setVisibility(View.VISIBLE);
		}
		if ("0".equals(showViewNumberFlag)) {
			viewHolder.stockviews.setVisibility(View.GONE);
		} else {
			viewHolder.stockviews.setVisibility(View.VISIBLE);
			// The raw view count goes through BaseApp.getProductBrowserNum before the 次浏览 suffix
			// is added.
			viewHolder.stockviews.setText(BaseApp.getProductBrowserNum(seriesStock.getViewCount())
					+ "次浏览");
		}
		if ("0".equals(openLBSFlag)) {
			viewHolder.stockdistance.setVisibility(View.GONE);
		} else {
			viewHolder.stockdistance.setVisibility(View.VISIBLE);
			viewHolder.stockdistance.setText(seriesStock.getDistance());
		}
		return convertView;
	}

	/**
	 * Plain holder filled field by field in getView and stored in the cell's tag.
	 */
	private class ViewHolder {
		TextView stockname;
		TextView stockprice;
		TextView stockviews;
		TextView stockdistance;
		ImageView stockpic;
		TextView stocksales_number;
		TextView stocksales;
		TextView promo_name;
	}
}
