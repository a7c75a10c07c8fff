/*
 * Lists a brand's on-sale products with a half-screen-width image, name, price and info text. The
 * image box has a fixed width-to-height ratio computed from the screen width that BaseActivity
 * stored, and the image is loaded through ImageLoader with the app-wide options. One click
 * listener per row sends the item's link and text to JumpWhereImpl. Rows are recycled through a
 * ViewHolder that caches the four views.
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

import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.OnsaleProduct1196Model;
import dravara.android.TempletShop.interf.JumpWhereImpl;

public class BrandOnsaleProductsAdapter extends BaseAdapter {
    private List<OnsaleProduct1196Model> datalist;  // 数据源
    int itemResource;
    JumpWhereImpl jumpWhereImpl;   // 跳转页面接口类
    LayoutInflater inflater;
    private Context context;

    public BrandOnsaleProductsAdapter(Context context, List<OnsaleProduct1196Model> datalist, int item_layout) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datalist = datalist;
        this.itemResource = item_layout;
        // Shared instance from getInstance, used by every row's click listener.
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the item layout's root layout parameters are not applied
            // to the row.
            convertView = inflater.inflate(itemResource, null);
            viewHolder.pic = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "pic_1196Model"));
            viewHolder.name = (TextView)convertView.findViewById(AppResource.getIntValue("id", "name_1196Model"));
            viewHolder.price = (TextView)convertView.findViewById(AppResource.getIntValue("id", "price_1196Model"));
            viewHolder.info = (TextView)convertView.findViewById(AppResource.getIntValue("id", "info_1196Model"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final OnsaleProduct1196Model onsaleProduct1196Model = datalist.get(position);
        String name = onsaleProduct1196Model.getText();
        String price = onsaleProduct1196Model.getPrice();
        String info = onsaleProduct1196Model.getInfo();
        viewHolder.name.setText(name);
        viewHolder.info.setText(info);
        // Adds the yuan sign in front; the price string is shown exactly as the model holds it.
        viewHolder.price.setText("￥" + price);

        String image = onsaleProduct1196Model.getImage();
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = BaseApp.getImageLoaderOptions();
        // Half the width recorded by BaseActivity; the height uses a 58:31 ratio but divides
        // first, so integer truncation applies, e.g. a width of 540 gives 540 / 58 = 9, then 9 *
        // 31 = 279.
        int pic_width = BaseActivity.screenWidth / 2;
        int pic_height = pic_width / 58 * 31;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pic_width, pic_height);
        viewHolder.pic.setLayoutParams(layoutParams);
        imageLoader.displayImage(image, viewHolder.pic, options);

        // One listener is shared by the image and the three text views, so a tap on any of them
        // opens the same link with the item's text as the title; it reads the item again by the
        // captured position.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnsaleProduct1196Model onsaleProduct1196Model1 = datalist.get(position);
                String link = onsaleProduct1196Model1.getLink();
                String title = onsaleProduct1196Model1.getText();
                jumpWhereImpl.newJump(context, link, title);
            }
        };
        viewHolder.pic.setOnClickListener(onClickListener);
        viewHolder.name.setOnClickListener(onClickListener);
        viewHolder.price.setOnClickListener(onClickListener);
        viewHolder.info.setOnClickListener(onClickListener);
        return convertView;
    }

    private class ViewHolder {
        ImageView pic;
        TextView name;
        TextView price;
        TextView info;
    }
}
