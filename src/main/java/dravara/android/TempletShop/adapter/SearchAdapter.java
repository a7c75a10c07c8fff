/*
 * Shows saved search-history strings as plain text rows. The constructor reads at most three
 * entries from shared preferences and appends them to the list it was given, and rows are recycled
 * through a ViewHolder in the view's tag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;

public class SearchAdapter extends MyAdapter<String> {

	private Context mContext;

	public SearchAdapter(Context context, ArrayList<String> lists) {
		super(context, lists);
		mContext = context;
		// Runs after super so the inherited list is already set; history entries go after any
		// items the caller passed in.
		initSearchHistory();
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(AppResource.getIntValue("layout",
					"item_searchhistory"), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.history.setText(list.get(position));
		return convertView;
	}

	public class ViewHolder {
		private TextView history;

		public ViewHolder(View view) {
			history = (TextView) view.findViewById(AppResource.getIntValue("id",
					"history"));
		}
	}

	public void initSearchHistory() {
		// History is one comma-joined string stored under "search_history" in a preferences file
		// of the same name, and mode 0 is MODE_PRIVATE. A missing key yields "", and splitting ""
		// gives one empty element, so the length is never 0.
		String[] hisArrays = mContext
				.getSharedPreferences("search_history", 0)
				.getString("search_history", "").split(",");
		if (hisArrays.length != 0) {
			// With more than three entries, the first three are taken without an empty check. With
			// three or fewer, empty pieces are skipped: "a,,b" adds "a" and "b", and "" adds
			// nothing.
			if (hisArrays.length > 3) {
				for (int i = 0; i < 3; i++) {
					list.add(hisArrays[i]);
				}
			} else if (hisArrays.length <= 3) {
				for (int i = 0; i < hisArrays.length; i++) {
					if(!"".equals(hisArrays[i]))
					list.add(hisArrays[i]);
				}
			}
		}
	}
}
