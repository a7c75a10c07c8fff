/*
 * Binds city entries to a simple list, one name per row, reusing rows through a ViewHolder kept in
 * the recycled view's tag. The list, inflater and context come from MyAdapter, which calls
 * creatView for each row.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.LbsCity;

public class LBSAdapter extends MyAdapter<LbsCity> {

    public LBSAdapter(Context context, ArrayList<LbsCity> list) {
        super(context,list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView==null){
            // The row is inflated against the parent without attaching it, so the item_lbscity
            // layout keeps its own layout params.
            convertView=inflater.inflate(AppResource.getIntValue("layout","item_lbscity"),parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        holder.lbscity_name.setText(list.get(position).getName());
        return convertView;
    }

    public class ViewHolder{

        private TextView lbscity_name;

        public ViewHolder(View view){

            lbscity_name=(TextView)view.findViewById(AppResource.getIntValue("id","lbscity_name"));
        }
    }
}
