/*
 * Shows the text of one message fetched through MessageEngine, and on a failed fetch swaps that
 * text for a reload panel whose button repeats the same request. processLogic reads the message
 * ID, message-center ID and a list position from the launching intent, then starts the request
 * with the handler as callback. The handler treats what 1 as success and -1 as failure. On success
 * it also marks the matching row in MessageActivity's static list as read and sets the unread
 * badge on each fragment's static message_img from the newMessageCount preference.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.engine.MessageEngine;
import dravara.android.TempletShop.fragment.CategoryFragment;
import dravara.android.TempletShop.fragment.HomeFragment;
import dravara.android.TempletShop.fragment.HomeWebFragment;
import dravara.android.TempletShop.fragment.MineFragment;
import dravara.android.TempletShop.fragment.RecommendFragment;

public class MessageDetailActivity extends BaseActivity {
	
	//标志推送ID 和 消息中心ID 
	private String messageID = "";
	private String messageCenterID = "";
	
	/**
	 * Only a value other than -1 makes the handler touch MessageActivity's list. An intent without
	 * this extra sets it to 0, not -1, because Bundle.getInt defaults to 0.
	 */
	private int position = -1;  //标识是哪一个

	private ImageView back ;
	private TextView content ;   //消息内容
	private Button reload;   //重新加载
	private LinearLayout reload_ll;
	/**
	 * Assigned in processLogic and reused by the reload click, so the retry goes through the same
	 * engine instance with the same two IDs.
	 */
	private MessageEngine messageEngine ;
	
	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_messagedetail"));
	}
	
	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id","back_activity_messagedetail"));
		content = (TextView) findViewById(AppResource.getIntValue("id","activity_messagedetail_content"));
		reload = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
		reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id","reload_ll_gone"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		reload.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResource.getIntValue("id","back_activity_messagedetail")) {
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
		} else if(id == AppResource.getIntValue("id","reload_gone")){
			// The panel is hidden before retrying, so it reappears only if the handler gets -1
			// again.
			reload_ll.setVisibility(View.GONE);
			messageEngine.requestForMessageDetail(MessageDetailActivity.this,
					handler, messageID, messageCenterID);
		}
	}

	@Override
	protected void processLogic() {
		Bundle bundle = getIntent().getExtras();
		messageID = bundle.getString("messageID");
		messageCenterID = bundle.getString("messageCenterID");
		position = bundle.getInt("position");
		
		messageEngine  = MessageEngine.getInstance();
		messageEngine.requestForMessageDetail(MessageDetailActivity.this,handler, messageID, messageCenterID);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs it, which is the
	 * activity's main thread, so handleMessage may update views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				// The engine puts the message text under the key "content". A missing key shows an
				// empty string instead of null.
				content.setText(bundle.getString("content",""));
				content.setVisibility(View.VISIBLE);
				reload_ll.setVisibility(View.GONE);
				if(position != -1){    //将消息状态修改位已经查看
					// Depends on MessageActivity.messageActivity being non-null and its list still
					// holding a row at this index.
					MessageActivity.messageActivity.messageArrayList.get(position).setStatus("2");
					MessageActivity.messageActivity.adapter.notifyDataSetChanged();
				}
				
				//如果新消息数量没有了，就将NewImage消失
				SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
				// This code reads the count but never changes it. Any value above 0 shows every
				// badge image that exists. Zero or a missing key hides them with INVISIBLE, which
				// keeps their layout space.
				int newMessageNumber = sp.getInt("newMessageCount", 0);
				if(newMessageNumber > 0){
					if(HomeFragment.message_img != null){
						HomeFragment.message_img.setVisibility(View.VISIBLE);
					}
					if(HomeWebFragment.message_img != null){
						HomeWebFragment.message_img.setVisibility(View.VISIBLE);
					}
					if(CategoryFragment.message_img != null){
						CategoryFragment.message_img.setVisibility(View.VISIBLE);
					}
					if(RecommendFragment.message_img != null){
						RecommendFragment.message_img.setVisibility(View.VISIBLE);
					}
					if(MineFragment.message_img != null){
						MineFragment.message_img.setVisibility(View.VISIBLE);
					}
				} else{
					if(HomeFragment.message_img != null){
						HomeFragment.message_img.setVisibility(View.INVISIBLE);
					}
					if(HomeWebFragment.message_img != null){
						HomeWebFragment.message_img.setVisibility(View.INVISIBLE);
					}
					if(CategoryFragment.message_img != null){
						CategoryFragment.message_img.setVisibility(View.INVISIBLE);
					}
					if(RecommendFragment.message_img != null){
						RecommendFragment.message_img.setVisibility(View.INVISIBLE);
					}
					if(MineFragment.message_img != null){
						MineFragment.message_img.setVisibility(View.INVISIBLE);
					}
				}
				
				break;
			//加载失败
			case -1:
				// A failed load hides the text entirely and shows the reload panel, whose button
				// sends the request again.
				content.setVisibility(View.GONE);
				reload_ll.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};
}
