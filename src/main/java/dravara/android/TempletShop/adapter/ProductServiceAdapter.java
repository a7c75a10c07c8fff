/*
 * Lists product services by name, one label per row. The row's view lookup is cached in a
 * ViewHolder stored as the view's tag, so a recycled row only has its text replaced.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.ProductServiceBean;

public class ProductServiceAdapter extends MyAdapter<ProductServiceBean> {

	public ProductServiceAdapter(Context context,
			ArrayList<ProductServiceBean> list) {
		super(context, list);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout","item_product_service"),
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call, including for recycled rows, so a reused view never shows
		// the previous item's name.
		holder.servicename.setText(list.get(position).getName());
		return convertView;
	}
	public class ViewHolder {
		private TextView servicename;

		public ViewHolder(View view) {
			servicename = (TextView) view.findViewById(AppResource.getIntValue("id","service_name"));
		}
	}

}
