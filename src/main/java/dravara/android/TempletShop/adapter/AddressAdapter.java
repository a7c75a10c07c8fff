/*
 * Fills the rows of the shipping-address list. For each Address it shows the recipient's name, a
 * masked mobile number, province, city and town on one line, and the street address. It uses the
 * inflater and list inherited from MyAdapter and recycles rows through a ViewHolder that looks up
 * the four text views once.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.Address;

/**
 * TODO 收货地址列表
 */
public class AddressAdapter extends MyAdapter<Address> {

    public AddressAdapter(Context context, ArrayList<Address> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView ==null){
            // Inflated against parent without attaching it, so the row takes its layout parameters
            // from the item layout while the list still decides where it goes.
            convertView=inflater.inflate(AppResource.getIntValue("layout","item_addresslistview"),parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        Address address=list.get(position);
        holder.user_name.setText(address.getShouHuoRen());//收货人姓名
        // Masks the middle of the number by keeping the first three characters and everything from
        // index 7 on, so an 11-character number shows three characters, four asterisks and its
        // last four. The number needs at least seven characters, or substring throws.
        String mobile_begin=address.getMobile().substring(0,3);
        String mobile_end=address.getMobile().substring(7,address.getMobile().length());//收货人手机
        String mobile=mobile_begin+"****"+mobile_end;
        holder.user_phone.setText(mobile);
        holder.user_area.setText(address.getProvinceName()+" "+address.getCityName()+" "+address.getTownName());//区域
        holder.user_street.setText(address.getAddress());//街道
        return convertView;
    }

    public class ViewHolder{
        private TextView user_name;//收货人
        private TextView user_phone;//收货人电话
        private TextView user_area;//地区
        private TextView user_street;//街道

        public ViewHolder(View view){
            user_name=(TextView)view.findViewById(AppResource.getIntValue("id","user_name_addresslistview"));
            user_phone=(TextView)view.findViewById(AppResource.getIntValue("id","user_phone_addresslistview"));
            user_area=(TextView)view.findViewById(AppResource.getIntValue("id","user_area_addresslistview"));
            user_street=(TextView)view.findViewById(AppResource.getIntValue("id","user_street_addresslistview"));
        }
    }
}
