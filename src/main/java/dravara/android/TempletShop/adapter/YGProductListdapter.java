/*
 * Binds product entries to rows showing a round label with the name, a formatted price, a remotely
 * loaded image and a progress bar of how much of the total count is taken. Counts and price arrive
 * as strings and are parsed on every bind, so a non-numeric value throws NumberFormatException
 * while the row is drawn. Row views are reused through the view tag, and each bind overwrites
 * every field, so recycled rows keep no old text.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.YGProductList;

public class YGProductListdapter extends MyAdapter<YGProductList> {

    /**
     * Two fixed decimals with at least one integer digit: a price of "12.5" shows as 12.50 and
     * "0.5" as 0.50.
     */
    DecimalFormat to = new DecimalFormat("#0.00");

    public YGProductListdapter(Context context, ArrayList<YGProductList> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_ygproduct"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.ygproduct_name.setText("(第" + list.get(position).getTimes() + "云)" + list.get(position).getName());
        holder.ygproduct_price.setText("价值：￥" + to.format(Double.parseDouble(list.get(position).getNormalPrice())));
        // The display options are rebuilt on each bind; one placeholder drawable covers loading,
        // an empty URI and failure, and loaded images are cached in memory and on disk.
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppResource.getIntValue("drawable", "default_pic"))     //设置图片在下载期间显示的图片
                .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic")) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))       //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                  //设置下载的图片是否缓存在SD卡中
                .build();                           //构建完成
        imageLoader.displayImage(list.get(position).getMainImage(), holder.ygproduct_img, options);
        // Max is the total and progress is total minus remaining: total 100 and remaining 30 fill
        // the bar to 70 of 100.
        holder.progressBar.setMax(Integer.parseInt(list.get(position).getTotalCount()));
        holder.progressBar.setProgress(Integer.parseInt(list.get(position).getTotalCount()) - Integer.parseInt(list.get(position).getRemainCount()));
        holder.shengyu.setText(list.get(position).getRemainCount());
        holder.xuyao.setText(list.get(position).getTotalCount());
        // The trailing "" turns the taken count into a String; an int passed to setText would be
        // read as a resource ID.
        holder.canyu.setText(Integer.parseInt(list.get(position).getTotalCount()) - Integer.parseInt(list.get(position).getRemainCount()) + "");
        return convertView;
    }

    public class ViewHolder {
        private TextView xuyao;
        private TextView canyu;
        private TextView shengyu;
        private TextView ygproduct_name;
        private TextView ygproduct_price;
        private ImageView ygproduct_img;
        private ProgressBar progressBar;

        public ViewHolder(View view) {
            xuyao = (TextView) view.findViewById(AppResource.getIntValue("id", "xuyao"));
            canyu = (TextView) view.findViewById(AppResource.getIntValue("id", "canyu"));
            shengyu = (TextView) view.findViewById(AppResource.getIntValue("id", "shengyu"));
            progressBar = (ProgressBar) view.findViewById(AppResource.getIntValue("id", "progressBar"));
            ygproduct_name = (TextView) view.findViewById(AppResource.getIntValue("id", "ygproduct_name"));
            ygproduct_price = (TextView) view.findViewById(AppResource.getIntValue("id", "ygproduct_price"));
            ygproduct_img = (ImageView) view.findViewById(AppResource.getIntValue("id", "ygproduct_img"));

        }

    }

}
