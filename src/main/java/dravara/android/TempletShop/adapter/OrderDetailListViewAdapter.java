/*
 * Lists the products of one order, one row per entry of the given list, using the layout passed to
 * the constructor. Each row shows the name, the quantity, a unit value and a subtotal in points or
 * money, a status badge, a picture, and any gift lines parsed from a JSON field.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.OrderDetail;
import dravara.android.TempletShop.utils.Utils;

public class OrderDetailListViewAdapter extends BaseAdapter {
	DecimalFormat to=new DecimalFormat("###0.00");
	LayoutInflater inflater;
	private List<OrderDetail.ProductsEntity> datalist;
	int itemResource;


	public OrderDetailListViewAdapter(Context context, List<OrderDetail.ProductsEntity> datalist,
                                      int item_layout) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.datalist = datalist;
		this.itemResource = item_layout;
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
			// Inflated with a null parent, so the inflater does not apply the root layout params
			// from the item XML.
			convertView = inflater.inflate(itemResource, null);
			viewHolder.present_orderdetail=(TextView) convertView.findViewById(AppResource.getIntValue("id", "present_orderdetail"));
			viewHolder.productpic = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "productimg_orderdetail"));
			viewHolder.productname = (TextView) convertView.findViewById(AppResource.getIntValue("id", "productname_orderdetail"));
			viewHolder.buyinfo2 = (TextView) convertView.findViewById(AppResource.getIntValue("id", "buyinfo2_orderdetail"));
			viewHolder.buyinfo4 = (TextView) convertView.findViewById(AppResource.getIntValue("id", "buyinfo4_orderdetail"));
			viewHolder.priceorpoint = (TextView) convertView.findViewById(AppResource.getIntValue("id", "priceorpoint_orderdetail"));
			viewHolder.productstatus = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "productstatus_orderdetail"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Price and number must both parse as numbers; number multiplies the unit value for the
		// subtotal.
		OrderDetail.ProductsEntity orderProduct = datalist.get(position);
		Double price = Double.valueOf(orderProduct.getPrice());
		int number = Integer.valueOf(orderProduct.getNumber()).intValue() ;
		// Status 1 or 3 hides the status badge; every other value shows it.
		if("1".equals(orderProduct.getStatus()) || "3".equals(orderProduct.getStatus())  ){
			viewHolder.productstatus.setVisibility(View.GONE);
		}else {
			viewHolder.productstatus.setVisibility(View.VISIBLE);
		}
		viewHolder.productname.setText(Utils.ToDBC(orderProduct.getName()));
		viewHolder.buyinfo4.setText(orderProduct.getNumber());
		// A non-empty point value is rounded to an int, and if it is above zero the row shows
		// points instead of money. For example, "2.6" rounds to 3, and with number 2 the subtotal
		// is 6积分. "0" falls back to money, so price 9.9 with number 3 shows ￥9.90 and ￥29.70.
		String userpoint = orderProduct.getUserPoint();
		if (!"".equals(userpoint)) {
			int userPoint = Math.round(Float.parseFloat(userpoint));
			if (userPoint > 0) {
				viewHolder.buyinfo2.setText(String.valueOf(userPoint)+ "积分");
				viewHolder.priceorpoint.setText(String.valueOf(userPoint*number)+ "积分");
			} else {
				viewHolder.buyinfo2.setText("￥" + to.format(price));
				viewHolder.priceorpoint.setText("￥" + to.format(price*number));
			}
		} else {
			viewHolder.buyinfo2.setText("￥" + to.format(price));
			viewHolder.priceorpoint.setText("￥" + to.format(price*number));
		}

		String imgPath = datalist.get(position).getImageIcon();
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
				.cacheInMemory(true)
				.cacheOnDisc(true).build();

		imageLoader.displayImage(imgPath, viewHolder.productpic, options);
		// The gift field is a JSON array; each element is turned back into text and parsed as a
		// map with name and number.
		String presentStr = datalist.get(position).getPresent();
		StringBuffer text = new StringBuffer();
        if(!"".equals(presentStr) && presentStr != null){
			List<Object> presentListObj = JSON.parseObject(presentStr, List.class);
			for (int i = 0; i < presentListObj.size(); i++) {
				Map<String,String> present = JSON.parseObject(presentListObj.get(i).toString(), Map.class);
				text = text.append("【赠品】");

				// Names over 12 characters keep the first 12 plus "..."; a newline goes between
				// entries but not after the last, e.g. 【赠品】A x 1, a line break, then 【赠品】B x 2.
				if(present.get("name").length() > 12){
					text.append(present.get("name").substring(0, 12) + "...");
				}else{
					text.append(present.get("name"));
				}
				text.append(" x " + present.get("number"));
				if((i + 1) != presentListObj.size()){
					text = text.append("\n");
				}
			}
		}else {
				text = text.append("");
			}

		// Empty text, from a missing field or an empty array, hides the gift line so a recycled
		// row does not keep old gifts.
		if("".equals(text.toString())){
			viewHolder.present_orderdetail.setVisibility(View.GONE);
		}else{
			viewHolder.present_orderdetail.setVisibility(View.VISIBLE);
			viewHolder.present_orderdetail.setText(text.toString());
		}



		return convertView;
	}

	private class ViewHolder {
		ImageView productpic;
		TextView productname;
		TextView buyinfo2;
		TextView buyinfo4;
		TextView priceorpoint;
		TextView present_orderdetail;
		ImageView productstatus;
	}
}
