/*
 * Lists product images sized to the screen width minus a margin. Each image's height is scaled
 * from the width and height strings in its model so the aspect ratio is kept, and the image is
 * loaded through the shared ImageLoader. Tapping an image passes that item's link and text to
 * JumpWhereImpl to open the target page. Row views are recycled through a ViewHolder that caches
 * the single ImageView.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.OnsaleProduct1183Model;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.utils.Utils;

public class ActivityProductListAdapter extends BaseAdapter {
    private List<OnsaleProduct1183Model> datalist;  // 数据源
    int itemResource;
    JumpWhereImpl jumpWhereImpl;   // 跳转页面接口类
    LayoutInflater inflater;
    private Context context;
    public ActivityProductListAdapter(Context context, List<OnsaleProduct1183Model> datalist, int item_layout) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datalist = datalist;
        this.itemResource = item_layout;
        // Obtained once from getInstance and kept for the click listeners created in getView.
        this.jumpWhereImpl = JumpWhereImpl.getInstance();
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(itemResource, null);
            viewHolder.pic = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "pic_1183Model"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final OnsaleProduct1183Model onsaleProduct1183Model = datalist.get(position);
        String width = onsaleProduct1183Model.getImage_width();
        String height = onsaleProduct1183Model.getImage_height();
        // Empty or null sizes fall back to 1 by 1, which makes the image square; null passes the
        // first test because "".equals(null) is false, and the second branch catches it.
        if("".equals(width) || "".equals(height)) {
            width = "1";
            height = "1";
        } else if(width == null || height == null) {
            width = "1";
            height = "1";
        }
        String image = onsaleProduct1183Model.getImage();
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = BaseApp.getImageLoaderOptions();
        // Reads the static width that BaseActivity stored in onCreate, so an activity must have
        // been created before any row is drawn.
        int imagewidth = (BaseActivity.screenWidth - Utils.dip2px(context, 40));
        int imageHeight;
        try {
            int w = Integer.valueOf(width);
            int h = Integer.valueOf(height);
            // The height keeps the model's ratio: with imagewidth 960, w 750 and h 300 the height
            // is 960 * 300 / 750 = 384; a w of 0 or a non-numeric string gives a square instead of
            // dividing by zero or failing.
            imageHeight = (w == 0) ? imagewidth : imagewidth * h / w;
        } catch (NumberFormatException e) {
            imageHeight = imagewidth;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imagewidth, imageHeight);
        viewHolder.pic.setLayoutParams(layoutParams);
        imageLoader.displayImage(image, viewHolder.pic, options);

        // 跳转
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the item again at click time through the captured position, rather than
                // reusing the model read when the row was bound.
                OnsaleProduct1183Model onsaleProduct1183Model1 = datalist.get(position);
                String link = onsaleProduct1183Model1.getLink();
                String title = onsaleProduct1183Model1.getText();
                jumpWhereImpl.newJump(context, link, title);
            }
        };
        viewHolder.pic.setOnClickListener(onClickListener);
        return convertView;
    }

    private class ViewHolder {
        ImageView pic;
    }
}
