/*
 * Fills each order-item row with the product's name, quantity and image, plus either a formatted
 * price or a points cost, and a list of bundled gifts. Row widgets are looked up once per inflated
 * view and kept in a ViewHolder stored as the view's tag, so recycled rows skip the lookups. The
 * gift list arrives as JSON text in each bean and is parsed again on every bind; an empty list
 * hides the gift text. Images load through the shared ImageLoader instance, with one fallback
 * picture.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.StocksFromDifferentSite;

public class PayAdapter extends MyAdapter<StocksFromDifferentSite.ProdListBean> {

    /**
     * Always two decimals and no grouping separator: 12.5 prints as "12.50" and 1234.5 as
     * "1234.50".
     */
    DecimalFormat priceFormat = new DecimalFormat("###0.00");

    public PayAdapter(Context context, ArrayList<StocksFromDifferentSite.ProdListBean> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a fresh row; inflating with attachToRoot false uses the
        // parent's layout params without adding the row to the parent.
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_pay"), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.goods_present = (TextView) convertView.findViewById(AppResource.getIntValue("id", "goods_present"));
            viewHolder.goods_img = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "goods_img_pay"));
            viewHolder.goods_title = (TextView) convertView.findViewById(AppResource.getIntValue("id", "goods_title_pay"));
            viewHolder.goods_price = (TextView) convertView.findViewById(AppResource.getIntValue("id", "goods_price_pay"));
            viewHolder.goods_number = (TextView) convertView.findViewById(AppResource.getIntValue("id", "goods_number"));
            viewHolder.goods_point = (TextView) convertView.findViewById(AppResource.getIntValue("id", "goods_point_pay"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only a flag equal to "1" selects the points display; any other value, including null,
        // falls to the normal price branch.
        String changeFlag = list.get(position).getChangeScoreFlag();
        if ("1".equals(changeFlag)) {
            // 积分换购
            viewHolder.goods_price.setVisibility(View.INVISIBLE);
            viewHolder.goods_point.setVisibility(View.VISIBLE);
            // A change score of 200, for example, shows as "200积分".
            viewHolder.goods_point.setText(Integer.valueOf(list.get(position).getChangeScore()) + "积分");
        } else {
            // 普通购买
            viewHolder.goods_price.setVisibility(View.VISIBLE);
            // The price is turned into a Double and formatted, so a price of 9.9 shows as "￥9.90".
            viewHolder.goods_price.setText("￥" + priceFormat.format(Double.valueOf(list.get(position).getPrice())));
            viewHolder.goods_point.setVisibility(View.INVISIBLE);
        }
        String presentStr = list.get(position).getPresent();

        viewHolder.goods_title.setText(list.get(position).getName());
        viewHolder.goods_number.setText(list.get(position).getNumber() + "件");

        // 创建ImageLoader
        ImageLoader imageLoader = ImageLoader.getInstance();
        // 配置Options
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
                .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
                .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // The options are rebuilt on each bind; default_pic stands in while loading, for an empty
        // URI and on failure, and results are cached in memory and on disk.
        imageLoader.displayImage(list.get(position).getImageUrl(), viewHolder.goods_img, options);

        // getPresent must hold a JSON array; each element is serialized back with toString and
        // parsed again as a map read through its "name" and "number" keys.
        List<Object> presentListObj = JSON.parseObject(presentStr, List.class);
        StringBuffer text = new StringBuffer("");
        for (int i = 0; i < presentListObj.size(); i++) {
            Map<String, String> present = JSON.parseObject(presentListObj.get(i).toString(), Map.class);
            text.append("【赠品】");
            // Names over 12 characters are cut: a 15-character name keeps its first 12 characters
            // followed by "...".
            if (present.get("name").length() > 12) {
                text.append(present.get("name").substring(0, 12) + "...");
            } else {
                text.append(present.get("name"));
            }
            text.append(" x ").append(present.get("number"));
            // The newline goes only between entries, so two gifts give "【赠品】A x 1\n【赠品】B x 2" with
            // no trailing break.
            if (i + 1 != presentListObj.size()) {
                text.append("\n");
            }
        }

        // An empty array leaves the buffer empty, and GONE removes the gift view from the layout
        // entirely.
        if ("".equals(text.toString())) {
            viewHolder.goods_present.setVisibility(View.GONE);
        } else {
            viewHolder.goods_present.setVisibility(View.VISIBLE);
            viewHolder.goods_present.setText(text.toString());
        }
        return convertView;
    }

    /**
     * Caches the row's six widgets so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        public TextView goods_price, goods_number, goods_point, goods_present;
        public ImageView goods_img;
        public TextView goods_title;
    }
}
