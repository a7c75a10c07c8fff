/*
 * Lists contact numbers as "name： number" with a check mark and allows at most one to be checked.
 * Checking a row also copies its number into the static StockDetailActivity.SELECTPHONE, and
 * unchecking it writes an empty string, so that field follows the choice made here. Only taps
 * write the field; binding a row only reads the bean's checked flag. Widgets are cached in a
 * ViewHolder stored as the row's tag.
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
import dravara.android.TempletShop.activity.StockDetailActivity;
import dravara.android.TempletShop.bean.PhoneServiceBean;

public class PhoneServiceListAdapter extends MyAdapter<PhoneServiceBean> {

    public PhoneServiceListAdapter(Context context, ArrayList<PhoneServiceBean> list) {
        super(context, list);
    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_phoneservicelist"), parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PhoneServiceBean phoneServiceBean = list.get(position);
        // A name "Sales" with number "100" displays as "Sales： 100", joined by a full-width colon
        // and a space.
        viewHolder.name_phonenumber.setText(phoneServiceBean.getName() + "： " + phoneServiceBean.getNumber());

        // 选中或非选中
        Bitmap selected_icon = BitmapFactory.decodeResource(context.getResources(), AppResource.getIntValue("drawable","multiple_choice_p"));
        // Both bitmaps are decoded from resources on every bind; the checked flag picks one.
        Bitmap normal_icon = BitmapFactory.decodeResource(context.getResources(), AppResource.getIntValue("drawable","multiple_choice_n"));
        boolean checked = phoneServiceBean.isChecked();
        if (checked) {
            viewHolder.check.setImageBitmap(selected_icon);
        } else {
            viewHolder.check.setImageBitmap(normal_icon);
        }

        viewHolder.rl_qqservice_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same single-choice toggle as the payment-way list; SELECTPHONE is written only
                // for the tapped row, so checking a new row replaces the old number and tapping
                // the checked row again resets it to "".
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        if (list.get(i).isChecked()) {
                            list.get(i).setChecked(false);
                            StockDetailActivity.SELECTPHONE = "";
                        } else {
                            list.get(i).setChecked(true);
                            StockDetailActivity.SELECTPHONE = list.get(i).getNumber();
                        }
                    } else {
                        list.get(i).setChecked(false);
                    }
                }
                // Redraws every row so the mark removed from a previously checked row disappears.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }


    public class ViewHolder {
        private ImageView check;
        private TextView name_phonenumber;
        private RelativeLayout rl_qqservice_select;

        public ViewHolder(View v) {
            check = (ImageView) v.findViewById(AppResource.getIntValue("id", "phoneservice_select"));
            name_phonenumber = (TextView) v.findViewById(AppResource.getIntValue("id", "name_phonenumber"));
            rl_qqservice_select = (RelativeLayout) v.findViewById(AppResource.getIntValue("id", "rl_qqservice_select"));
        }
    }
}
