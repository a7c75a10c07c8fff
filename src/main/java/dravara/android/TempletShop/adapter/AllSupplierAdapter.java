/*
 * Binds the rows of a supplier list: logo, name, labelled address and labelled phone, plus a
 * distance line whose visibility depends on a location flag kept in the appinfo SharedPreferences.
 * Logos load through ImageLoader with options that show default_pic while loading, for an empty
 * URI and on failure, and that cache in memory and on disk. Rows are recycled through a
 * ViewHolder.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.Supplier;

/**
 * 供应商列表适配器
 */
public class AllSupplierAdapter extends MyAdapter<Supplier> {
  public AllSupplierAdapter(Context context, ArrayList<Supplier> list) {
    super(context, list);
  }

  @Override
  public View creatView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(AppResource.getIntValue("layout", "item_allstore_list"), parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    ImageLoader instance = ImageLoader.getInstance();
    // A new options object is built each time a row is bound, with default_pic as the placeholder
    // in all three cases.
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(AppResource.getIntValue("drawable", "default_pic")) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic")) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(AppResource.getIntValue("drawable", "default_pic")) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中

            .build();
    instance.displayImage(list.get(position).getMobileLogo(), holder.supplier_img, options);
    holder.supplier_name.setText(list.get(position).getName());
    holder.supplier_address.setText("所在地：" + list.get(position).getAddress());
    holder.supplier_address_content.setText("联系电话：" + list.get(position).getLinkPhone());

    // The flag is read from preferences on every bind, so a change shows on the next redraw; a
    // missing key counts as "0".
    String openLBSFlag = context.getSharedPreferences("appinfo", Context.MODE_PRIVATE).getString("openLBSFlag", "0");
    // Both branches set visibility because a recycled row keeps whatever state the previous item
    // left; any value other than "0" shows the distance.
    if ("0".equals(openLBSFlag)) {
      holder.supplier_distance.setVisibility(View.GONE); // 未开启定位服务时隐藏距离
    } else {
      holder.supplier_distance.setVisibility(View.VISIBLE);
      holder.supplier_distance.setText("相距：" + list.get(position).getDistance());
    }
    return convertView;
  }

  public class ViewHolder {
    private TextView supplier_distance;
    private TextView supplier_name;
    private TextView supplier_address;
    private TextView supplier_address_content;
    private ImageView supplier_img;

    public ViewHolder(View view) {
      supplier_distance = (TextView) view.findViewById(AppResource.getIntValue("id", "supplier_distance"));
      supplier_name = (TextView) view.findViewById(AppResource.getIntValue("id", "supplier_name"));
      supplier_address = (TextView) view.findViewById(AppResource.getIntValue("id", "supplier_address"));
      // The field named for address content is bound to the supplier_address_text id and carries
      // the phone line.
      supplier_address_content = (TextView) view.findViewById(AppResource.getIntValue("id", "supplier_address_text"));
      supplier_img = (ImageView) view.findViewById(AppResource.getIntValue("id", "supplier_img"));
    }
  }
}
