/*
 * Signs in daily through the home page's sign link as account 13800000001. JumpWhereImpl turns the
 * link into a SignActivity start. Tapping the sign button twice must give points the first time
 * and a refusal the second, with the points total unchanged by the refusal.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.SignActivity;
import dravara.android.TempletShop.interf.JumpWhereImpl;

/** the daily sign-in from the home page's sign link: points once, refused the second time that day. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void signingInGivesPointsOnceADay() throws Exception {
        AppDriver.startServer();
        MainActivity main = AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        // The link with type=sign is handled by newJump, which starts SignActivity from the main
        // screen.
        JumpWhereImpl.getInstance().newJump(main, Constants.Hosturl + "page/link?type=sign&keys=0", "");
        Activity sign = AppDriver.next(main);
        assertEquals(SignActivity.class, sign.getClass());

        sign.findViewById(AppResource.getIntValue("id", "sign_btn")).performClick();
        // The first sign-in of the day adds 5 points.
        assertTrue(AppDriver.runUntil(shows(sign, "签到成功，获得 5 积分")));
        assertTrue(AppDriver.texts(sign).contains("当前积分：1205"));

        sign.findViewById(AppResource.getIntValue("id", "sign_btn")).performClick();
        // A second tap the same day is refused.
        assertTrue(AppDriver.runUntil(shows(sign, "今天已经签到过了，明天再来吧")));
        // The refusal leaves the total at 1205.
        assertTrue(AppDriver.texts(sign).contains("当前积分：1205"));
    }

    /**
     * Wraps a text check as a Callable so runUntil can poll it.
     */
    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.texts(activity).contains(text);
            }
        };
    }
}
