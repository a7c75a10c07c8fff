/*
 * Shows one row per string, splitting each string into a leading ten-character label and a
 * two-character label in parentheses. Both labels are colored by a position-to-Boolean selection
 * map. The map starts with all positions unselected, and creatView reads it on every bind, so
 * changes made through setSelected or getSelected take effect on the next redraw.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import dravara.android.TempletShop.AppResource;

public class ZtDataAdapter extends MyAdapter<String> {
    private HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

    public HashMap<Integer, Boolean> getSelected() {
        return selected;
    }
    public void setSelected(HashMap<Integer, Boolean> selected) {
        this.selected = selected;
    }

    public ZtDataAdapter(Context context, ArrayList<String> list) {
        super(context, list);
        initSelected();
    }
    private void initSelected(){
        for(int i=0;i<list.size();i++){
            getSelected().put(i,false);
        }
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout","item_zidate"), parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String s = list.get(position);
        // Each string needs at least twelve characters or substring throws
        // StringIndexOutOfBoundsException; for a 12-character string, characters 0 to 9 fill the
        // first label and characters 10 and 11 go inside parentheses in the second.
        holder.item_zidate_tv.setText(list.get(position).substring(0,10));
        holder.item_zidate_week.setText("("+list.get(position).substring(10,12)+")");
        for(int i=0;i<list.size();i++){
            // The value is unboxed, so the map needs an entry for this position; each branch
            // applies one color to both labels so recycled rows lose the other state's color.
            if(getSelected().get(position)){
                holder.item_zidate_tv.setTextColor(Color.parseColor("#f74c32"));
                holder.item_zidate_week.setTextColor(Color.parseColor("#f74c32"));
            }else if (!getSelected().get(position)){
                holder.item_zidate_tv.setTextColor(Color.parseColor("#a0a0a0"));
                holder.item_zidate_week.setTextColor(Color.parseColor("#a0a0a0"));
            }
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView item_zidate_tv;
        private TextView item_zidate_week;
        public ViewHolder(View view) {
            item_zidate_tv = (TextView) view.findViewById(AppResource.getIntValue("id","item_zidate_tv"));
            item_zidate_week = (TextView) view.findViewById(AppResource.getIntValue("id","item_zidate_week"));
        }
    }
}
