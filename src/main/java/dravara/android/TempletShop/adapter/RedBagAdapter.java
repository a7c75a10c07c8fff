/*
 * Lists RedBag items, one text row each, showing the item's name.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.RedBag;

public class RedBagAdapter extends MyAdapter<RedBag> {

	public RedBagAdapter(Context context, ArrayList<RedBag> list) {
		super(context, list);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated from item_redbag and get a holder in their tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(
					AppResource.getIntValue("layout", "item_redbag"), parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.item_redbag_name.setText(list.get(position).getName());

		return convertView;
	}

	public class ViewHolder {
		public TextView item_redbag_name;

		public ViewHolder(View view) {
			item_redbag_name = (TextView) view.findViewById(AppResource
					.getIntValue("id", "item_redbag_name"));
		}
	}

}
