/*
 * Hosts a supplier's store page in a WebView, adding the stored user id to the page address and
 * exposing a small JavaScript bridge under the name "test". processLogic reads the supplier extras
 * into static fields, registers this instance in storeIndexActivity, and loads the page.
 * MyWebViewClient filters navigation, while onKeyDown walks back through the web history before
 * leaving. A click on the follow view sends a follow or unfollow request through StoreEngine,
 * chosen by followFlag.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.engine.StoreEngine;
import dravara.android.TempletShop.utils.PromptManager;

public class H5StoreIndexActivity extends BaseActivity
{
	ImageView 	back;

	WebView 	mWebView;
	private Dialog 				dialog;

	/**
	 * Set to the running instance in processLogic so other classes can reach it; it keeps pointing
	 * at the most recently created one.
	 */
	public static H5StoreIndexActivity 			storeIndexActivity;

	private StoreEngine							storeEngine;

	/**
	 * Static, so their values outlive this activity and are overwritten by each new launch.
	 */
	public 	static 	String 						supplierID		= "";
	public	static	String 						supplierURL		= "";

	/**
	 * 0 means a click sends a follow request ("1") and 1 means an unfollow ("0"); any other value
	 * sends nothing but still shows the loading dialog.
	 */
	public  int 								followFlag		= 0;

	@Override
	protected void loadViewLayout()
	{
		setContentView(AppResource.getIntValue("layout", "activity_h5_store_index"));
	}

	@Override
	protected void findViewById()
	{
		mWebView = (WebView)this.findViewById(AppResource.getIntValue("id", "web"));
		back = (ImageView)findViewById(AppResource.getIntValue("id", "back_storeindex"));
	}

	@Override
	protected void setListener()
	{
		back.setOnClickListener(this);
	}

	@Override
	protected void processLogic()
	{
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		supplierID = bundle.getString("supplierID");
		supplierURL = bundle.getString("supplierUrl");

		storeIndexActivity = this;

		storeEngine = StoreEngine.getInstance();

		SharedPreferences sp = getSharedPreferences("userinfo", 0);
		String userID = sp.getString("userID", "");

		String url;
		// The parameter is appended to supplierUrl as is, so that URL must already end where a
		// parameter can follow, such as after "?" or "&". With no stored user, the page gets an
		// empty "userID=" value.
		if ("".equals(userID)) {
			url = supplierURL + "userID=";
		} else {
			url = supplierURL + "userID=" + userID;
		}

		// Page scripts reach JavascriptInterface through the name "test".
		mWebView.addJavascriptInterface(new JavascriptInterface(this), "test");
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new MyWebViewClient());

		mWebView.setWebChromeClient(new WebChromeClient()
		{

			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void showTargetPage()
	{

	}

	public class JavascriptInterface
	{
		private Context context;

		public JavascriptInterface(Context context){
			this.context = context;
		}
		public void back(String module, int status, String place)
		{
			// Only status 0 gives feedback, a toast saying the request failed; any other status
			// shows nothing.
			if(status == 0 ) {
				Toast.makeText(H5StoreIndexActivity.this, "充值请求失败, 请稍后重试...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == AppResource.getIntValue("id", "back_storeindex")) {
			this.finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (v.getId() != AppResource.getIntValue("id", "title21_layout")
				&& v.getId() == AppResource.getIntValue("id", "activity_store_attention_rl")) {
			//关注
			SharedPreferences sp = getSharedPreferences("userinfo", 0);
			dialog = PromptManager.showLoadDataDialog(this, "");
			dialog.show();
			if (followFlag == 0) {
				// The fourth argument is the stored userID, read again here, and may be empty.
				storeEngine.requestForFollowSupplier(this, handler, supplierID, sp.getString("userID", ""), "1");
			} else if (followFlag == 1) {
				storeEngine.requestForFollowSupplier(this, handler, supplierID, sp.getString("userID", ""), "0");
			}

		}
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Every message falls to the default branch and is ignored.
			switch (msg.what)
			{

				default:
					break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history; only when none is left does the activity
		// handle the key normally.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			System.out.println("----------------------shouldOverrideUrlLoading 。。 url:" + url);
			// Any URL containing "aidu" is swallowed: returning true keeps the WebView from
			// loading it, while other URLs get the default handling.
			if(url != null && url.contains("aidu")) {

				return true;

			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Turns JavaScript on again after each page finishes, on top of the setting made in
			// processLogic.
			view.getSettings().setJavaScriptEnabled(true);

			super.onPageFinished(view, url);
		}
	}
}
