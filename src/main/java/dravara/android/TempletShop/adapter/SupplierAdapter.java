/*
 * Renders Supplier rows with a logo, name, location, phone number and, depending on a stored
 * setting, a distance. creatView overrides the MyAdapter hook. It inflates item_supplier only when
 * no recycled row is passed in and wraps that row in a ViewHolder that looks up its five views
 * once. It then rebinds every field from the inherited list on each call. Whether the distance
 * line appears is read from the "appinfo" SharedPreferences each time a row is bound.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.Supplier;

public class SupplierAdapter extends MyAdapter<Supplier> {
    public SupplierAdapter(Context context, ArrayList<Supplier> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false lets the row's root layout
            // attributes resolve against the list without adding the row to it.
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_supplier"),parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Options are built anew on every bind: default_pic is shown while loading, for an empty
        // URI and on failure, and results are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppResource.getIntValue("drawable", "default_pic"))
                .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
                .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
                .cacheInMemory(true).cacheOnDisk(true).build();
        imageLoader.displayImage(list.get(position).getMobileLogo(), holder.supplier_img, options);
        holder.supplier_name.setText(list.get(position).getName());
        // The labels are Chinese prefixes for "Location:" and "Contact phone:"; the values are
        // appended as returned.
        holder.supplier_address.setText("所在地：" + list.get(position).getAddress());
        holder.supplier_address_content.setText("联系电话：" + list.get(position).getLinkPhone());
        // The flag is read on each bind, so a changed preference shows as rows are rebound. A
        // missing key counts as "0"; any other value, not just "1", shows the distance.
        SharedPreferences shop = context.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        String openLBSFlag = shop.getString("openLBSFlag", "0");
        if ("0".equals(openLBSFlag)){
            // Both branches set the visibility because a recycled row may carry the other state
            // from its previous item.
            holder.supplier_distance.setVisibility(View.GONE);
        }else {
            holder.supplier_distance.setVisibility(View.VISIBLE);
            holder.supplier_distance.setText("相距：" + list.get(position).getDistance());
        }
        return convertView;
    }



    /**
     * Looks up each row's views once, in the constructor; supplier_address_content maps to the ID
     * supplier_address_text and holds the phone line.
     */
    public class ViewHolder{
        private TextView supplier_name;
        private TextView supplier_address;
        private TextView supplier_address_content;
        private TextView supplier_distance;
        private ImageView supplier_img;
        public ViewHolder(View view) {
                supplier_distance = ((TextView)view.findViewById(AppResource.getIntValue("id","supplier_distance")));
                supplier_name = ((TextView)view.findViewById(AppResource.getIntValue("id","supplier_name")));
                supplier_address = ((TextView)view.findViewById(AppResource.getIntValue("id","supplier_address")));
                supplier_address_content = ((TextView)view.findViewById(AppResource.getIntValue("id","supplier_address_text")));
                supplier_img = ((ImageView)view.findViewById(AppResource.getIntValue("id","supplier_img")));
        }
    }
}
