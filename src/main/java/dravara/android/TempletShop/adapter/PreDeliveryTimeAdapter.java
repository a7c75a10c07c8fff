/*
 * Shows delivery time areas as text rows and colours each row from a selection map keyed by
 * position. The constructor fills that map with false for every index in the inherited list.
 * creatView then reads the entry for the row being bound. A caller changes the highlighted row by
 * editing the map from getSelected(), or by swapping in a new one with setSelected, and then
 * refreshing the list. Rows marked true get the focus colour and the rest are grey.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.DeliveryTimeAreaInfo;

public class PreDeliveryTimeAdapter extends MyAdapter<DeliveryTimeAreaInfo> {

	public HashMap<Integer, Boolean> getSelected() {
		return selected;
	}

	public void setSelected(HashMap<Integer, Boolean> selected) {
		this.selected = selected;
	}

	/**
	 * Keyed by index into list rather than by item, so an entry belongs to whichever item sits at
	 * that position.
	 */
	private HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

	public PreDeliveryTimeAdapter(Context context,
			ArrayList<DeliveryTimeAreaInfo> list) {
		super(context, list);
		initSelected();
	}

	/**
	 * Writes false for keys 0 to size-1, overwriting any entry already there. Keys at or above the
	 * current size are left in the map.
	 */
	public void initSelected() {
		for (int i = 0; i < list.size(); i++) {
			getSelected().put(i, false);
		}
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout","item_predeliverytime"), parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.item_predelivery_name.setText(list.get(position).getC_deliveryTimeAreaName());

		for (int i = 0; i < list.size(); i++) {
			// 选中项使用焦点颜色
			if (getSelected().get(position)) {
				holder.item_predelivery_name.setTextColor(context.getResources().getColor(AppResource.getIntValue("color","color_bottombar_text_focus")));
			} else if (!getSelected().get(position)) {
				holder.item_predelivery_name.setTextColor(Color.parseColor("#888888"));
			}
		}

		return convertView;
	}

	public class ViewHolder {
		private TextView item_predelivery_name;

		public ViewHolder(View view) {
			item_predelivery_name = (TextView) view
					.findViewById(AppResource.getIntValue("id","item_predelivery_name2"));
		}
	}

}
