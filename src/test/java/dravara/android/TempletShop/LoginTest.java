/*
 * Drives the login and profile screens end to end under Robolectric, against a test server that is
 * started before each test and stopped after it, so every test begins from the server's seeded
 * accounts. Small helpers find views by resource name through AppResource, type into fields, and
 * wait through AppDriver.runUntil for a toast or for an activity to finish. Screens opened for a
 * result are not run by the framework: the test launches them from the captured intent and hands
 * their result back to the caller itself.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.activity.ChangeUserInfoActivity;
import dravara.android.TempletShop.activity.ForgetPsdActivity;
import dravara.android.TempletShop.activity.LoginActivity;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.UserDetailActivity;

/** log in from the mine tab; change the nickname and sex on the profile page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /**
     * Looks the view up by its resource name, which AppResource maps to the integer id of type
     * "id".
     */
    private static View id(Activity a, String name) {
        return a.findViewById(AppResource.getIntValue("id", name));
    }

    private static void type(Activity a, String name, String text) {
        ((EditText) id(a, name)).setText(text);
    }

    /**
     * Only the latest toast's text is compared, so an older toast with the same text still
     * satisfies it; see the reset before the second change.
     */
    private static boolean toastIs(final String text) {
        return AppDriver.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Tells a successful login, which closes the screen, from a refused one, which keeps it open.
     */
    private static boolean finishes(final Activity a) {
        return AppDriver.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** The screen on top has closed: MainActivity comes to the front again. */
    private static String mineNameAfterBackTo(MainActivity main) {
        // Goes back to MainActivity, then lets the app run through AppDriver.run(300) so the mine
        // page can show the new name before it is read.
        AppDriver.back(main);
        AppDriver.run(300);
        return ((TextView) id(main, "user_name_mine_fragment")).getText().toString();
    }

    @Test
    public void aGuestLogsInFromTheMineTabAndLandsOnTheMinePage() throws Exception {
        MainActivity main = AppDriver.startToMain(AppDriver.NO_SHOT);
        id(main, "tab_rl_5").performClick();
        Activity ready = AppDriver.next(main);
        id(ready, "login_btn").performClick();
        Activity login = AppDriver.next(ready);

        // With both fields empty the app refuses at once, so the toast is checked right away; the
        // wrong password below needs the server's answer and is waited for.
        id(login, "login_btn_login").performClick();
        assertEquals("请输入手机号码或邮箱", ShadowToast.getTextOfLatestToast());
        type(login, "phone_login", "13800000001");
        type(login, "password_login", "654321");
        id(login, "login_btn_login").performClick();
        assertTrue(toastIs("账号或密码错误"));
        assertTrue(!login.isFinishing());

        type(login, "password_login", "123456");
        id(login, "login_btn_login").performClick();
        // Only the right password closes the screen; the user id and the seeded nickname then come
        // from the server's answer.
        assertTrue(finishes(login));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Constants.userID);
        assertEquals("小明", mineNameAfterBackTo(main));
        // The pager must stand on the index that changeFragment maps to "mine".
        assertEquals((int) main.changeFragment.get("mine"), MainActivity.mPager.getCurrentItem());
    }

    @Test
    public void theNewNicknameAndSexAreKeptByTheServerAndShownOnTheMinePage() throws Exception {
        // Starts already logged in as the seeded account, so the mine tab shows its name and
        // tapping the name opens the profile page.
        MainActivity main = AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        id(main, "tab_rl_5").performClick();
        AppDriver.run(300);
        id(main, "user_name_mine_fragment").performClick();
        Activity detail = AppDriver.next(main);
        assertTrue(detail instanceof UserDetailActivity);

        id(detail, "nickname_rl_userdetail").performClick();
        // The profile page asks for a result; the shadow keeps that request, and the edit screen
        // is launched from its intent by hand.
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        Activity change = AppDriver.launch(ChangeUserInfoActivity.class, asked.intent);
        AppDriver.run(200);
        ((EditText) id(change, "nickname")).setText("大明");
        id(change, "options_changeuserinfo_title").performClick();
        // Hands the edit screen's result code and intent back under the original request code, as
        // the system would once it closes; the profile then sends the change to the server, which
        // the toast confirms.
        shadowOf(detail).callOnActivityResult(asked.requestCode, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertTrue(toastIs("修改成功"));

        id(detail, "sex_rl_userdetail").performClick();
        asked = shadowOf(detail).getNextStartedActivityForResult();
        change = AppDriver.launch(ChangeUserInfoActivity.class, asked.intent);
        AppDriver.run(200);
        id(change, "female").performClick();
        // The first change left the same success text as the latest toast; clearing it makes the
        // wait below need a new one.
        ShadowToast.reset();
        shadowOf(detail).callOnActivityResult(asked.requestCode, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertTrue(toastIs("修改成功"));
        assertEquals("女", ((TextView) id(detail, "sex_userdetail")).getText().toString());
        id(detail, "back_userdetail").performClick();
        assertEquals("大明", mineNameAfterBackTo(main));

        // logging in again (as after a password change) brings back what the server kept
        SharedPreferences userinfo = main.getSharedPreferences("userinfo", 0);
        // Blanking the stored nickname and sex means the checks at the end can only pass if the
        // login writes the server's values back.
        userinfo.edit().putString("nickname", "").putString("sex", "").commit();
        Intent again = new Intent(main, LoginActivity.class).putExtra("fromtag", "changepsd");
        Activity login = AppDriver.launch(LoginActivity.class, again);
        // Nothing is typed here; the test expects this login, started with the "changepsd" tag, to
        // finish anyway.
        id(login, "login_btn_login").performClick();
        assertTrue(finishes(login));
        assertEquals("大明", userinfo.getString("nickname", ""));
        assertEquals("女", userinfo.getString("sex", ""));
    }

    @Test
    public void forgotPasswordPassesOnTheCallersTag() {
        // The tag set by the caller must arrive unchanged in the forgot-password screen's extras.
        Bundle bundle = new Bundle();
        bundle.putString("fromtag", "cartfragment");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtras(bundle);
        Activity login = AppDriver.launch(LoginActivity.class, intent);
        id(login, "forgetpsd_login").performClick();
        Activity forget = AppDriver.next(login);
        assertTrue(forget instanceof ForgetPsdActivity);
        assertEquals("cartfragment", forget.getIntent().getExtras().getString("fromtag"));
    }
}
