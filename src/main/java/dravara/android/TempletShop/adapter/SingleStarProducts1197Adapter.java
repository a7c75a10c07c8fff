/*
 * Shows product cards, each with a square picture, a name, a price, an info text and a coloured
 * headline bar. getView binds SingleStarProduct1197Model items from the given list into the
 * supplied layout and reuses views through a holder kept in the tag. A tap on the picture, name,
 * price or info passes the item's link and text to JumpWhereImpl.newJump.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.SingleStarProduct1197Model;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.utils.Utils;

public class SingleStarProducts1197Adapter extends BaseAdapter {
	DecimalFormat to = new DecimalFormat("###0.00");
	private Context context;
	LayoutInflater inflater;
	int itemResource;
	private List<SingleStarProduct1197Model> datalist;
	JumpWhereImpl jumpWhereImpl;
	/**
	 * Five headline drawables used in turn by position, so positions 0 and 5 both get the first
	 * one.
	 */
	int[] headlines = {
			AppResource.getIntValue("drawable", "purpleline"),
			AppResource.getIntValue("drawable", "greenline"),
			AppResource.getIntValue("drawable", "yellowline"),
			AppResource.getIntValue("drawable", "blueline"),
			AppResource.getIntValue("drawable", "brownline"),
	};

	/**
	 * item_layout is a layout resource id; that layout must contain the views that getView looks
	 * up by their 1197Model ids.
	 */
	public SingleStarProducts1197Adapter(Context context,
			List<SingleStarProduct1197Model> datalist, int item_layout) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datalist = datalist;
		this.itemResource = item_layout;
		this.jumpWhereImpl = JumpWhereImpl.getInstance();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so layout params declared on the item's root in XML are
			// not applied.
			convertView = inflater.inflate(itemResource, null);

			viewHolder.pic = (ImageView) convertView
					.findViewById(AppResource.getIntValue("id", "pic_1197Model"));
			viewHolder.name = (TextView) convertView
					.findViewById(AppResource.getIntValue("id", "name_1197Model"));
			viewHolder.price = (TextView) convertView
					.findViewById(AppResource.getIntValue("id", "price_1197Model"));
			viewHolder.info = (TextView) convertView
					.findViewById(AppResource.getIntValue("id", "info_1197Model"));
			viewHolder.headline = (View) convertView
					.findViewById(AppResource.getIntValue("id", "headline_1197Model"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SingleStarProduct1197Model singleStarProduct1197Model = datalist.get(position);
		String name1 = singleStarProduct1197Model.getText();
		String price1 = singleStarProduct1197Model.getPrice();
		String info1 = singleStarProduct1197Model.getInfo();
		viewHolder.name.setText(name1);
		viewHolder.info.setText(info1);
		viewHolder.price.setText("￥" + price1);
		viewHolder.headline.setBackgroundResource(headlines[position % 5]);
		String imageUrl = singleStarProduct1197Model.getImage();
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = BaseApp.getImageLoaderOptions();
		// Makes the picture square with a side of half the screen width minus 15dp, e.g. a 1080px
		// screen where 15dp is 45px gives (1080 - 45) / 2 = 517px. The RelativeLayout params
		// assume the picture's parent is a RelativeLayout.
		int width = (BaseActivity.screenWidth - Utils.dip2px(context, 15)) / 2;
		int height = width;
		viewHolder.pic.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		imageLoader.displayImage(imageUrl, viewHolder.pic, options);

		/* 跳转链接 */
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Looks the item up again at tap time using the position captured when the row was
				// bound.
				SingleStarProduct1197Model singleStarProduct1197Model = datalist
						.get(position);
				String link = singleStarProduct1197Model.getLink();
				String title = singleStarProduct1197Model.getText();
				jumpWhereImpl.newJump(context, link, title);

			}
		};
		// One listener is made per bind and shared by the four views, so each of them opens the
		// same link.
		viewHolder.pic.setOnClickListener(listener);
		viewHolder.name.setOnClickListener(listener);
		viewHolder.price.setOnClickListener(listener);
		viewHolder.info.setOnClickListener(listener);
		return convertView;
	}

	private class ViewHolder {
		ImageView pic;
		TextView name;
		TextView price;
		TextView info;
		View headline;
	}
}
