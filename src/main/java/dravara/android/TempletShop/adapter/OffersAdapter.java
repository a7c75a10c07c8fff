/*
 * Binds coupon records into list rows and marks which rows are chosen. The constructor sets every
 * list index to false in the selection map. creatView reads that map to show or hide the check
 * image, then fills in the title, amount, expiry, type label with its background, and the
 * minimum-spend text.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.Offers;

public class OffersAdapter extends MyAdapter<Offers> {
	


	
	public HashMap<Integer, Boolean> getSelected() {
		return selected;
	}

	public void setSelected(HashMap<Integer, Boolean> selected) {
		this.selected = selected;
	}
	/**
	 * Maps a row index to whether the row is chosen; creatView expects an entry for each position
	 * it draws, and callers can swap in a whole new map.
	 */
	private HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();
	public OffersAdapter(Context context, ArrayList<Offers> list) {
		super(context, list);
		initSelected();
	}
	/**
	 * Keys are positions 0 to size-1 of the list at construction time; items added to the list
	 * later get no entry here.
	 */
	private void initSelected(){
		for(int i=0; i < list.size() ;i++) {
			getSelected().put(i, false);
		}
	}
	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The holder is stored in the view's tag, so a recycled row skips the view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout", "item_offers"), parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		for(int i=0; i < list.size() ;i++) {
			
			if (getSelected().get(position)) {
				holder.offersselect_img.setVisibility(View.VISIBLE);//显示被选中的图片  
               
			}else if(!getSelected().get(position)){
				holder.offersselect_img.setVisibility(View.INVISIBLE);  
			}
		}
		holder.title.setText(list.get(position).getTitle());
		holder.money.setText("￥"+list.get(position).getMoney());
		holder.deadDate.setText("过期时间:"+list.get(position).getDeadDate());
		// Card type "1" is labelled as an online coupon and "2" as an offline-store coupon, each
		// with its own background; any other value leaves the reused row's text and background
		// unchanged.
		if("1".equals(list.get(position).getCardTypeID())){
			holder.type.setText("线上优惠券");
			holder.offerss.setBackgroundResource(AppResource.getIntValue("drawable", "onlineitem_offers"));
		}else if("2".equals(list.get(position).getCardTypeID())){
			holder.type.setText("线下店优惠券");
			holder.offerss.setBackgroundResource(AppResource.getIntValue("drawable", "offlineitem_offers"));
		}
		
		// The minimum spend must parse as a number; zero shows the no-threshold label, and
		// otherwise, for example, "100" shows as 满100使用.
		if(Double.valueOf(list.get(position).getMinBuyPrice())==0){
			holder.minBuyPrice.setText("无门槛使用");
		}
		else{
			holder.minBuyPrice.setText("满"+list.get(position).getMinBuyPrice()+"使用");
		}
		return convertView;
	}

	public class ViewHolder {

		private RelativeLayout offerss;
		private TextView title;
		private TextView money;
		private TextView deadDate;
		private TextView type;
		private TextView minBuyPrice;
		public ImageView offersselect_img;
		public ViewHolder(View view) {
			offersselect_img = (ImageView) view.findViewById(AppResource.getIntValue("id", "offersselect_img"));
			title = (TextView) view.findViewById(AppResource.getIntValue("id", "offers_title"));
			deadDate = (TextView) view.findViewById(AppResource.getIntValue("id", "deadDate"));
			minBuyPrice = (TextView) view.findViewById(AppResource.getIntValue("id", "minBuyPrice"));
			money = (TextView) view.findViewById(AppResource.getIntValue("id", "money_offers"));
			type = (TextView) view.findViewById(AppResource.getIntValue("id", "type_offers"));
			offerss = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "offerss_offers"));

		}
	}

}
