/*
 * Builds consultation rows showing the asker's display name, the question and its post time, with
 * a reply block below. Whether the reply block shows is decided per row from the item's reply
 * flag. Its text is filled only when it is shown.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.Consultation;

public class ConsultationAdapter extends MyAdapter<Consultation> {

	/**
	 * Holds the six views of one row, so the id lookups run once per inflated row and not on every
	 * bind.
	 */
	public class ViewHolder {
		private TextView item_consultation_replytime;// 回复时间
		private TextView item_consultation_content;// 内容
		private TextView item_consultation_posttime;// 时间
		private RelativeLayout reply_rl;// 回复整个布局
		private TextView item_consultation_username;// 用户名字
		private TextView item_consultation_replyContent;// 回复的内容

		public ViewHolder(View view) {
			item_consultation_replytime = (TextView) view
					.findViewById(AppResource.getIntValue("id", "item_consultation_replytime"));// 回复时间
			item_consultation_content = (TextView) view
					.findViewById(AppResource.getIntValue("id", "item_consultation_content"));// 内容
			item_consultation_posttime = (TextView) view
					.findViewById(AppResource.getIntValue("id", "item_consultation_posttime"));// 时间
			reply_rl = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "reply_rl"));// 回复整个布局
			item_consultation_username = (TextView) view
					.findViewById(AppResource.getIntValue("id", "item_consultation_username"));// 用户名字
			item_consultation_replyContent = (TextView) view
					.findViewById(AppResource.getIntValue("id", "item_consultation_replyContent"));// 回复的内容
		}

	}

	public ConsultationAdapter(Context context, ArrayList<Consultation> list) {
		super(context, list);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout", "item_consultation"), parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Consultation consultation = list.get(position);
		holder.item_consultation_username.setText(consultation
				.getShowUserName());
		holder.item_consultation_content.setText(consultation
				.getConsultationContent());
		holder.item_consultation_posttime.setText(consultation.getPostTime());
		// Only the string "0" hides the reply; any other flag, null included, shows it. Hidden
		// rows skip setting reply text, so a recycled row can keep earlier reply text while the
		// block is not visible.
		if ("0".equals(consultation.getReplyFlag())) {
			holder.reply_rl.setVisibility(View.GONE);
		} else {
			holder.reply_rl.setVisibility(View.VISIBLE);
			holder.item_consultation_replyContent.setText(consultation
					.getReplyContent());
			holder.item_consultation_replytime.setText(consultation
					.getReplyTime());
		}
		return convertView;
	}

}
