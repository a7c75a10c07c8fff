/*
 * Checks coupons as a logged-in user against the test server: the online and offline tabs of
 * OffersActivity, binding a code through its popup, and claiming coupons in GetCouponActivity.
 */
package dravara.android.TempletShop;

import static dravara.android.TempletShop.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.activity.GetCouponActivity;
import dravara.android.TempletShop.activity.OffersActivity;

/** my coupons and binding a code, claiming in the coupon centre. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Before
    public void login() throws Exception {
        AppDriver.startServer();
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void aBoundCodeJoinsItsCardTypeAndAWrongOneGetsTheServersWord() {
        final Activity offers = AppDriver.launch(OffersActivity.class, new Intent());
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(offers).contains("无门槛5元券")));
        // The offline tab replaces the online list rather than adding to it.
        v(offers, "offline_ll").performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(offers).contains("门店满50减8")));
        assertFalse(AppDriver.texts(offers).contains("无门槛5元券"));

        v(offers, "bandCoupon").performClick();
        View pop = popup();
        // Each enter call is given the code field, the text and the confirm button. The same popup
        // view is reused for every attempt, so it must stay open after a refusal.
        enter(pop, "bandcoupon_et", "", "bandcoupon_sure");
        assertTrue(toast("请输入优惠券码"));
        enter(pop, "bandcoupon_et", "TS9999", "bandcoupon_sure");
        assertTrue(toast("优惠券码无效"));
        // After a valid code, the offline list holds the bound coupon alongside the one that was
        // already there.
        enter(pop, "bandcoupon_et", "TS2024B", "bandcoupon_sure");
        assertTrue(toast("激活成功"));
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(offers).containsAll(java.util.Arrays.asList("门店满100减20", "门店满50减8"))));
    }

    @Test
    public void aCouponIsClaimedOnceEvenWhenTappedTwice() {
        GetCouponActivity centre = AppDriver.launch(GetCouponActivity.class, new Intent());
        final ListView list = (ListView) v(centre, "list_coupon");
        assertTrue(AppDriver.runUntil(() -> list.getChildCount() == 2));  // 满100减10, 满200减30 (无门槛 already mine)
        View get = v(list.getChildAt(0), "content_get");
        // Two taps land on the same row. The first claims the coupon, the second gets the
        // already-claimed toast, and only one coupon is left to claim.
        get.performClick();
        get.performClick();
        assertTrue(toast("领取成功"));
        assertTrue(toast("您已领取过该优惠券"));
        assertEquals(1, list.getAdapter().getCount());
        // A claim then opens the user's own coupons, where the claimed one appears.
        final Activity offers = AppDriver.next(centre);
        assertEquals(OffersActivity.class, offers.getClass());
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(offers).contains("满100减10")));
    }
}
