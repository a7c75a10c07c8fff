/*
 * Shows the shop home page in an ObservableWebView under a header bar with scan, search, city and
 * message entries, plus a back-to-top button. findViewById binds the views and publishes this
 * instance and the unread-message badge through static fields. setListener sends taps to onClick,
 * and processLogic sets up the header from "appinfo" preferences and configures the WebView.
 * MyWebViewClient passes link navigation to JumpWhereImpl, and the scroll callback shows or hides
 * the back-to-top button. onResume refreshes the badge from "userinfo" preferences whenever the
 * fragment comes back to the foreground.
 */
package dravara.android.TempletShop.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.LBSCityActivity;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.MessageActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.SearchActivity;
import dravara.android.TempletShop.activity.base.BaseSubFragment;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.qrcode.CaptureActivity;
import dravara.android.TempletShop.widget.ObservableWebView;

public class HomeWebFragment extends BaseSubFragment {
	private ImageView adspic;
	/**
	 * Assigned in findViewById so other classes can reach the fragment; it points to whichever
	 * instance bound its views most recently.
	 */
	public static HomeWebFragment homeWebFragment;
	private Context context;
	public ObservableWebView webView;
	PullToRefreshScrollView mPullRefreshScrollView;
	LinearLayout contentLayout;
	ImageView scan;
	RelativeLayout cartlayout;
	public TextView lbstv_homeweb_fragment;
	public RelativeLayout lbs_homeweb_fragment;
	public RelativeLayout scanrl_homeweb_fragment;
	LinearLayout failedcontent;
	Button reload;
	private int cart_number;
	private MainActivity mainActivity;
	/**
	 * Static so the unread-message badge can be toggled from outside; onResume dereferences it, so
	 * the view must already be bound.
	 */
	public static ImageView message_img;
	private RelativeLayout searchbar;
	private TextView search_tv;
	private RelativeLayout message;
	JumpWhereImpl jumpWhereImpl;
	private int index;
	private ImageView gotop;
	/**
	 * Running total of the values passed to the scroll callback, compared against 900 to decide
	 * whether the back-to-top button shows.
	 */
	private int scrollY = 0;

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(
				AppResource.getIntValue("layout", "fragment_homeweb"),
				container, false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences sp = getActivity().getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// A missing key reads as 0 and hides the badge; any positive count, for example 3, shows
		// it.
		int newcount = sp.getInt("newMessageCount", 0);
		if (newcount > 0) {
			message_img.setVisibility(View.VISIBLE);
		} else {
			message_img.setVisibility(View.GONE);
		}
	}

	@Override
	protected void findViewById(View view) {
		homeWebFragment = this;
		webView = (ObservableWebView) view
				.findViewById(AppResource.getIntValue("id",
						"homeweb_fragment_webview"));

		scan = (ImageView) view.findViewById(AppResource.getIntValue("id",
				"scan_homeweb_fragment"));
		cartlayout = (RelativeLayout) view.findViewById(AppResource
				.getIntValue("id", "cartlayout_homeweb_fragment"));
		// Cached here because the scan branch of onClick starts the capture screen through this
		// context.
		context = getActivity();
		lbstv_homeweb_fragment = (TextView) view.findViewById(AppResource
				.getIntValue("id", "lbstv_homeweb_fragment"));
		lbs_homeweb_fragment = (RelativeLayout) view.findViewById(AppResource
				.getIntValue("id", "lbs_homeweb_fragment"));
		scanrl_homeweb_fragment = (RelativeLayout) view.findViewById(AppResource
				.getIntValue("id", "scanrl_homeweb_fragment"));

		SharedPreferences sp = getActivity().getSharedPreferences("appinfo",
				Context.MODE_PRIVATE);
		cart_number = sp.getInt("cart_number", 0);

		message_img = (ImageView) view.findViewById(AppResource.getIntValue(
				"id", "message_img_homeweb_fragment"));

		searchbar = (RelativeLayout) view.findViewById(AppResource
				.getIntValue("id", "searchbar_homeweb_fragment"));
		message = (RelativeLayout) view.findViewById(AppResource.getIntValue(
				"id", "message_homeweb_fragment"));
		failedcontent = (LinearLayout) view.findViewById(AppResource
				.getIntValue("id", "failed_content_homeweb_fragment"));
		reload = (Button) view.findViewById(AppResource.getIntValue("id",
				"reload_homeweb_fragment"));

		search_tv = (TextView) view.findViewById(AppResource.getIntValue("id",
				"search_tv"));

		gotop = (ImageView) view
				.findViewById(AppResource.getIntValue("id", "gotop"));
	}

