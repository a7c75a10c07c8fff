/*
 * Launches the member-level screen before any server runs, checks the failure toast and the reload
 * panel, then starts the server and taps reload to see the levels load. Starting the server first
 * would skip the failure path being tested.
 */
package dravara.android.TempletShop;

import static dravara.android.TempletShop.MineUi.*;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.activity.UserLevelActivity;

/** the member levels and their discounts, reloaded after a failed request. */
@RunWith(RobolectricTestRunner.class)
public class UserLevelTest {

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void theLevelsComeAfterAReloadOnceTheServerAnswers() throws Exception {
        final UserLevelActivity levels = AppDriver.launch(UserLevelActivity.class, new Intent());  // no server yet
        assertTrue(toast("请求失败,请检查网络"));
        // The reload panel must be visible after the failed request, since tapping its button
        // below is the only way the levels are fetched again.
        assertTrue(v(levels, "reload_ll_gone").getVisibility() == View.VISIBLE);

        AppDriver.startServer();
        v(levels, "reload_gone").performClick();
        // Each rate shows as a 折 figure, ten times the rate, so the full-price level appears as
        // 10.0.
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(levels).containsAll(
                Arrays.asList("铜牌会员", "10.0", "铂金会员", "9.2", "钻石会员", "9.0"))));  // rate 0.92 → 9.2折
    }
}
