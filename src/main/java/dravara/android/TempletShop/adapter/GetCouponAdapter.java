/*
 * Lists coupon offers with amount, minimum spend and validity days, and asks CouponEngine to claim
 * an offer when its claim area is tapped. The Handler given to the constructor and the row
 * position are passed to every claim request. The selected map is filled with false for each index
 * at construction, and callers can read or replace it.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.GetOffers;
import dravara.android.TempletShop.engine.CouponEngine;

public class GetCouponAdapter extends MyAdapter<GetOffers> {
 boolean getCouponSuccess=false;
    Handler handler;
    /**
     * The map is keyed by row index. It is filled only in the constructor, so rows added to the
     * list later have no entry until the caller sets one.
     */
    private HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

    public HashMap<Integer, Boolean> getSelected() {
        return selected;
    }

    public void setSelected(HashMap<Integer, Boolean> selected) {
        this.selected = selected;
    }

    /**
     * Relies on list already being assigned by the super constructor, which is why it is called
     * after super(...) in the constructor.
     */
    private void initSelected() {
        for (int i = 0; i < list.size(); i++) {
            getSelected().put(i, false);
        }
    }

    public GetCouponAdapter(Context context, ArrayList<GetOffers> list,Handler handler) {
        super(context, list);
        this.handler=handler;
        initSelected();
    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_listview_getcoupon"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.coupon_money.setText("￥"+list.get(position).getValue2());
        holder.coupon_info.setText("满 ￥"+list.get(position).getValue3()+"使用");
        holder.coupon_time.setText("有效期限:"+list.get(position).getValue4()+"天");
        // A new listener is set on every bind, replacing the one left from the row's previous
        // position. The click captures the current position, and the promotion id is read from the
        // list when tapped.
        holder.content_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CouponEngine engine=CouponEngine.getInstance();
                engine.requestForGetCoupon(context, list.get(position).getPromotionActiveID(), handler, position);
            }
        });

        return convertView;
    }


    public class ViewHolder {
        private TextView coupon_time;
        private TextView coupon_info;
        private TextView coupon_money;
        private RelativeLayout content_get;

        public ViewHolder(View view) {
            this.coupon_time=(TextView)view.findViewById(AppResource.getIntValue("id", "coupon_time"));
            this.coupon_info=(TextView)view.findViewById(AppResource.getIntValue("id","coupon_info"));
            this.coupon_money=(TextView)view.findViewById(AppResource.getIntValue("id", "coupon_money"));
            this.content_get=(RelativeLayout)view.findViewById(AppResource.getIntValue("id", "content_get"));
        }
    }
}
