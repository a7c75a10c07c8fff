/*
 * Binds custom image-floor items to cells of a layout chosen by the caller, each with a picture
 * and a caption. Tapping either one opens the item's link. Pictures load through the shared
 * ImageLoader, with the launcher icon shown while loading, for an empty URL and on failure.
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
import dravara.android.TempletShop.bean.DefineImageFloor1194Model;
import dravara.android.TempletShop.interf.JumpWhereImpl;

public class DefineImageFloorAdapter  extends BaseAdapter {
    private Context context;
    private List<DefineImageFloor1194Model> datalist;
    JumpWhereImpl jumpWhereImpl;
    
    LayoutInflater inflater;
    int itemResource;
    MainActivity mainActivity;
    
    /**
     * The caller chooses the cell layout; it must contain pic_1194Model and name_1194Model views.
     */
    public DefineImageFloorAdapter(Context context,List<DefineImageFloor1194Model> datalist,int item_layout,MainActivity mainActivity) {
        this.context = context;
        this.mainActivity = mainActivity;
        inflater = LayoutInflater.from(context);
        this.datalist = datalist;
        this.itemResource = item_layout;
        jumpWhereImpl =JumpWhereImpl.getInstance();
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
    public View getView(final int position, View convertView, ViewGroup arg2) {
        
        ViewHolder viewHolder;
        // Views are found once per inflated cell and cached in the tag; recycled cells reuse them.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(itemResource, null);
            viewHolder.pic = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "pic_1194Model"));
            viewHolder.name = (TextView) convertView.findViewById(AppResource.getIntValue("id", "name_1194Model"));
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }    
        DefineImageFloor1194Model defineImageFloor1194Model = datalist.get(position);
        String name1 = defineImageFloor1194Model.getText();
        String image1 =defineImageFloor1194Model.getImage();
        // 使用ImageLoader框架显示拿到的图片
        ImageLoader imageLoader = ImageLoader.getInstance();

        // 为图片设置属性

        DisplayImageOptions options = new DisplayImageOptions.Builder()

                .showStubImage(AppResource.getIntValue("drawable", "ic_launcher"))

                .showImageForEmptyUri(AppResource.getIntValue("drawable", "ic_launcher"))

                .showImageOnFail(AppResource.getIntValue("drawable", "ic_launcher")).cacheInMemory(true)

                .cacheOnDisc(true)

                .build();

        // This adapter uses ic_launcher, not default_pic, for all three fallback states. Images
        // are cached both in memory and on disc.
        imageLoader.displayImage(image1,
                viewHolder.pic, options);
        viewHolder.name.setText(name1);
        // The listener re-reads the item by index on each tap and is replaced on every bind, so a
        // recycled cell follows its new position. The picture and caption share it.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DefineImageFloor1194Model defineImageFloor1194Model = datalist.get(position);
                String link = defineImageFloor1194Model.getLink();
                String title = defineImageFloor1194Model.getText();
                jumpWhereImpl.newJump(context,link,title);
            }
        };
        viewHolder.pic.setOnClickListener(listener);
        viewHolder.name.setOnClickListener(listener);
        return convertView;
    }

    private class ViewHolder{
        ImageView pic;
        TextView name;
    }

}
