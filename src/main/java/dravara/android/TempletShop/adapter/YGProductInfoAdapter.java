/*
 * Draws one row per activity entry and tints the rows that are marked selected. A
 * position-to-Boolean map holds the selection state. The constructor turns the first position on
 * and all others off. creatView reads the map each time a row is bound, so changes made through
 * getSelected or setSelected show on the next redraw. Rows reuse their inflated view and holder
 * through the view tag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.YGProductInfo;

public class YGProductInfoAdapter extends MyAdapter<YGProductInfo.YgActivityListEntity> {
    /**
     * Keyed by list position; creatView unboxes the value, so every position it draws needs an
     * entry here.
     */
    private HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();
    public HashMap<Integer, Boolean>getSelected() {
        return selected;
    }

    public void setSelected(HashMap<Integer, Boolean>selected) {
        this.selected = selected;
    }

    public YGProductInfoAdapter(Context context, ArrayList<YGProductInfo.YgActivityListEntity> list) {
        super(context, list);
        initSelected();
    }

    /**
     * Runs once, against the list size at construction: a list of three gives {0=true, 1=false,
     * 2=false}, and items added later get no entry.
     */
    private void initSelected() {
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                getSelected().put(i, true);
            } else {
                getSelected().put(i, false);
            }
        }
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout","item_horizontal_listview2"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Status "2" adds a trailing marker: times "5" gives "第5云进行中...", while any other status
        // gives "第5云".
        if ("2".equals(list.get(position).getStatus())) {
            holder.title.setText("第" + list.get(position).getTimes() + "云进行中...");
        } else {
            holder.title.setText("第" + list.get(position).getTimes() + "云");
        }

        for (int i = 0; i < list.size(); i++) {
            // Text and background are set in both branches because a recycled view may still carry
            // the colors of the row it showed before.
            if (getSelected().get(position)) {
                holder.title.setTextColor(Color.parseColor("#FFFFFF"));
                holder.text_ll.setBackgroundColor(Color.parseColor("#fd6f0a"));
            } else if (!getSelected().get(position)) {
                holder.title.setTextColor(Color.parseColor("#000000"));
                holder.text_ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView title;
        private LinearLayout text_ll;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(AppResource.getIntValue("id","text"));
            text_ll = (LinearLayout) view.findViewById(AppResource.getIntValue("id","text_ll"));
        }
    }
}
