/*
 * Shows the user's invitation code from the userinfo preferences and lets them share it through
 * ShareSDK's OnekeyShare dialog. processLogic starts a signed POST for the share link. Its
 * callbacks store linkUrl in shareUrl and set canShare. The share button checks canShare before
 * opening the dialog and shows a toast instead when the link is not ready. The button is hidden
 * when the appinfo flag siteValidFlag is "0" or absent. checkNetworkAvailable is a standalone
 * static helper.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInvitationActivity extends BaseActivity  {
	TextView btn_share;
	TextView invitation_code;
	private ImageView back;
	/**
	 * Filled only by a successful response. Until then it is empty and canShare stays false.
	 */
	String shareUrl = "";
	/**
	 * Becomes true only after an HTTP 200 whose JSON status is "200". A failure sets it false, and
	 * a JSON parse error leaves it unchanged.
	 */
	boolean canShare = false;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	};
	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_invitation"));
	}

	@Override
	protected void findViewById() {
		btn_share = (TextView)findViewById(AppResource.getIntValue("id","btn_share"));
		invitation_code = (TextView)findViewById(AppResource.getIntValue("id","my_invitation_number"));
		back = (ImageView) findViewById(AppResource.getIntValue("id","back"));
	}
	
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		btn_share.setOnClickListener(this);
	}
	
	@Override
	protected void processLogic() {
		SharedPreferences sp=getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		invitation_code.setText(sp.getString("invitationCode", ""));	
		
		//请求接口获取链接
		String userID = sp.getString("userID", "");
		requestForShareUrl(userID); 
			
		SharedPreferences appsp = getSharedPreferences("appinfo",Context.MODE_PRIVATE);
		// The default of "0" means a missing flag hides the share button, the same as an explicit
		// "0".
		String shopQrcodFlag = appsp.getString("siteValidFlag", "0");
		if("0".equals(shopQrcodFlag)){
			btn_share.setVisibility(View.GONE);
		} else {
			btn_share.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id","back")) {
			finish();
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if(viewID == AppResource.getIntValue("id","btn_share")){
			// Guards against opening the dialog before the link request has succeeded, since
			// shareUrl would still be empty.
			if(canShare){
				String shareProductImg = "http://console.shop-vendor.example/images/logo_icon.png";
				SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
				showShare("加入我们一起得返利", "我的邀请码:"+sp.getString("invitationCode", ""), shareProductImg, shareUrl);
			} else {
				Toast.makeText(this, "网络不稳定，请稍后再次进入本界面进行分享",Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/*********************************************************************************
	 * 功能: 请求邀请分享链接
	 * 参数: 
	 * 		userID 用户ID
	 ********************************************************************************/
	private void requestForShareUrl(String userID){
		// loadingdialog is a field this class uses but does not declare. Both the 200 branch and
		// onFailure dismiss it.
		loadingdialog = PromptManager.showLoadDataDialog(this, "请稍后...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// The query string carries Constants.userID, while the userID body parameter is the value
		// read from preferences and passed in.
		String url = Constants.CommonURL+"&userID="+Constants.userID;
		RequestParams params = new RequestParams();
		
		SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date curDate=new Date(System.currentTimeMillis());//获取当前时间  
	    // This single formatted string is both signed and sent as the timestamp parameter, so the
	    // two always match.
	    String timestamp = formatter.format(curDate);
	    params.put("timestamp", timestamp);
		
		//sign
		StringBuffer orgin = new StringBuffer("appKey");   
		// The signed text is the key names appKey, method and timestamp, each followed by its
		// value in that order, with the private key appended at the end. The digest is then
		// upper-cased. Changing the order, a value or the timestamp format changes the sign.
		orgin.append(Constants.appKey).append("method").append(ConstantsAPI.requestForInvitationShare).append("timestamp").append(timestamp).append(Constants.privateKey);
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForInvitationShare);
		params.put("userID", userID);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
				// Only HTTP 200 is handled. Any other status reaching onSuccess does nothing here.
				if (statusCode == 200) {
					loadingdialog.dismiss();
					Log.e("OrderConfigActivity", "返回值为" + new String(responseBody));
					String backs = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(backs);
						String result = jsonObject.getString("status");
						// This status is a string field inside the JSON body and is separate from
						// the HTTP status code.
						if("200".equals(result)){
							JSONObject jsonObject1 = jsonObject.getJSONObject("response");
							shareUrl = jsonObject1.getString("linkUrl");
							canShare = true;
						} else {
							Toast.makeText(MyInvitationActivity.this, "分享参数初始化失败",Toast.LENGTH_SHORT).show();
							canShare = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] header, byte[] responseBody, Throwable error) {
				// Network or server failure clears canShare, so a later tap on the share button
				// shows the retry toast.
				error.printStackTrace();
				loadingdialog.dismiss();
				canShare = false;
				Toast.makeText(MyInvitationActivity.this, "分享参数初始化失败",Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/*********************************************************************************
	 * 功能: 分享
	 * @param shareProductUrl 分享的URL
	 * @param shareImgUrl 分享的图片URL
	 ********************************************************************************/
	private void showShare(String title, String content, String shareImgUrl, String shareProductUrl) { 
		// Initializes ShareSDK on every share before building a new OnekeyShare.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setDialogMode();

		oks.setTitle(title);
		// The same link is used as the title link, the content URL and the site URL.
		oks.setTitleUrl(shareProductUrl);
		oks.setText(content);
		oks.setImageUrl(shareImgUrl);
		oks.setUrl(shareProductUrl);
		// Every share carries this fixed comment text.
		oks.setComment("我是测试评论文本");
		oks.setSite(getString(AppResource.getIntValue("string", "app_name")));
		oks.setSiteUrl(shareProductUrl);
		oks.show(this);
	}

	/**
	 * Walks every NetworkInfo entry and returns true at the first one that is CONNECTED and of
	 * Wi-Fi or mobile type. Connected entries of any other type are skipped. A null manager or a
	 * null array gives false.
	 */
	public static boolean checkNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm != null){
			NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
			if(networkInfo != null){
				for (int i = 0; i < networkInfo.length; i++) {
					if(networkInfo[i].getState() == NetworkInfo.State.CONNECTED){
						NetworkInfo netWorkInfo = networkInfo[i];
						//判断是WIFI,还是GPRS
						if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							return true;
						} else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							return true;
						}
					} 
				}
			}
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity. The calls after it set the
		// right-slide exit animation.
		super.onBackPressed();
		finish();
		overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
	}
}
