/*
 * Fills order-list rows: a cycling colour stripe, the order date split into year, day and month,
 * the total, the item count with a status word, and a product picture. The order, refund and
 * return statuses are checked in that order, and each one sets the label and picks which bottom
 * panel is visible, so a later match overrides an earlier one. Tapping the top area or an active
 * bottom panel opens the order detail screen with the selected order and a slide animation.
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
import dravara.android.TempletShop.activity.OrderActivity;
import dravara.android.TempletShop.activity.OrderDetailActivity;
import dravara.android.TempletShop.bean.UserOrder;

public class OrderAdapter extends MyAdapter<UserOrder> {
	public OrderAdapter(Context context, ArrayList<UserOrder> list, OrderActivity orderActivity) {
		super(context, list);
		this.orderActivity = orderActivity;
	}

	/**
	 * Used only to apply the slide transition after the detail screen is opened.
	 */
	private OrderActivity orderActivity;
	/**
	 * Formats amounts with two decimals and no grouping, e.g. 1234.5 becomes "1234.50".
	 */
	DecimalFormat to=new DecimalFormat("###0.00");

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout", "item_orderlist"), parent, false);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The stripe colour cycles by position: 0 green, 1 orange, 2 purple, 3 yellow, then it
		// repeats, so position 6 gets purple.
		int j = position % 4;
		if (j == 0) {
			holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_green"));}

		else if (j == 1) {
			holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_orange"));
		}

		else if (j == 2) {
			holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_purple"));
		}

		else if (j == 3) {
			holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_yellow"));
		}

		// The time is cut at fixed offsets: characters 0-3 are the year, 5-6 the month and 8-9 the
		// day, so the string must have at least 10 characters in that layout, or substring throws.
		String ordertime = list.get(position).getOrderTime();
		String year = ordertime.substring(0, 4);
		String day = ordertime.substring(8,10);
		String moon = ordertime.substring(5,7);
		// Status 1 shows bottomcontent, 3 shows transbottom, 4 and 5 show saybottom, and 2, 6, 7,
		// 8 and 20 show whitebottom; each branch hides the other three panels because the row view
		// may be recycled.
		String state = "";
		String orderstatus = list.get(position).getStatus();
		if("1".equals(orderstatus)){
			//未付款
			state = "未付款";
			holder.bottomcontent.setVisibility(View.VISIBLE);
			holder.whitebottom.setVisibility(View.GONE);
			holder.transbottom.setVisibility(View.GONE);
			holder.saybottom.setVisibility(View.GONE);
		}else if("2".equals(orderstatus)){
			//待配货
			state = "待配货";
			holder.whitebottom.setVisibility(View.VISIBLE);
			holder.bottomcontent.setVisibility(View.GONE);
			holder.transbottom.setVisibility(View.GONE);
			holder.saybottom.setVisibility(View.GONE);
		}else if("3".equals(orderstatus)){
			//已发货
			state = "已发货";
			holder.transbottom.setVisibility(View.VISIBLE);
			holder.whitebottom.setVisibility(View.GONE);
			holder.bottomcontent.setVisibility(View.GONE);
			holder.saybottom.setVisibility(View.GONE);
		}else if("4".equals(orderstatus)){
			//已签收
			state = "已签收";
			holder.saybottom.setVisibility(View.VISIBLE);
			holder.whitebottom.setVisibility(View.GONE);
			holder.bottomcontent.setVisibility(View.GONE);
			holder.transbottom.setVisibility(View.GONE);
		}else if("5".equals(orderstatus)){
			//交易成功
			state = "交易成功";
			holder.saybottom.setVisibility(View.VISIBLE);
			holder.whitebottom.setVisibility(View.GONE);
			holder.bottomcontent.setVisibility(View.GONE);
			holder.transbottom.setVisibility(View.GONE);
		}else if("6".equals(orderstatus)){
			//交易关闭
			state = "交易关闭";
			holder.whitebottom.setVisibility(View.VISIBLE);
			holder.bottomcontent.setVisibility(View.GONE);
			holder.transbottom.setVisibility(View.GONE);
			holder.saybottom.setVisibility(View.GONE);
		}else if("7".equals(orderstatus)){
			//待审核
			state = "待审核";
			holder.whitebottom.setVisibility(View.VISIBLE);
			holder.bottomcontent.setVisibility(View.GONE);
			holder.transbottom.setVisibility(View.GONE);
			holder.saybottom.setVisibility(View.GONE);
		}else if("8".equals(orderstatus)){
			//待发货
			state = "待发货";
			holder.whitebottom.setVisibility(View.VISIBLE);
			holder.bottomcontent.setVisibility(View.GONE);
			holder.transbottom.setVisibility(View.GONE);
			holder.saybottom.setVisibility(View.GONE);
		}else if("20".equals(orderstatus)){
			//待自提
			state = "待自提";
			holder.whitebottom.setVisibility(View.VISIBLE);
			holder.bottomcontent.setVisibility(View.GONE);
			holder.transbottom.setVisibility(View.GONE);
			holder.saybottom.setVisibility(View.GONE);
		}
		// Checked after the order status, so a refund replaces both the label and the panel,
		// forcing whitebottom.
		String refundstatus = list.get(position).getRefundStatus();
		if("1".equals(refundstatus)){
			//退款中
			state = "退款中";
			holder.bottomcontent.setVisibility(View.GONE);
			holder.whitebottom.setVisibility(View.VISIBLE);
			holder.transbottom.setVisibility(View.GONE);
			holder.saybottom.setVisibility(View.GONE);
		}else if("2".equals(refundstatus)){
			//已退款
			state = "已退款";
			holder.whitebottom.setVisibility(View.VISIBLE);
			holder.bottomcontent.setVisibility(View.GONE);
			holder.transbottom.setVisibility(View.GONE);
			holder.saybottom.setVisibility(View.GONE);
		}
		// Checked last, so a return status wins over refund and order status; for example, status
		// 3 with refund 1 and return 2 ends as 已退货 with whitebottom shown.
		String returnGoodsStatus = list.get(position).getReturnGoodsStatus();
		if("1".equals(returnGoodsStatus)){
			//退货中
			state = "退货中";
			holder.bottomcontent.setVisibility(View.GONE);
			holder.whitebottom.setVisibility(View.VISIBLE);
			holder.transbottom.setVisibility(View.GONE);
			holder.saybottom.setVisibility(View.GONE);
		}else if("2".equals(returnGoodsStatus)){
			//已退货
			state = "已退货";
			holder.whitebottom.setVisibility(View.VISIBLE);
			holder.bottomcontent.setVisibility(View.GONE);
			holder.transbottom.setVisibility(View.GONE);
			holder.saybottom.setVisibility(View.GONE);
		}
		// An unmatched status leaves state empty and changes no panel, so the text after the bar
		// is blank.
		String count = list.get(position).getItemCount();
		
		holder.year.setText(year);
		holder.day.setText(day);
		holder.moon.setText(moon + "月");
		// The total price must parse as a double before it is formatted.
		holder.orderprice.setText("总金额 ￥" + to.format(Double.valueOf(list.get(position).getTotalPrice())));
		holder.orderstate.setText("共"
			+ count + "件商品 | "
			+ state);

		
		// Uses the library's shared loader; default_pic covers the loading, empty-URL and failed
		// cases, and images are cached in memory and on disc.
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
		imageLoader.displayImage(list.get(position).getImageURL(), holder.orderpic, options);

		// A new listener is made on each bind so it captures this call's position; a recycled row
		// therefore opens the order it currently shows.
		View.OnClickListener onclick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				// Only the four views given this listener below pass the check; saybottom gets no
				// listener.
				if (id == AppResource.getIntValue("id", "topcontent_orderlist") || id == AppResource.getIntValue("id", "bottomcontent_orderlist") || id == AppResource.getIntValue("id", "transbottom_orderlist") || id == AppResource.getIntValue("id", "whitebottom_orderlist")) {
					Intent intent = new Intent(context, OrderDetailActivity.class);
					Bundle bundle = new Bundle();
					// The whole UserOrder goes to the detail screen as a Serializable under the
					// key "userorder".
					bundle.putSerializable("userorder", list.get(position));
					intent.putExtras(bundle);
					context.startActivity(intent);
					// This is called right after startActivity so that the push-left animation
					// pair applies to this transition.
					orderActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
							AppResource.getIntValue("anim", "push_left_out"));
				}
			}

		};

		holder.topcontent.setOnClickListener(onclick);
		holder.bottomcontent.setOnClickListener(onclick);
		holder.transbottom.setOnClickListener(onclick);
		holder.whitebottom.setOnClickListener(onclick);

		return convertView;
	}

	/**
	 * Caches the row's views, each found once by resource name when the row is inflated.
	 */
	public class ViewHolder {
		ImageView leftline;
		ImageView orderpic;
		LinearLayout topcontent;
		RelativeLayout bottomcontent;
		TextView year;
		TextView day;
		TextView moon;
		TextView orderprice;
		TextView orderstate;
		RelativeLayout whitebottom;
		RelativeLayout transbottom;
		RelativeLayout saybottom;

		public ViewHolder(View view) {
			
			leftline = (ImageView) view.findViewById(AppResource.getIntValue("id", "leftline_orderlist"));
			orderpic = (ImageView) view.findViewById(AppResource.getIntValue("id", "orderpic_orderlist"));
			topcontent = (LinearLayout) view.findViewById(AppResource.getIntValue("id", "topcontent_orderlist"));
			bottomcontent = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "bottomcontent_orderlist"));
			 year = (TextView) view.findViewById(AppResource.getIntValue("id", "year_orderlist"));
			day = (TextView) view.findViewById(AppResource.getIntValue("id", "day_orderlist"));
			 moon = (TextView) view.findViewById(AppResource.getIntValue("id", "moon_orderlist"));
			orderprice = (TextView) view.findViewById(AppResource.getIntValue("id", "orderprice_orderlist"));
			orderstate = (TextView) view.findViewById(AppResource.getIntValue("id", "orderstate_orderlist"));
			whitebottom = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "whitebottom_orderlist"));
			transbottom = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "transbottom_orderlist"));
			saybottom = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "saybottom_orderlist"));
		}
	}



}
