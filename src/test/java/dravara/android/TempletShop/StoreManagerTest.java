/*
 * Walks the rename of a shop from the Mine tab of the main screen, through the shop page and its
 * edit screen, then opens the shop page anew to check the name. The test carries the edit screen's
 * answer back by hand: it reads the result code and intent from the edit screen's shadow and
 * passes them to the shop page with receiveResult. The server starts inside the test, and the
 * @After hook stops it. shows() builds the polling condition each runUntil waits on.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.StoreManagerActivity;

/** a shop owner renames the shop from Mine → my shop; the new name is what the server gives back later. */
@RunWith(RobolectricTestRunner.class)
public class StoreManagerTest {

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    private static int id(String name) {
        return AppResource.getIntValue("id", name);
    }

    @Test
    public void theRenamedShopKeepsItsNewName() throws Exception {
        AppDriver.startServer();
        MainActivity main = AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        main.findViewById(id("store_rl_mine_fragment")).performClick();
        Activity store = AppDriver.next(main);
        assertEquals(StoreManagerActivity.class, store.getClass());
        assertTrue(AppDriver.runUntil(shows(store, "城南数码店")));

        store.findViewById(id("name_rl_storemanager")).performClick();
        // Keeps the intent the shop page started for a result, so the reply below is matched to
        // that request.
        Intent edit = shadowOf(store).peekNextStartedActivityForResult().intent;
        Activity write = AppDriver.next(store);
        ((EditText) write.findViewById(id("activity_storrwrite_et"))).setText("城南数码旗舰店");
        write.findViewById(id("activity_storrwrite_save")).performClick();
        ShadowActivity answer = shadowOf(write);
        // Delivers the edit screen's result to the shop page as Android would on return, which
        // runs the page's result handling with the new name.
        shadowOf(store).receiveResult(edit, answer.getResultCode(), answer.getResultIntent());
        assertTrue(AppDriver.runUntil(shows(store, "城南数码旗舰店")));

        // A new instance holds no state from the edit, so seeing the new name here means it was
        // loaded again from the server.
        Activity reopened = AppDriver.launch(StoreManagerActivity.class, new Intent());
        assertTrue(AppDriver.runUntil(shows(reopened, "城南数码旗舰店")));
    }

    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.texts(activity).contains(text);
            }
        };
    }
}
