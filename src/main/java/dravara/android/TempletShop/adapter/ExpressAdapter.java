/*
 * Binds a shipment's delivery-tracking entries to rows, splitting each entry's accept time into
 * year, day, month and remaining time text next to its station description. The list, inflater and
 * context come from MyAdapter, whose creatView is implemented here. Row 0 is drawn in a highlight
 * colour. Every other row gets back the text colours its ViewHolder captured from the inflated
 * layout, so a recycled row that once held position 0 does not keep the highlight.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.OrderDetail;

public class ExpressAdapter extends MyAdapter<OrderDetail.DeliveryInfoEntity> {

    public ExpressAdapter(Context context, ArrayList<OrderDetail.DeliveryInfoEntity> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_express"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The left line image cycles through four drawables by position, so rows 0, 4, 8… are
        // green, 1, 5, 9… orange, 2, 6… purple and 3, 7… yellow.
        int leftline=position%4;
        if (leftline == 0){

            holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_green"));
        }else if (leftline == 1){

            holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_orange"));
        }else if (leftline == 2){

            holder.leftline.setImageResource(AppResource.getIntValue("drawable","leftline_purple"));
        }else if (leftline == 3){

            holder.leftline.setImageResource(AppResource.getIntValue("drawable","leftline_yellow"));
        }

        // Fixed character offsets are used: 0–4 for the year, 5–7 for the month, 8–10 for the day,
        // and everything from index 10 on for the time. The string must be at least 10 characters
        // long, or substring throws.
        String ordertime=list.get(position).getAcceptTime();
        String year=ordertime.substring(0,4);
        String day=ordertime.substring(8,10);
        String moon=ordertime.substring(5,7);
        String time=ordertime.substring(10);
        holder.year.setText(year);
        holder.day.setText(day);
        holder.moon.setText(moon+"月");
        holder.express_time.setText(time);
        holder.express_info.setText(list.get(position).getAcceptStation());
        // Only the first row, position 0, gets the #FA5700 colour on all five text views.
        if (position==0){
            holder.express_time.setTextColor(Color.parseColor("#FA5700"));
            holder.year.setTextColor(Color.parseColor("#FA5700"));
            holder.day.setTextColor(Color.parseColor("#FA5700"));
            holder.express_info.setTextColor(Color.parseColor("#FA5700"));
            holder.moon.setTextColor(Color.parseColor("#FA5700"));
        }else {
            // These restore the colours saved when the holder was built, undoing a highlight left
            // from an earlier bind at position 0.
            holder.express_time.setTextColor(holder.timeColors);
            holder.year.setTextColor(holder.yearColors);
            holder.day.setTextColor(holder.dayColors);
            holder.express_info.setTextColor(holder.infoColors);
            holder.moon.setTextColor(holder.moonColors);
        }
        return convertView;
    }

    public class ViewHolder {

        ImageView leftline;
        TextView year;
        TextView day;
        TextView moon;
        TextView express_time;
        TextView express_info;
        ColorStateList yearColors;
        ColorStateList dayColors;
        ColorStateList moonColors;
        ColorStateList timeColors;
        ColorStateList infoColors;

        public ViewHolder(View view) {
            leftline = (ImageView) view.findViewById(AppResource.getIntValue("id", "leftline_express"));
            year = (TextView) view.findViewById(AppResource.getIntValue("id","year_express"));
            day=(TextView)view.findViewById(AppResource.getIntValue("id", "day_express"));
            moon=(TextView)view.findViewById(AppResource.getIntValue("id", "moon_express"));
            express_time=(TextView)view.findViewById(AppResource.getIntValue("id", "express_time_express"));
            express_info=(TextView)view.findViewById(AppResource.getIntValue("id", "express_info_express"));
            // The colours are read right after inflation, before any bind changes them, so they
            // hold the layout's own defaults.
            yearColors = year.getTextColors();
            dayColors = day.getTextColors();
            moonColors = moon.getTextColors();
            timeColors = express_time.getTextColors();
            infoColors = express_info.getTextColors();
        }
    }
}
