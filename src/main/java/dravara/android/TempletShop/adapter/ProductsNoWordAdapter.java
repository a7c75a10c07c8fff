/*
 * Supplies clickable product images without text. Each image is half the screen width wide and
 * 9/13 of that high. The row layout comes from the constructor and must hold an image with the id
 * pic_1179Model, whose lookup ViewHolder keeps as the view's tag. A tap passes the item's link and
 * text to the shared JumpWhereImpl through newJump. The view-pager adapter differs: it also hands
 * over the item itself, through jumpTo.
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
import dravara.android.TempletShop.bean.NoWordProduct1179Model;
import dravara.android.TempletShop.interf.JumpWhereImpl;

public class ProductsNoWordAdapter extends BaseAdapter{

	private Context context;
	private List<NoWordProduct1179Model> datalist;

	JumpWhereImpl jumpWhereImpl;
	
	LayoutInflater inflater;
	
	/**
	 * The layout inflated for each new row; any layout works as long as it holds the expected
	 * image id.
	 */
	int itemResource;
	
	public ProductsNoWordAdapter(Context context, List<NoWordProduct1179Model> datalist,int item_layout){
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
			viewHolder.pic = (ImageView) convertView.findViewById(AppResource.getIntValue("id","pic_1179Model"));
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		
		NoWordProduct1179Model noWordProduct1179Model=datalist.get(position);
		String imageUrl=noWordProduct1179Model.getImage();
				
		ImageLoader imageLoader=ImageLoader.getInstance();
		DisplayImageOptions options=BaseApp.getImageLoaderOptions();
		
		
		// With screenWidth 1080, width is 540 and height is 540*9/13 = 4860/13 = 373 after
		// truncation. Multiplying before dividing loses less precision than dividing first.
		int width=BaseActivity.screenWidth/2;
		int height=width*9/13;
		
		viewHolder.pic.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		
		imageLoader.displayImage(imageUrl, viewHolder.pic,options);
		
		// The listener is rebuilt on every bind so that a recycled view navigates to the item now
		// at its position. Because datalist is read at click time, the tap reflects any change
		// made to the list since binding.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View arg0) {
				
				NoWordProduct1179Model noWordProduct1179Model=datalist.get(position);
				String link=noWordProduct1179Model.getLink();
				String title=noWordProduct1179Model.getText();
				
				jumpWhereImpl.newJump(context,link,title);

			}
		};
		
		viewHolder.pic.setOnClickListener(listener);
		
		return convertView;
	}

	private class ViewHolder{
		ImageView pic;
	}

}
