/*
 * Fills recommendation rows with an image scaled to the full screen width, a name and a price. The
 * image height keeps the item's reported aspect ratio. The picture loads asynchronously through
 * Universal Image Loader with a default placeholder. The price is hidden from logged-out users
 * when the main activity's flag asks for it.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.RecommendList;

public class RecommendAdapter extends MyAdapter<RecommendList>{

	public RecommendAdapter(Context context, ArrayList<RecommendList> list) {
		super(context, list);
	}
	DecimalFormat decimalFormat = new DecimalFormat("###0.00");

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout", "item_recommend_layout"),
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image spans the whole screen width, and its height starts equal to that width as the
		// fallback.
		int temp = BaseActivity.screenWidth;
		int imagehight = temp;
		try {
			int width = Integer.valueOf(list.get(position).getImgWidth());
			int hight =Integer.valueOf( list.get(position).getImgHight());
			// Height scales by screen width over image width. On a 1080-wide screen, an item of
			// 540 by 300 gives a factor of 2.0 and a height of 600. A zero or negative width, or a
			// non-numeric size caught below, leaves the square fallback.
			if (width > 0) {
				double xishu =  temp /(double)width;
				imagehight = (int) (hight*xishu);
			}
		} catch (NumberFormatException e) {
			imagehight = temp;
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(temp,imagehight);
		holder.image.setLayoutParams(lp);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The stub, an empty URI and a failed load all show default_pic; results are cached in
		// memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(AppResource.getIntValue("drawable", "default_pic")).cacheInMemory(true)
				.cacheOnDisc(true).build();
		imageLoader.displayImage(list.get(position).getImageURL(), holder.image, options);
		
		holder.recommend_title.setText(list.get(position).getName());
		
		// With the flag at "0", the price is shown only when logged in; otherwise a prompt to log
		// in to see the price takes its place. Any other flag value shows the price to everyone.
		if("0".equals(MainActivity.mainActivity.priceToUnRegisterUserFlag)){
			if(MainActivity.mainActivity.loginstate){
				holder.recommend_price.setText("￥"+decimalFormat.format(Double.valueOf(list.get(position).getPrice())));
			}else{
				holder.recommend_price.setText("登录后显示价格");
			}
		}else{
			holder.recommend_price.setText("￥"+decimalFormat.format(Double.valueOf(list.get(position).getPrice())));
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		private ImageView image;
		private TextView recommend_comment;
		private TextView recommend_title;
		private TextView recommend_price;
		
		public ViewHolder(View view){
			image = (ImageView) view.findViewById(AppResource.getIntValue("id", "recommend_im"));
			recommend_comment = (TextView) view.findViewById(AppResource.getIntValue("id", "recommend_comment"));
			recommend_title = (TextView) view.findViewById(AppResource.getIntValue("id", "recommend_title"));
			recommend_price = (TextView) view.findViewById(AppResource.getIntValue("id", "recommend_price"));
		}
	}

}
