/*
 * Shows point-account records in the item_point layout that PointAdapter also uses: the add time,
 * the point value and a text label for a status code. Widgets are cached in a ViewHolder stored as
 * the row's tag, so lookups happen once per inflated row.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.PointAccountMoney;

public class PointAccountAdapter extends MyAdapter<PointAccountMoney> {

    public PointAccountAdapter(Context context, ArrayList<PointAccountMoney> list) {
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
        viewHolder.recharge_time.setText(list.get(position).getAddTime());
        // The point value goes into the view named recharge_type, and the view named money
        // receives the status label below.
        viewHolder.recharge_type.setText(list.get(position).getPoint());
        // Only "1", "2" and "3" have labels; any other status sets no text, so a recycled row
        // keeps its previous label.
        String type = list.get(position).getStatus();
        if ("1".equals(type)) {
            viewHolder.money.setText("审核中");
        } else if ("2".equals(type)) {
            viewHolder.money.setText("通过");
        } else if ("3".equals(type)) {
            viewHolder.money.setText("失败");
        }

        return convertView;
    }


    public class ViewHolder {
        private TextView recharge_time, recharge_type, money;

        public ViewHolder(View v) {
            recharge_time = (TextView) v.findViewById(AppResource.getIntValue("id", "recharge_time"));
            recharge_type = (TextView) v.findViewById(AppResource.getIntValue("id", "recharge_type"));
            money = (TextView) v.findViewById(AppResource.getIntValue("id", "money"));
        }
    }
}
