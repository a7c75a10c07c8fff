/*
 * Supplies product tiles showing an image, a name, a current price and a struck-through normal
 * price, with each image a square half the screen width wide. The row layout is passed in and must
 * contain the four views that the ViewHolder finds by their _1177Model ids. All four views share
 * one click listener, so tapping any part of the tile's content passes the item's link and text to
 * the shared JumpWhereImpl through newJump.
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
import dravara.android.TempletShop.bean.WordProduct1177Model;
import dravara.android.TempletShop.interf.JumpWhereImpl;

public class ProductsWordAdapter  extends BaseAdapter{

	private Context context;
	private List<WordProduct1177Model> datalist;

	JumpWhereImpl jumpWhereImpl;
	LayoutInflater inflater;
	
	/**
	 * The layout inflated for each new tile; it must contain the image and the three labels with
	 * the _1177Model ids.
	 */
	int itemResource;
	
	public ProductsWordAdapter(Context context, List<WordProduct1177Model> datalist,int item_layout){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datalist = datalist;
		
		this.itemResource=item_layout;
		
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
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(itemResource, null);
			viewHolder.pic = (ImageView) convertView.findViewById(AppResource.getIntValue("id","pic_1177Model"));
			viewHolder.name = (TextView) convertView.findViewById(AppResource.getIntValue("id","name_1177Model"));
			viewHolder.price = (TextView) convertView.findViewById(AppResource.getIntValue("id","price_1177Model"));
			viewHolder.normalprice = (TextView) convertView.findViewById(AppResource.getIntValue("id","normalprice_1177Model"));
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		
		WordProduct1177Model wordProduct1177Model=datalist.get(position);
		String name=wordProduct1177Model.getText();
		String price=wordProduct1177Model.getPrice();
		
		String normalprice=wordProduct1177Model.getNormalPrice();
		

		viewHolder.name.setText(name);
		// Both prices are shown as the stored strings prefixed with a yen sign; no number
		// formatting is applied here.
		viewHolder.price.setText("￥"+price);
		viewHolder.normalprice.setText("￥"+normalprice);
		// The strike-through flag is set on every bind, so recycled tiles also show the normal
		// price crossed out.
		viewHolder.normalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		String imageUrl=wordProduct1177Model.getImage();
				
		ImageLoader imageLoader=ImageLoader.getInstance();
		DisplayImageOptions options=BaseApp.getImageLoaderOptions();
		
		
		// Height equals width, so with screenWidth 1080 each image is 540 by 540 pixels.
		int width=BaseActivity.screenWidth/2;
		int height=width;
		
		viewHolder.pic.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		
		imageLoader.displayImage(imageUrl, viewHolder.pic,options);
		
		
		// One listener instance serves the image and all three labels. It reads the item from
		// datalist at click time using the captured final position.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View arg0) {
				
				WordProduct1177Model wordProduct1177Model=datalist.get(position);
				String link=wordProduct1177Model.getLink();
				String title=wordProduct1177Model.getText();
				
				jumpWhereImpl.newJump(context,link,title);
			}
		};
		
		viewHolder.pic.setOnClickListener(listener);
		viewHolder.name.setOnClickListener(listener);
		viewHolder.price.setOnClickListener(listener);
		viewHolder.normalprice.setOnClickListener(listener);
		
		return convertView;
	}

	private class ViewHolder{
		ImageView pic;
		TextView name;
		TextView price;
		TextView normalprice;
		
	}
	

    DecimalFormat to=new DecimalFormat("###0.00");
}
