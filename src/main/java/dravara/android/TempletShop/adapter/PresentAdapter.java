/*
 * Shows present items as picture tiles and loads each item's image through Universal Image Loader.
 * Each item's own flag picks a selected or unselected background. Unlike the adapters that keep a
 * position map, selection state lives on each ShopPresent, so a caller restyles a tile by changing
 * the bean's flag and refreshing the list. The row's image and frame lookups are cached in a
 * ViewHolder stored as the view's tag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.ShopPresent;

public class PresentAdapter extends MyAdapter<ShopPresent> {

	public PresentAdapter(Context context, ArrayList<ShopPresent> list) {
		super(context, list);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout","item_present"),
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The same placeholder drawable covers loading, an empty URL and a failed load. Memory and
		// disk caching let a recycled row show an image again without fetching it over the
		// network.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(AppResource.getIntValue("drawable","default_pic"))
				.showImageForEmptyUri(AppResource.getIntValue("drawable","default_pic"))
				.showImageOnFail(AppResource.getIntValue("drawable","default_pic"))
				.cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader.displayImage(list.get(position).getImgUrl(),
				holder.item_present_img, options);

		// Both branches set a background, so a recycled row never keeps the previous item's
		// highlight.
		if(list.get(position).isFlag()) {
			holder.item_present_rl.setBackgroundResource(AppResource.getIntValue("drawable","present_select"));
		}else {
			holder.item_present_rl.setBackgroundResource(AppResource.getIntValue("drawable","present_unselect"));
		}

		return convertView;
	}

	public class ViewHolder {
		private ImageView item_present_img;
		private RelativeLayout item_present_rl;

		public ViewHolder(View view) {
			item_present_img = (ImageView) view.findViewById(AppResource.getIntValue("id","item_present_img"));
			item_present_rl = (RelativeLayout) view.findViewById(AppResource.getIntValue("id","item_present_rl"));
		}
	}

}
