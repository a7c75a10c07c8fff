/*
 * Shows a supplier's introduction page inside a WebView. processLogic builds the page URL from
 * Constants.Hosturl and the static StoreIndexActivity.supplierID, sets up the WebView and loads
 * the page. Link clicks go through the inner HelloWebViewClient, and the back key moves back
 * through the WebView's own history before the host sees it. The WebView is destroyed together
 * with the fragment.
 */
package dravara.android.TempletShop.fragment;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.activity.StoreIndexActivity;
import dravara.android.TempletShop.activity.base.BaseFragment;

/**
 * 类别:商家信息
 */
public class StoreInfoFragment extends BaseFragment{
    private WebView webView;
    @Override
    protected View loadViewLayout(LayoutInflater inflater,
                                  ViewGroup container) {
        // Passing false for attachToRoot leaves attaching the view to the container, as fragment
        // views require.
        View view=inflater.inflate(AppResource.getIntValue("layout", "fragment_store_info"), container, false);
        return view;
    }

    @Override
    protected void findViewById(View view) {
        webView=(WebView)view.findViewById(AppResource.getIntValue("id", "fragment_storeinfo_webview"));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        // supplierID is read only at this moment, so a later change to it does not reload the
        // page.
        webView.loadUrl(Constants.Hosturl+"page/supplierIntroduce.html?supplierID="+ StoreIndexActivity.supplierID);
        webView.setWebViewClient(new HelloWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        // The listener is set on the WebView itself, so it only sees keys while the WebView has
        // focus.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled; the matching key-up always falls through to return
                // false.
                if(event.getAction()==KeyEvent.ACTION_DOWN){//按下
                    switch(keyCode){
                        case KeyEvent.KEYCODE_BACK://是否回退
                            // Back is consumed (true) only when the WebView has history; otherwise
                            // the break reaches return false and the key goes on to the activity
                            // as usual.
                            if (webView.canGoBack()) {
                                if(webView.canGoBack()){
                                    webView.goBack();
                                }
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * WebViewClient - keeps http/https links inside the webview
     * 在WebView中处理页面请求
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
             // http and https URLs are loaded into this same WebView. Because every URL returns
             // true, links with any other scheme are neither loaded here nor left to the WebView's
             // default handling.
             if (url.startsWith("http:") || url.startsWith("https:")) {
                 view.loadUrl(url);
            }
            return true;
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // webView was assigned in findViewById, and destroy releases its native resources once the
        // fragment is gone.
        webView.destroy();
    }
}
