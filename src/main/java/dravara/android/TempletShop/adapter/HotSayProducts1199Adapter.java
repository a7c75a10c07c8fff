/*
 * Shows hot-selling products two per row, each with an image, name, "￥"-prefixed price and info
 * text. Tapping any of these four views opens the product's link through JumpWhereImpl.newJump. It
 * uses a caller-given model list and item layout. Rows are reused through a ViewHolder in the
 * view's tag, and each image is sized at a fixed aspect ratio from the screen width.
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
import dravara.android.TempletShop.bean.HotSpeakerProduct1199Model;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.utils.Utils;

public class HotSayProducts1199Adapter extends BaseAdapter {

	private Context context;
	LayoutInflater inflater;
	private List<HotSpeakerProduct1199Model> datalist;
	JumpWhereImpl jumpWhereImpl;
	int itemResource;
	/**
	 * Formats with at least one integer digit and exactly two decimals, for example 5 → "5.00".
	 */
	DecimalFormat to=new DecimalFormat("###0.00");
	

	public HotSayProducts1199Adapter(Context context,
			List<HotSpeakerProduct1199Model> datalist, int item_layout
			) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.datalist = datalist;
		this.itemResource = item_layout;
		jumpWhereImpl=JumpWhereImpl.getInstance();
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
		return (long) position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The item layout must contain the four views with ids pic_, name_, price_ and
			// info_1199Model. It is inflated without a parent, so the image size comes from the
			// params set below.
			convertView = inflater.inflate(itemResource, null);
			viewHolder.pic = (ImageView) convertView
					.findViewById(AppResource.getIntValue("id",
							"pic_1199Model"));
			viewHolder.name=(TextView) convertView.findViewById(AppResource.getIntValue(
					"id", "name_1199Model"));
			viewHolder.price=(TextView) convertView.findViewById(AppResource.getIntValue(
					"id", "price_1199Model"));
			viewHolder.info=(TextView) convertView.findViewById(AppResource.getIntValue(
					"id", "info_1199Model"));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HotSpeakerProduct1199Model hotSpeakerProduct1199Model = datalist.get(position);
		String name=hotSpeakerProduct1199Model.getText();
		String price=hotSpeakerProduct1199Model.getPrice();
		String info=hotSpeakerProduct1199Model.getInfo();
		viewHolder.name.setText(name);
		viewHolder.info.setText(info);
		// The price string is shown as given, only prefixed with the yuan sign, not passed through
		// the formatter.
		viewHolder.price.setText("￥"+price);
		final String imageUrl =hotSpeakerProduct1199Model.getImage();
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = BaseApp.getImageLoaderOptions();
		// two images per row
		int width = (BaseActivity.screenWidth
				- Utils.dip2px(context, 30))/2;
		int height = width*110/143;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		viewHolder.pic.setLayoutParams(layoutParams);
		imageLoader.displayImage(imageUrl, viewHolder.pic, options);
		// One listener serves all four views of the row, so tapping any of them has the same
		// effect.
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HotSpeakerProduct1199Model hotSpeakerProduct1199Model = datalist
						.get(position);
				String url=hotSpeakerProduct1199Model.getLink();
				String title=hotSpeakerProduct1199Model.getText();
				 jumpWhereImpl.newJump( context,
				 url, title);
			}
		};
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
	}
}
