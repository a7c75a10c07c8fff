/*
 * Checks how the home tab's WebView routes links, starting as a guest. The WebViewClient installed
 * on it is taken from its shadow and fed URLs directly. homePage downloads the HTML the WebView
 * last loaded from the test server, and links found in it are passed to shouldOverrideUrlLoading
 * to see which activity is started.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.SignActivity;
import dravara.android.TempletShop.activity.StockDetailActivity;
import dravara.android.TempletShop.fragment.HomeWebFragment;

/** the H5 home page, and the links it opens routed to the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeLinkTest {

    private MainActivity main;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void startToTheHomePage() throws Exception {
        AppDriver.startServer();
        main = AppDriver.startToMain(AppDriver.NO_SHOT);
        webView = HomeWebFragment.homeWebFragment.webView;
        // The client is read once here; logging in later brings up a new WebView, so the test that
        // logs in reads it again.
        client = shadowOf(webView).getWebViewClient();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void aProductLinkOnTheHomePageOpensThatProduct() throws Exception {
        String page = homePage();
        // Group 1 is the whole href and group 2 the numeric keys value, which must arrive as the
        // productID extra.
        Matcher link = Pattern.compile("href=\"([^\"]*type=product&keys=(\\d+))\"").matcher(page);
        assertTrue(page, link.find());

        // true means the app handled the URL itself rather than loading it in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, link.group(1)));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link.group(2), started.getExtras().getString("productID"));
    }

    @Test
    public void theSignLinkOnTheHomePageOpensTheDailySignInOnceLoggedIn() throws Exception {
        Matcher link = Pattern.compile("href=\"([^\"]*type=sign&keys=0)\">签到</a>").matcher(homePage());
        assertTrue(link.find());
        // Logging in restarts main, so both main and webView are taken again before the link is
        // followed.
        main = AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        webView = HomeWebFragment.homeWebFragment.webView;
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1)));
        assertEquals(SignActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private String homePage() throws Exception {
        // The last URL loaded must be the index page with loginFlag=1.
        String home = shadowOf(webView).getLastLoadedUrl();
        assertEquals(Constants.Hosturl + "page/index.html?loginFlag=1", home);
        InputStream in = new URL(home).openStream();
        // The \A delimiter makes the whole stream a single token, so next() returns the full page.
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return page;
    }

    @Test
    public void aGuestFollowingACartLinkIsAskedToLogIn() {
        // A guest following a shopping-cart link is sent to ReadyLoginActivity to log in.
        client.shouldOverrideUrlLoading(webView, Constants.Hosturl + "page/link?type=shopcart&keys=0");
        assertEquals(ReadyLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyLinkStaysPutAndSaysSo() {
        // An empty URL returns false, shows a toast and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, ""));
        assertEquals("未设置链接", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
