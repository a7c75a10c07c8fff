/*
 * Binds a list of StoreIndexFloorProduct items into a grid: each cell shows the product image, its
 * name, and its price after a yuan sign. getView inflates the caller's layout only when no
 * recycled cell is passed in, stores the three child views in a ViewHolder kept as the view's tag,
 * and then fills them from the item at that position. The image is set to a square half the screen
 * width wide. It is loaded through the shared ImageLoader with the app-wide display options from
 * BaseApp.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.StoreIndexFloorProduct;
import dravara.android.TempletShop.interf.JumpWhereImpl;

public class StoreIndexGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<StoreIndexFloorProduct> datalist;
    LayoutInflater inflater;
    /**
     * Layout resource ID given by the caller; every cell is inflated from it, so it must contain
     * views with the IDs pic_storeindex, name_storeindex and price_storeindex.
     */
    int itemResource;
    JumpWhereImpl jumpWhereImpl;
    DecimalFormat priceFormat = new DecimalFormat("###0.00");

    public StoreIndexGridViewAdapter(Context context,
                                     List<StoreIndexFloorProduct> datalist, int item_layout) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datalist = datalist;
        this.itemResource = item_layout;
        jumpWhereImpl = JumpWhereImpl.getInstance();
    }

    @Override
    public int getCount() {
        // The count reads the list directly, so changes to it take effect only when the list view
        // asks the adapter again.
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID, so an ID follows the slot, not the product, when
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child lookups happen only for a freshly inflated cell; a recycled cell reuses the holder
        // stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(itemResource, null);
            viewHolder.pic = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "pic_storeindex"));
            viewHolder.name = (TextView) convertView.findViewById(AppResource.getIntValue("id", "name_storeindex"));
            viewHolder.price = (TextView) convertView.findViewById(AppResource.getIntValue("id", "price_storeindex"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final StoreIndexFloorProduct model = datalist.get(position);
        String name = model.getName();
        String price = model.getPrice();
        viewHolder.name.setText(name);
        // The price string is shown as returned after the yuan sign; no number formatting is
        // applied here.
        viewHolder.price.setText("￥"+price);
        String imageUrl = model.getMainImage();
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions imageLoaderOptions = BaseApp.getImageLoaderOptions();
        // The side is half the screen width, truncated to int; a screen 1080 px wide gives a
        // 540×540 image. RelativeLayout params take effect only if the image's parent is a
        // RelativeLayout.
        int screenPiexWidth = (int) (BaseActivity.screenWidth/2);
        int iconPiexWidth = screenPiexWidth;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconPiexWidth,iconPiexWidth);
        viewHolder.pic.setLayoutParams(layoutParams);
        imageLoader.displayImage(imageUrl, viewHolder.pic, imageLoaderOptions);
        return convertView;
    }
    private class ViewHolder {
        ImageView pic;
        TextView name;
        TextView price;
    }
}
