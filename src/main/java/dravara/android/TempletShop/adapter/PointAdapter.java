/*
 * Shows points history rows in the item_point layout: the add time, the entry's history name and
 * its point value, each copied from the bean without formatting. Widgets are cached in a
 * ViewHolder stored as the row's tag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.Point;

public class PointAdapter extends MyAdapter<Point> {

    public PointAdapter(Context context, ArrayList<Point> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_point"), parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three views are set on every bind, so a recycled row carries nothing over from its
        // previous item.
        viewHolder.recharge_time.setText(list.get(position).getAddTime());
        viewHolder.recharge_type.setText(list.get(position).getUserPointHistoryName());
        viewHolder.money.setText(list.get(position).getPoint());

        return convertView;
    }


    /**
     * Uses the same view IDs as PointAccountAdapter's holder, since both inflate item_point.
     */
    public class ViewHolder {
        private TextView recharge_time, recharge_type, money;

        public ViewHolder(View v) {
            recharge_time = (TextView) v.findViewById(AppResource.getIntValue("id", "recharge_time"));
            recharge_type = (TextView) v.findViewById(AppResource.getIntValue("id", "recharge_type"));
            money = (TextView) v.findViewById(AppResource.getIntValue("id", "money"));
        }
    }
}
