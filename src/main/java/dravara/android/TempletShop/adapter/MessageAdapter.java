/*
 * Renders Message items as list rows by supplying creatView to the MyAdapter base class, whose
 * inherited list and inflater it uses. Rows reuse a ViewHolder kept in the view tag, and each
 * message's status decides whether the marker image shows and which text colour is used.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.Message;

public class MessageAdapter extends MyAdapter<Message> {

	public MessageAdapter(Context context, ArrayList<Message> mDataList) {
		super(context, mDataList);
	}
	
	
	
	public class ViewHolder {
		ImageView readed_img;
		TextView item_message_time;
		TextView item_message_title;

		/**
		 * Looks up the three child views once, when the row is first inflated.
		 */
		public ViewHolder(View v) {
			readed_img = (ImageView) v.findViewById(AppResource.getIntValue("id","readed_img"));
			item_message_time = (TextView) v.findViewById(AppResource.getIntValue("id","item_message_time"));
			item_message_title = (TextView) v
					.findViewById(AppResource.getIntValue("id","item_message_title"));
		}
	}
	
	

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {

		// 缓存处理
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against the parent without attaching to it, so the layout's own parameters
			// are kept.
			convertView = inflater.inflate(AppResource.getIntValue("layout","item_message"), parent,false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// get position info对应的数据
		Message item = list.get(position);

		// Status "1" shows the marker with black text and "2" hides it with grey text. Any other
		// status changes neither, so a recycled row keeps the look of the message it showed
		// before.
		if ("1".equals(item.getStatus())) {
			holder.readed_img.setVisibility(View.VISIBLE);
			holder.item_message_time.setTextColor(Color.parseColor("#000000"));
			holder.item_message_title.setTextColor(Color.parseColor("#000000"));
		} else if ("2".equals(item.getStatus())) {
			holder.readed_img.setVisibility(View.INVISIBLE);
			holder.item_message_time.setTextColor(Color.parseColor("#888888"));
			holder.item_message_title.setTextColor(Color.parseColor("#888888"));
		}

		// 设置内容
		holder.item_message_time.setText(item.getAddTime());
		holder.item_message_title.setText(item.getTitle());

		return convertView;
	}
}
