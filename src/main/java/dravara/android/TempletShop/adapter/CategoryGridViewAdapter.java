/*
 * Fills the home page's nine-cell grid of third-level categories, showing each category's name
 * and, when it has one, its image. The data list is supplied through setData rather than the
 * constructor, and getView binds each cell through a recycled ViewHolder. Images load through
 * ImageLoader with default_pic as the stub, the empty-URI image and the failure image, cached in
 * memory and on disk.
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

import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.bean.CategoryStock;

/**
 * TODO 首页商品三级分类九宫格
 */
public class CategoryGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryStock.Level2Bean.Level3Bean> datalist;  // 数据源
    int itemResource;
    LayoutInflater inflater;
    MainActivity mainActivity;

    /**
     * datalist stays null until setData is called, and getCount dereferences it, so setData must
     * come before the adapter is attached to a grid.
     */
    public CategoryGridViewAdapter(Context context, int item_layout, MainActivity mainActivity) {
        this.context = context;
        this.mainActivity = mainActivity;
        this.inflater = LayoutInflater.from(context);
        this.itemResource = item_layout;
    }

    /**
     * Only swaps the reference; the adapter does not itself tell the grid that the data changed.
     */
    public void setData(List<CategoryStock.Level2Bean.Level3Bean> datalist) {
    	this.datalist = datalist;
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
            viewHolder.stockname = (TextView) convertView.findViewById(AppResource.getIntValue("id", "stockname_categorygrid"));
            viewHolder.stockimage_categorygrid = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "stockimage_categorygrid"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        CategoryStock.Level2Bean.Level3Bean level3Bean = datalist.get(position);
        viewHolder.stockname.setText(level3Bean.getName());
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
                .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
                .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
        // An empty image string hides the picture, and both branches set visibility because
        // recycled cells keep their earlier state. A null image fails the empty check and goes to
        // ImageLoader, where the empty-URI option shows default_pic.
        if (!"".equals(level3Bean.getImage())) {
            viewHolder.stockimage_categorygrid.setVisibility(View.VISIBLE);
            imageLoader.displayImage(level3Bean.getImage(), viewHolder.stockimage_categorygrid, options);
        } else {
            viewHolder.stockimage_categorygrid.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView stockname;
        ImageView stockimage_categorygrid;
    }
}
