/*
 * Lists dynamic search suggestions as one text row per SearchDyamic item, showing only its name.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.SearchDyamic;

public class SearchDyamicAdapter extends MyAdapter<SearchDyamic> {

	public SearchDyamicAdapter(Context context, ArrayList<SearchDyamic> lists) {
		super(context, lists);
	}

	/**
	 * Reuses the holder from a recycled row's tag, or builds and stores one for a newly inflated
	 * row.
	 */
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(AppResource.getIntValue("layout",
					"item_searchdyamic"), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The name is set on every bind so a recycled row never keeps the previous item's text.
		holder.name.setText(list.get(position).getName());
		return convertView;
	}

	/**
	 * Caches the single name view looked up once per inflated row.
	 */
	public class ViewHolder {
		private TextView name;

		public ViewHolder(View view) {
			name = (TextView) view.findViewById(AppResource.getIntValue("id",
					"dynamic_name"));
		}
	}

}
