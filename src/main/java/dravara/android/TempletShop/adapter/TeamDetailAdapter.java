/*
 * Binds team member records into rows of six text fields: nickname, registration time, email,
 * mobile, rebate level and consumed amount. creatView inflates item_listview_teamdetail only when
 * no recycled row is passed in. It stores a ViewHolder of the looked-up views as the row's tag. On
 * every call it sets all six fields from the inherited list at that position, so no stale value
 * survives recycling.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.TeamDetail;

/**
 * 推广管理--团队详情
 */
public class TeamDetailAdapter extends MyAdapter<TeamDetail> {
    DecimalFormat priceFormat = new DecimalFormat("###0.00");
    public TeamDetailAdapter(Context context, ArrayList<TeamDetail> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row's root layout attributes
            // are resolved against the list.
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_listview_teamdetail"),parent,false);
            holder = new ViewHolder();
            //查找组件
            holder.registName = (TextView) convertView.findViewById(AppResource.getIntValue("id","regist_name"));
            holder.registTime = (TextView) convertView.findViewById(AppResource.getIntValue("id","regist_time"));
            holder.registmoney = (TextView) convertView.findViewById(AppResource.getIntValue("id","regist_money"));
            holder.regist_email = (TextView) convertView.findViewById(AppResource.getIntValue("id","regist_email"));
            holder.regist_rebateLevel = (TextView) convertView.findViewById(AppResource.getIntValue("id","regist_rebateLevel"));
            holder.regist_mobile = (TextView) convertView.findViewById(AppResource.getIntValue("id","regist_mobile"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置值
        holder.registName.setText(list.get(position).getNick());
        holder.registTime.setText(list.get(position).getRegisterTime());
        // Unlike the other fields, the email is dereferenced with toString, so a null email throws
        // NullPointerException during binding.
        holder.regist_email.setText(list.get(position).getEmail().toString());
        holder.regist_mobile.setText(list.get(position).getMobile());
        holder.regist_rebateLevel.setText(list.get(position).getRebateLevelID());
        // The amount follows the yuan sign and a space and is shown as returned, not formatted.
        holder.registmoney.setText("￥ "+list.get(position).getConsumeAmount());
        return convertView;
    }

    /**
     * Plain holder whose public fields are filled once per inflated row in creatView.
     */
    public class ViewHolder{
        public TextView registName;
        public TextView registTime;
        public TextView registmoney;
        public TextView regist_email;
        public TextView regist_rebateLevel;
        public TextView regist_mobile;
    }
}
