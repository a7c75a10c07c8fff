/*
 * Shows product pictures sized two across the screen width, each cell holding only an image.
 * Tapping a picture opens the item's link through JumpWhereImpl, with the item's text as the
 * title. It extends BaseAdapter directly, inflates the layout passed to its constructor and
 * expects a pic_1184Model image view in it.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.CommentProduct1184Model;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.utils.Utils;

public class CommentProductsAdapter extends BaseAdapter {
	private Context context;
	private List<CommentProduct1184Model> datalist;
	JumpWhereImpl jumpWhereImpl;

	LayoutInflater inflater;
	int itemResource;

	public CommentProductsAdapter(Context context, List<CommentProduct1184Model> datalist, int item_layout) {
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
	public View getView(final int position, View convertView, ViewGroup arg2) {

		ViewHolder viewHolder;
		// Only the picture is looked up; a recycled cell reuses the holder kept in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(itemResource, null);
			viewHolder.pic = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "pic_1184Model"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CommentProduct1184Model commentProduct1184Model = datalist.get(position);
		// 使用ImageLoader框架显示拿到的图片
		String imageUrl = commentProduct1184Model.getImage();

		ImageLoader imageLoader = ImageLoader.getInstance();
		// 为图片设置属性
		DisplayImageOptions options = BaseApp.getImageLoaderOptions();
		// 设置显示图片的大小
		int screenWidth = (BaseActivity.screenWidth - Utils.dip2px(context, 30)) / 2;
		// （59/27）
		int screenHeight = screenWidth * 27 / 59;
		// Width is half of the screen width less 30dp. Height keeps a 59:27 ratio, multiplying
		// before dividing to limit truncation. For example, with a 1080 px screen and 90 px for
		// 30dp: (1080-90)/2 = 495, and 495*27/59 = 226. LinearLayout params are used, so the
		// picture's parent is expected to be a LinearLayout.
		viewHolder.pic.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
		imageLoader.displayImage(imageUrl, viewHolder.pic, options);

		// Looks the item up by position when tapped and passes its text as the title, so a
		// recycled cell opens the item it currently shows.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CommentProduct1184Model commentProduct1184Model = datalist.get(position);
				String link = commentProduct1184Model.getLink();
				String title = commentProduct1184Model.getText();
				jumpWhereImpl.newJump(context, link, title);
			}
		};
		viewHolder.pic.setOnClickListener(listener);
		
		return convertView;
	}

	private class ViewHolder {
		ImageView pic;

	}

}
