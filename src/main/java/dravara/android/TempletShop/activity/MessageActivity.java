/*
 * Shows the user's messages in a swipe-menu list. Swiping a row reveals "置为已读" (mark read) and
 * "删除" (delete). List loading, mark-read and delete requests go to MessageEngine with handler, and
 * handler's cases, keyed by msg.what, update messageArrayList and switch between the list, the
 * empty view and the reload panel. position_flag records which row a pending read or delete
 * applies to. Tapping a row opens MessageDetailActivity with the message id and row position.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.MessageAdapter;
import dravara.android.TempletShop.bean.Message;
import dravara.android.TempletShop.engine.MessageEngine;
import dravara.android.TempletShop.utils.Utils;

/**
 *消息列表
 * 
 * @className MessageActivity
 */
public class MessageActivity extends BaseActivity {
	private ImageView back;
	private LinearLayout reload_ll;
	private Button reload;
	public MessageAdapter adapter;
	private SwipeMenuListView message_lv;
	private MessageEngine messageEngine;
	public ArrayList<Message> messageArrayList = new ArrayList<>();
	private RelativeLayout empty;
	/**
	 * Row index of the pending read or delete request, or -1 when none is pending. It is set
	 * before the request and reset on success (cases 2 and 3) or on error (cases -2 and -3).
	 */
	private int position_flag = -1;
	/**
	 * Set to the current instance each time loadViewLayout runs.
	 */
	public static MessageActivity messageActivity;

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_message"));
		messageActivity = this;
	}

	@Override
	protected void findViewById() {
		back = (ImageView) this.findViewById(AppResource.getIntValue("id",
				"back_activity_message"));
		reload = (Button) this.findViewById(AppResource.getIntValue("id",
				"reload_gone"));
		reload_ll = (LinearLayout) this.findViewById(AppResource.getIntValue(
				"id", "reload_ll_gone"));
		message_lv = (SwipeMenuListView) this.findViewById(AppResource
				.getIntValue("id", "swipemenulv_activity_message"));
		empty = (RelativeLayout) this.findViewById(AppResource.getIntValue(
				"id", "dataempty_activity_message"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		reload.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int viewID = view.getId();
		if (viewID == AppResource.getIntValue("id", "back_activity_message")) {
			MessageActivity.this.finish();
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (viewID == AppResource.getIntValue("id", "reload_gone")) {
			// Hides the reload panel and requests the list again; case 1 appends the returned
			// messages to messageArrayList.
			reload_ll.setVisibility(View.GONE);
			messageEngine.requestForMessageList(this, handler);
		}
	}

	@Override
	protected void processLogic() {
		// Creates two menu items per row. Item index 0 marks a message read and index 1 deletes
		// it, matching the switch in onMenuItemClick. Each item is 90 dp wide, converted to
		// pixels.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(253, 111, 10)));
				openItem.setWidth(Utils.dip2px(getApplicationContext(), 90));
				openItem.setTitle("置为已读");
				openItem.setTitleSize(16);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 58, 48)));
				deleteItem.setWidth(Utils.dip2px(getApplicationContext(), 90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		message_lv.setMenuCreator(creator);
		// The adapter shares messageArrayList, so handler changes show up after
		// notifyDataSetChanged.
		adapter = new MessageAdapter(this, messageArrayList);
		message_lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		messageEngine = MessageEngine.getInstance();
		messageEngine.requestForMessageList(this, handler);
		message_lv
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							Message message = messageArrayList.get(position);
							// A request is sent only for status "1". Status "2", which case 2
							// writes after a successful mark, only shows a toast; any other status
							// does nothing.
							if ("1".equals(message.getStatus())) {
								position_flag = position;
								messageEngine.requestForMessageRead(
										MessageActivity.this, handler,
										message.getMessageID());
							} else if ("2".equals(message.getStatus())) {
								Toast.makeText(MessageActivity.this, "此消息已读",
										Toast.LENGTH_SHORT).show();
							}
							break;
						case 1:
							// Delete is sent regardless of the message's status.
							position_flag = position;
							messageEngine.requestForMessageDelete(
									MessageActivity.this, handler,
									messageArrayList.get(position)
											.getMessageID());
							break;
						}
					}
				});

		message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MessageActivity.this,
						MessageDetailActivity.class);
				Bundle bundle = new Bundle();
				// Passes the message id, an empty messageCenterID and the row position to the
				// detail screen.
				bundle.putString("messageID", messageArrayList.get(position)
						.getMessageID());
				bundle.putString("messageCenterID", "");
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				MessageActivity.this.startActivity(intent);
				MessageActivity.this
						.overridePendingTransition(
								AppResource.getIntValue("anim", "push_left_in"),
								AppResource.getIntValue("anim", "push_left_out"));
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 服务器获取消息成功
			case 1:
				reload_ll.setVisibility(View.GONE);
				// The engine's result is read from the "messages" bundle entry as a serialized
				// list.
				List<Message> datas = (List<Message>) msg.getData()
						.getSerializable("messages");
				// An empty result shows the empty view instead of the list.
				if (datas.size() > 0) {
					messageArrayList.addAll(datas);
					empty.setVisibility(View.GONE);
					message_lv.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} else {
					empty.setVisibility(View.VISIBLE);
					message_lv.setVisibility(View.GONE);
				}
				break;
			// 获取服务器失败
			case -1:
				empty.setVisibility(View.GONE);
				message_lv.setVisibility(View.GONE);
				reload_ll.setVisibility(View.VISIBLE);
				break;
			// 异常的情况
			case -2:
				position_flag = -1;
				Toast.makeText(MessageActivity.this, "当前网络不佳，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			// 异常的情况
			case -3:
				position_flag = -1;
				Toast.makeText(MessageActivity.this, "当前网络不佳，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			// 标记消息为已读
			case 2:
				// Ignores a success result when no row is pending.
				if (position_flag != -1) {
					messageArrayList.get(position_flag).setStatus("2");
					adapter.notifyDataSetChanged();
					position_flag = -1;
					Toast.makeText(MessageActivity.this, "标记已读成功",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// 删除消息成功
			case 3:
				if (position_flag != -1) {
					// Removes by int index, so later rows shift up by one.
					messageArrayList.remove(position_flag);
					adapter.notifyDataSetChanged();
					position_flag = -1;
					Toast.makeText(MessageActivity.this, "删除成功",
							Toast.LENGTH_SHORT).show();
				}
				// After the last message is deleted, the empty view is shown and the reload button
				// is hidden.
				if (messageArrayList.size() == 0) {
					reload.setVisibility(View.GONE);
					empty.setVisibility(View.VISIBLE);
					message_lv.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
}
