/*
 * Lists the available payment ways with a name, an icon chosen by payment type code and a check
 * mark, and lets the user pick at most one. The pick lives in each PayType's selected flag inside
 * the list the adapter was given, so code holding that list can read the choice. A tap on a row
 * rewrites every flag and asks the list to redraw, and the redraw paints the marks from those
 * flags.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.PayType;

public class PayWaysAdapter extends MyAdapter<PayType> {


    public PayWaysAdapter(Context context, ArrayList<PayType> list) {
        super(context, list);
    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_selectpayway"), parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PayType payType = list.get(position);
        viewHolder.name.setText(payType.getName());
        // Only six codes have an icon; any other code sets none, so a recycled row keeps its
        // previous icon.
        if ("7".equals(payType.getPayTypeID())) {
            viewHolder.img.setImageResource(AppResource.getIntValue("drawable","zhifubao"));
        } else if ("15".equals(payType.getPayTypeID())) {
            viewHolder.img.setImageResource(AppResource.getIntValue("drawable","weixin"));
        } else if ("60".equals(payType.getPayTypeID())) {
            viewHolder.img.setImageResource(AppResource.getIntValue("drawable","zhangshanghuitong"));
        } else if ("99".equals(payType.getPayTypeID())) {
            viewHolder.img.setImageResource(AppResource.getIntValue("drawable","huodaofukuan"));
        } else if ("80".equals(payType.getPayTypeID())) {
            viewHolder.img.setImageResource(AppResource.getIntValue("drawable","bankcard"));
        } else if ("63".equals(payType.getPayTypeID())) {
            viewHolder.img.setImageResource(AppResource.getIntValue("drawable","tianfubao"));
        }


        // 选中或非选中
        Bitmap selected_icon = BitmapFactory.decodeResource(context.getResources(), AppResource.getIntValue("drawable","multiple_choice_p"));
        Bitmap normal_icon = BitmapFactory.decodeResource(context.getResources(), AppResource.getIntValue("drawable","multiple_choice_n"));
        // Both check-mark bitmaps are decoded from resources on every bind, then the flag picks
        // which one the row shows.
        boolean isSelected = payType.isSelected();
        if (isSelected) {
            viewHolder.select.setImageBitmap(selected_icon);
        } else {
            viewHolder.select.setImageBitmap(normal_icon);
        }

        viewHolder.rl_payway_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped item toggles and every other item is cleared, so at most one stays
                // selected: with A selected, tapping B leaves only B; tapping B again leaves
                // nothing selected.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        if (list.get(i).isSelected()) {
                            list.get(i).setSelected(false);
                        } else {
                            list.get(i).setSelected(true);
                        }
                    } else {
                        list.get(i).setSelected(false);
                    }
                }
                // Redraws every visible row so the mark cleared on another row updates too.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }


    /**
     * The RelativeLayout is the whole-row tap target; the two ImageViews are the payment icon and
     * the check mark.
     */
    public class ViewHolder {
        private TextView name;
        private ImageView img, select;
        private RelativeLayout rl_payway_select;

        public ViewHolder(View v) {
            name = (TextView) v.findViewById(AppResource.getIntValue("id", "name_payway"));
            img = (ImageView) v.findViewById(AppResource.getIntValue("id", "img_payway"));
            select = (ImageView) v.findViewById(AppResource.getIntValue("id", "payway_select"));
            rl_payway_select = (RelativeLayout) v.findViewById(AppResource.getIntValue("id", "rl_payway_select"));
        }
    }
}
