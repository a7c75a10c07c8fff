/*
 * Shows the buy records nested in a YGCaculateResult as rows of pay time, transaction time and
 * nickname. creatView inflates item_ygcaculateresult only when no recycled row is passed in. It
 * stores a ViewHolder with the three TextViews as the tag and sets all three from the inherited
 * list on each call.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.YGCaculateResult;

/**
 * The element type is the nested BuyRecordsEntity, so callers pass the records list itself rather
 * than the enclosing result.
 */
public class YGCaculateResultAdapter extends MyAdapter<YGCaculateResult.BuyRecordsEntity> {

    public YGCaculateResultAdapter(Context context, ArrayList<YGCaculateResult.BuyRecordsEntity> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_ygcaculateresult"),parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Values are shown exactly as the entity returns them; no date parsing or formatting
        // happens here.
        holder.item_ygcr_payTime.setText(list.get(position).getPayTime());
        holder.item_ygcr_transTime.setText(list.get(position).getTransTime());
        holder.item_ygcr_nick.setText(list.get(position).getNick());
        return convertView;
    }



    /**
     * Looks up the three TextViews once per inflated row, in the constructor.
     */
    public class ViewHolder{
        private TextView item_ygcr_payTime;
        private TextView item_ygcr_transTime;
        private TextView item_ygcr_nick;
        public ViewHolder(View view) {
                item_ygcr_payTime = (TextView) view.findViewById(AppResource.getIntValue("id","item_ygcr_payTime"));
                item_ygcr_transTime = (TextView) view.findViewById(AppResource.getIntValue("id","item_ygcr_transTime"));
                item_ygcr_nick = (TextView) view.findViewById(AppResource.getIntValue("id","item_ygcr_nick"));
        }
    }
}
