/*
 * Lists product services with a name and a description in rows of alternating colour. It uses the
 * same ProductServiceBean data as the plain service list but a richer row layout. Each row's views
 * are looked up once in a ViewHolder that is stored as the view's tag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.ProductServiceBean;

public class ProductServicePopWindowAdapter extends
		MyAdapter<ProductServiceBean> {

	public ProductServicePopWindowAdapter(Context context,
			ArrayList<ProductServiceBean> list) {
		super(context, list);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout","item_product_service_popwindow"),
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.servicename.setText(list.get(position).getName());
		holder.serviceinfo.setText(list.get(position).getInfo());
		// The stripe depends only on position: indexes 0, 2, 4 get light grey and 1, 3, 5 get
		// white. Both branches set a colour, so a recycled row takes the stripe of its new
		// position.
		if (position % 2 == 0) {
			holder.item_root.setBackgroundColor(Color.parseColor("#efefef"));
		} else {
			holder.item_root.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView servicename;
		private TextView serviceinfo;
		private ImageView servicepic;
		private LinearLayout item_root;

		public ViewHolder(View view) {
			servicename = (TextView) view.findViewById(AppResource.getIntValue("id","service_name"));
			serviceinfo = (TextView) view.findViewById(AppResource.getIntValue("id","service_info"));
			servicepic = (ImageView) view.findViewById(AppResource.getIntValue("id","service_image"));
			item_root = (LinearLayout) view.findViewById(AppResource.getIntValue("id","background_item_product_service"));
		}
	}

}
