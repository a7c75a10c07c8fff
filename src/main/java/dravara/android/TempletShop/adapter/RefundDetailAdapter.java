/*
 * Lists the products of one refund, each row showing the image, name, quantity, unit price and
 * line total. The unit price and total are formatted to two decimals. The image loads
 * asynchronously with default_pic as the placeholder.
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
import dravara.android.TempletShop.bean.RefundList;

public class RefundDetailAdapter extends MyAdapter<RefundList.OrderProductsInfoEntity> {
	DecimalFormat decimalFormat = new DecimalFormat("###0.00");

	public RefundDetailAdapter(Context context,
			ArrayList<RefundList.OrderProductsInfoEntity> list) {
		super(context, list);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					AppResource.getIntValue("layout", "item_refunddetail"),
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(AppResource.getIntValue("drawable", "default_pic")).cacheInMemory(true)
				.cacheOnDisc(true).build();
		imageLoader.displayImage(list.get(position).getImageIcon(),
				holder.productimg, options);

		holder.productname.setText(list.get(position).getName());
		// The quantity is shown as returned, without formatting.
		holder.buyinfo4.setText(list.get(position).getNumber());
		holder.buyinfo2.setText("￥"
				+ decimalFormat.format(Double.valueOf(list.get(position)
						.getPrice())));
		// The line total is unit price times quantity: price "12.5" and number "3" give 37.5,
		// shown as ￥37.50. The quantity must parse as an int and the price as a double, or an
		// exception is thrown.
		double discountprice = Double.valueOf(list.get(position).getPrice())
				* Integer.valueOf(list.get(position).getNumber());
		String dp = decimalFormat.format(discountprice);
		holder.price.setText("￥" + dp);

		return convertView;
	}

	/**
	 * The holder fields map one-to-one to ids in item_refunddetail; buyinfo2 holds the unit price
	 * and buyinfo4 the quantity.
	 */
	public class ViewHolder {
		ImageView productimg;
		TextView productname;
		TextView buyinfo2;
		TextView buyinfo4;
		TextView price;

		public ViewHolder(View view) {
			productimg = (ImageView) view.findViewById(AppResource.getIntValue(
					"id", "productimg_refunddetail"));
			productname = (TextView) view.findViewById(AppResource.getIntValue(
					"id", "productname_refunddetail"));
			buyinfo2 = (TextView) view.findViewById(AppResource.getIntValue(
					"id", "buyinfo2_refunddetail"));
			buyinfo4 = (TextView) view.findViewById(AppResource.getIntValue(
					"id", "buyinfo4_refunddetail"));
			price = (TextView) view.findViewById(AppResource.getIntValue("id",
					"price_refunddetail"));
		}
	}

}
