/*
 * Shows a shop QR code for the signed-in user and lets them share a registration link.
 * processLogic reads the stored user ID and calls requestForQrcode, which posts a signed request
 * to the server. On a successful reply it stores the link, background-image and QR-image URLs and
 * draws a QR bitmap from the link. If there is a background image, it starts a NetworkTasks thread
 * whose handler message loads that image; otherwise it shows the plain QR code. The canShare flag
 * gates the share button, which passes the stored URLs to OnekeyShare.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.utils.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopQrcodeActivity extends BaseActivity{

	private ImageView back;
	TextView btn_share;
	
	TextView invitation_code;
	
	ImageView qrcode;
	
	ImageView qrcode_background;
	
	TextView share_tip;

	/**
	 * Filled from the server reply in requestForQrcode and empty until then; onClick relies on
	 * canShare rather than checking these for emptiness.
	 */
	String shareUrl = "";
	String backgroundUrl = "";
	String qrcodePicUrl = "";
	
	/**
	 * Set to true only after a reply yields a non-empty link and its QR bitmap is drawn; the
	 * status-failure, empty-link and onFailure paths reset it to false, while a parsing exception
	 * leaves it as it was.
	 */
	boolean canShare = false;
	
	/**
	 * Created during construction on the main thread, so it handles messages there and may touch
	 * views; message 2 comes from NetworkTasks, after which ImageLoader loads backgroundUrl into
	 * the background view.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				BitmapFactory.Options obj = (BitmapFactory.Options) msg.obj;
				ImageLoader imageLoader = ImageLoader.getInstance();
				DisplayImageOptions option = BaseApp.getImageLoaderOptions();
				imageLoader.displayImage(backgroundUrl, qrcode_background, option);
				break;
			default:
				break;
			}
			
		}
		
	};
	
	
	@Override
	protected void showTargetPage() {
		
		
	}

	@Override
	protected void loadViewLayout() {
		
		setContentView(AppResource.getIntValue("layout","activity_shopqrcode"));
		
	}

	@Override
	protected void findViewById() {
		
		btn_share = (TextView) findViewById(AppResource.getIntValue("id", "btn_share"));
		back =  (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		qrcode = (ImageView) findViewById(AppResource.getIntValue("id", "img_qrcode"));
		share_tip = (TextView) findViewById(AppResource.getIntValue("id", "share_tip"));
		qrcode_background = (ImageView) findViewById(AppResource.getIntValue("id", "img_qrcode_background"));
	}

	@Override
	protected void setListener() {
		
		back.setOnClickListener(this);	
		btn_share.setOnClickListener(this);		
	}

	@Override
	protected void processLogic() {
		
		// The userinfo preferences hold the signed-in user's ID; an empty string is sent when none
		// is stored.
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		String userID = sp.getString("userID", "");
		
		requestForQrcode(userID);
		
	}
	
	public void onClick(View v) {
		
		final int id = v.getId();
		
		if (id == AppResource.getIntValue("id", "back"))
		{
			finish();
			this.overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
		}
		else if (id == AppResource.getIntValue("id", "btn_share"))
		{
			// Only a successful requestForQrcode reply sets this, so tapping before the reply
			// arrives or after a failure shows a toast instead of sharing.
			if(canShare)
			{
				SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		    
			    
			    showShare("点击链接,立即注册", "\n\n\n\n", qrcodePicUrl, shareUrl);
			}
			else
			{
				Toast.makeText(ShopQrcodeActivity.this, "网络不稳定，请稍后再次进入本界面进行分享", Toast.LENGTH_SHORT).show();
			}
			
		}
	}



	private void requestForQrcode(String userID)
	{
		//弹出加载框
		loadingdialog = PromptManager.showLoadDataDialog(this, "请稍后...");
		loadingdialog.show();
		//请求二维码地址
		AsyncHttpClient client = new AsyncHttpClient();
		
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		
		RequestParams params = new RequestParams();
		
		// Local time to the second; the same string is both sent as a parameter and folded into
		// the signature, so the two must match.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		
		// The signature input joins key names and values in a fixed order, then the private key,
		// and the MD5 hex digest is upper-cased; with method M and timestamp T the input is
		// "appKey"+appKey+"methodM"+"timestampT"+privateKey.
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForShopQrcode + "timestamp" + timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		
		params.put("method", ConstantsAPI.requestForShopQrcode);
		params.put("userID", userID);
		
		// By default, loopj delivers these callbacks on the looper of the calling thread, here the
		// UI thread, which is why views and toasts are updated directly.
		client.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
				if(statusCode == 200)
				{
					loadingdialog.dismiss();
					
					String backs = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backs);
						String result = jsonObject.getString("status");
						// The body's own status field must also be the string "200", separate from
						// the HTTP status code checked above.
						if(("200").equals(result))
						{
							// getString throws JSONException if any of the three keys is missing,
							// which skips the rest of this block.
							JSONObject jsonObject1 = jsonObject.getJSONObject("response");
							
							shareUrl = jsonObject1.getString("linkUrl");
							
							backgroundUrl = jsonObject1.getString("qrCodeWithBackground");
							
							qrcodePicUrl = jsonObject1.getString("qrCodeImageUrl");
							
							if(shareUrl != null && !("").equals(shareUrl))
							{
								Bitmap bitmap = Utils.createCode(shareUrl,BarcodeFormat.QR_CODE);
								
								qrcode.setImageBitmap(bitmap);
								
								// With a background URL, the composite image replaces the plain QR
								// code and tip while a worker thread opens the URL; without one,
								// the locally drawn QR code and the tip are shown.
								NetworkTasks networkTasks = new NetworkTasks(backgroundUrl);
								
								if(backgroundUrl != null && !("").equals(backgroundUrl))
								{
									(new Thread(networkTasks)).start();
									
									qrcode_background.setVisibility(View.VISIBLE);
									qrcode.setVisibility(View.GONE);
									share_tip.setVisibility(View.GONE);
								}
								else
								{
									qrcode_background.setVisibility(View.GONE);
									qrcode.setVisibility(View.VISIBLE);
									share_tip.setVisibility(View.VISIBLE);
								}
								
								canShare = true;
								
								
							}
							else
							{
								Toast.makeText(ShopQrcodeActivity.this, "二维码设置参数有误", Toast.LENGTH_SHORT).show();
								canShare = false;
							}
						}
						else
						{
							Toast.makeText(ShopQrcodeActivity.this, "分享参数初始化失败", Toast.LENGTH_SHORT).show();
							canShare = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (WriterException e) {
						e.printStackTrace();
					}
				}
			
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				error.printStackTrace();
				// 关闭加载框
				loadingdialog.dismiss();
				canShare = false;
				Toast.makeText(ShopQrcodeActivity.this, "分享参数初始化失败", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	/**
	 * Builds a dialog-mode share in which the title link, page URL and site URL all point to the
	 * same link, and the image is the server's QR image URL passed in from onClick.
	 */
	private void showShare(String title, String content, String shareImgUrl, String shareProductUrl) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setDialogMode();
		
		oks.setTitle(title);
		
		oks.setTitleUrl(shareProductUrl); 
		
		oks.setText(content);
		oks.setImageUrl(shareImgUrl);
		
		
		oks.setUrl(shareProductUrl);

		oks.setComment("");  
		oks.setSite(getString(AppResource.getIntValue("string", "app_name")));
		oks.setSiteUrl(shareProductUrl); 
		

		oks.show(this);
	}
	
	
	/**
	 * Returns true as soon as any connected network of Wi-Fi or mobile type is found; other
	 * connected types, a null info array or no ConnectivityManager give false.
	 */
	public static boolean checkNetworkAvailable(Context context) {
		boolean flag = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						NetworkInfo netWorkInfo = info[i];
						if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							return true;
						}
						if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							return true;
						}
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * Runs off the UI thread to open the background URL. It returns early only if the URL is
	 * malformed or openConnection fails; after that, message 2 is posted even if connecting or
	 * reading fails.
	 */
	class NetworkTasks implements Runnable{

		String backgroundUrl = "";
		
		public NetworkTasks(String backgroundUrl) {
			super();
			this.backgroundUrl = backgroundUrl;
		}

		@Override
		public void run() {
			URL url = null;
			try {
				url = new URL(backgroundUrl);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				return;
			}
			
			URLConnection conn = null;
			try {
				conn = url.openConnection();
			} catch (IOException e1) {
				e1.printStackTrace();
				return;
			}
			try {
				conn.connect();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			InputStream is = null;
			try {
				is = conn.getInputStream();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// With inJustDecodeBounds set, only the image header is read into options
			// (outWidth/outHeight) and no bitmap is allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			options.inJustDecodeBounds = false;
			
			Message msg = new Message();
			msg.what = 2;
			msg.obj = options;
			handler.sendMessage(msg);
		}
		
	}
	
	/**
	 * Uses the same slide-out animation as the back button.
	 */
	public void onBackPressed() 
	{
	    super.onBackPressed();
		finish();
		this.overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
	}
	
}
