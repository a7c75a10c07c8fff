package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;

/** J1: start the app and land on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
        assertEquals(Arrays.asList("WelcomeActivity", "GuideActivity", "GuideActivity", "MainActivity"), screens);
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("首页", "分类", "活动", "购物车", "我的", "北京")));
    }

    @Test
    public void laterStartsSkipTheGuideAndLogInAgain() throws Exception {
        AppDriver.startLoggedIn("13800000001", "123456", record);
        assertEquals(Arrays.asList("WelcomeActivity", "MainActivity"), screens);
        assertEquals("1", Constants.userID);
        assertTrue(BaseApp.getInstance().getSharedPreferences("userinfo", 0).getBoolean("loginstate", false));
    }

    @Test
    public void aGuestTappingMineLandsOnTheLoginChooser() throws Exception {
        MainActivity main = AppDriver.startToMain(AppDriver.NO_SHOT);
        main.findViewById(AppResource.getIntValue("id", "tab_rl_5")).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadyLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("minefragment", started.getExtras().getString("fromtag"));
    }
}
