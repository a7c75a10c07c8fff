/*
 * Lists delivery addresses, each with a check mark for the selected one. Selection is a map from
 * list position to a flag; it starts from each address's default flag and can be read or replaced
 * by callers. Each row also shows the recipient, a masked mobile number, the region and the street
 * address.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.Address;

public class SelectAddressAdapter extends MyAdapter<Address> {
	/**
	 * Every list position must have an entry before binding, because get on a missing key returns
	 * null and unboxing it throws.
	 */
	private HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

	public HashMap<Integer, Boolean> getSelected() {
		return selected;
	}

	/**
	 * Replaces the whole map and does not refresh the view, so the caller must trigger a redraw.
	 */
	public void setSelected(HashMap<Integer, Boolean> selected) {
		this.selected = selected;
	}

	public SelectAddressAdapter(Context context, ArrayList<Address> lists) {
		super(context, lists);
		initSelected();
	}

	/**
	 * Runs once from the constructor: flags "0","1","0" give {0:false, 1:true, 2:false}. A null
	 * flag throws, and items added to the list later get no entry.
	 */
	private void initSelected() {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getDefaultFlag().equals("1")) {
				getSelected().put(i, true);
			} else {
				getSelected().put(i, false);
			}
		}
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(AppResource.getIntValue("layout",
					"item_selectaddress"), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A true entry shows the check mark; false makes it INVISIBLE, so the row keeps its space
		// and does not shift.
		for (int i = 0; i < list.size(); i++) {
			if (getSelected().get(position)) {
				holder.select_img.setVisibility(View.VISIBLE);
			} else if (!getSelected().get(position)) {
				holder.select_img.setVisibility(View.INVISIBLE);
			}
		}
		// The row position is stored on the check image's tag, so code holding that view can tell
		// which address it belongs to.
		holder.select_img.setTag(position);
		Address address = list.get(position);
		holder.user_name.setText(address.getShouHuoRen());
		// The mask keeps the first three characters and everything from index 7 on, so
		// "12345678901" becomes "123****8901". A number shorter than 7 characters makes substring
		// throw.
		String mobile = (address.getMobile().substring(0, 3) + "****"
				+ address.getMobile().substring(7, address.getMobile().length()));
		holder.user_phone.setText(mobile);
		holder.user_area.setText(address.getProvinceName() + " "
				+ address.getCityName() + " " + address.getTownName());
		holder.user_street.setText(address.getAddress());
		return convertView;
	}

	public class ViewHolder {

		public ImageView select_img;
		public TextView user_name, user_phone, user_area, user_street;

		public ViewHolder(View view) {
			select_img = (ImageView) view.findViewById(AppResource.getIntValue(
					"id", "select_img_selectaddress"));
			user_name = (TextView) view.findViewById(AppResource.getIntValue(
					"id", "user_name_selectaddress"));
			user_phone = (TextView) view.findViewById(AppResource.getIntValue(
					"id", "user_phone_selectaddress"));
			user_area = (TextView) view.findViewById(AppResource.getIntValue(
					"id", "user_area_selectaddress"));
			user_street = (TextView) view.findViewById(AppResource
					.getIntValue("id", "user_street_selectaddress"));
		}
	}
}
