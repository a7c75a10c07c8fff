/*
 * Shows a web page in an in-app WebView, with the page and its title taken from the launching
 * intent's extras. When the "protocol" extra is true, an agree button appears. That button tells
 * RegisterActivity the protocol was accepted and then closes the screen. Links stay inside the
 * WebView for http and https, tel links go to the system as a view intent, and the back key walks
 * back through the page history before it leaves the screen.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Intent;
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

/**
 * 打开网页模块activity
 */
public class WebViewActivity extends BaseActivity {


    TextView titlenametext;
    private ImageView back;
    private WebView webView;
    private Button agree_btn;

    /**
     * True when the page is shown as a protocol to agree to. It is read from the "protocol" extra
     * and defaults to false.
     */
    private boolean flag;

    private Dialog loadingdialog;


    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_suggestion"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
        webView = (WebView) findViewById(AppResource.getIntValue("id", "webview"));
        titlenametext = (TextView) findViewById(AppResource.getIntValue("id", "titlename_webview"));
        agree_btn= (Button) findViewById(AppResource.getIntValue("id", "agree_btn"));

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        agree_btn.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        Bundle bundle = WebViewActivity.this.getIntent().getExtras();
        // Requires the launching intent to carry extras; linkUrl and titlename come from the
        // caller.
        String linkUrl = bundle.getString("linkUrl");
        String titlename = bundle.getString("titlename");
        flag = bundle.getBoolean("protocol", false);
        if (flag){
            agree_btn.setVisibility(View.VISIBLE);
        }

        titlenametext.setText(titlename);
        webView.loadUrl(linkUrl);
        webView.setWebViewClient(new HelloWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a key-down back press with page history is consumed. Returning false leaves
                // the back press to the activity, which closes the screen.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });

    }



    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == AppResource.getIntValue("id", "back")) {
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        }else if (viewID==AppResource.getIntValue("id", "agree_btn")){
            // Calls agreeProtocol on RegisterActivity's instance before finishing, so the register
            // screen records the acceptance.
            RegisterActivity.getInstance().agreeProtocol();
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        // Applies the same slide-out-to-the-right transition as the other close paths.
        overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
    }

    /**
     * 默认封装的WebViewClient,该Client时NativeApp内部的WebView浏览网页，不会跳转到外部Activity(浏览器)
     */

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true in every case means the WebView never follows a link by itself. tel
            // links are handed to the system, http and https are loaded here, and any other scheme
            // is dropped.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            }
            return true;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the activity's own teardown.
        webView.destroy();
    }

}
