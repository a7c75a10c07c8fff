/*
 * Shows one full-width product image per list row and opens that product's link when the image is
 * tapped. The rows come from a caller-supplied model list and a caller-supplied item layout.
 * getView reuses a recycled row through a ViewHolder kept in the view's tag. Each call sizes the
 * image to the screen width minus a margin, with its height following the image's reported aspect
 * ratio. It then starts an asynchronous load through the shared ImageLoader and attaches a click
 * listener that hands the row's model, link and text to the JumpWhereImpl singleton.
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
import dravara.android.TempletShop.bean.WebDemoProduct1188Model;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.utils.Utils;

public class DemoProductListAdapter extends BaseAdapter {

	private Context context;
	LayoutInflater inflater;
	/**
	 * The list is held by reference, not copied, so a caller that changes it must notify the
	 * adapter before the next layout pass.
	 */
	private List<WebDemoProduct1188Model> datalist;
	JumpWhereImpl jumpWhereImpl;
	/**
	 * Layout resource id inflated for every new row; that layout must contain a view with the id
	 * named pic_1188Model, or the holder's image stays null.
	 */
	int itemResource;

	public DemoProductListAdapter(Context context,
			List<WebDemoProduct1188Model> datalist, int item_layout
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
			// Inflated without a parent, so the root's layout params are dropped and the
			// ImageView's params are set explicitly below.
			convertView = inflater.inflate(itemResource, null);
			viewHolder.pic = (ImageView) convertView
					.findViewById(AppResource.getIntValue("id",
							"pic_1188Model"));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WebDemoProduct1188Model webDemoProduct1188Model = datalist.get(position);
		String img_width = webDemoProduct1188Model.getImage_width();
		String img_height = webDemoProduct1188Model.getImage_height();
		
		// A missing or empty dimension falls back to 1×1, which gives a square image. The null
		// checks run after the equals calls, but "".equals(null) is false, so null still reaches
		// this branch.
		if ("".equals(img_width) || "".equals(img_height)||img_width==null||img_height==null) {
			img_width="1";
			img_height="1";
		}
		final String imageUrl =webDemoProduct1188Model.getImage();
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = BaseApp.getImageLoaderOptions();
		// The drawn width is the screen width minus 15dp of margin, converted to pixels.
		int width = BaseActivity.screenWidth
				- Utils.dip2px(context, 15);
		// keep the image's aspect ratio at the full item width
		int height = width;
		// Example: width 1000 with a 600×300 image gives 1000*300/600 = 500. A width of 0, or any
		// value that does not parse as an integer, leaves the image square.
		try {
			int imgW = Integer.valueOf(img_width);
			if (imgW > 0) {
				height = width * Integer.valueOf(img_height) / imgW;
			}
		} catch (NumberFormatException e) {
			height = width;
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		viewHolder.pic.setLayoutParams(layoutParams);
		imageLoader.displayImage(imageUrl, viewHolder.pic, options);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row is fetched again by the captured position at click time, so the click
				// follows the list's contents when tapped, not when bound.
				WebDemoProduct1188Model webDemoProduct1188Model = datalist
						.get(position);
				final String url=webDemoProduct1188Model.getLink();
				final String title=webDemoProduct1188Model.getText();
				jumpWhereImpl.jumpTo(webDemoProduct1188Model,context,url,title);
			}
		};
		viewHolder.pic.setOnClickListener(listener);
		return convertView;
	}

	private class ViewHolder {
		ImageView pic;
	}
}
