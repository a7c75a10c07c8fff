/*
 * Opens the balance screen for an account the test server gives a balance of 301.00, then checks
 * the recharge and withdrawal popups. The unpaid recharge is followed into the recharge list,
 * where its row is found below the header and cancelled. The withdrawal is refused for an amount
 * below the minimum, an amount above the balance and an empty branch name, and then succeeds for
 * 20.
 */
package dravara.android.TempletShop;

import static dravara.android.TempletShop.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dravara.android.TempletShop.activity.PayMentListActivity;
import dravara.android.TempletShop.activity.UserBalanceActivity;

/** a recharge the payment stand-in leaves unpaid, cancelling it from my recharges, withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    /**
     * Opened fresh in setup for each test, after login, so each test starts from the displayed
     * 301.00.
     */
    private UserBalanceActivity balance;

    @Before
    public void openMyBalance() throws Exception {
        AppDriver.startServer();
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        balance = AppDriver.launch(UserBalanceActivity.class, new Intent());
        // The screen loads its balance from the server; each test starts only once 301.00 is
        // shown.
        assertTrue(AppDriver.runUntil(() -> "301.00".equals(text(balance, "user_balance"))));
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /** The first recharge row shown (newest first), under the list's header. */
    private static View newest(ListView rows) {
        // The first child that has a status view is taken, which skips the header row; null while
        // no recharge row has loaded.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (v(rows.getChildAt(i), "item_status") != null) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aRechargeLeftUnpaidIsCancelledFromMyRecharges() throws Exception {
        AppDriver.run(500);  // pay types
        v(balance, "user_recharge").performClick();
        View pop = popup();
        enter(pop, "pop_recharge_et", "", "selectrecharge_sure");
        assertTrue(toast("请输入充值金额"));
        enter(pop, "pop_recharge_et", "50", "selectrecharge_sure");
        // With an amount but no pay type chosen, the confirm button still refuses.
        assertTrue(toast("请选择支付方式"));
        v(pop, "popweixin_rl").performClick();
        v(pop, "selectrecharge_sure").performClick();
        assertTrue(AppDriver.next(balance).isFinishing());  // WXPayEntryActivity
        // Pausing and resuming the balance screen plays its return from payment, which reports the
        // recharge as failed and leaves the balance unchanged.
        AppDriver.back(balance);
        assertTrue(toast("充值失败"));
        assertEquals("301.00", text(balance, "user_balance"));

        final Activity list = AppDriver.launch(PayMentListActivity.class, new Intent());
        final ListView rows = ((PullToRefreshListView) v(list, "activity_paymentlist_lv")).getRefreshableView();
        assertTrue(AppDriver.runUntil(() -> newest(rows) != null));
        View mine = newest(rows);
        // The amount shows with two decimals, and the recharge as unpaid.
        assertEquals(Arrays.asList("￥50.00", "未支付"), Arrays.asList(text(mine, "item_payMoney"), text(mine, "item_status")));
        v(mine, "item_recharge_cancel").performClick();
        // Cancelling goes through the server, so the row is read again until its status changes;
        // after that its recharge button is gone.
        assertTrue(AppDriver.runUntil(() -> newest(rows) != null && "已取消".equals(text(newest(rows), "item_status"))));
        assertEquals(View.GONE, v(newest(rows), "item_recharge").getVisibility());
    }

    @Test
    public void aWithdrawalIsCheckedAgainstTheMinimumAndTheBalance() {
        v(balance, "user_withdrawCash").performClick();
        ((ListView) v(popup(), "selectdrawcash_lv")).performItemClick(null, 0, 0);  // 银行卡, filled from the account
        View pop = popup();
        // The limits are checked in turn: 5 is below the minimum of 10, and 301.01 is one cent
        // over the 301.00 balance.
        enter(pop, "withDrawCash_et", "5", "withDrawCash_sure");
        assertTrue(toast("最低提现10元"));
        enter(pop, "withDrawCash_et", "301.01", "withDrawCash_sure");
        assertTrue(toast("当前账户余额不足"));
        enter(pop, "bankBatchName_et", "", "withDrawCash_sure");
        assertTrue(toast("请填写支行名称"));
        enter(pop, "bankBatchName_et", "光谷支行", "withDrawCash_sure");
        enter(pop, "withDrawCash_et", "20", "withDrawCash_sure");
        assertTrue(toast("提现申请成功"));
        // The balance drops by the withdrawal, 301.00 - 20 = 281.00, and the screen lists the
        // request with -20.00.
        assertTrue(AppDriver.runUntil(() -> "281.00".equals(text(balance, "user_balance"))));
        assertTrue(AppDriver.texts(balance).containsAll(Arrays.asList("提现申请", "-20.00")));
    }
}
