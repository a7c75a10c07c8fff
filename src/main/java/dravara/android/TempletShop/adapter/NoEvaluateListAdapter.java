/*
 * Lists NoEvaluateStock orders that await a review and opens EvaluateActivity for the one tapped.
 * creatView, which overrides the MyAdapter hook, recycles rows through a ViewHolder, colours a
 * side stripe by position and splits the order time string into year, day and month. It then shows
 * the name, count and price with the item image. Only the top content area and the review bar get
 * the click listener, which puts the item and its position into the Intent and then applies a
 * slide transition through the owning activity. The bottom areas are set to fixed visibilities on
 * every bind, so recycled rows always show the review-bar layout.
 */
package dravara.android.TempletShop.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.EvaluateActivity;
import dravara.android.TempletShop.activity.NoEvaluateActivity;
import dravara.android.TempletShop.bean.NoEvaluateStock;

public class NoEvaluateListAdapter extends MyAdapter<NoEvaluateStock> {


    private NoEvaluateActivity noEvaluateActivity;

    private Dialog loading;



    public NoEvaluateListAdapter(Context context, ArrayList<NoEvaluateStock> datalist, NoEvaluateActivity noEvaluateActivity) {
        super(context, datalist);
        this.noEvaluateActivity = noEvaluateActivity;
    }


    public class ViewHolder {
        ImageView leftline;
        ImageView stockpic;
        LinearLayout topcontent;
        RelativeLayout bottomcontent;
        TextView year;
        TextView day;
        TextView moon;
        TextView stockname;
        TextView stockstate_price;
        RelativeLayout whitebottom;
        RelativeLayout transbottom;
        RelativeLayout saybottom;


        /**
         * Twelve views are looked up once per inflated row, and this adapter only ever hides three
         * of them: bottomcontent, whitebottom and transbottom.
         */
        public ViewHolder(View v) {
            leftline = (ImageView) v.findViewById(AppResource.getIntValue("id", "leftline_noevaluate"));
            stockpic = (ImageView) v.findViewById(AppResource.getIntValue("id", "stockpic_noevaluate"));
            topcontent = (LinearLayout) v.findViewById(AppResource.getIntValue("id", "topcontent_noevaluate"));
            bottomcontent = (RelativeLayout) v.findViewById(AppResource.getIntValue("id", "bottomcontent_noevaluate"));
            year = (TextView) v.findViewById(AppResource.getIntValue("id", "year_noevaluate"));
            day = (TextView) v.findViewById(AppResource.getIntValue("id", "day_noevaluate"));
            moon = (TextView) v.findViewById(AppResource.getIntValue("id", "moon_noevaluate"));
            stockname = (TextView) v.findViewById(AppResource.getIntValue("id", "stockname_noevaluate"));
            stockstate_price = (TextView) v.findViewById(AppResource.getIntValue("id", "stockstate_noevaluate"));
            whitebottom = (RelativeLayout) v.findViewById(AppResource.getIntValue("id", "whitebottom_noevaluate"));
            transbottom = (RelativeLayout) v.findViewById(AppResource.getIntValue("id", "transbottom_noevaluate"));
            saybottom = (RelativeLayout) v.findViewById(AppResource.getIntValue("id", "saybottom_noevaluate"));


        }

    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent) {

        // 缓存处理
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_noevaluatelist"), parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The stripe colour cycles every four rows: 0 green, 1 orange, 2 purple, 3 yellow. For
        // example, position 5 gives 5 % 4 = 1 and an orange stripe. Positions are never negative,
        // so every row hits one of the four branches.
        int flag = position % 4;
        if (flag == 0) {
            holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_green"));

        } else if (flag == 1) {
            holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_orange"));

        } else if (flag == 2) {
            holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_purple"));

        } else if (flag == 3) {
            holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_yellow"));

        }

        // The string must be at least 10 characters long, with the year in characters 0-3, the
        // month in 5-6 and the day in 8-9. A shorter string throws StringIndexOutOfBoundsException
        // and a null one throws NullPointerException.
        String ordertime = list.get(position).getOrderTime();
        String year = ordertime.substring(0, 4);
        String day = ordertime.substring(8, 10);
        String moon = ordertime.substring(5, 7);

        // These are reset on every bind because a recycled row may arrive with other visibilities.
        // The review bar is always shown and the other three bottoms are hidden.
        holder.saybottom.setVisibility(View.VISIBLE);
        holder.whitebottom.setVisibility(View.GONE);
        holder.bottomcontent.setVisibility(View.GONE);
        holder.transbottom.setVisibility(View.GONE);

        String count = list.get(position).getNumber();
        holder.year.setText(year);
        holder.day.setText(day);
        // The month text gets the 月 suffix, while year and day are shown bare.
        holder.moon.setText(moon + "月");
        holder.stockname.setText(list.get(position).getName());
        // The text reads "<count>件|共 ￥<price>", with the price getter's raw value and no
        // arithmetic on the count.
        holder.stockstate_price.setText(count + "件|共 ￥" + list.get(position).getPrice());

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The default_pic drawable is used while loading, for an empty URL and on failure, with
        // memory and disk caching on.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
                .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
                .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
                .cacheInMemory(true)
                .cacheOnDisc(true).build();

        imageLoader.displayImage(list.get(position).getImageIcon(), holder.stockpic, options);


        // One listener per bind is shared by the two clickable areas, and it tells them apart by
        // view id.
        final View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The ids are resolved again at click time through AppResource, the same way the
                // ViewHolder looked them up.
                if (id == AppResource.getIntValue("id", "topcontent_noevaluate") || id == AppResource.getIntValue("id", "saybottom_noevaluate")) {
                    Intent intent = new Intent(context, EvaluateActivity.class);
                    Bundle bundle = new Bundle();
                    // The item goes in under "stock", which requires NoEvaluateStock to be
                    // Serializable for this call to compile, and its list position goes in under
                    // "index".
                    bundle.putSerializable("stock", list.get(position));
                    bundle.putInt("index", position);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    // Android applies a custom enter and exit animation only when
                    // overridePendingTransition directly follows startActivity, so this call must
                    // stay right after the start.
                    noEvaluateActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
                }
            }
        };

        holder.topcontent.setOnClickListener(listener);
        holder.saybottom.setOnClickListener(listener);

        return convertView;
    }


}
