/*
 * Binds CategoryStock items to category rows, each with a name, an optional image and a
 * highlighted or plain look taken from a position-to-boolean map. Callers fill the map with
 * initSelected or replace it with setSelected. They then change entries through the live map that
 * getSelected returns, and the next creatView call repaints each row from its entry. Every
 * position that gets drawn needs an entry in the map, because the Boolean read for that position
 * is unboxed.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.CategoryStock;

public class CategoryLevelAdapter extends MyAdapter<CategoryStock> {

	/**
	 * Keyed by list position; true marks the highlighted row. It starts empty, so it must be
	 * filled before any row is drawn.
	 */
	private HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

	/**
	 * Returns the live map, not a copy, so puts made by a caller change what later binds draw.
	 */
	public HashMap<Integer, Boolean> getSelected() {
		return selected;
	}

	/**
	 * Keeps the caller's map object itself, so later changes made through either reference are
	 * seen by both.
	 */
	public void setSelected(HashMap<Integer, Boolean> selected) {
		this.selected = selected;
	}

	/**
	 * Marks only position 0 as selected: for a list of three items the map becomes {0=true,
	 * 1=false, 2=false}. Keys at or beyond the current list size are left untouched, since entries
	 * are only put, never removed.
	 */
	public void initSelected() {
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				getSelected().put(i, true);
			} else {
				getSelected().put(i, false);
			}
		}
	}

	public CategoryLevelAdapter(Context context,
			ArrayList<CategoryStock> list) {
		super(context, list);
	}

	public class ViewHolder {

		private ImageView categorylevel_image;// 图片
		private RelativeLayout categorylevel_background;// 布局背景

		private View categorylevel_selected;// 类目已选导航条

		private TextView categorylevel_name;// 分类名字

		public ViewHolder(View view) {
			categorylevel_image = (ImageView) view
					.findViewById(AppResource.getIntValue("id", "categorylevel_image"));
			categorylevel_background = (RelativeLayout) view
					.findViewById(AppResource.getIntValue("id", "categorylevel_background"));
			categorylevel_name = (TextView) view
					.findViewById(AppResource.getIntValue("id", "categorylevel_name"));
			categorylevel_selected = (View) view
					.findViewById(AppResource.getIntValue("id", "categorylevel_selected"));
		}

	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates a row and caches a ViewHolder in its tag only when there is no row to recycle;
		// a recycled row reuses the stored holder, so the id lookups run once per row.
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout", "item_categorylevel"), parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.categorylevel_name.setText(list.get(position).getName());
		// 使用ImageLoader框架显示拿到的图片

		ImageLoader imageLoader = ImageLoader.getInstance();

		// 为图片设置属性

		DisplayImageOptions options = new DisplayImageOptions.Builder()

		.showStubImage(AppResource.getIntValue("drawable", "default_pic"))

		.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))

		.showImageOnFail(AppResource.getIntValue("drawable", "default_pic")).cacheInMemory(true)

		.cacheOnDisc(true)

		.build();
		// An empty image string hides the picture entirely rather than showing the placeholder. A
		// null string is not equal to "", so it takes the visible branch and is handed to the
		// loader.
		if (!"".equals(list.get(position).getImage())) {
			holder.categorylevel_image.setVisibility(View.VISIBLE);
			imageLoader
					.displayImage(
							list.get(position).getImage(),
							holder.categorylevel_image, options);
		} else {
			holder.categorylevel_image.setVisibility(View.GONE);
		}

		for (int i = 0; i < list.size(); i++) {
			// Both states paint a white background. They differ only in the indicator bar and the
			// name colour: the selected row uses color_bottombar_text_focus for both, and an
			// unselected row gets a #efeff4 bar and black text.
			if (getSelected().get(position)) {
				holder.categorylevel_background.setBackgroundColor(Color
						.parseColor("#FFFFFF"));
				holder.categorylevel_selected.setBackgroundColor(context
						.getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
				holder.categorylevel_name.setTextColor(context
						.getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
			} else if (!getSelected().get(position)) {
				holder.categorylevel_background.setBackgroundColor(Color
						.parseColor("#FFFFFF"));
				holder.categorylevel_selected.setBackgroundColor(Color
						.parseColor("#efeff4"));
				holder.categorylevel_name.setTextColor(Color.parseColor("#000000"));
			}
		}
		return convertView;
	}

}
