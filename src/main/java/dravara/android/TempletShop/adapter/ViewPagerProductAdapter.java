/*
 * Shows ProductViewPagerChildModel entries as clickable product images, two across and slightly
 * taller than wide. getView inflates the caller's layout only when no recycled view is passed in,
 * keeps the pic_viewpager ImageView in a ViewHolder tag, and sizes that image on each bind. It
 * loads the image through the shared ImageLoader with BaseApp's options. A click passes the item's
 * link, with its text as the title, to JumpWhereImpl.newJump along with the adapter's context.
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
import dravara.android.TempletShop.bean.ProductViewPagerChildModel;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.utils.Utils;

public class ViewPagerProductAdapter extends BaseAdapter {
    private Context context;
    private List<ProductViewPagerChildModel> datalist;
    LayoutInflater inflater;
    int itemResource;
    JumpWhereImpl jumpWhereImpl;

    public ViewPagerProductAdapter(Context context,
                                   List<ProductViewPagerChildModel> datalist, int item_layout) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datalist = datalist;
        this.itemResource = item_layout;
        jumpWhereImpl = JumpWhereImpl.getInstance();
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(itemResource, null);
            viewHolder.pic = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "pic_viewpager"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ProductViewPagerChildModel model = datalist.get(position);
        String imageUrl = model.getImage();
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions imageLoaderOptions = BaseApp.getImageLoaderOptions();
        // Width = (screen width − dip2px(15)) / 2, truncated to int; with a 1080 px screen and 45
        // px from dip2px, 1035 / 2 gives 517.
        int screenPiexWidth = (int) ((BaseActivity.screenWidth - Utils.dip2px(context, 15)) / 2);
        // Height is width × 13/11, but the division comes first and truncates. With a width of
        // 517, that gives 517 / 11 = 47, then 47 × 13 = 611, not 611.0 exactly derived from 517 ×
        // 13 / 11 = 611.
        int iconPiexWidth = screenPiexWidth / 11 * 13;
        // Width and height differ here; RelativeLayout params take effect only if the image's
        // parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenPiexWidth,iconPiexWidth);
        viewHolder.pic.setLayoutParams(layoutParams);
        imageLoader.displayImage(imageUrl, viewHolder.pic, imageLoaderOptions);

        // A new listener on each bind replaces the one a recycled view carried. It looks up the
        // item by the captured position when clicked.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ProductViewPagerChildModel productViewPagerChildModel = datalist.get(position);
                String link = productViewPagerChildModel.getLink();
                String title = productViewPagerChildModel.getText();
                jumpWhereImpl.newJump(context, link, title);
            }
        };
        viewHolder.pic.setOnClickListener(clickListener);
        return convertView;
    }

    private class ViewHolder {
        ImageView pic;
    }
}
