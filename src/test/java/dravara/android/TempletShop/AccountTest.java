/*
 * Drives the account screens end to end against a ShopServer restarted before each test, reading
 * verification codes straight from it so a registration or a password reset can be completed. The
 * tests tap through the real activities, launching each one the previous screen starts, and check
 * toasts, the userinfo preferences, Constants.userID and the main pager. Register and reset first
 * submit a code that differs from the server's, then the real one. The settings test seeds an
 * image-cache entry, a cart row and a cart count so that clearing the cache and logging out have
 * something to remove.
 */
package dravara.android.TempletShop;

import static dravara.android.TempletShop.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.activity.LoginActivity;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.RegisterActivity;
import dravara.android.TempletShop.server.ShopServer;

/** register, forgotten password, change password, settings and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Kept so the tests can ask it for the code it issued to an account; a new instance replaces
     * it before each test.
     */
    private ShopServer server;

    @Before
    public void server() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /**
     * Sets the field's text directly, so no key events are sent, unlike the mail test, which
     * dispatches them one by one.
     */
    private static void type(Activity a, String id, String text) {
        ((EditText) v(a, id)).setText(text);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Assertions read the stored userID and username here, and
     * expect the whole file to be emptied after a password change or a logout.
     */
    private static SharedPreferences userinfo() {
        return BaseApp.getInstance().getSharedPreferences("userinfo", 0);
    }

    /**
     * Returns a six-digit code that cannot match the given one: "482913" gives "000000", and
     * "000000" itself gives "111111". A null code also gives "000000", since equals is called on
     * the literal.
     */
    private String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    @Test
    public void aGuestRegistersWithTheCodeFromTheServerLogAndIsLoggedIn() throws Exception {
        MainActivity main = AppDriver.startToMain(AppDriver.NO_SHOT);
        v(main, "tab_rl_5").performClick();
        Activity ready = AppDriver.next(main);
        v(ready, "register_btn_readylogin").performClick();
        Activity register = AppDriver.next(ready);
        // Sending with the account field still empty must only raise a prompt toast.
        v(register, "sendCode_btn_register").performClick();
        assertTrue(toast("请输入手机号码或邮箱"));
        type(register, "phone_register", "13911112222");
        v(register, "sendCode_btn_register").performClick();
        assertTrue(toast("注意查收验证码"));
        // Read after the send, once the server has recorded a code for this number.
        String code = server.code("13911112222");
        type(register, "password_register", "abc123");
        type(register, "repassword_register", "abc123");
        // The passwords already match, so the code is the only thing this first submit can fail
        // on.
        type(register, "sendCode_register", wrong(code));
        v(register, "register_btn").performClick();
        assertTrue(toast("验证码错误"));
        type(register, "sendCode_register", code);
        v(register, "register_btn").performClick();
        assertTrue(toast("登录成功"));
        // A successful registration also logs the user in and closes the register screen.
        assertTrue(register.isFinishing());
        // The default "-" makes a missing userID fail, unless Constants.userID were also "-".
        assertEquals(userinfo().getString("userID", "-"), Constants.userID);
        assertEquals("13911112222", userinfo().getString("username", ""));
        // changeFragment maps a fragment name to its pager index; after registering, the pager is
        // on the mine page.
        assertEquals((int) main.changeFragment.get("mine"), MainActivity.mPager.getCurrentItem());
    }

    @Test
    public void whenTheSiteRegistersByMailOnlyTheCodeGoesToAMailbox() {
        // Written before the register screen is launched, so it starts with mail-only registration
        // in place; a phone number is then rejected as not a mail address.
        BaseApp.getInstance().getSharedPreferences("appinfo", 0).edit().putString("registerWay", "2").commit();
        Activity register = AppDriver.launch(RegisterActivity.class, new Intent().putExtra("fromtag", ""));
        type(register, "phone_register", "13911112222");
        v(register, "sendCode_btn_register").performClick();
        assertTrue(toast("不是合法的邮箱"));
        EditText account = (EditText) v(register, "phone_register");
        account.setText("");
        // Focus is needed so that the key events dispatched next land in this field.
        account.requestFocus();
        // The virtual keyboard map turns each character into the key events a keyboard would send
        // for it.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("new@example.com".toCharArray())) {
            account.dispatchKeyEvent(key);  // typed on the keyboard
        }
        v(register, "sendCode_btn_register").performClick();
        assertTrue(toast("请在您的邮箱查收验证码"));
        // The rejected phone number must have produced no code, while the mail address has one.
        assertNull(server.code("13911112222"));
        assertNotNull(server.code("new@example.com"));
    }

    @Test
    public void aForgottenPasswordIsResetByCodeThenChangedAndEachTimeTheUserLogsInAgain() throws Exception {
        MainActivity main = AppDriver.startToMain(AppDriver.NO_SHOT);
        v(main, "tab_rl_5").performClick();
        Activity ready = AppDriver.next(main);
        v(ready, "login_btn").performClick();
        Activity login = AppDriver.next(ready);
        v(login, "forgetpsd_login").performClick();
        Activity forget = AppDriver.next(login);
        type(forget, "phone_forgetpsd", "13800000002");
        v(forget, "sendCode_btn_forgetpsd").performClick();
        assertTrue(toast("注意查收验证码"));
        type(forget, "password_forgetpsd", "qwerty");
        type(forget, "repassword_forgetpsd", "qwerty");
        // Confirming with the code field still empty is refused first.
        v(forget, "config_btn_forgetpsd").performClick();
        assertTrue(toast("请输入短信验证码"));
        // The server has issued a code by now, so a wrong code can be told apart from a missing
        // one.
        type(forget, "sendCode_forgetpsd", wrong(server.code("13800000002")));
        v(forget, "config_btn_forgetpsd").performClick();
        assertTrue(toast("请检查输入是否正确"));
        type(forget, "sendCode_forgetpsd", server.code("13800000002"));
        v(forget, "config_btn_forgetpsd").performClick();
        // On success, the reset screen opens login with the new password already filled in.
        login = AppDriver.next(forget);
        assertTrue(toast("修改成功"));
        assertEquals("qwerty", text(login, "password_login"));
        v(login, "login_btn_login").performClick();
        assertTrue(toast("登录成功"));
        // Account 13800000002 has user ID "2" on the test server.
        assertEquals("2", Constants.userID);

        // main still hosts the mine fragment, now logged in, so change password is reached from
        // it.
        v(main, "changepsd_rl_mine_fragment").performClick();
        Activity change = AppDriver.next(main);
        // "123456" was this account's password before the reset, so it is now the wrong old
        // password.
        type(change, "changepsd_oldpsd", "123456");
        type(change, "changepsd_newpsd", "abcdef");
        // The new passwords are compared before the old one is checked: this submit gets the
        // mismatch toast even though the old password is also wrong.
        type(change, "changepsd_newpsd2", "abcdeg");
        v(change, "changepsd_confirm").performClick();
        assertTrue(toast("两次输入的新密码不一致"));
        type(change, "changepsd_newpsd2", "abcdef");
        v(change, "changepsd_confirm").performClick();
        assertTrue(toast("原密码错误"));
        type(change, "changepsd_oldpsd", "qwerty");
        v(change, "changepsd_confirm").performClick();
        // A successful change logs the user out and opens login with fromtag "changepsd".
        login = AppDriver.next(change);
        assertTrue(login instanceof LoginActivity);
        assertEquals("changepsd", login.getIntent().getExtras().getString("fromtag"));
        assertTrue(userinfo().getAll().isEmpty());
        assertEquals("", Constants.userID);
        type(login, "phone_login", "13800000002");
        type(login, "password_login", "abcdef");
        // Clears the toasts Robolectric has recorded, so the identical message from the first
        // login is no longer among them.
        ShadowToast.reset();
        v(login, "login_btn_login").performClick();
        assertTrue(toast("登录成功"));
        assertEquals("2", Constants.userID);
    }

    @Test
    public void settingsClearTheImageCacheCheckTheVersionAndLogOutEmptyingTheCart() throws Exception {
        // the loader is a singleton kept from earlier tests, whose storage was elsewhere: set it up for this app again
        ImageLoader.getInstance().destroy();
        BaseApp.getInstance().onCreate();
        MainActivity main = AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        // A 2048-byte entry gives the cache a nonzero size, so its label cannot read zero before
        // the cache is cleared.
        ImageLoader.getInstance().getDiskCache().save("http://127.0.0.1/a.png", new ByteArrayInputStream(new byte[2048]), null);
        SQLiteDatabase db = new MySqlOpenHelper(null).getWritableDatabase();
        // A cart row and a cart count of 1 give logout something to empty; both are checked at the
        // end.
        db.execSQL("insert into SHOPCAR (productID, number) values ('12', '1')");
        BaseApp.getInstance().getSharedPreferences("appinfo", 0).edit().putInt("cart_number", 1).commit();
        v(main, "tab_rl_5").performClick();
        // Gives the mine page 300 ms of looper time to load before its settings row is tapped.
        AppDriver.run(300);
        v(main, "settings_mine_fragment").performClick();
        Activity settings = AppDriver.next(main);
        assertNotEquals("缓存0B", text(settings, "cache_tv"));
        v(settings, "cache_rl").performClick();
        // Clearing the cache asks for confirmation through the same popup button that later
        // confirms the logout.
        v(popup(), "unlogin_unlogin").performClick();
        assertEquals("缓存0B", text(settings, "cache_tv"));
        v(settings, "version_rl").performClick();
        assertTrue(toast("已是最新版本"));

        v(settings, "unlogin_btn").performClick();
        assertEquals("确定要退出登录吗？", text(popup(), "tv2_unlogin"));
        v(popup(), "unlogin_unlogin").performClick();
        assertTrue(toast("退出登录"));
        // Logout closes settings, empties userinfo and Constants.userID, zeroes cart_number and
        // removes every SHOPCAR row.
        assertTrue(settings.isFinishing());
        assertTrue(userinfo().getAll().isEmpty());
        assertEquals("", Constants.userID);
        // The default -1 makes a missing key fail: cart_number must be written as 0, not removed.
        assertEquals(0, BaseApp.getInstance().getSharedPreferences("appinfo", 0).getInt("cart_number", -1));
        Cursor rows = db.rawQuery("select count(*) from SHOPCAR", null);
        rows.moveToFirst();
        assertEquals(0, rows.getInt(0));
        rows.close();
        // The mine page shows the login prompt again, and the pager is back on page 0.
        assertEquals("立即登录", text(main, "user_name_mine_fragment"));
        assertEquals(0, MainActivity.mPager.getCurrentItem());
    }
}
