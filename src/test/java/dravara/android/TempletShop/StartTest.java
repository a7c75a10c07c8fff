/*
 * Starts the app from its launch screen through to MainActivity with the local server running. The
 * record callback collects each screen the driver reports, so the tests can assert the exact path:
 * guide on a first start, straight to main when already logged in. Other tests cover the default
 * tabs with no server, and a server seed whose latestVersion number is raised so the update popup
 * appears.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.server.ShopServer;

/** start the app and land on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Filled by record in the order startToMain reports screens; a fresh list for each test.
     */
    private final List<String> screens = new ArrayList<String>();
    private final AppDriver.Shot record = new AppDriver.Shot() {
        public void shot(Activity screen) {
            screens.add(screen.getClass().getSimpleName());
        }
    };

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void theFirstStartShowsTheGuideThenTheTabsTheServerNames() throws Exception {
        MainActivity main = AppDriver.startToMain(record);
        // The first start passes through the guide, reported twice, before the main screen.
        assertEquals(Arrays.asList("WelcomeActivity", "GuideActivity", "GuideActivity", "MainActivity"), screens);
        List<String> texts = AppDriver.texts(main);
        // The tab names and the city come from the main screen once the server's data is shown.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("首页", "分类", "活动", "购物车", "我的", "北京")));
    }

    @Test
    public void withoutTheServerTheMainScreenStillGetsTheDefaultTabs() throws Exception {
        // The server is stopped before launch, so the main screen must be built without any server
        // data.
        AppDriver.stopServer();
        MainActivity main = AppDriver.startToMain(AppDriver.NO_SHOT);
        assertTrue(AppDriver.texts(main).contains("全部订单"));  // the page of the default mine tab
    }

    @Test
    public void laterStartsSkipTheGuideAndLogInAgain() throws Exception {
        AppDriver.startLoggedIn("13800000001", "123456", record);
        // A logged-in start goes from the welcome screen straight to main, skipping the guide.
        assertEquals(Arrays.asList("WelcomeActivity", "MainActivity"), screens);
        assertEquals("1", Constants.userID);
        // The login is also kept in the userinfo preferences.
        assertTrue(BaseApp.getInstance().getSharedPreferences("userinfo", 0).getBoolean("loginstate", false));
    }

    @Test
    public void aNewerVersionOnTheServerIsOffered() throws Exception {
        AppDriver.stopServer();
        // The server's seed JSON is read, latestVersion.versionNumber set to 2, and the result
        // written to a temp file passed through templetshop.seed.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(ShopServer.SEED)), "UTF-8"));
        seed.getJSONObject("latestVersion").put("versionNumber", "2");
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toJSONString().getBytes("UTF-8"));
        System.setProperty("templetshop.seed", file.getPath());
        try {
            AppDriver.startServer();
        } finally {
            // Cleared in finally so that only this server start uses the changed seed, even if the
            // start fails.
            System.clearProperty("templetshop.seed");
        }
        AppDriver.startToMain(AppDriver.NO_SHOT);
        PopupWindow popup = shadowOf(BaseApp.getInstance()).getLatestPopupWindow();
        // The raised version number makes the app show its update popup.
        assertTrue(popup.isShowing());
        assertTrue(AppDriver.texts(popup.getContentView()).contains("检测到新版本"));
    }
}
