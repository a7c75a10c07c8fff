/*
 * Binds a list of LocalMyStep records to rows of an Android list view. getCount and getItem read
 * straight from the list given to the constructor, and getView fills one row per position. Each
 * row comes from a layout id chosen by the caller and is recycled through a ViewHolder kept in the
 * view's tag, so the findViewById lookups run only when a row is first inflated. A row shows the
 * name, a price behind a ￥ sign, a time string and an image that Universal Image Loader loads
 * asynchronously.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.LocalMyStep;

public class LocalMyStepListViewAdapter extends BaseAdapter {

    /**
     * The caller's list object itself is kept, so count and items always reflect its current
     * contents.
     */
    private List<LocalMyStep> datalist;
    LayoutInflater inflater;
    int itemResource;

    DecimalFormat decimalFormat = new DecimalFormat("###0.00");

    public LocalMyStepListViewAdapter(Context context, List<LocalMyStep> datalist, int item_layout) {
        this.inflater = LayoutInflater.from(context);
        this.datalist = datalist;
        itemResource = item_layout;
    }

    public int getCount() {
        return this.datalist.size();
    }

    public Object getItem(int position) {
        return this.datalist.get(position);
    }

    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with an item if the list is
        // reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LocalMyStepListViewAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent from the caller's layout, which must contain all four ids
            // looked up below, since a missing one leaves a null holder field.
            convertView = this.inflater.inflate(this.itemResource, null);
            viewHolder.stockpic = ((ImageView) convertView.findViewById(AppResource.getIntValue("id", "liststockpic")));
            viewHolder.stockname = ((TextView) convertView.findViewById(AppResource.getIntValue("id", "liststockname")));
            viewHolder.stockprice = ((TextView) convertView.findViewById(AppResource.getIntValue("id", "liststockprice")));
            viewHolder.time = ((TextView) convertView.findViewById(AppResource.getIntValue("id", "step_time")));
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder from the branch above, so only the data
            // binding below runs again.
            viewHolder = (LocalMyStepListViewAdapter.ViewHolder) convertView.getTag();
        }

        LocalMyStep myStep = datalist.get(position);

        viewHolder.stockname.setText(myStep.getName());
        // The price getter's value is appended unformatted after the currency sign.
        viewHolder.stockprice.setText("￥" + myStep.getPrice());
        viewHolder.time.setText(myStep.getTime());

        String imgPath = myStep.getImageUrl();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The same placeholder drawable is used while loading, for an empty URL and on failure,
        // and results are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
                .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
                .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
        imageLoader.displayImage(imgPath, viewHolder.stockpic, options);
        return convertView;
    }

    private class ViewHolder {
        ImageView stockpic;
        TextView stockname;
        TextView stockprice;
        TextView time;
    }

}
