/*
 * Follows one return from the returns list through sending the parcel back, against a shop server
 * started inside the test and stopped in @After. The list is built with an ActivityController
 * instead of AppDriver.launch. That lets the test pause it while the detail page is in front and
 * resume it once the parcel is recorded, before checking the list's new state. Views are looked up
 * by resource name, and waits poll the shows condition through AppDriver.runUntil.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import dravara.android.TempletShop.activity.ReturnGoodsActivity;
import dravara.android.TempletShop.activity.ReturnGoodsDetailActivity;
import dravara.android.TempletShop.activity.ServiceActivity;

/** my returns listed; the approved one opened, the parcel sent back, the list shows the new state. */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsTest {

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /**
     * Turns a view's resource name into its numeric id through AppResource.
     */
    private static int id(String name) {
        return AppResource.getIntValue("id", name);
    }

    @Test
    public void anApprovedReturnIsSentBackAndTheListFollows() throws Exception {
        AppDriver.startServer();
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        Activity service = AppDriver.launch(ServiceActivity.class, new Intent());
        service.findViewById(id("return_product")).performClick();
        ActivityController<ReturnGoodsActivity> list = Robolectric.buildActivity(ReturnGoodsActivity.class,
                shadowOf(service).getNextStartedActivity()).setup();
        final ReturnGoodsActivity returns = list.get();
        assertTrue(AppDriver.runUntil(shows(returns, "审核通过，请寄回商品")));
        assertTrue(AppDriver.texts(returns).containsAll(Arrays.asList("共 1 件商品退货", "退货金额：￥0.00")));  // nothing back to the account

        ListView lv = ((PullToRefreshListView) returns.findViewById(id("returngoods_lv"))).getRefreshableView();
        // The first return sits right after the list's header views, so the header count is its
        // index.
        lv.getChildAt(lv.getHeaderViewsCount()).findViewById(id("whitebottom_returngoodslist")).performClick();
        // Paused by hand, as a started activity would pause it, so that the later resume is a real
        // lifecycle step.
        list.pause();
        final Activity detail = AppDriver.next(returns);
        assertEquals(ReturnGoodsDetailActivity.class, detail.getClass());
        AppDriver.run(1000);
        detail.findViewById(id("fillin_returngoodsdetail")).performClick();
        // The fill-in popup is kept in a variable, since the courier popup opened from it becomes
        // the latest one.
        PopupWindow fill = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        fill.getContentView().findViewById(id("more")).performClick();
        ListView couriers = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id("submitlv"));
        // Picks the first courier listed.
        couriers.performItemClick(couriers.getChildAt(0), 0, 0);
        ((EditText) fill.getContentView().findViewById(id("edit_number"))).setText("SF1234567890");
        fill.getContentView().findViewById(id("up_sure")).performClick();
        // The detail page finishing marks the tracking number as accepted.
        assertTrue(AppDriver.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        }));

        // Resuming brings the list back to the front, where the return must now read 等待商家收货.
        list.resume();
        assertTrue(AppDriver.runUntil(shows(returns, "等待商家收货")));
    }

    /**
     * Builds the condition that runUntil polls: true once any text on the screen equals the given
     * text.
     */
    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.texts(activity).contains(text);
            }
        };
    }
}
