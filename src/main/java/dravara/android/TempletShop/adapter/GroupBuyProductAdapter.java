/*
 * Shows group-buy banner images two per row, each sized from the screen width, and opens the
 * item's link through JumpWhereImpl.newJump when tapped. It uses a caller-given model list and
 * item layout, and reuses rows through a ViewHolder kept in the view's tag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.GroupBuy1191Model;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.utils.Utils;

public class GroupBuyProductAdapter extends BaseAdapter {

	private Context context;
	LayoutInflater inflater;
	private List<GroupBuy1191Model> datalist;
	JumpWhereImpl jumpWhereImpl;
	int itemResource;

	public GroupBuyProductAdapter(Context context,
			List<GroupBuy1191Model> datalist, int item_layout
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
			// The inflated layout must contain the pic_1191Model image view. It is inflated
			// without a parent, so the size comes from the layout params set below.
			convertView = inflater.inflate(itemResource, null);
			viewHolder.pic = (ImageView) convertView
					.findViewById(AppResource.getIntValue("id",
							"pic_1191Model"));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GroupBuy1191Model groupBuy1191Model = datalist.get(position);
		final String imageUrl =groupBuy1191Model.getImage();
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = BaseApp.getImageLoaderOptions();
		// two images per row
		int width = (BaseActivity.screenWidth
				- Utils.dip2px(context, 5))/2;
		// The division runs before the multiplication in integers. For width 500, 500/81 = 6 and
		// 6*41 = 246, so the height moves in steps of 41 pixels, not in exact 81:41 proportion.
		int height = width/81*41;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		viewHolder.pic.setLayoutParams(layoutParams);
		imageLoader.displayImage(imageUrl, viewHolder.pic, options);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The model is looked up by position when tapped, and only its link and text go to
				// newJump.
				GroupBuy1191Model groupBuy1191Model = datalist
						.get(position);
				String url=groupBuy1191Model.getLink();
				String title=groupBuy1191Model.getText();
				jumpWhereImpl.newJump( context,
						url, title);
			}
		};
		viewHolder.pic.setOnClickListener(listener);
		return convertView;
	}

	private class ViewHolder {
		ImageView pic;
	}
}
