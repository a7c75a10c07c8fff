/*
 * Binds each Province's name to the single label of a row. The row layout is inflated once per new
 * view, and its lookup is cached in a ViewHolder kept as the view's tag, so recycled rows only
 * need their text reset.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.Province;

public class ProAdapter extends MyAdapter<Province>{

	public ProAdapter(Context context, ArrayList<Province> list) {
		super(context, list);
	}

	@Override
	public View creatView(final int position, View convertView, final ViewGroup parent) {
	
		ViewHolder  holder = null;  
		if(convertView==null){
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// without attaching it; the list attaches the row itself.
			convertView = inflater.inflate(AppResource.getIntValue("layout","item_choosecity"), parent, false);
			 holder = new ViewHolder(convertView);  
			 convertView.setTag(holder);  
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		holder.tv.setText(list.get(position).getName());
		
		return convertView;
	}

	public class ViewHolder {
		private TextView tv;
		public ViewHolder(View view) {
			tv = (TextView) view.findViewById(AppResource.getIntValue("id","pca_tv"));
		}
	}
}
