/*
 * Lists delivery date strings and paints each row as selected or not from a map keyed by position.
 * The map gets false for every index at construction. The class has no click handling: outside
 * code marks choices through getSelected or replaces the map with setSelected, then refreshes the
 * list itself.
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

public class PreDeliveryDateAdapter extends MyAdapter<String> {


    public HashMap<Integer, Boolean> getSelected() {
        return selected;
    }

    public void setSelected(HashMap<Integer, Boolean> selected) {
        this.selected = selected;
    }

    /**
     * Field initializers run after super(...) returns and before the constructor body, so this map
     * already exists when initSelected runs.
     */
    private HashMap<Integer, Boolean> selected = new HashMap<>();

    /**
     * Writes false for indices 0 to size-1, resetting any earlier choice; keys at or beyond the
     * current size are left as they are.
     */
    public void initSelected() {
        for (int i = 0; i < list.size(); i++) {
            getSelected().put(i, false);
        }
    }

    public PreDeliveryDateAdapter(Context context, ArrayList<String> list) {
        super(context, list);
        // Runs after super stores the list, so list.size() reflects the given dates.
        initSelected();
    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_predeliverydate"), parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getSelected().get(position) is unboxed to a boolean, so every shown position needs a map
        // entry; a missing key yields null and a NullPointerException.
        viewHolder.item_predelivery_name.setText(list.get(position));
        for (int i = 0; i < list.size(); i++) {
            if (getSelected().get(position)) {
                // Selected rows get a white background and the color_bottombar_text_focus text
                // color; unselected rows get grey text on a light grey background.
                viewHolder.item_predelivery_name.setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewHolder.item_predelivery_name.setTextColor(context.getResources()
                        .getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
            } else if (!getSelected().get(position)) {
                viewHolder.item_predelivery_name.setTextColor(Color.parseColor("#888888"));
                viewHolder.item_predelivery_name.setBackgroundColor(Color.parseColor("#efeff4"));
            }
        }
        return convertView;
    }


    /**
     * Holds the single TextView that carries both the date text and the selection colours.
     */
    public class ViewHolder {
        private TextView item_predelivery_name;

        public ViewHolder(View v) {
            item_predelivery_name = (TextView) v.findViewById(AppResource.getIntValue("id", "item_predelivery_name"));
        }
    }

}
