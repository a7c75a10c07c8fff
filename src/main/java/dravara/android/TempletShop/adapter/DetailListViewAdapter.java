/*
 * Binds product comments to rows, showing a masked nickname, star rating, comment text, post time,
 * property name, an optional shop reply and a round avatar. The list, inflater and context come
 * from MyAdapter, whose per-row hook creatView is implemented here. Each row reuses a ViewHolder
 * stored in the recycled view's tag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.ProductComment;

public class DetailListViewAdapter extends MyAdapter<ProductComment> {


    public DetailListViewAdapter(Context context, ArrayList<ProductComment> list) {
        super(context,list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        if (convertView==null){
            vHolder=new ViewHolder();
            convertView=inflater.inflate(AppResource.getIntValue("layout","item_detailviewpagerlistview"),parent,false);
            vHolder.iconimg=(ImageView)convertView.findViewById(AppResource.getIntValue("id","iconimg"));
            vHolder.nick=(TextView)convertView.findViewById(AppResource.getIntValue("id","nick"));
            vHolder.commentContent=(TextView)convertView.findViewById(AppResource.getIntValue("id","commentContent"));
            vHolder.postTime=(TextView)convertView.findViewById(AppResource.getIntValue("id","postTime"));
            vHolder.propName=(TextView)convertView.findViewById(AppResource.getIntValue("id","propName"));
            vHolder.replyContent=(TextView)convertView.findViewById(AppResource.getIntValue("id","replyContent"));
            vHolder.comment_score=(RatingBar)convertView.findViewById(AppResource.getIntValue("id", "comment_score"));
            vHolder.reply = (LinearLayout)convertView.findViewById(AppResource.getIntValue("id", "reply"));
            convertView.setTag(vHolder);
        }else {
            vHolder=(ViewHolder)convertView.getTag();
        }
        // The nickname is masked down to its first and last character around three asterisks, so
        // "alice" becomes "a***e". A one-character nick "a" becomes "a***a", and an empty nick
        // shows only "***".
        String nickStr=list.get(position).getNick().toString();
        if(!"".equals(nickStr)){
        	StringBuilder nickStrBuilder=new StringBuilder();
        	nickStrBuilder.append(nickStr.substring(0, 1)).append("***").append(nickStr.substring(nickStr.length()-1,nickStr.length()));
        	nickStr=nickStrBuilder.toString();
        }else{
        	nickStr="***";
        }
        vHolder.nick.setText(nickStr);
        // The star count is the score rounded up, and the rating is the exact score, so "4.5"
        // gives 5 stars with 4.5 filled. Both parse the same string, so a non-numeric score throws
        // NumberFormatException.
        vHolder.comment_score.setNumStars((int) Math.ceil(Double.valueOf(list.get(position).getCommentScore())));
        vHolder.comment_score.setRating(Float.valueOf(list.get(position).getCommentScore()));
        vHolder.commentContent.setText(list.get(position).getCommentContent());
        vHolder.postTime.setText(list.get(position).getPostTime());
        vHolder.propName.setText(list.get(position).getPropName());
        // Flag "0" hides the reply block and "1" shows it with the reply text prefixed. Any other
        // flag leaves the block's visibility as the recycled view last had it.
        if (list.get(position).getReplyFlag().equals("0")){
            vHolder.reply.setVisibility(View.GONE);
        }else if (list.get(position).getReplyFlag().equals("1")){
            vHolder.reply.setVisibility(View.VISIBLE);
            vHolder.replyContent.setText("掌柜回复："+list.get(position).getReplyContent());
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
		// The options are built on every bind. They use the default_pic drawable for the loading,
		// empty-URI and failed states, cache in memory and on disc, and draw the avatar with a
		// corner radius of 90 so it appears round.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(AppResource.getIntValue("drawable","default_pic"))
		.showImageForEmptyUri(AppResource.getIntValue("drawable","default_pic"))
		.showImageOnFail(AppResource.getIntValue("drawable","default_pic"))
		.cacheInMemory(true).cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(90)).build();
		imageLoader.displayImage(list.get(position).getImageIcon(),
				vHolder.iconimg, options);
        return convertView;
    }

    private class ViewHolder{
        ImageView iconimg;
        TextView nick;
        TextView commentContent;
        TextView postTime;
        TextView propName;
        TextView replyContent;
        RatingBar comment_score;
        LinearLayout reply;
    }
}
