/*
 * Binds user-level rows showing a badge image, a rate and a level name. creatView inflates
 * item_userlevel only when no recycled row is passed in and keeps the three views in a ViewHolder
 * tag. On each bind it parses the rate string into a number for display. It then picks the badge
 * drawable by comparing the level ID string with "1" to "6".
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.UserLevel;

public class UserLevelAdapter extends MyAdapter<UserLevel> {
    public UserLevelAdapter(Context context, ArrayList<UserLevel> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_userlevel"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The rate string is parsed with Double.valueOf; a non-numeric string throws
        // NumberFormatException and a null throws NullPointerException, either of which ends the
        // bind.
        double rate = Double.valueOf(list.get(position).getRate());
        // Shows the rate times ten, rounded to two decimals: round(rate × 1000) counts hundredths
        // of that value, and dividing by 100.0 restores it. For example, 0.0537 → 53.7 → 54 →
        // 0.54.
        holder.item_level_rate.setText((Math.round(rate * 1000) / 100.0) + "");
        holder.item_level_name.setText(list.get(position).getLevelName());
        String levelID = list.get(position).getUserLevelID();
        // IDs are matched as exact strings, so "01" matches none of them. An unmatched ID sets no
        // image, and the view keeps whatever badge it last showed, including one from a recycled
        // row.
        if ("1".equals(levelID)){
            holder.item_level_img.setImageDrawable(context.getResources().getDrawable(AppResource.getIntValue("drawable", "level_cu")));
        }else if ("2".equals(levelID)){
            holder.item_level_img.setImageDrawable(context.getResources().getDrawable(AppResource.getIntValue("drawable", "level_ag")));
        }else if ("3".equals(levelID)){
            holder.item_level_img.setImageDrawable(context.getResources().getDrawable(AppResource.getIntValue("drawable", "level_au")));
        }else if ("4".equals(levelID)){
            holder.item_level_img.setImageDrawable(context.getResources().getDrawable(AppResource.getIntValue("drawable", "level_pt")));
        }else if ("5".equals(levelID)){
            holder.item_level_img.setImageDrawable(context.getResources().getDrawable(AppResource.getIntValue("drawable", "level_diamond")));
        }else if ("6".equals(levelID)){
            holder.item_level_img.setImageDrawable(context.getResources().getDrawable(AppResource.getIntValue("drawable", "mylevel_6")));
        }
        return convertView;
    }

    public class ViewHolder {
        private ImageView item_level_img;
        private TextView item_level_rate;
        private TextView item_level_name;

        public ViewHolder(View view) {
            item_level_img = ((ImageView) view.findViewById(AppResource.getIntValue("id", "item_level_img")));
            item_level_rate = ((TextView) view.findViewById(AppResource.getIntValue("id", "item_level_rate")));
            item_level_name = ((TextView) view.findViewById(AppResource.getIntValue("id", "item_level_name")));
        }
    }
}
