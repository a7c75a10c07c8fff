/*
 * Shows partner products as rows with a square picture, name, price and info text. The picture is
 * resized on each bind from the screen width. A tap on any of the four views looks up that item's
 * link and text and passes them to the shared jump handler.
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
import dravara.android.TempletShop.bean.PartnerProduct1200Model;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.utils.Utils;

public class PartnerProduct1200Adapter extends BaseAdapter {

    private Context context;
	LayoutInflater inflater;
	private List<PartnerProduct1200Model> datalist;
	int itemResource;
	/**
	 * The shared instance, taken once in the constructor, that performs navigation for a tapped
	 * item.
	 */
	JumpWhereImpl jumpWhereImpl;

	DecimalFormat to=new DecimalFormat("###0.00");

	public PartnerProduct1200Adapter(Context context,List<PartnerProduct1200Model> datalist, int item_layout) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(itemResource, null);
			viewHolder.pic = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "pic_1200Model"));
			viewHolder.name = (TextView) convertView.findViewById(AppResource.getIntValue("id", "name_1200Model"));
			viewHolder.price = (TextView) convertView.findViewById(AppResource.getIntValue("id", "price_1200Model"));
			viewHolder.info = (TextView) convertView.findViewById(AppResource.getIntValue("id", "info_1200Model"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PartnerProduct1200Model partnerProduct1200Model = datalist.get(position);
		String name = partnerProduct1200Model.getText();
		String price = partnerProduct1200Model.getPrice();
		String info = partnerProduct1200Model.getInfo();

		viewHolder.name.setText(name);
		viewHolder.info.setText(info);

		// The price string is shown as-is after the currency sign, without the two-decimal format.
		viewHolder.price.setText("￥"+price);

		String imageUrl = partnerProduct1200Model.getImage();
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = BaseApp.getImageLoaderOptions();
		// Each picture is square, half the screen width less a margin; if screenWidth is 1080 and
		// dip2px returns 90, width and height are both 495.
		int mod = Utils.dip2px(context, 30);
		int width = (BaseActivity.screenWidth - mod)/ 2;
		int height = width;
		// Fresh RelativeLayout params of that size replace the picture's params on every bind.
		viewHolder.pic.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

		imageLoader.displayImage(imageUrl, viewHolder.pic, options);


		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The model is read again at tap time from datalist at this position; its link is
				// the target and its text the title.
				PartnerProduct1200Model partnerProduct1200Model1 = datalist.get(position);
				String link = partnerProduct1200Model1.getLink();
				String title = partnerProduct1200Model1.getText();
				jumpWhereImpl.newJump(context, link, title);
			}
		};

		// All four views share one listener, so a tap anywhere on the item navigates to the same
		// place.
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
