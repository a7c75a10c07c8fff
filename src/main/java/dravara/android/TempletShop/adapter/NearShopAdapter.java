/*
 * Lists NearShop entries with name, address, a distance in kilometres and a remote image, and
 * tints each row by a selection flag for its position. The selection state is a map from position
 * to Boolean owned by this adapter. initSelected resets every current position to false, and
 * callers can read or replace the whole map through getSelected and setSelected. creatView, which
 * overrides the MyAdapter hook, reads that map for each row, so the map must hold an entry for
 * every position before rows are drawn. Rows are recycled through a ViewHolder kept in the row's
 * tag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.NearShopActivity;
import dravara.android.TempletShop.bean.NearShop;

public class NearShopAdapter extends MyAdapter<NearShop> {


    private NearShopActivity nearShopActivity;

    public NearShopAdapter(Context context,ArrayList<NearShop> mNearShops,NearShopActivity nearShopActivity){
        super(context, mNearShops);
        this.nearShopActivity = nearShopActivity;
        // The map starts empty and gains entries only through initSelected or a map passed to
        // setSelected.
        selected = new HashMap<Integer, Boolean>();
    }

    public HashMap<Integer,Boolean> getSelected() {
        return selected;
    }


    public void setSelected(HashMap<Integer, Boolean> selected) {
        // Replaces the map as a whole, and the new map is the one creatView reads from then on.
        this.selected = selected;
    }
    private HashMap<Integer, Boolean> selected;

    /**
     * Puts false for indices 0 to list.size()-1, overwriting earlier choices. Call it again after
     * the list grows, since positions past the old size would have no entry.
     */
    public void initSelected(){
        for (int i = 0; i < list.size(); i++) {
            // 初始化数据
            getSelected().put(i, false);
        }
    }


    public class ViewHolder {
        private RelativeLayout nearshop_background;
        public ImageView nearshop_img;
        private TextView nearshop_name;
        private TextView nearshop_address;
        private TextView nearshop_juli;

        public ViewHolder(View v) {
            nearshop_background = (RelativeLayout) v.findViewById(AppResource.getIntValue("id","nearshop_background"));
            nearshop_img = (ImageView) v.findViewById(AppResource.getIntValue("id","nearshop_img"));
            nearshop_name = (TextView) v.findViewById(AppResource.getIntValue("id","nearshop_name"));
            nearshop_address = (TextView) v.findViewById(AppResource.getIntValue("id","nearshop_address"));
            nearshop_juli = (TextView) v.findViewById(AppResource.getIntValue("id","nearshop_juli"));
        }
    }

    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    public View creatView(int position,View convertView, ViewGroup parent) {

        // 缓存处理
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout","item_nearshop"), parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nearshop_name.setText(list.get(position).getName());
        holder.nearshop_address.setText(list.get(position).getAddress());
        // getDistanceM holds metres as a string, and text that is not a number throws
        // NumberFormatException. Dividing by 1000 and formatting to two decimals turns "1500" into
        // 1.5, then "1.50", shown as 约距离1.50km.
        double distance = Double.valueOf(list.get(position).getDistanceM());
        holder.nearshop_juli.setText("约距离" + decimalFormat.format(distance / 1000) + "km");

        ImageLoader imageLoader = ImageLoader.getInstance();

        // The shop_nearby drawable is shown while loading, for an empty URL and on failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(AppResource.getIntValue("drawable","shop_nearby"))
                .showImageForEmptyUri(AppResource.getIntValue("drawable","shop_nearby"))
                .showImageOnFail(AppResource.getIntValue("drawable","shop_nearby"))
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
        imageLoader.displayImage(list.get(position).getImageURL(), holder.nearshop_img, options);


        // The background depends only on this row's flag: the orange shape when true and the white
        // shape when false. A position with no map entry fails when the null Boolean is unboxed.
        for (int i = 0; i < list.size(); i++) {
            if (getSelected().get(position)) {
                holder.nearshop_background.setBackgroundResource(AppResource.getIntValue("drawable","near_orange_shape"));
            } else if (!getSelected().get(position)) {
                holder.nearshop_background.setBackgroundResource(AppResource.getIntValue("drawable","near_white_shape"));
            }
        }

        return convertView;
    }


}
