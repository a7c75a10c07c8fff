/*
 * Backs a popup's list of sort choices, given as plain strings, with rows built from a
 * caller-supplied layout. Each row shows its string with the check icon hidden. A tap on either
 * the text or the row layout reports the row's position to the SortSelectedListener if one has
 * been set; with none set, taps do nothing.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import dravara.android.TempletShop.AppResource;

public class SortPopupWindowAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private List<String> datalist;
    int itemResource;
    SortSelectedListener sortSelectedListener;

    public SortPopupWindowAdapter(Context context, List<String> datalist, int item_layout) {
        inflater = LayoutInflater.from(context);
        this.datalist = datalist;
        this.itemResource = item_layout;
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

            viewHolder.itemtext = (TextView) convertView
                    .findViewById(AppResource.getIntValue("id",
                            "itemtext"));

            viewHolder.checkpic = (ImageView) convertView
                    .findViewById(AppResource.getIntValue("id",
                            "checkpic"));

            viewHolder.popuplistviewlayout = (LinearLayout) convertView.findViewById(AppResource.getIntValue("id", "popuplistviewlayout"));


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String text = datalist.get(position);
        // Hidden on every bind, so a recycled row never shows a check carried over from another
        // position.
        viewHolder.checkpic.setVisibility(View.INVISIBLE);
        viewHolder.itemtext.setText(text);

        // Created per bind so it carries this row's position; it reads the listener field when
        // clicked, not when bound.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != sortSelectedListener) {
                    sortSelectedListener.sortSelected(position);
                }
            }
        };
        // Both views get the same listener, so a tap on the text or elsewhere in the row gives one
        // callback with the same position.
        viewHolder.itemtext.setOnClickListener(onClickListener);
        viewHolder.popuplistviewlayout.setOnClickListener(onClickListener);


        return convertView;
    }


    private class ViewHolder {
        TextView itemtext;
        ImageView checkpic;
        LinearLayout popuplistviewlayout;
    }

    /**
     * Receives the zero-based index, into the string list, of the choice that was tapped.
     */
    public interface SortSelectedListener {
        void sortSelected(int position);
    }

    /**
     * May be called before or after rows are bound, since each click looks the field up afresh;
     * passing null stops callbacks.
     */
    public void setSortSelectedListener(SortSelectedListener sortSelectedListener) {
        this.sortSelectedListener = sortSelectedListener;
    }
}
