/*
 * Shows each City's name in the single text view of an item_choosecity row, reusing rows through a
 * holder kept in the view's tag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.City;

public class CityAdapter extends MyAdapter<City> {
	public CityAdapter(Context context, ArrayList<City> list) {
		super(context, list);
	}

	public class ViewHolder {
		private TextView pca_tv;

		public ViewHolder(View view) {
			pca_tv = (TextView) view.findViewById(AppResource.getIntValue("id", "pca_tv"));
		}

	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated. The parent is passed but the row is not attached to it, so
		// the row still gets layout parameters suited to that parent, and recycled rows skip the
		// lookups.
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout", "item_choosecity"), parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.pca_tv.setText(list.get(position).getName());
		return convertView;
	}

}
