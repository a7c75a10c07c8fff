/*
 * Lays out limited-time product cells, each with a picture sized to about a third of the screen
 * width, a name, a current price and a struck-through normal price. Unlike the MyAdapter
 * subclasses, it extends BaseAdapter directly and takes the cell layout as a constructor argument.
 * The ids it looks up must therefore exist in whatever layout is passed. Tapping any of the four
 * views calls JumpWhereImpl.newJump with the item's link and text.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import dravara.android.TempletShop.bean.LimitTimeProduct1186Model;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.utils.Utils;

public class CommentLimitTimeProductAdapter extends BaseAdapter {
	private Context context;
	private List<LimitTimeProduct1186Model> datalist;
	/**
	 * Shared instance, fetched once in the constructor and used by every click listener this
	 * adapter creates.
	 */
	JumpWhereImpl jumpWhereImpl;

	LayoutInflater inflater;
	/**
	 * Layout resource inflated for each new cell; supplied by the caller.
	 */
	int itemResource;
	DecimalFormat to = new DecimalFormat("###0.00");

	public CommentLimitTimeProductAdapter(Context context, List<LimitTimeProduct1186Model> datalist,
			int item_layout) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.datalist = datalist;
		itemResource = item_layout;
		jumpWhereImpl = JumpWhereImpl.getInstance();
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
		// Ids are plain positions, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position1, View convertView, ViewGroup arg2) {

		ViewHolder viewHolder;
		// The four views are found once per inflated cell and stored in the tag; recycled cells
		// take them back from there.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(itemResource, null);
			viewHolder.pic = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "pic_1184Model"));
			viewHolder.name = (TextView) convertView
					.findViewById(AppResource.getIntValue("id", "name_1184Model"));
			viewHolder.price = (TextView) convertView.findViewById(AppResource.getIntValue("id", "price_1184Model"));
			viewHolder.normalprice = (TextView) convertView
					.findViewById(AppResource.getIntValue("id", "normalprice_1184Model"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		LimitTimeProduct1186Model limitTimeProduct1186Model = datalist.get(position1);
		String name1 = limitTimeProduct1186Model.getText();
		String price1 = limitTimeProduct1186Model.getPrice();
		String normalprice1 = limitTimeProduct1186Model.getNormalPrice();
		viewHolder.name.setText(name1);
		viewHolder.price.setText("￥" + price1);
		viewHolder.normalprice.setText("￥" + normalprice1);
		// The normal price is drawn struck through so it reads apart from the current price; the
		// flag is set again on every bind.
		viewHolder.normalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.name.setText(name1);
		// 使用ImageLoader框架显示拿到的图片
		String imageUrl = limitTimeProduct1186Model.getImage();

		ImageLoader imageLoader = ImageLoader.getInstance();
		// 为图片设置属性
		DisplayImageOptions options = BaseApp.getImageLoaderOptions();
		// 设置显示图片的大小
		int screenWidth = (BaseActivity.screenWidth - Utils.dip2px(context, 15)) / 3;
		// （10/9）设置宽高比
		int screenHeight = screenWidth / 9 * 10;
		// Width is the screen width less 15dp, split in three; height is width/9*10 in integer
		// math, so it is truncated before scaling. For example, with a 1080 px screen and 45 px
		// for 15dp: (1080-45)/3 = 345, 345/9 = 38, 38*10 = 380. RelativeLayout params are used, so
		// the picture's parent in the item layout is expected to be a RelativeLayout.
		viewHolder.pic.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
		imageLoader.displayImage(imageUrl, viewHolder.pic, options);

		// The listener reads the item by index at tap time, so it opens whatever item sits at that
		// position when tapped. A new listener is set on each bind, so a recycled cell follows its
		// current position.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LimitTimeProduct1186Model limitTimeProduct1186Model = datalist.get(position1);
				String link = limitTimeProduct1186Model.getLink();
				String title = limitTimeProduct1186Model.getText();
				jumpWhereImpl.newJump(context, link, title);
			}
		};
		// All four views share the one listener, so a tap on any part of the cell's content opens
		// the same target.
		viewHolder.pic.setOnClickListener(listener);
		viewHolder.name.setOnClickListener(listener);
		viewHolder.price.setOnClickListener(listener);
		viewHolder.normalprice.setOnClickListener(listener);
		return convertView;
	}

	private class ViewHolder {
		ImageView pic;
		TextView name;
		TextView price;
		TextView normalprice;
	}

}
