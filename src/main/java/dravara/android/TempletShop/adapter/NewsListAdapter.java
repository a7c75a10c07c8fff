/*
 * Adapts NewsList1201Model items into rows that show an image, title text, date and info, each row
 * recycled through a ViewHolder kept in the view tag. getView sizes the image to about half the
 * screen width at a 37:28 ratio and loads it with the app-wide image options. It then attaches one
 * shared click listener to all four child views. A click looks up the item at the row's position
 * and passes its link and text, with the adapter's context, to JumpWhereImpl.newJump.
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

import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.NewsList1201Model;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.utils.Utils;

public class NewsListAdapter extends BaseAdapter {

	private List<NewsList1201Model> datalist;


	private Context context;


	LayoutInflater inflater;
	int itemResource;

	/**
	 * Obtained once in the constructor and shared by every row's click listener.
	 */
	JumpWhereImpl jumpWhereImpl;


	public NewsListAdapter(Context context,List<NewsList1201Model> datalist,int item_layout) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datalist = datalist;
		itemResource = item_layout;


		jumpWhereImpl = JumpWhereImpl.getInstance();
	}

	public int getCount() {
		return this.datalist.size();
	}

	public Object getItem(int position) {
		return this.datalist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		NewsListAdapter.ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent from the caller-supplied layout, which must contain the
			// four ids looked up below.
			convertView = this.inflater.inflate(this.itemResource, null);

			viewHolder.pic = ((ImageView) convertView
					.findViewById(AppResource.getIntValue("id", "pic_1201Model")));
			viewHolder.name = ((TextView) convertView
					.findViewById(AppResource.getIntValue("id", "name_1201Model")));
			
			viewHolder.time = ((TextView) convertView
					.findViewById(AppResource.getIntValue("id", "time_1201Model")));
			
			viewHolder.detail = ((TextView) convertView
					.findViewById(AppResource.getIntValue("id", "detail_1201Model")));

			
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewsListAdapter.ViewHolder) convertView.getTag();
		}


		NewsList1201Model data = this.datalist.get(position);


		String name = data.getText();
		String time = data.getDate();
		String detail = data.getInfo();


		viewHolder.time.setText(time);
		viewHolder.name.setText(name);
		viewHolder.detail.setText(detail);
		
		String imageUrl = data.getImage();
		//图片加载
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = BaseApp.getImageLoaderOptions();
		//来确定ImageView的LayoutParams 按照37:28的比例 
		int width = (BaseActivity.screenWidth - Utils.dip2px(context, 15)) / 2;
		// Integer division runs first, so the height moves in steps of 28: a width of 525 gives
		// 525/37 = 14, then 14*28 = 392 pixels.
		int height = width / 37 * 28;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		viewHolder.pic.setLayoutParams(lp);

		imageLoader.displayImage(imageUrl, viewHolder.pic, options);
		
		
		// A new listener is made on each bind and replaces the one a recycled row carried, so
		// clicks follow the position last bound to that row.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// The item is read when the click happens, so it reflects the list's contents at
				// that moment rather than at bind time.
				NewsList1201Model data1 = NewsListAdapter.this.datalist.get(position);


			String	link = data1.getLink();
			String    text = data1.getText();

			jumpWhereImpl.newJump(context, link,text);

			}
		};
		
		viewHolder.pic.setOnClickListener(listener);
		viewHolder.name.setOnClickListener(listener);
		viewHolder.time.setOnClickListener(listener);
		viewHolder.detail.setOnClickListener(listener);




		return convertView;
	}

	private class ViewHolder {
		ImageView pic;
		TextView name;
		TextView time;
		TextView detail;
	}
}
