/*
 * Shows SmartProduct1198Model items as tiles, each with an image, name, price and info line, in a
 * layout chosen by the caller. getView builds or reuses a row whose views sit in a ViewHolder tag.
 * It then fills the texts, sizes the image as a square from the screen width and starts an
 * asynchronous load through the shared ImageLoader. A tap on any of the four views passes the
 * context with the item's link and text to the JumpWhereImpl singleton's newJump.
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
import dravara.android.TempletShop.bean.SmartProduct1198Model;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.utils.Utils;

public class SmartProductsAdapter extends BaseAdapter {
    DecimalFormat to = new DecimalFormat("###0.00");
    LayoutInflater inflater;
    private List<SmartProduct1198Model> datalist;
    /**
     * Layout resource id given by the caller; each new row is inflated from it.
     */
    int itemResource;
    private Context context;
    JumpWhereImpl jumpWhereImpl;

    public SmartProductsAdapter(Context context,
                                List<SmartProduct1198Model> datalist, int item_layout) {
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        // Ids are just positions, so an id follows the slot, not the item, when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row is not attached here and the list adds it
            // itself.
            convertView = inflater.inflate(itemResource, null);

            viewHolder.pic = (ImageView) convertView
                    .findViewById(AppResource.getIntValue("id",
                            "pic_1198Model"));

            viewHolder.name = (TextView) convertView
                    .findViewById(AppResource.getIntValue("id",
                            "name_1198Model"));

            viewHolder.price = (TextView) convertView
                    .findViewById(AppResource.getIntValue("id",
                            "price_1198Model"));

            viewHolder.info = (TextView) convertView
                    .findViewById(AppResource.getIntValue("id",
                            "info_1198Model"));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SmartProduct1198Model smartProduct1198Model = this.datalist.get(position);
        String name=smartProduct1198Model.getText();
        String price=smartProduct1198Model.getPrice();
        String info=smartProduct1198Model.getInfo();


        viewHolder.name.setText(name);
        viewHolder.info.setText(info);
        // The price string is shown as received after a fixed sign, with no number formatting.
        viewHolder.price.setText("\uffe5" + price);

        String imgPath = smartProduct1198Model.getImage();

        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = BaseApp.getImageLoaderOptions();

        // Tile side is half of the screen width less 15 converted to pixels. If the screen is 1080
        // px and Utils.dip2px gives 45, the side is (1080 - 45) / 2 = 517 after integer division.
        int mwidth= (BaseActivity.screenWidth- Utils.dip2px(context,15))/2;
        // The same value is used for width and height, so the image box is square; new params are
        // set on each bind.
        RelativeLayout.LayoutParams lp_img=new RelativeLayout.LayoutParams(mwidth, mwidth);
        viewHolder.pic.setLayoutParams(lp_img);

        imageLoader.displayImage(imgPath, viewHolder.pic, options);


        // A new listener per bind captures the current position, so a recycled view never keeps
        // the position it had before.
        View.OnClickListener toActivity=new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item is read again at click time, so it reflects whatever the list holds at
                // that position when tapped.
                SmartProduct1198Model smartProduct1198Model = datalist.get(position);
                String link=smartProduct1198Model.getLink();
                String title=smartProduct1198Model.getText();

                jumpWhereImpl.newJump(context,link,title);
            }
        };
        viewHolder.pic.setOnClickListener(toActivity);
        viewHolder.name.setOnClickListener(toActivity);
        viewHolder.price.setOnClickListener(toActivity);
        viewHolder.info.setOnClickListener(toActivity);

        return convertView;
    }

    private class ViewHolder {
        ImageView pic;
        TextView name;
        TextView info;
        TextView price;
    }
}
