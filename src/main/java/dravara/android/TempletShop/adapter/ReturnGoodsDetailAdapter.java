/*
 * Renders one row per returned product of a single return record. Each row shows the product icon,
 * name, returned quantity, unit price, and a line total equal to price times returned quantity,
 * both amounts formatted to two decimals. Rows are recycled through a ViewHolder stored in the
 * view's tag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.ReturnGoodsList;

public class ReturnGoodsDetailAdapter extends
		MyAdapter<ReturnGoodsList.OrderProductsInfoEntity> {

	/**
	 * "###0.00" always gives two decimals with no grouping, e.g. 7 prints as "7.00".
	 */
	DecimalFormat to = new DecimalFormat("###0.00");

	public ReturnGoodsDetailAdapter(Context context,
			ArrayList<ReturnGoodsList.OrderProductsInfoEntity> lists) {
		super(context, lists);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(AppResource.getIntValue("layout",
					"item_refunddetail"), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 商品图片
		 */
		ImageLoader loader = ImageLoader.getInstance();
		String imgPath = list.get(position).getImageIcon();
		// One placeholder covers loading, an empty URI and a failed load; results are cached in
		// memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(
						AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(
						AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(
						AppResource.getIntValue("drawable", "default_pic"))
				.cacheInMemory(true).cacheOnDisc(true).build();
		// The steps after the image fill in the name, count, unit price and total. The total
		// multiplies the parsed price by the parsed return number: "12.5" and "3" give 37.5, shown
		// as "￥37.50". Either string being non-numeric makes valueOf throw NumberFormatException.
		loader.displayImage(imgPath, holder.productimg, options);
		/**
		 * 商品名称
		 */
		holder.productname.setText(list.get(position).getName());
		/**
		 * 退货几件
		 */
		holder.buyinfo4.setText(list.get(position).getReturnNumber());
		/**
		 * 单价
		 */
		holder.buyinfo2.setText("￥"
				+ to.format(Double.valueOf(list.get(position)
						.getPrice())));
		/**
		 * 总价
		 */
		holder.price
				.setText("￥"
						+ to.format(Double.valueOf(list.get(position).getPrice())
								* Integer.valueOf(list.get(position).getReturnNumber())));
		return convertView;
	}

	/**
	 * Holds the five child views looked up once when a row is inflated.
	 */
	public class ViewHolder {
		ImageView productimg;
		TextView productname, buyinfo2, buyinfo4, price;

		public ViewHolder(View view) {
			productimg = (ImageView) view.findViewById(AppResource.getIntValue(
					"id", "productimg_refunddetail"));
			productname = (TextView) view.findViewById(AppResource
					.getIntValue("id", "productname_refunddetail"));
			buyinfo2 = (TextView) view.findViewById(AppResource.getIntValue(
					"id", "buyinfo2_refunddetail"));
			buyinfo4 = (TextView) view.findViewById(AppResource.getIntValue(
					"id", "buyinfo4_refunddetail"));
			price = (TextView) view.findViewById(AppResource.getIntValue("id",
					"price_refunddetail"));
		}
	}
}
