/*
 * Lists NewsViewPagerChildModel entries as clickable lines of text. getView inflates the caller's
 * layout only when no recycled view is passed in. It keeps the newsinfotext TextView in a
 * ViewHolder tag, sets the model's text and attaches a click listener. A click passes the item's
 * link, with its text as the title, to JumpWhereImpl.newJump along with the adapter's context.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.NewsViewPagerChildModel;
import dravara.android.TempletShop.interf.JumpWhereImpl;

public class ViewPagerNewsAdapter extends BaseAdapter {
    private Context context;
    private List<NewsViewPagerChildModel> datalist;
    LayoutInflater inflater;
    /**
     * Layout resource ID given by the caller; it must contain a TextView with the ID newsinfotext.
     */
    int itemResource;
    JumpWhereImpl jumpWhereImpl;

    public ViewPagerNewsAdapter(Context context,
                                List<NewsViewPagerChildModel> datalist, int item_layout) {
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
            viewHolder.text = (TextView) convertView.findViewById(AppResource.getIntValue("id", "newsinfotext"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final NewsViewPagerChildModel model = datalist.get(position);
        viewHolder.text.setText(model.getText());
        // A new listener is made on each bind and replaces the one a recycled view carried. It
        // reads the list at click time by the captured position.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NewsViewPagerChildModel newsViewPagerChildModel = datalist.get(position);
                String link = newsViewPagerChildModel.getLink();
                String title = newsViewPagerChildModel.getText();
                jumpWhereImpl.newJump(context, link, title);
            }
        };
        // Only the TextView receives the listener, so a tap elsewhere in the item view does not
        // navigate.
        viewHolder.text.setOnClickListener(clickListener);
        return convertView;
    }

    private class ViewHolder {
        TextView text;
    }
}
