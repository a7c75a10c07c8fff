/*
 * Feeds a list of SiteProperties rows into a list view through MyAdapter, using its inflater and
 * list fields. creatView inflates the row layout, found by name through AppResource, only when no
 * recycled view is given. It keeps the looked-up views in a ViewHolder stored as the row's tag,
 * then writes the property's name and its selected value into two text views.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.SiteProperties;
import dravara.android.TempletShop.widget.MyListView;

public class SitePropertiesAdapter extends MyAdapter<SiteProperties> {
    /**
     * Reassigned on every creatView call, so it only ever refers to the holder of the row most
     * recently bound.
     */
    ViewHolder holder = null;

    PropValuesEntityAdapter propValuesEntityAdapter;

    public SitePropertiesAdapter(Context context, ArrayList<SiteProperties> list) {
        super(context, list);

    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Passing parent with false lets the root take layout params from the parent without
            // being attached; the list adds the row itself.
            convertView = inflater.inflate(
                    AppResource.getIntValue("layout", "item_siteproperties"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.siteProperties_name.setText(list.get(position).getName());
        holder.siteProperties_select.setText(list.get(position).getSelectPropName());

        return convertView;
    }

    public class ViewHolder {
        private MyListView propValuesEntity_lv;
        private RelativeLayout siteProperties_rl;
        private TextView siteProperties_select;
        private TextView siteProperties_name;

        public ViewHolder(View convertView) {
            siteProperties_rl = (RelativeLayout) convertView.findViewById(AppResource.
                    getIntValue("id", "siteProperties_rl"));
            propValuesEntity_lv = (MyListView) convertView.findViewById(AppResource.
                    getIntValue("id", "propValuesEntity_lv"));
            siteProperties_select= (TextView) convertView.findViewById(AppResource.
                    getIntValue("id","siteProperties_select"));
            siteProperties_name= (TextView) convertView.findViewById(AppResource.
                    getIntValue("id","siteProperties_name"));
        }
    }
}
