/*
 * Shows a list of balance history entries, each row with its time, its type name and a signed
 * amount formatted to two decimals.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.RechargeList;

public class RechargeAdapter extends MyAdapter<RechargeList> {

	public RechargeAdapter(Context context, ArrayList<RechargeList> list) {
		super(context, list);
	}
	/**
	 * Always two decimals with at least one integer digit: 5 becomes 5.00 and 0.5 becomes 0.50.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#0.00");

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder is created once per inflated row and is reused through the view tag after
		// that.
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout", "item_recharge"),
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.recharge_time.setText(list.get(position).getAddTime());
		holder.recharge_type.setText(list.get(position).getUserMoneyHistoryTypeName());

		String type = list.get(position).getInOutFlag();
		// Only an in/out flag of exactly "1" gets a plus sign. Any other value, null included, is
		// shown as an outgoing amount with a minus.
		if("1".equals(type)){
			holder.money.setText("+"+decimalFormat.format(Double.valueOf(list.get(position).getMoney())));
		}else{
			holder.money.setText("-"+decimalFormat.format(Double.valueOf(list.get(position).getMoney())));
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView recharge_time;
		private TextView recharge_type;
		private TextView money;
		
		public ViewHolder(View view) {
			recharge_time = (TextView) view.findViewById(AppResource.getIntValue("id", "recharge_time"));
			recharge_type = (TextView) view.findViewById(AppResource.getIntValue("id", "recharge_type"));
			money = (TextView) view.findViewById(AppResource.getIntValue("id", "money"));
		}
	}

}
