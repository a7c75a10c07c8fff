/*
 * Binds order record entries to rows showing the nickname, the IP in parentheses, a number, the
 * order time and a round image loaded by ImageLoader. One ImageLoader instance and one set of
 * display options are held as fields and shared by every row this adapter draws. Views are reused
 * through the view tag holder, so each bind sets every field again.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.YGPRroductRecord;
import dravara.android.TempletShop.widget.CircleImageView;

public class YGProductRecordAdapter extends MyAdapter<YGPRroductRecord> {
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once per adapter in a field initializer, so AppResource must already resolve the
     * drawable when the adapter is constructed; one placeholder covers loading, an empty URI and
     * failure.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(AppResource.getIntValue("drawable", "default_pic"))     //设置图片在下载期间显示的图片
            .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic")) //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))       //设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)                //设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)                  //设置下载的图片是否缓存在SD卡中
            .build();                           //构建完成


    public YGProductRecordAdapter(Context context, ArrayList<YGPRroductRecord> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_ygproductrecord"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fetched once and reused for every field of the row.
        YGPRroductRecord ygpRroductRecord = list.get(position);
        holder.ygrecord_name.setText(ygpRroductRecord.getNick());
        holder.ygrecord_ip.setText("(IP:" + ygpRroductRecord.getIp() + ")");
        holder.ygrecord_number.setText(ygpRroductRecord.getNumber());
        holder.ygrecord_time.setText(ygpRroductRecord.getOrderTime());
        // Uses the shared options; the loader fills the image view asynchronously, showing the
        // placeholder until then.
        imageLoader.displayImage(ygpRroductRecord.getMainImage(), holder.ygrecord_img, options);
        return convertView;
    }

    public class ViewHolder {
        private TextView ygrecord_name;
        private TextView ygrecord_ip;
        private TextView ygrecord_number;
        private TextView ygrecord_time;
        /**
         * Declared as CircleImageView, so the view with this id in the row layout must be one, or
         * the cast in the constructor fails.
         */
        private CircleImageView ygrecord_img;



        public ViewHolder(View view) {
            ygrecord_name = (TextView) view.findViewById(AppResource.getIntValue("id", "ygrecord_name"));
            ygrecord_ip = (TextView) view.findViewById(AppResource.getIntValue("id", "ygrecord_ip"));
            ygrecord_number = (TextView) view.findViewById(AppResource.getIntValue("id", "ygrecord_number"));
            ygrecord_time = (TextView) view.findViewById(AppResource.getIntValue("id", "ygrecord_time"));
            ygrecord_img = (CircleImageView) view.findViewById(AppResource.getIntValue("id", "ygrecord_img"));

        }

    }


}
