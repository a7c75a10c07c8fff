/*
 * Shows property values as filter rows, each with a check icon, and tracks the selection in a map
 * keyed by position. The constructor marks index 0 as selected and every other index as not, so
 * the first value starts out chosen. creatView reads that map for each row: a selected entry shows
 * the icon with pink text, and any other hides the icon and uses grey. Callers move the choice by
 * editing the map from getSelected() or swapping it with setSelected, then refreshing the list.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.SiteProperties;

public class PropValuesEntityAdapter extends MyAdapter<SiteProperties.PropValuesEntity> {

	public HashMap<Integer, Boolean> getSelected() {
		return selected;
	}
	public void setSelected(HashMap<Integer, Boolean> selected) {
		this.selected = selected;
	}

	/**
	 * Keys are positions in list, not items; with three values the initial map is {0=true,
	 * 1=false, 2=false}.
	 */
	private HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

	public PropValuesEntityAdapter(Context context, ArrayList<SiteProperties.PropValuesEntity> list) {
		super(context, list);
		initSelected();
	}

	/**
	 * 初始化选中状态，默认只选中第一项
	 */
	private void initSelected() {
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				getSelected().put(i, true);
			} else {
				getSelected().put(i, false);
			}
		}
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout","item_filter"), parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.filter_name.setText(list.get(position).getName());

		for (int i = 0; i < list.size(); i++) {
			// 选中图标
			if (getSelected().get(position)) {
				// An unselected row hides the icon with INVISIBLE rather than GONE, so the icon
				// keeps its space and labels stay aligned across rows.
				holder.filter_img.setVisibility(View.VISIBLE);
				holder.filter_name.setTextColor(Color.parseColor("#E5004F"));
			} else if (!getSelected().get(position)) {
				holder.filter_img.setVisibility(View.INVISIBLE);
				holder.filter_name.setTextColor(Color.parseColor("#A0A0A0"));
			}
		}

		return convertView;
	}

	public class ViewHolder {
		private RelativeLayout filter_rl;
		private ImageView filter_img;
		private TextView filter_name;

		public ViewHolder(View view) {
			filter_rl = (RelativeLayout) view.findViewById(AppResource.getIntValue("id","filter_rl"));
			filter_img = (ImageView) view.findViewById(AppResource.getIntValue("id","filter_img"));
			filter_name = (TextView) view.findViewById(AppResource.getIntValue("id","filter_name"));
		}
	}
}
