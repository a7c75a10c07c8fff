/*
 * Lists payment methods, showing each CashType's pay-type name in the single text view of a
 * recycled row, with the inflater and list taken from MyAdapter.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.CashType;

/**
 * TODO 支付方式列表
 */
public class CashTypeAdapter extends MyAdapter<CashType> {
    public CashTypeAdapter(Context context, ArrayList<CashType> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            // Inflated against parent without attaching it, so the row keeps the item layout's
            // parameters; the holder is stored in the tag for reuse.
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_submitdelivery"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.name.setText(list.get(position).getC_cashPayTypeName());
        return convertView;
    }

    public class ViewHolder {
        private TextView name;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(AppResource.getIntValue("id", "deliveryname"));
        }
    }
}
