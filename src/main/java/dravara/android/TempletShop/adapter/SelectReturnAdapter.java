/*
 * Shows the products of an order as rows, each with a selection marker image, a name, a unit
 * price, a quantity and a picture. Whether a row is marked comes from a map from list position to
 * a flag. The constructor sets every position to false. The owner reads or swaps the map through
 * the getter and setter, and each bind draws the marker that matches the row's flag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.OrderDetail;

public class SelectReturnAdapter extends MyAdapter<OrderDetail.ProductsEntity> {

	/**
	 * Selection flags keyed by list position. creatView unboxes the entry for the row it draws, so
	 * every position that is shown needs a key here.
	 */
	private HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

	public HashMap<Integer, Boolean> getSelected() {
		return selected;
	}

	/**
	 * The new map is used as given and is not seeded, so it must already hold a flag for every
	 * position that will be drawn.
	 */
	public void setSelected(HashMap<Integer, Boolean> selected) {
		this.selected = selected;
	}

	public SelectReturnAdapter(Context context, ArrayList<OrderDetail.ProductsEntity> list) {
		super(context, list);
		initSelected();
	}

	/**
	 * Puts one false flag for each list item, with keys 0 to size-1. An empty list leaves the map
	 * empty, and items added to the list later get no key.
	 */
	private void initSelected() {
		for (int i = 0; i < list.size(); i++) {
			getSelected().put(i, false);
		}
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and caches its child views in a holder set as the tag. A
		// recycled row reuses that holder, so the views are looked up only once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout", "item_selectreturn"), parent, false);
			holder = new ViewHolder();
			holder.select_img = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "select_img"));
			holder.return_img = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "return_img"));
			holder.return_title = (TextView) convertView.findViewById(AppResource.getIntValue("id", "return_title"));
			holder.return_price = (TextView) convertView.findViewById(AppResource.getIntValue("id", "return_price"));
			holder.return_number = (TextView) convertView.findViewById(AppResource.getIntValue("id", "return_number"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both marker bitmaps, marked and unmarked, are decoded from resources on every bind.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				AppResource.getIntValue("drawable", "multiple_choice_p"));

		Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(),
				AppResource.getIntValue("drawable", "multiple_choice_n"));
		
		for (int i = 0; i < list.size(); i++) {
			// The marker shown depends only on the flag stored for this row's position.
			if (getSelected().get(position)) {
				holder.select_img.setImageBitmap(bitmap);
			} else if (!getSelected().get(position)) {
				holder.select_img.setImageBitmap(bitmap2);
			}
		}

		OrderDetail.ProductsEntity orderProduct = list.get(position);

		holder.return_title.setText(orderProduct.getName());

		holder.return_number.setText("共" + orderProduct.getNumber() + "件");

		// The price string is parsed to a double before display, so "12.50" shows as 12.5, and a
		// non-numeric price throws NumberFormatException.
		holder.return_price.setText("单价：￥" + Double.valueOf(orderProduct.getPrice()));

		ImageLoader imageLoader = ImageLoader.getInstance();
		// The same default picture is used while loading, for an empty URI and on failure. Loaded
		// images are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
				.cacheInMemory(true).cacheOnDisc(true).build();
		imageLoader.displayImage(list.get(position).getImageIcon(),
				holder.return_img, options);
		return convertView;
	}

	public class ViewHolder {
		public ImageView select_img;
		public ImageView return_img;
		public TextView return_title;

		public TextView return_price;

		public TextView return_number;
	}

}
