/*
 * Grabs a red bag as account 13800000001 and then grabs the same bag again. The list of three bags
 * is loaded from the local server. Each tap opens a popup, read through MineUi.popup. The second
 * popup must differ from the first and must report the earlier grab. Finally the grab records and
 * the user's own red bag page both show the amount.
 */
package dravara.android.TempletShop;

import static dravara.android.TempletShop.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.activity.MyRedbagActivity;
import dravara.android.TempletShop.activity.RedBagActivity;

/** a red bag is grabbed once, a second grab shows what was got, the records show it. */
@RunWith(RobolectricTestRunner.class)
public class RedBagTest {

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void aRedBagIsGrabbedOnceAndTheRecordsShowIt() throws Exception {
        AppDriver.startServer();
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        RedBagActivity bags = AppDriver.launch(RedBagActivity.class, new Intent());
        final ListView list = (ListView) v(bags, "redbag_lv");
        // The server data holds three red bags; the test waits until all three rows are in the
        // list.
        assertTrue(AppDriver.runUntil(() -> list.getCount() == 3));

        list.performItemClick(null, 0, 0);  // 新春红包: 50.00 in 10, 3 taken
        // Waits for the grab result popup, which appears after the server replies.
        AppDriver.runUntil(() -> popup() != null);
        assertEquals("恭喜您", text(popup(), "popredbag_tips"));
        assertEquals("成功领取红包5.00元", text(popup(), "popredbag_money"));
        // Holding the first popup lets the next wait detect when a new popup replaces it.
        final Object first = popup();
        list.performItemClick(null, 0, 0);
        // The second tap must produce a new popup, not just leave the old one showing.
        AppDriver.runUntil(() -> popup() != first);
        assertEquals("您已领取该红包", text(popup(), "popredbag_tips"));
        assertEquals("领取红包金额5.00元", text(popup(), "popredbag_money"));

        // The popup's list link opens the grab records of this bag.
        v(popup(), "popredbag_list").performClick();
        final Activity log = AppDriver.next(bags);
        // Three taken before plus this grab gives 4 of 10.
        assertTrue(AppDriver.runUntil(() -> "已领取：4/10个".equals(text(log, "activity_redbaglist_count"))));
        assertTrue(AppDriver.texts(log).contains("小明"));
        final Activity mine = AppDriver.launch(MyRedbagActivity.class, new Intent());
        // The user's own red bag page lists the grabbed amount.
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(mine).contains("金额：5.00")));
    }
}
