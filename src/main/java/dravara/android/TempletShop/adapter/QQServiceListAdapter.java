/*
 * Binds QQServiceBean items to rows of a single-choice list, each showing name and number with a
 * checked or unchecked icon. Tapping a row changes the selection. The selection lives in the
 * beans' checked flags, and the chosen number is copied into the static
 * StockDetailActivity.SELECTEDQQ so that screen can read it.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.StockDetailActivity;
import dravara.android.TempletShop.bean.QQServiceBean;

public class QQServiceListAdapter extends MyAdapter<QQServiceBean> {

	public QQServiceListAdapter(Context context, ArrayList<QQServiceBean> list) {
		super(context, list);
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and given a ViewHolder in its tag; a recycled convertView already
		// carries its holder.
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout", "item_qqservicelist"),
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QQServiceBean info = list.get(position);
		holder.nameandnumber.setText(info.getName() + "： " + info.getNumber());

		Bitmap selectimg = BitmapFactory.decodeResource(context.getResources(), AppResource.getIntValue("drawable",
				"multiple_choice_p"));
		Bitmap unselectimg = BitmapFactory.decodeResource(context.getResources(), AppResource.getIntValue("drawable",
				"multiple_choice_n"));
		// The icon is set on every bind, not only on inflate, because a recycled row may still
		// show the previous item's state.
		boolean checkboxtag = info.isChecked();
		if (checkboxtag) {
			holder.check.setImageBitmap(selectimg);
		} else {
			holder.check.setImageBitmap(unselectimg);
		}
		// A new listener replaces the old one on each bind, so the captured position always
		// matches the item now in the row.
		holder.rl_qqservice_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Keeps at most one item checked: the tapped one toggles and every other is
				// cleared. Tapping the checked row leaves nothing selected and SELECTEDQQ empty.
				for (int i = 0; i < list.size(); i++) {
					if (i == position) {
						if(list.get(i).isChecked()){
							list.get(i).setChecked(false);
							StockDetailActivity.SELECTEDQQ = "";
						}else{
							list.get(i).setChecked(true);
							// 吧该QQ号 绑定给StockDetail界面
							StockDetailActivity.SELECTEDQQ = list.get(i).getNumber();
						}
					} else {
						list.get(i).setChecked(false);
					}
				}
				// Redraws the visible rows so each icon matches the new flags.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private TextView nameandnumber;
		private ImageView check;
		private RelativeLayout rl_qqservice_select;

		public ViewHolder(View view) {
			nameandnumber = (TextView) view.findViewById(AppResource.getIntValue("id", "name_number"));
			check = (ImageView) view.findViewById(AppResource.getIntValue("id", "qqservice_select"));
			rl_qqservice_select = (RelativeLayout) view.findViewById(AppResource.getIntValue("id",
					"rl_qqservice_select"));
		}
	}

}