	@Override
	public void onClick(View view) {
		int viewID = view.getId();
		if (viewID == AppResource.getIntValue("id",
				"scan_homeweb_fragment")) {
			Intent intent = new Intent(context, CaptureActivity.class);
			context.startActivity(intent);
		} else if (viewID == AppResource
				.getIntValue("id", "searchbar_homeweb_fragment")) {
			startActivity(new Intent(getActivity(), SearchActivity.class));
			getActivity().overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"reload_homeweb_fragment")) {
			// Asks MainActivity to fetch the site configuration again and hides the failure panel
			// at once, without waiting for the request in this method.
			MainActivity.mainActivity.requestForSiteConfig();
			failedcontent.setVisibility(View.GONE);
		} else if (viewID == AppResource.getIntValue("id",
				"message_homeweb_fragment")) {
			SharedPreferences sp = getActivity().getSharedPreferences(
					"userinfo", Context.MODE_PRIVATE);
			// The login flag defaults to false, so a user with no stored state goes to the login
			// screen, with fromtag "homefragment" added as an extra.
			boolean isLogin = sp.getBoolean("loginstate", false);
			if (isLogin) {
				startActivity(new Intent(getActivity(), MessageActivity.class));
				getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			} else {
				Intent intent = new Intent(getActivity(),
						ReadyLoginActivity.class);
				Bundle bdl = new Bundle();
				bdl.putString("fromtag", "homefragment");
				intent.putExtras(bdl);
				startActivity(intent);
				getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));

			}

		} else if (viewID == AppResource.getIntValue("id",
				"lbs_homeweb_fragment")) {
			// Started for a result, with MainActivity's cityResultCode as the request code; the
			// chosen city arrives in the result callback, not here.
			startActivityForResult(new Intent(getActivity(),
					LBSCityActivity.class), MainActivity.mainActivity.cityResultCode);
			getActivity().overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		} else if (viewID == AppResource.getIntValue("id", "gotop")) {
			// Hides the button immediately instead of waiting for the next scroll callback to do
			// it.
			webView.scrollTo(0, 0);
			gotop.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		scan.setOnClickListener(this);
		searchbar.setOnClickListener(this);
		reload.setOnClickListener(this);
		message.setOnClickListener(this);
		lbs_homeweb_fragment.setOnClickListener(this);
		gotop.setOnClickListener(this);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void processLogic() {
		SharedPreferences sp = getActivity().getSharedPreferences("appinfo",
				Context.MODE_PRIVATE);
		String openLBSFlag = sp.getString("openLBSFlag", "");
		// Only the exact value "1" enables the city selector. A missing key reads as "" and falls
		// to the else branch, and each branch shows one control and hides the other, so the city
		// selector and the scan button never show together.
		if ("1".equals(openLBSFlag)) {
			scanrl_homeweb_fragment.setVisibility(View.GONE);
			lbs_homeweb_fragment.setVisibility(View.VISIBLE);
		} else {
			scanrl_homeweb_fragment.setVisibility(View.VISIBLE);
			lbs_homeweb_fragment.setVisibility(View.GONE);
		}

		String supplierFlag = sp.getString("supplierFlag", "");
		// Same "1" rule: when it is set, the search hint also covers shops; otherwise it mentions
		// only products.
		if ("1".equals(supplierFlag)) {
			search_tv.setText("搜索商品或店铺");
		} else {
			search_tv.setText("搜索商品");
		}

		WebSettings ws = webView.getSettings();
		ws.setLoadWithOverviewMode(false);
		ws.setSaveFormData(true);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setDisplayZoomControls(false);
		ws.setAppCacheEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setUseWideViewPort(true);
		// A scale of 1 zooms out as far as possible; together with the wide viewport and the
		// overview mode set just below, the page is fitted to the screen width.
		webView.setInitialScale(1);
		ws.setJavaScriptEnabled(true);
		// This second call overrides the false set at the top, so overview mode ends up on.
		ws.setLoadWithOverviewMode(true);
		ws.setBlockNetworkImage(false);
		ws.setDomStorageEnabled(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setSupportMultipleWindows(true);
		// setMixedContentMode exists only from API 21; compatibility mode lets a secure page load
		// some insecure subresources, such as images.
		if (Build.VERSION.SDK_INT >= 21) {
			ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			// Progress is passed straight to the default handling; nothing here shows it in the
			// UI.
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}

		});

		webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {

			// Show the "back to top" button once the accumulated scroll passes 900
			@Override
			public void onScroll(int l, int t) {
				// Example: callbacks with t = 400 and then t = 600 give scrollY 400 (button
				// hidden) and then 1000 (button shown).
				scrollY = scrollY + t;
				if (scrollY > 900) {
					gotop.setVisibility(View.VISIBLE);
				} else {
					gotop.setVisibility(View.GONE);
				}

			}

		});
		// shouldOverrideUrlLoading reads jumpWhereImpl, so it must be assigned before the first
		// navigation that gets intercepted.
		jumpWhereImpl = JumpWhereImpl.getInstance();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the WebView's resources; after this, nothing may call methods on webView.
		webView.destroy();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// newJump decides the result. If it returns true, this method returns true and the
			// WebView does not load the URL itself. If it returns false, the current load is
			// stopped and false is returned, leaving the URL to the WebView's default handling.
			boolean is = true;
			if (!jumpWhereImpl.newJump(getActivity(), url, "")) {
				is = false;
				webView.stopLoading();
			}
			return is;
		}

		public void onPageFinished(WebView view, String url) {
			// Re-applies the JavaScript setting from processLogic at the end of every page load.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}
}
