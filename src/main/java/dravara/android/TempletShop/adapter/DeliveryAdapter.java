/*
 * Lists delivery types by name, one text view per row of the item_submitdelivery layout, built on
 * MyAdapter's list and inflater.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.DeliveryTypes;

public class DeliveryAdapter extends MyAdapter<DeliveryTypes> {


	public DeliveryAdapter(Context context, ArrayList<DeliveryTypes> list) {
		super(context, list);
	}

	public class ViewHolder {
		private TextView name;
		public ViewHolder(View view) {
			name = (TextView) view.findViewById(AppResource.getIntValue("id", "deliveryname"));

		}

	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows get a holder stored in their tag; recycled rows reuse it, so the lookup by id
		// runs once per row.
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout", "item_submitdelivery"), parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is the only DeliveryTypes field bound to the row.
		holder.name.setText(list.get(position).getName());
		return convertView;
	}

}
