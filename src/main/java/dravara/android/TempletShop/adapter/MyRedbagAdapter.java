/*
 * Shows RedBagLogs entries as rows with an amount and a time, each behind a Chinese label, by
 * overriding creatView from MyAdapter. A ViewHolder built from the inflated row is stored in its
 * tag so that recycled rows skip the view lookups.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.RedBagLogs;

public class MyRedbagAdapter extends MyAdapter<RedBagLogs> {


    public MyRedbagAdapter(Context context,ArrayList<RedBagLogs> mRedBagLogs){
        super(context, mRedBagLogs);
    }

    public class ViewHolder {
        public TextView item_myredbag_time;
        public TextView item_myredbag_price;

        /**
         * Finds both text views once per inflated row.
         */
        public ViewHolder(View v) {
            item_myredbag_time = (TextView) v.findViewById(AppResource.getIntValue("id","item_myredbag_time"));
            item_myredbag_price = (TextView) v.findViewById(AppResource.getIntValue("id","item_myredbag_price"));

        }
    }

    @Override
    public View creatView(int position,View convertView, ViewGroup parent) {

        // 缓存处理
        MyRedbagAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout","item_myredbag"), parent, false);

            holder = new MyRedbagAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyRedbagAdapter.ViewHolder) convertView.getTag();
        }
        // Amount and time are appended unformatted to their labels.
        holder.item_myredbag_price.setText("金额：" + list.get(position).getAmount());
        holder.item_myredbag_time.setText("时间：" + list.get(position).getAddTime());

        return convertView;
    }



}
