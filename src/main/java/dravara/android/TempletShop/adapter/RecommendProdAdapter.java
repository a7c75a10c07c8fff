/*
 * Binds recommended products to rows showing an image, a name and a price. The display options are
 * built once per adapter and shared by all rows. Images load asynchronously through ImageLoader.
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
import dravara.android.TempletShop.bean.RecommendProds;
import dravara.android.TempletShop.utils.Utils;

public class RecommendProdAdapter extends MyAdapter<RecommendProds> {
	DecimalFormat decimalFormat = new DecimalFormat("###0.00");
	/**
	 * default_pic is shown while loading, for empty URLs and on failure; images are cached in
	 * memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
			.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
			.showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
			.cacheInMemory(true).cacheOnDisc(true).build();

	public RecommendProdAdapter(Context context, ArrayList<RecommendProds> list) {
		super(context, list);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					AppResource.getIntValue("layout", "item_recommendprod"),
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecommendProds product = list.get(position);
		// The name goes through Utils.ToDBC before display. The price is appended to the yuan sign
		// as it arrives, with no number formatting.
		holder.recommendprod_name.setText(Utils.ToDBC(product.getName()));
		holder.recommendprod_price.setText("￥" + product.getPrice());
		String imgPath = list.get(position).getImageURL();
		// Called on every bind, so a recycled row's image view is pointed at the current item's
		// URL.
		ImageLoader.getInstance().displayImage(imgPath,
				holder.recommendprod_img, options);

		return convertView;
	}

	/**
	 * Private holder, reached only through the row's tag.
	 */
	private class ViewHolder {
		ImageView recommendprod_img;
		TextView recommendprod_name;
		TextView recommendprod_price;

		public ViewHolder(View view) {
			recommendprod_img = (ImageView) view.findViewById(AppResource
					.getIntValue("id", "recommendprod_img"));
			recommendprod_name = (TextView) view.findViewById(AppResource
					.getIntValue("id", "recommendprod_name"));
			recommendprod_price = (TextView) view.findViewById(AppResource
					.getIntValue("id", "recommendprod_price"));
		}
	}
}
