/*
 * Binds each return-goods record to a recycled list row, showing the date split out of its
 * add-time string, the return count and thumbnail of its first order product, two refund amounts
 * with two decimals, and its status name. Row widgets are found once by resource names resolved at
 * runtime through AppResource and kept in a ViewHolder stored as the row's tag. Tapping a row's
 * top or bottom block opens the detail screen with that row's record, started from the supplied
 * activity with a slide animation.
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
import dravara.android.TempletShop.activity.ReturnGoodsActivity;
import dravara.android.TempletShop.activity.ReturnGoodsDetailActivity;
import dravara.android.TempletShop.bean.ReturnGoodsList;

public class ReturnGoodsAdapter extends MyAdapter<ReturnGoodsList> {

	/**
	 * The pattern always prints two decimals and at least one integer digit, so 3.5 becomes "3.50"
	 * and 0 becomes "0.00".
	 */
	DecimalFormat to = new DecimalFormat("###0.00");
	/**
	 * Used to start the detail screen and apply its transition.
	 */
	private ReturnGoodsActivity returnGoodsActivity;

	public ReturnGoodsAdapter(Context context,
			ArrayList<ReturnGoodsList> lists,
			ReturnGoodsActivity returnGoodsActivity) {
		super(context, lists);
		this.returnGoodsActivity = returnGoodsActivity;
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row inflates and looks up its views; a recycled row reuses the holder from
		// its tag, so every widget below is set on each call or it would keep the previous
		// position's value.
		if (null == convertView) {
			convertView = inflater.inflate(AppResource.getIntValue("layout",
					"item_returngoodslist"), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Cycles four accent lines by position: position 5 gives 1 (orange), position 6 gives 2
		// (purple).
		int i = position % 4;
		if (i == 0) {
			holder.leftline.setImageResource(AppResource.getIntValue(
					"drawable", "leftline_green"));
		} else if (i == 1) {
			holder.leftline.setImageResource(AppResource.getIntValue(
					"drawable", "leftline_orange"));
		} else if (i == 2) {
			holder.leftline.setImageResource(AppResource.getIntValue(
					"drawable", "leftline_purple"));
		} else if (i == 3) {
			holder.leftline.setImageResource(AppResource.getIntValue(
					"drawable", "leftline_yellow"));
		}

		/**
		 * 时间处理
		 */
		String timecurrentstr = list.get(position).getAddTime();
		// Assumes a yyyy-MM-dd prefix: characters 0–3 are the year, 5–6 the month, 8–9 the day; a
		// string shorter than ten characters throws StringIndexOutOfBoundsException.
		String year = timecurrentstr.substring(0, 4);
		String day = timecurrentstr.substring(8, 10);
		String month = timecurrentstr.substring(5, 7);
		holder.year.setText(year);
		holder.day.setText(day);
		holder.month.setText(month + "月");

		/**
		 * 共几件商品退货
		 */
		holder.orderid.setText("共 "
				+ list.get(position).getOrderProductsInfo().get(0)
						.getReturnNumber()
				+ " 件商品退货");

		/**
		 * 退款信息
		 */
		String bankamount = list.get(position).getRefundToBankAmount();
		// An empty or null amount is shown as 0; "".equals(null) is false, so null still reaches
		// the second test.
		if ("".equals(bankamount) || bankamount == null) {
			bankamount = "0";
		}
		String conuseramounttent = list.get(position).getRefundToAccountAmount();
		if ("".equals(conuseramounttent) || conuseramounttent == null) {
			conuseramounttent = "0";
		}
		// Double.valueOf throws NumberFormatException for any other non-numeric text.
		holder.cardamount.setText("退还银行卡金额：￥"
				+ to.format(Double.valueOf(bankamount)));
		holder.useramount.setText("退货金额：￥"
				+ to.format(Double.valueOf(conuseramounttent)));
		/**
		 * 退货单状态
		 */
		holder.statusname.setText(list.get(position).getStatusName());

		/**
		 * 商品图片
		 */
		ImageLoader loader = ImageLoader.getInstance();
		// Only the first product's image is shown, as with the return count above; an empty
		// product list throws.
		String imgPath = list.get(position).getOrderProductsInfo().get(0)
				.getImageIcon();
		// The same default picture covers loading, an empty path and a failed load, and images are
		// cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(
						AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(
						AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(
						AppResource.getIntValue("drawable", "default_pic"))
				.cacheInMemory(true).cacheOnDisc(true).build();
		loader.displayImage(imgPath, holder.orderpic, options);

		// The listener captures this call's position, so it opens the record currently bound;
		// rebinding a recycled row replaces it.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				// Only the two row blocks react; any other view id is ignored.
				if (id == AppResource.getIntValue("id",
						"topcontent_returngoodslist")
						|| id == AppResource.getIntValue("id",
								"whitebottom_returngoodslist")) {
					Intent intent = new Intent(context,
							ReturnGoodsDetailActivity.class);
					Bundle bundle = new Bundle();
					// The record travels as a Serializable under the key "returngoods".
					bundle.putSerializable("returngoods", list.get(position));
					intent.putExtras(bundle);
					returnGoodsActivity.startActivity(intent);
					// Called right after startActivity so the slide-left animation applies to this
					// transition.
					returnGoodsActivity.overridePendingTransition(AppResource
							.getIntValue("anim", "push_left_in"), AppResource
							.getIntValue("anim", "push_left_out"));
				}
			}
		};
		/**
		 * 进入退货详情
		 */
		holder.topcontent.setOnClickListener(listener);
		holder.whitebottom.setOnClickListener(listener);
		return convertView;
	}

	public class ViewHolder {

		/**
		 * 时间
		 */
		private TextView day;
		private TextView year;
		private TextView month;
		/**
		 * 时间左侧竖线
		 */
		private ImageView leftline;
		/**
		 * 共几件的订单号
		 */
		private TextView orderid;
		/**
		 * 实际到账和到零钱金额
		 */
		private TextView cardamount, useramount;
		/**
		 * 退货状态名
		 */
		private TextView statusname;
		/**
		 * 商品图片
		 */
		private ImageView orderpic;
		private LinearLayout topcontent;
		private RelativeLayout whitebottom;

		/**
		 * Each id is looked up by name, so a name absent from the row layout leaves that field
		 * null and binding then fails.
		 */
		public ViewHolder(View view) {
			leftline = (ImageView) view.findViewById(AppResource.getIntValue(
					"id", "leftline_returngoodslist"));
			day = (TextView) view.findViewById(AppResource.getIntValue("id",
					"day_returngoodslist"));
			year = (TextView) view.findViewById(AppResource.getIntValue("id",
					"year_returngoodslist"));
			month = (TextView) view.findViewById(AppResource.getIntValue("id",
					"month_returngoodslist"));
			orderid = (TextView) view.findViewById(AppResource.getIntValue("id",
					"orderid_returngoodslist"));
			cardamount = (TextView) view.findViewById(AppResource.getIntValue(
					"id", "bankamount_returngoodslist"));
			useramount = (TextView) view.findViewById(AppResource.getIntValue(
					"id", "accountamount_returngoodslist"));
			statusname = (TextView) view.findViewById(AppResource.getIntValue(
					"id", "statusname_returngoodslist"));
			topcontent = (LinearLayout) view.findViewById(AppResource
					.getIntValue("id", "topcontent_returngoodslist"));
			orderpic = (ImageView) view.findViewById(AppResource.getIntValue(
					"id", "orderpic_returngoodslist"));
			whitebottom = (RelativeLayout) view.findViewById(AppResource
					.getIntValue("id", "whitebottom_returngoodslist"));
		}
	}
}
