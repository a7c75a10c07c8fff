/*
 * Drives the points screen of a logged-in user against the local shop server through Robolectric.
 * openMyPoints starts the server, logs in account 13800000001, opens UserPointActivity and waits
 * until the balance reads 1200, so every test computes from that figure; stop shuts the server
 * after each test. The giving test walks the give-points popup through its validation toasts in
 * order before a valid transfer. The exchange test checks the minimum, the money preview, the
 * pending state and, once the server approves, the credited balance.
 */
package dravara.android.TempletShop;

import static dravara.android.TempletShop.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.activity.UserBalanceActivity;
import dravara.android.TempletShop.activity.UserPointActivity;
import dravara.android.TempletShop.server.ShopServer;

/** points given to a friend, points exchanged for account money. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * Kept so the exchange test can approve pending applications on the server side.
     */
    private ShopServer server;
    private UserPointActivity points;

    @Before
    public void openMyPoints() throws Exception {
        server = AppDriver.startServer();
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        points = AppDriver.launch(UserPointActivity.class, new Intent());
        // runUntil keeps the looper running until the server's reply is on screen, so the tests
        // never read a balance that has not loaded yet.
        assertTrue(AppDriver.runUntil(() -> "1200".equals(text(points, "user_point"))));
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void givingPointsChecksAmountAndFriendThenMovesThem() {
        // The failure message prints every text on screen, which shows what the history held
        // instead of the -100 entry.
        assertTrue(AppDriver.texts(points).toString(), AppDriver.texts(points).contains("-100"));  // 积分兑换, spent
        v(points, "user_givepoint").performClick();
        View pop = popup();
        // The popup keeps each field's text between taps, so the amount of 100 entered below is
        // still there when only the friend field changes.
        enter(pop, "givepoint_pointnum", "", "givepoint_sure");
        assertTrue(toast("请输入赠送积分"));
        enter(pop, "givepoint_pointnum", "0", "givepoint_sure");
        assertTrue(toast("赠送积分不能为0"));
        enter(pop, "givepoint_pointnum", "1201", "givepoint_sure");
        // 1201 is one over the balance of 1200, the smallest amount that trips the over-balance
        // check.
        assertTrue(toast("赠送积分超过您的当前积分"));
        enter(pop, "givepoint_pointnum", "100", "givepoint_sure");
        assertTrue(toast("请输入好友注册手机号或邮箱"));
        enter(pop, "givepoint_giveuser", "13900000009", "givepoint_sure");
        assertTrue(toast("该账号不存在"));
        enter(pop, "givepoint_giveuser", "13800000002", "givepoint_sure");
        assertTrue(toast("赠送成功"));
        // A transfer of 100 takes the balance from 1200 to 1100 on the points screen itself.
        assertEquals("1100", text(points, "user_point"));
    }

    @Test
    public void exchangedPointsGoDownAndTheApprovedMoneyArrivesAtTheRate() {
        v(points, "user_pointexchange").performClick();
        final Activity exchange = AppDriver.next(points);
        // Waits until an approved record is listed, a sign that the page's data has arrived; the
        // result is not asserted.
        AppDriver.runUntil(() -> AppDriver.texts(exchange).contains("通过"));
        EditText input = (EditText) v(exchange, "point_exchange_input_pop");
        input.setText("99");
        v(exchange, "point_exchange_btn_pop").performClick();
        assertTrue(toast("100积分及以上才可兑换"));
        input.setText("250");
        // The preview updates as the text changes: 250 points at 100 per unit gives 2.50, before
        // anything is submitted.
        assertEquals("2.50", text(exchange, "money_pop"));  // 100:1
        v(exchange, "point_exchange_btn_pop").performClick();
        assertTrue(toast("兑换申请成功"));
        // 1200 - 250 = 950, deducted at once on both the exchange page and the points screen,
        // while the application is still under review.
        assertEquals("950", text(exchange, "user_point_pop"));
        assertEquals("950", text(points, "user_point"));
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(exchange).contains("审核中")));

        server.approvePointApplies();
        final Activity balance = AppDriver.launch(UserBalanceActivity.class, new Intent());
        // The balance screen is launched fresh so that it fetches the amount credited by the
        // approval.
        assertTrue(AppDriver.runUntil(() -> "303.50".equals(text(balance, "user_balance"))));  // 301.00 + 2.50
    }
}
