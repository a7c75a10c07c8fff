/*
 * Turns MyPayBack records into list rows through the creatView hook that this MyAdapter subclass
 * overrides. A row is inflated or recycled, then filled with order number, time, user name,
 * product total and rebate amount behind Chinese labels. The rebate flag string is mapped to one
 * of three status texts. View references are cached in a ViewHolder on the view tag, so lookups
 * happen only on inflation.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.MyPayBack;

public class MyPayBackAdapter extends MyAdapter<MyPayBack> {


    public MyPayBackAdapter(Context context, ArrayList<MyPayBack> mPayBacks){
        super(context, mPayBacks);
    }


    DecimalFormat decimalFormat = new DecimalFormat("###0.00");

    public class ViewHolder {
        public TextView orderID;//订单编号
        public TextView status;//状态
        public TextView time;//时间
        public TextView name;//名字
        public TextView money;//总金额
        public TextView rebatemoney;//返利
    }

    @Override
    public View creatView(int position,View convertView, ViewGroup parent) {

        // 缓存处理
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout","item_listview_mypayback"), parent, false);

            // The holder is filled here from the freshly inflated row and then attached as its
            // tag.
            holder = new ViewHolder();
            holder.orderID = (TextView) convertView.findViewById(AppResource.getIntValue("id","orderID"));
            holder.status = (TextView) convertView.findViewById(AppResource.getIntValue("id","status"));
            holder.time = (TextView) convertView.findViewById(AppResource.getIntValue("id","time"));
            holder.money = (TextView) convertView.findViewById(AppResource.getIntValue("id","money"));
            holder.name = (TextView) convertView.findViewById(AppResource.getIntValue("id","name"));
            holder.rebatemoney = (TextView) convertView.findViewById(AppResource.getIntValue("id","rebatemoney"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each line calls list.get(position) again, and values are concatenated as-is after their
        // labels, so a null prints as "null".
        holder.orderID.setText("订单编号: " + list.get(position).getShopOrderID());
        holder.time.setText(list.get(position).getOrderTime());
        holder.name.setText("昵称:  " + list.get(position).getUserName());
        holder.money.setText("商品总价：  " + list.get(position).getProductMoney());
        holder.rebatemoney.setText("返利：  " + list.get(position).getRebateAmount());
        // Flag "1" means rebated, "0" waiting for the order to finish and "9" order closed. Any
        // other value leaves the status text a recycled row already had.
        String state = list.get(position).getRebateFinishFlag();
        if ("1".equals(state)) {
            holder.status.setText("返利状态：  已返利");
        } else if ("0".equals(state)) {
            holder.status.setText("返利状态：  等待订单完成");
        } else if ("9".equals(state)) {
            holder.status.setText("返利状态：  订单已关闭");
        }

        return convertView;
    }


}
