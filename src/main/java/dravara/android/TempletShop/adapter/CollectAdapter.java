/*
 * Renders each Collect entry as a row with its image, name and price, using the list, inflater and
 * context that MyAdapter provides. Views are looked up once per inflated row and kept in a
 * ViewHolder stored in the row's tag. Each bind then loads the image through the shared
 * ImageLoader, with a placeholder for loading, for an empty URL and for a failed load.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.Collect;

public class CollectAdapter extends MyAdapter<Collect> {

	public CollectAdapter(Context context, ArrayList<Collect> list) {
		super(context, list);
	}

	public class ViewHolder {

		private ImageView image;
		private TextView title;
		private TextView price;

		public ViewHolder(View view) {
			image = (ImageView) view.findViewById(AppResource.getIntValue("id", "goods_img_collect"));// 商品图片
			price = (TextView) view.findViewById(AppResource.getIntValue("id", "goods_price_collect"));// 商品价格
			title = (TextView) view.findViewById(AppResource.getIntValue("id", "goods_title_collect"));// 商品标题
		}

	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout", "item_collect"), parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new options object is built on every bind. The loading, empty-URL and failure states
		// all use the same default_pic drawable, and loaded images are cached both in memory and
		// on disc.
		ImageLoader imageLoader = ImageLoader.getInstance();

		// 为图片设置属性

		DisplayImageOptions options = new DisplayImageOptions.Builder()

		.showStubImage(AppResource.getIntValue("drawable", "default_pic"))

		.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))

		.showImageOnFail(AppResource.getIntValue("drawable", "default_pic")).cacheInMemory(true)

		.cacheOnDisc(true)

		.build();

		imageLoader.displayImage(list.get(position).getImageURL(), holder.image, options);

		holder.title.setText(list.get(position).getName());

		// The price is appended unformatted after a yuan sign, so a price of 12.5 shows as ￥12.5,
		// with no rounding or padding.
		holder.price.setText("￥" + list.get(position).getPrice());

		return convertView;
	}

}
