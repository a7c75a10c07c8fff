/*
 * Shows refund records as cards. Each card has a coloured left stripe, the date split into year,
 * month and day, the order number, the amounts refunded to the bank card and to the account
 * balance, the status, and the first product's image. Tapping the card's top or bottom part opens
 * RefundDetailActivity for that record. It is started from the RefundActivity passed to the
 * constructor so that its slide transition applies.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.RefundActivity;
import dravara.android.TempletShop.activity.RefundDetailActivity;
import dravara.android.TempletShop.bean.RefundList;

public class RefundAdapter extends MyAdapter<RefundList> {
	DecimalFormat decimalFormat = new DecimalFormat("###0.00");
	/**
	 * Used to start the detail screen and set its transition, so it must be non-null when a row is
	 * tapped.
	 */
	private RefundActivity refundActivity;
	public RefundAdapter(Context context, ArrayList<RefundList> list, RefundActivity refundActivity) {
		super(context, list);
		this.refundActivity = refundActivity;
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout", "item_refundlist"),
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Cycles four stripe colours by position: 0 green, 1 orange, 2 purple, 3 yellow, so
		// position 5 gives orange. Position is never negative, so one branch always matches.
		int temp = position%4;
		//设置左边彩色线
		if(temp == 0){
			holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_green"));
		}else if(temp == 1){
			holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_orange"));
		}else if(temp == 2){
			holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_purple"));
		}else if(temp == 3){
			holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_yellow"));
		}
		
		// addTime must be at least ten characters, with the year at 0–3, the month at 5–6 and the
		// day at 8–9. A shorter value throws StringIndexOutOfBoundsException.
		String ordertime = list.get(position).getAddTime();
		String y = ordertime.substring(0, 4);
		String d = ordertime.substring(8, 10);
		String m = ordertime.substring(5, 7);
		holder.year.setText(y);
		holder.day.setText(d);
		holder.month.setText(m+"月");
		holder.orderid.setText("订单："+list.get(position).getShopOrderID());
		String amount_bank = list.get(position).getRefundToBankAmount();
		// Null or empty amounts are treated as zero before parsing. "".equals(null) is false, so
		// null still reaches the second test.
		if("".equals(amount_bank) || amount_bank == null){
			amount_bank = "0";
		}
		String amount_account = list.get(position).getRefundToAccountAmount();
		if("".equals(amount_account) || amount_account == null){
			amount_account = "0";
		}
		// Both amounts show two decimals, so "12.5" becomes ￥12.50.
		holder.refundamount.setText("退还银行卡金额：￥"+decimalFormat.format(Double.valueOf(amount_bank)));
		holder.accountamount.setText("退还账户余额：￥" + decimalFormat.format(Double.valueOf(amount_account)));
		holder.statusname.setText(list.get(position).getStatusName());
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(AppResource.getIntValue("drawable", "default_pic")).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Uses the first entry of getOrderProductsInfo, so the record needs at least one product.
		imageLoader.displayImage(((RefundList.OrderProductsInfoEntity) list.get(position).getOrderProductsInfo().get(0)).getImageIcon(), holder.orderpic, options);
		
		// One listener serves both clickable areas; the id check keeps it from acting on any other
		// view it might be set on.
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if(id == AppResource.getIntValue("id", "topcontent_refundlist") || id == AppResource.getIntValue("id", "whitebottom_refundlist")){
					Intent intent = new Intent(context,RefundDetailActivity.class);
					Bundle bundle = new Bundle();
					// The whole RefundList goes to the detail screen as a Serializable under the
					// key "refund".
					bundle.putSerializable("refund", list.get(position));
					intent.putExtras(bundle);
					refundActivity.startActivity(intent);
					// Must follow startActivity so the slide-left animation applies to that
					// launch.
					refundActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),     
							AppResource.getIntValue("anim", "push_left_out"));
				}
			}	
		};
		holder.topcontent.setOnClickListener(l);
		holder.whitebottom.setOnClickListener(l);
		
		return convertView;
	}

	public class ViewHolder{
		private ImageView leftline;
		private TextView day;
		private TextView year;
		private TextView month;
		private TextView orderid;
		private TextView refundamount;
		private TextView accountamount;
		private TextView statusname;
		private LinearLayout topcontent;
		private ImageView orderpic;
		private RelativeLayout whitebottom;
		
		public ViewHolder(View view){
			leftline = (ImageView) view.findViewById(AppResource.getIntValue("id", "leftline_refundlist"));
			day = (TextView) view.findViewById(AppResource.getIntValue("id", "day_refundlist"));
			year = (TextView) view.findViewById(AppResource.getIntValue("id", "year_refundlist"));
			month = (TextView) view.findViewById(AppResource.getIntValue("id", "month_refundlist"));
			orderid = (TextView) view.findViewById(AppResource.getIntValue("id", "orderid_refundlist"));
			refundamount = (TextView) view.findViewById(AppResource.getIntValue("id", "refundamount_refundlist"));
			accountamount = (TextView) view.findViewById(AppResource.getIntValue("id", "accountamount_refundlist"));
			statusname = (TextView) view.findViewById(AppResource.getIntValue("id", "statusname_refundlist"));
			topcontent = (LinearLayout) view.findViewById(AppResource.getIntValue("id", "topcontent_refundlist"));
			orderpic = (ImageView) view.findViewById(AppResource.getIntValue("id", "orderpic_refundlist"));
			whitebottom = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "whitebottom_refundlist"));
		}
	}
}
