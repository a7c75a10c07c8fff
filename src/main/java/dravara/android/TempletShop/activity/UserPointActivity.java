/*
 * Shows the signed-in user's points: a paginated, pull-to-refresh history list, the current
 * balance, and optional entries for exchanging or gifting points. Whether those two entries appear
 * depends on flags in the "appinfo" and "userinfo" preference files. Each pull or reload posts a
 * history request for pageIndex; the response is appended to pointArrayList, which the adapter
 * displays, and it also refreshes the balance text. The gift popup reads that balance text, checks
 * the input against it, and posts a gift request. Both requests are signed the same way, with an
 * MD5 digest of the app key, method name, timestamp and private key.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.PointAdapter;
import dravara.android.TempletShop.bean.Point;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPointActivity extends BaseActivity {

	private ImageView back;
	/**
	 * Assigned to the current instance each time loadViewLayout runs.
	 */
	public static UserPointActivity userPointActivity;
	private PullToRefreshListView userpoint_lv;
	private RelativeLayout point_scroll, nopoint_rl, haspoint_rl;
	private PointAdapter pointAdapter;
	private LinearLayout reload_ll;
	private Button reload;

	private SharedPreferences userinfo;
	/**
	 * Latest balance parsed from the history response; an empty "point" value counts as 0.
	 */
	private long nowpoint = 0;
	/**
	 * One-based number of the next page to request. It is reset to 1 by a pull from the start and
	 * advanced only after a successful response that is not an empty first page.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * The adapter reads this list directly. Responses append to it, and a pull from the start
	 * clears it, so it always holds every page loaded since the last reset.
	 */
	private ArrayList<Point> pointArrayList = new ArrayList<Point>();
	public TextView user_point;
	public TextView user_pointexchange;
	public TextView user_givepoint;
	/**
	 * Replaced each time the gift popup opens; requestForGivePoint dismisses whichever instance is
	 * current.
	 */
	private PopupWindow popupWindow;

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout",
				"activity_userpoint"));
		// The static reference is set after the layout so it never points to an activity without
		// views.
		userPointActivity = this;

	}

	@Override
	protected void findViewById() {
		// View ids are resolved by name through AppResource rather than generated R constants.
		back = (ImageView) findViewById(AppResource.getIntValue(
				"id", "pointback"));
		point_scroll = (RelativeLayout) findViewById(AppResource
				.getIntValue("id", "point_scroll"));
		reload_ll = (LinearLayout) findViewById(AppResource
				.getIntValue("id", "reload_ll_gone"));
		reload = (Button) findViewById(AppResource.getIntValue("id",
				"reload_gone"));

		userpoint_lv = (PullToRefreshListView) findViewById(AppResource
				.getIntValue("id", "userpoint_lv"));

		user_point = (TextView) findViewById(AppResource.getIntValue("id",
				"user_point"));
		nopoint_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"nopoint_rl"));
		haspoint_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"haspoint_rl"));
		user_pointexchange = (TextView) findViewById(AppResource.getIntValue("id",
				"user_pointexchange"));
		user_givepoint = (TextView) findViewById(AppResource.getIntValue("id",
				"user_givepoint"));

	}

	@Override
	protected void setListener() {
		// The activity itself handles every click; onClick tells the views apart by their resolved
		// ids.
		reload.setOnClickListener(this);
		back.setOnClickListener(this);
		user_pointexchange.setOnClickListener(this);
		user_givepoint.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {

		// Both flags are read as strings, and a missing key yields "", which counts as "not
		// allowed".
		userinfo=getSharedPreferences("userinfo", MODE_PRIVATE);
		//是否能赠送积分
		String presentPointFlag = userinfo.getString("presentPointFlag", "");
		//是否能兑换积分
		String changePointFlag = userinfo.getString("changePointFlag", "");
		
		SharedPreferences settings = getSharedPreferences("appinfo",
				MODE_PRIVATE);
		//是否打开积分兑换功能
		String openPointToMoneyFlag = settings.getString("openPointToMoneyFlag", "0");
		// The exchange entry shows only when the app flag is not "0" and the user flag is "1". For
		// example, a missing openPointToMoneyFlag defaults to "0" and hides it whatever the user
		// flag says. INVISIBLE keeps its layout space.
		if("0".equals(openPointToMoneyFlag)){
			//不显示入口
			user_pointexchange.setVisibility(View.INVISIBLE);
		}else{
			if("1".equals(changePointFlag)){
				//显示入口
				user_pointexchange.setVisibility(View.VISIBLE);
			}else{
				//不显示入口
				user_pointexchange.setVisibility(View.INVISIBLE);
			}
			
		}
		// Same two-level rule for the gift entry, but GONE removes it from the layout entirely.
		String openPointFlag = settings.getString("openPointFlag", "0");
		if("0".equals(openPointFlag)){
			user_givepoint.setVisibility(View.GONE);
		}else{
			if("1".equals(presentPointFlag)){
				//显示入口
				user_givepoint.setVisibility(View.VISIBLE);
			}else{
				//不显示入口
				user_givepoint.setVisibility(View.GONE);
			}
		}

		// BOTH enables the top pull for refreshing and the bottom pull for loading the next page.
		userpoint_lv.setMode(Mode.BOTH);
		init();
		// The adapter wraps pointArrayList itself, so later addAll and clear calls only need
		// notifyDataSetChanged.
		pointAdapter = new PointAdapter(UserPointActivity.this,
				pointArrayList);
		userpoint_lv.setAdapter(pointAdapter);
		pointAdapter.notifyDataSetChanged();
		// First load with pageIndex 1.
		requestForUserpoint();

		userpoint_lv.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(UserPointActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull from the start resets to page 1 and clears the list so the response
				// replaces the old contents. A pull from the end requests the current pageIndex,
				// which the last success already advanced.
				if (userpoint_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageIndex = 1;
					pointArrayList.clear();
					pointAdapter.notifyDataSetChanged();
					requestForUserpoint();
				} else if (userpoint_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					requestForUserpoint();
				}
			}

		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are looked up by name on every click and compared with the clicked view's id.
		if (id == AppResource.getIntValue("id", "pointback")) {

			UserPointActivity.this.finish();
			overridePendingTransition(AppResource.getIntValue("anim",
					"push_right_in"), AppResource.getIntValue("anim",
					"push_right_out"));
		} else if (id == AppResource.getIntValue("id", "reload_gone")) {
			// Retry requests the same pageIndex that failed, since failures never change it.
			reload_ll.setVisibility(View.GONE);
			requestForUserpoint();
		} else if (id == AppResource.getIntValue("id", "user_pointexchange")) {
			UserPointActivity.this.startActivity(new Intent(
					UserPointActivity.this, UserPointExchangeActivity.class));
			overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		}else if (id == AppResource.getIntValue("id", "user_givepoint")) {
			
			// The balance is passed as the displayed text; the popup parses it to compare against
			// the gift amount.
			showGivePointPopWindow(user_point.getText().toString().trim());
		}
	}

	/**
	 * Builds and shows the gift popup. It dims the activity window while open and validates the
	 * amount and recipient before calling requestForGivePoint.
	 */
	private void showGivePointPopWindow(final String userpoint) {

		View contentView = LayoutInflater.from(UserPointActivity.this)
				.inflate(
						AppResource.getIntValue("layout",
								"popwindow_givepoint"), null);
		// The final true makes the popup focusable, so its EditText fields can receive keyboard
		// input.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false lets every touch continue to the popup's normal handling.
				return false;
			}
		});
		// A fully transparent background, so only the inflated layout's own visuals show.
		ColorDrawable cd = new ColorDrawable(0x0000000);
		popupWindow.setBackgroundDrawable(cd);

		popupWindow.setAnimationStyle(AppResource.getIntValue("style",
				"mypopwindow_anim_style"));
		popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
		
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity behind the popup; onDismiss restores it.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
            /**
             * 在dismiss中恢复透明度
             */
            public void onDismiss() {
                // Runs on every dismissal (cancel, successful gift, or touch outside), so the
                // window is never left dimmed.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }

        });
		
		TextView givepoint_userpoint = (TextView) contentView.findViewById(AppResource.getIntValue(
				"id", "givepoint_userpoint"));
		givepoint_userpoint.setText(""+userpoint);

		final EditText givePointNum = (EditText) contentView.findViewById(AppResource.getIntValue(
				"id", "givepoint_pointnum"));
		
		final EditText givePointUser = (EditText) contentView.findViewById(AppResource.getIntValue(
				"id", "givepoint_giveuser"));

		Button givepoint_sure = (Button) contentView.findViewById(AppResource.getIntValue(
				"id", "givepoint_sure"));
		Button givepoint_cancel = (Button) contentView.findViewById(AppResource.getIntValue(
				"id", "givepoint_cancel"));

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();

				if (id == AppResource.getIntValue("id", "givepoint_cancel")) {
					//取消赠送
					popupWindow.dismiss();
				} else if (id == AppResource.getIntValue("id", "givepoint_sure")) {

					// Checks run in order: empty amount, zero, more than the balance, empty
					// recipient. Only input passing all four is sent. For example, with balance
					// "50", entering 80 fails the third check and no request is made.
					if(("").equals(givePointNum.getText().toString())){
						Toast.makeText(UserPointActivity.this, "请输入赠送积分", Toast.LENGTH_SHORT).show();
					}else{
							
						int number = Integer.parseInt(givePointNum.getText().toString());
						if(number==0){
							Toast.makeText(UserPointActivity.this, "赠送积分不能为0", Toast.LENGTH_SHORT).show();
						}else if(number>Integer.parseInt(userpoint)){
							Toast.makeText(UserPointActivity.this, "赠送积分超过您的当前积分", Toast.LENGTH_SHORT).show();
						}else{
							if(("").equals(givePointUser.getText().toString())){
								Toast.makeText(UserPointActivity.this, "请输入好友注册手机号或邮箱", Toast.LENGTH_SHORT).show();
							}else{
								// The amount is sent as the raw entered text, not the parsed
								// number.
								requestForGivePoint(givePointUser.getText().toString(),givePointNum.getText().toString());
							}
							
						}
						
					}
				}
			}
		};

		givepoint_cancel.setOnClickListener(listener);
		givepoint_sure.setOnClickListener(listener);

	}

	/**
	 * Sets the pull, refreshing and release labels separately for the top loading layout (start
	 * proxy) and the bottom one (end proxy).
	 */
	private void init() {
		ILoadingLayout startLabels = userpoint_lv.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = userpoint_lv.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉加载更多...");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载...");
	}

	/**
	 * Shows a loading dialog and posts a signed request for page pageIndex of size pageSize; the
	 * callbacks update the list, the balance, and which panels are visible.
	 */
	private void requestForUserpoint() {
		loadingdialog = PromptManager.showLoadDataDialog(UserPointActivity.this,
				"");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// The URL carries Constants.userID, while the request body carries the userID stored in
		// preferences.
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// The timestamp has one-second precision; the same string is both sent and signed.
		String timestamp = sDateFormat.format(new Date());
		params.put("timestamp", timestamp);
		// The signature input joins literal labels and values. For example, appKey "k", method
		// "m", timestamp "t" and private key "p" give "appKeykmethodmtimestamptp". The private key
		// is never sent itself, only folded into the uppercase MD5 hex.
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForPointHistory + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForPointHistory);
		params.put("userID", userinfo.getString("userID", ""));
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String back = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(back);
					String result = jsonObject.getString("status");
					if ("200".equals(result)) {
						// Stops the pull indicator for whichever pull started this request.
						userpoint_lv.onRefreshComplete();
						point_scroll.setVisibility(View.VISIBLE);
						reload_ll.setVisibility(View.GONE);
						
						JSONObject jsonObject1 = jsonObject
								.getJSONObject("response");

						JSONArray datas = jsonObject1.getJSONArray("content");
						// fastjson maps each element of "content" onto a Point bean.
						List<Point> list = JSON.parseArray(datas.toString(),
								Point.class);

						pointArrayList.addAll(list);
						pointAdapter.notifyDataSetChanged();
						// The empty-state panel appears only when the first page returns nothing.
						// Any other result, including an empty later page, advances pageIndex.
						if (pageIndex == 1 && pointArrayList.size() == 0) {
							nopoint_rl.setVisibility(View.VISIBLE);
							haspoint_rl.setVisibility(View.GONE);
						} else {
							pageIndex++;
							nopoint_rl.setVisibility(View.GONE);
							haspoint_rl.setVisibility(View.VISIBLE);
						}
						
						// optString returns "" when "point" is absent. That is stored as 0 and
						// shown as "0".
						String point = jsonObject1.getJSONObject(
								"userInfo").optString("point");
						
						SharedPreferences.Editor editor = userinfo.edit();
						// The balance is also cached in preferences as an int.
						editor.putInt("point", "".equals(point) ? 0 : Integer.parseInt(point)).commit();

						if ("".equals(point)) {
							nowpoint = 0;
						} else {
							nowpoint = Long.parseLong(point);
						}
						user_point.setText(nowpoint + "");

					} else {
						userpoint_lv.onRefreshComplete();
						// The reload panel replaces the list only when the first page fails, so a
						// failed load-more keeps the rows already shown.
						if (pageIndex == 1) {
							reload_ll.setVisibility(View.VISIBLE);
							point_scroll.setVisibility(View.GONE);
						}
						Toast.makeText(UserPointActivity.this,
								jsonObject.optString("message"),
								Toast.LENGTH_SHORT).show();

					}
					// Closes the dialog after either status branch.
					loadingdialog.dismiss();
				} catch (JSONException e) {
					// A malformed response shows the reload panel on any page, unlike the status
					// and network failure paths.
					e.printStackTrace();
					loadingdialog.dismiss();
					userpoint_lv.onRefreshComplete();
					reload_ll.setVisibility(View.VISIBLE);
					point_scroll.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(UserPointActivity.this, "请求失败,请检查网络",
						Toast.LENGTH_SHORT).show();
				loadingdialog.dismiss();
				userpoint_lv.onRefreshComplete();
				// Same first-page-only rule as a non-200 status.
				if (pageIndex == 1) {
					reload_ll.setVisibility(View.VISIBLE);
					point_scroll.setVisibility(View.GONE);
				}
			}
		});
	}


	/**
	 * Posts a gift of the given point text to the given account. It is signed like
	 * requestForUserpoint but uses the gift method name in both the signature and the method
	 * parameter.
	 */
	private void requestForGivePoint(String account,String point) {
		loadingdialog = PromptManager.showLoadDataDialog(UserPointActivity.this,
				"");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String timestamp = sDateFormat.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForGivePoint + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForGivePoint);
		params.put("userID", userinfo.getString("userID", ""));
		params.put("account", account);
		params.put("point", point);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String back = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(back);
					String result = jsonObject.getString("status");
					if ("200".equals(result)) {
					
						JSONObject jsonObject1 = jsonObject.getJSONObject("response");
						// The response carries the sender's new balance, which is cached,
						// displayed, and then the popup is closed. The history list is not
						// reloaded.
						String point = jsonObject1.optString("point");
						SharedPreferences.Editor editor = userinfo.edit();
						editor.putInt("point", Integer.parseInt(point)).commit();
						user_point.setText(""+point);
						popupWindow.dismiss();
						Toast.makeText(UserPointActivity.this, "赠送成功", Toast.LENGTH_SHORT)
						.show();
						
					} else {

						// On a non-200 status the popup stays open, so the user can correct the
						// amount or recipient and try again.
						Toast.makeText(UserPointActivity.this,
								jsonObject.optString("message"),
								Toast.LENGTH_SHORT).show();

					}
					loadingdialog.dismiss();
				} catch (JSONException e) {
					// A parse failure closes only the loading dialog and leaves the popup open.
					e.printStackTrace();
					loadingdialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(UserPointActivity.this, "请求失败,请检查网络",
						Toast.LENGTH_SHORT).show();
				// A network failure likewise leaves the popup open for another attempt.
				loadingdialog.dismiss();
				
			}
		});
	}

}
