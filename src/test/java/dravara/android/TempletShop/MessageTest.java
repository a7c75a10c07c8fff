/*
 * Exercises the message inbox reached from the mine tab, logged in as the seeded account whose
 * three messages the server holds. Rows are driven by real touch events: a synthetic left swipe
 * opens a row's menu, and the menu button is then found by its visible text. The single test
 * checks each action's toast, and that opening a message clears the stored new-message count and
 * both new-message dots.
 */
package dravara.android.TempletShop;

import static dravara.android.TempletShop.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.activity.MainActivity;

/** read and manage my messages; the new-message dots. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /** A finger swipes the row to the left and taps the menu button it shows. */
    private static void swipeAndTap(ListView lv, int position, String button) {
        // The position is a child index among the rows laid out, not an adapter position.
        View row = lv.getChildAt(position);
        // The finger starts 20 px from the list's right edge, halfway down the row.
        int x = lv.getWidth() - 20, y = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of 40 px each, 10 ms apart, then the lift at t+60 ms 200 px left of the
        // start: on a 480 px wide list the finger goes from x=460 to x=260.
        for (int i = 1; i <= 5; i++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
        shown((ViewGroup) row, button).performClick();
    }

    /**
     * Searches depth first, skips hidden views together with everything inside them, and returns
     * the first TextView whose text equals the label exactly; null when none matches.
     */
    private static View shown(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            View found = child instanceof ViewGroup ? shown((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void messagesAreMarkedReadReadAndDeletedAndTheDotsGoOut() throws Exception {
        MainActivity main = AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        v(main, "tab_rl_5").performClick();
        AppDriver.run(300);
        assertEquals(View.VISIBLE, v(main, "message_img_mine_fragment").getVisibility());
        v(main, "message_mine_fragment").performClick();
        Activity inbox = AppDriver.next(main);
        ListView lv = (ListView) v(inbox, "swipemenulv_activity_message");
        // The inbox loads three messages from the server; the welcome message is the last row.
        assertTrue(AppDriver.runUntil(() -> lv.getChildCount() == 3));
        assertEquals("欢迎加入", text(lv.getChildAt(2), "item_message_title"));

        // The welcome message is already read, so marking it only gets the already-read toast;
        // marking the first row succeeds.
        swipeAndTap(lv, 2, "置为已读");
        assertTrue(toast("此消息已读"));
        swipeAndTap(lv, 0, "置为已读");
        assertTrue(toast("标记已读成功"));
        // The unread marker on the first row hides once that row is marked read.
        assertEquals(View.INVISIBLE, v(lv.getChildAt(0), "readed_img").getVisibility());

        lv.performItemClick(lv.getChildAt(1), 1, 0);
        Activity detail = AppDriver.next(inbox);
        assertTrue(AppDriver.runUntil(() -> "您的订单已由顺丰速运发出，请注意查收。".equals(text(detail, "activity_messagedetail_content"))));
        // The default -1 tells a missing count from a zero one; opening a message must leave 0
        // stored and hide both the mine-page and home-page dots.
        assertEquals(0, main.getSharedPreferences("userinfo", 0).getInt("newMessageCount", -1));
        assertEquals(View.INVISIBLE, v(main, "message_img_mine_fragment").getVisibility());
        assertEquals(View.INVISIBLE, v(main, "message_img_homeweb_fragment").getVisibility());
        v(detail, "back_activity_messagedetail").performClick();

        // Deleting the first row leaves two items in the adapter, and the test expects the coupon
        // message's title to be gone from the screen.
        swipeAndTap(lv, 0, "删除");
        assertTrue(toast("删除成功"));
        assertEquals(2, lv.getAdapter().getCount());
        assertFalse(AppDriver.texts(inbox).contains("优惠券到账"));
    }
}
