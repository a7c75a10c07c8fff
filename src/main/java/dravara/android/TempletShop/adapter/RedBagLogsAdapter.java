/*
 * Lists RedBagLogs entries. Each row shows a round avatar loaded from the entry's main image, the
 * nick, and the amount after a yuan sign. Images load asynchronously through Universal Image
 * Loader with default_pic as the placeholder.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.RedBagLogs;
import dravara.android.TempletShop.widget.CircleImageView;

public class RedBagLogsAdapter extends MyAdapter<RedBagLogs> {

	public RedBagLogsAdapter(Context context, ArrayList<RedBagLogs> list) {
		super(context, list);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					AppResource.getIntValue("layout", "item_redbaglogs"),
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader imageLoader = ImageLoader.getInstance();
		// The options are rebuilt on each bind. default_pic covers loading, an empty URI and
		// failure, with memory and disk caching.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
				.cacheInMemory(true).cacheOnDisc(true).build();
		imageLoader.displayImage(list.get(position).getMainImage(),
				holder.item_redbaglogs_img, options);

		// The amount is shown as getAmount returns it, with no decimal formatting.
		holder.item_redbaglogs_price.setText("￥"
				+ list.get(position).getAmount());
		holder.item_redbaglogs_name.setText(list.get(position).getNick());

		return convertView;
	}

	public class ViewHolder {
		/**
		 * The cast below requires the layout's item_redbaglogs_img to be a CircleImageView.
		 */
		public CircleImageView item_redbaglogs_img;
		public TextView item_redbaglogs_price;
		public TextView item_redbaglogs_name;

		public ViewHolder(View view) {
			item_redbaglogs_img = (CircleImageView) view.findViewById(AppResource
					.getIntValue("id", "item_redbaglogs_img"));
			item_redbaglogs_name = (TextView) view.findViewById(AppResource
					.getIntValue("id", "item_redbaglogs_name"));
			item_redbaglogs_price = (TextView) view.findViewById(AppResource
					.getIntValue("id", "item_redbaglogs_price"));
		}
	}

}
