/*
 * Opens a web payment page by POSTing the transaction and card-holder details from the intent to
 * "linkUrl". It then watches navigation to record the outcome under "result" in the
 * "huitongpayresult" preferences. processLogic resets "result" to "no" before loading, so only
 * reaching the success page can turn it to "yes". HelloWebViewClient keeps http and https links
 * inside the WebView, hands tel: links to the system, and closes the screen once a success or
 * return page is reached. The agree button calls agreeProtocol on RegisterActivity.getInstance()
 * and closes.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

import org.apache.http.util.EncodingUtils;

public class HuiTongWebViewActivity extends BaseActivity {
	private WebView webView;
	private Dialog loadingdialog;
	private boolean flag;
	private Button agree_btn;
	private ImageView back;
	TextView titlenametext;

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_suggestion"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id","back"));
		webView = (WebView) findViewById(AppResource.getIntValue("id","webview"));
		titlenametext = (TextView) findViewById(AppResource.getIntValue("id","titlename_webview"));
		agree_btn = (Button) findViewById(AppResource.getIntValue("id","agree_btn"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		agree_btn.setOnClickListener(this);
	}

	@Override
	protected void processLogic()
	{
		SharedPreferences settings = getSharedPreferences("huitongpayresult",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Resetting first means a "yes" left from an earlier payment is never read as this
		// payment's result.
		editor.putString("result", "no");
		editor.commit();
		Bundle b =getIntent().getExtras();
		String linkUrl = b.getString("linkUrl");
		String titlename = b.getString("titlename");
		String transactionID = b.getString("transactionID");
		String card_no = b.getString("cardnumber");
		String username = b.getString("ownername");
		String cardno = b.getString("idnumber");
		String phone = b.getString("phonenumber");
		titlenametext.setText(titlename);
		// 加载前使用POST请求URL
		// 传递数据格式：tid=...&bid=...&un=...&iid=...&mob=...
		String data = "tid=" + Uri.encode(transactionID) + "&bid=" + Uri.encode(card_no) + "&un=" +Uri.encode(username)+ "&iid=" + Uri.encode(cardno)+"&mob="+Uri.encode(phone);
		// postUrl sends the data as the body of the first request only; later navigations go
		// through shouldOverrideUrlLoading, which loads them with plain loadUrl.
		webView.postUrl(linkUrl, EncodingUtils.getBytes(data, "base64"));
		//对WebView进行配置以保证我们需要的效果
		//覆盖WebView默认通过第三方或者是系统浏览器处理网页的请求，而是在本 WebView中显示
		webView.setWebViewClient(new HelloWebViewClient());
		//使WebView能够支持JavaScript脚本
		webView.getSettings().setJavaScriptEnabled(true);
		//显示界面内嵌的缩放工具 
		webView.getSettings().setBuiltInZoomControls(true);
		//支持手势缩放
		webView.getSettings().setSupportZoom(true);
		//处理返回键：网页可后退时先后退
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returns true only for a back key-down while the page has history, so the WebView
				// consumes it; otherwise the key reaches the activity and onBackPressed closes the
				// screen.
				boolean flag = false;

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& webView.canGoBack()) {
				    	if (webView.canGoBack())
				    	{
				    		webView.goBack();// 返回前一个页面
				    	}
				    	flag = true;
					}
				}
				return flag;
			}
		});
	}
	@Override
	public void onClick(View v)
	{
		int id =v.getId();
		if (id==AppResource.getIntValue("id","back"))
		{
			this.finish();
			overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),AppResource.getIntValue("anim","push_right_out"));
		}
		else if(id==AppResource.getIntValue("id","agree_btn"))
		{
			// Tells the registration screen the protocol was accepted before closing this one.
			RegisterActivity.getInstance().agreeProtocol();
			this.finish();
			overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),AppResource.getIntValue("anim","push_right_out"));
		}
	}

	@Override
	protected void showTargetPage() {
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, finish and the slide-out animation match the exit used
		// by the back arrow.
		super.onBackPressed();
		finish();
		overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),AppResource.getIntValue("anim","push_right_out"));
	}

	//Web视图
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 如果链接是电话
			if (url.startsWith("tel:")) {
				// Dial links are not loaded in the page but opened with ACTION_VIEW, so the system
				// handles the number.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(url));
				startActivity(intent);
			}
			// 如果是网页
			else if (url.startsWith("http:") || url.startsWith("https:")) {
				// The page is loaded in this WebView first, then its address is checked for the
				// two end markers.
				view.loadUrl(url);
				SharedPreferences settings = getSharedPreferences("huitongpayresult",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// A success-page URL stores "yes" and closes; the return page stores "no" and
				// closes; any other http(s) page just loads.
				if (url.contains("cloud-moneymgr/html/success.html")) {
					editor.putString("result","yes");
					editor.commit();
					finish();
				} else if(url.contains("/paymentResponse/return_app_page.do")){
					editor.putString("result","no");
					editor.commit();
					finish();
				}
			}
			// Returns true for every URL, so links with other schemes are neither loaded nor
			// passed on.
			return true;
		}
	}
}
