/*
 * Robolectric tests that drive the cart, checkout and payment screens end to end: before each test
 * AppDriver starts its server and logs in, and after each one it stops the server. Cart rows are
 * written straight into the local SHOPCAR table, screens are launched through AppDriver, and views
 * are found by resource name with the statically imported v and text helpers. sub follows a screen
 * into the sub-screen it starts and feeds the result back, which is how the checkout's delivery,
 * invoice and balance choices are exercised.
 */
package dravara.android.TempletShop;

import static dravara.android.TempletShop.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.activity.OrderPayActivity;
import dravara.android.TempletShop.activity.PayActivity;
import dravara.android.TempletShop.activity.ShopCarActivity;
import dravara.android.TempletShop.activity.UserBalanceActivity;

/** quantities in the cart, pick-up and invoice through checkout's sub-screens, balance and an unpaid third party. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /** A cart row (fresh helper: DaoFactory keeps the first test's CarDaoImpl). */
    private static void row(String onlyID, String productID, String name, int number, String price, int max, int point) {
        // Fixed columns: skuID empty, type "0", limitmin 1, stock 50, supplier "1", no gifts.
        // price fills both price and realPrice, max becomes limitmax, and pointflag is 1 only when
        // point is positive.
        SQLiteDatabase db = new MySqlOpenHelper(null).getWritableDatabase();
        db.execSQL("insert into SHOPCAR (onlyID,productID,skuID,number,price,realPrice,name,type,discount,doorsill,limitmin,limitmax,"
                + "skuStockNumber,supplierID,usepoint,pointflag,maxPresentTypes,present) values (?,?,'',?,?,?,?,'0','',0,1,?,50,'1',?,?,0,'[]')",
                new Object[]{onlyID, productID, number, price, price, name, max, point, point > 0 ? 1 : 0});
        db.close();
    }

    /** Taps a view of the list's row, then lets the list lay out again. */
    private static void tap(ListView list, int row, String id) {
        // The row view is looked up by position among the list's current children, so row 0 is the
        // first visible row.
        v(list.getChildAt(row), id).performClick();
        AppDriver.run(200);
    }

    /** Starts the sub-screen the tap asks for, lets the test work it, hands its result back. */
    private interface Use {
        void on(Activity sub) throws Exception;
    }

    private static void sub(Activity from, String id, Use use) throws Exception {
        v(from, id).performClick();
        // Robolectric records started activities instead of running them, so the requested intent
        // is taken and its class is launched by name with that same intent.
        Intent asked = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Activity sub = AppDriver.launch((Class<? extends Activity>) Class.forName(asked.getComponent().getClassName()), asked);
        use.on(sub);
        // The sub-screen must have finished itself, or no result would be ready.
        assertTrue(sub.isFinishing());
        // receiveResult delivers the sub-screen's result code and intent to the caller's
        // onActivityResult, which on the checkout branches on that code.
        shadowOf(from).receiveResult(asked, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    private static void type(Activity activity, String id, String value) {
        ((TextView) v(activity, id)).setText(value);
    }

    @Test
    public void quantitiesStayWithinTheLimitsAndTooFewPointsKeepTheCart() throws Exception {
        // Two phones at 1999.00 give 3998.00, and two towels at 1000 points each give 2000 points,
        // with limits of 3 and 5 pieces.
        row("1", "1", "华米手机 X1", 2, "1999.00", 3, 0);
        row("2", "16", "长绒棉毛巾 3条", 2, "0", 5, 1000);
        ShopCarActivity cart = AppDriver.launch(ShopCarActivity.class, new Intent());
        ListView goods = (ListView) v(cart, "cart_lv");
        ListView points = (ListView) v(cart, "cartjifen_lv");
        assertTrue(AppDriver.texts(cart).containsAll(Arrays.asList("华米手机 X1", "长绒棉毛巾 3条", "1000积分",
                "共有4件商品", "金额:￥3998.00", "积分: 2000")));

        // A third phone gives 3 × 1999.00 = 5997.00; a fourth is refused at limitmax 3.
        tap(goods, 0, "add_shopcar");
        assertEquals("金额: ￥5997.00", text(cart, "buy_price"));
        tap(goods, 0, "add_shopcar");
        assertTrue(toast("该种商品最多购买3件"));
        assertEquals("3", text(goods.getChildAt(0), "number_shopcar"));
        // Three decrements from 3 stop at limitmin 1, which leaves 1 phone plus 2 towels, 3 items.
        tap(goods, 0, "minus_shopcar");
        tap(goods, 0, "minus_shopcar");
        tap(goods, 0, "minus_shopcar");
        assertEquals("1", text(goods.getChildAt(0), "number_shopcar"));
        assertEquals("共有3件商品", text(cart, "buy_number"));

        // 2000 points wanted, 1200 owned
        v(cart, "buy").performClick();
        assertTrue(toast("当前账户积分为1200,积分不足"));
        // Lets pending work run, so a delayed start would be caught by the next assertion.
        AppDriver.run(1000);
        assertNull(shadowOf(cart).getNextStartedActivity());

        // In edit mode each row takes two taps, delete_cart then delete_img; with both rows gone
        // the empty-cart view replaces the bottom bar.
        v(cart, "edit").performClick();
        AppDriver.run(200);
        tap(points, 0, "delete_cart");
        tap(points, 0, "delete_img");
        tap(goods, 0, "delete_cart");
        tap(goods, 0, "delete_img");
        assertEquals(View.VISIBLE, v(cart, "gotobuy_rl").getVisibility());
        assertEquals(View.GONE, v(cart, "bottombar_shopcar").getVisibility());
    }

    @Test
    public void aPickUpWithInvoiceReachesTheOrder() throws Exception {
        row("1", "3", "快充充电器", 1, "59.00", 99, 0);
        Intent intent = new Intent(BaseApp.getInstance(), PayActivity.class);
        intent.putExtra("from", "shopcar");
        final PayActivity pay = AppDriver.launch(PayActivity.class, intent);
        // Waits until the price reply has enabled submit and the default address from the server
        // has filled the name.
        assertTrue(AppDriver.runUntil(() -> v(pay, "submit_pay").isEnabled() && !text(pay, "name_pay").isEmpty()));

        final String[] shop = new String[1];
        sub(pay, "delivery_rl_pay", time -> {
            // Choosing pick-up and then the first shop in the shop-list sub-screen fills the shop
            // name back into the delivery screen.
            v(time, "ziti_activity_deliverytime").performClick();
            sub(time, "activity_deliverytime_ziti_address", shops -> {
                final ListView list = (ListView) v(shops, "nearshop_lv");
                assertTrue(AppDriver.runUntil(() -> list.getChildCount() > 0));
                list.performItemClick(list.getChildAt(0), 0, 0);
            });
            shop[0] = text(time, "activity_deliverytime_ziti_address");
            type(time, "activity_deliverytime_ziti_name", "小明");
            // A seven-digit phone is rejected first; the full number is then accepted and the
            // screen finishes with its result.
            type(time, "activity_deliverytime_ziti_phone", "1380000");
            // Entry 2 of the date popup is expected to be the date two days from today, which the
            // checkout label must show.
            v(time, "activity_deliverytime_ziti_date").performClick();
            ((ListView) v(popup(), "pop_zidate_lv")).performItemClick(null, 2, 2);
            v(time, "result_activity_deliverytime").performClick();
            assertTrue(toast("请输入正确的手机号"));
            type(time, "activity_deliverytime_ziti_phone", "13800000001");
            v(time, "result_activity_deliverytime").performClick();
        });
        // Builds the same yyyy-MM-dd date two days ahead to compare with the label.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals("到店自提 " + date, text(pay, "delivery_pay"));
        assertEquals("汉口门店", shop[0]);  // the nearest
        sub(pay, "delivery_rl_pay", time -> {  // its map still opens at the shop
            v(time, "address_map").performClick();
            Intent map = shadowOf(time).getNextStartedActivity();
            assertEquals(Arrays.asList("30.6", "114.28"), Arrays.asList(map.getStringExtra("lat"), map.getStringExtra("lng")));
            v(time, "result_activity_deliverytime").performClick();
        });

        // A company invoice without a title is refused; with title and content it is accepted, and
        // reopening the screen must show the kept content.
        sub(pay, "invoice_rl_pay", invoice -> {
            v(invoice, "danwei_rl").performClick();
            v(invoice, "invoiceBtn").performClick();
            assertTrue(toast("请输入发票抬头"));
            type(invoice, "invoiceTitle_invoice_activity", "武汉光谷科技有限公司");
            type(invoice, "invoiceContent_invoice_activity", "办公用品");
            v(invoice, "invoiceBtn").performClick();
        });
        sub(pay, "invoice_rl_pay", invoice -> {
            assertEquals("办公用品", text(invoice, "invoiceContent_invoice_activity"));
            v(invoice, "invoiceBtn").performClick();
        });
        assertEquals("单位发票 武汉光谷科技有限公司", text(pay, "invoice_pay"));

        // Submitting goes to payment because the order still owes money, and its delivery, invoice
        // and address lines must carry the pick-up choices.
        v(pay, "submit_pay").performClick();
        Activity orderPay = AppDriver.next(pay);
        assertEquals(OrderPayActivity.class, orderPay.getClass());
        assertEquals("到店自提 " + date, text(orderPay, "order_deliverytime"));
        assertEquals("公司", text(orderPay, "order_invoice"));
        assertTrue(text(orderPay, "order_address").startsWith(shop[0] + "\n小明"));
    }

    @Test
    public void balancePaysPartAndTheThirdPartiesLeaveTheRestUnpaid() throws Exception {
        row("1", "3", "快充充电器", 1, "59.00", 99, 0);
        Intent intent = new Intent(BaseApp.getInstance(), PayActivity.class);
        intent.putExtra("from", "shopcar");
        final PayActivity pay = AppDriver.launch(PayActivity.class, intent);
        assertTrue(AppDriver.runUntil(() -> v(pay, "submit_pay").isEnabled() && !text(pay, "name_pay").isEmpty()));
        // The balance screen must show 301.00 available before 20 is applied; the checkout then
        // re-prices and the amount due drops to 49.00.
        sub(pay, "money_rl_pay", money -> {
            assertTrue(AppDriver.runUntil(() -> "301.00".equals(text(money, "usermoney2_activity_amountmoney"))));
            type(money, "usedmoney2_activity_amountmoney", "20");
            v(money, "confirmBtn_activity_amountmoney").performClick();
        });
        assertTrue(AppDriver.runUntil(() -> "实付款：￥49.00".equals(text(pay, "needpay_pay"))));
        v(pay, "submit_pay").performClick();
        final Activity orderPay = AppDriver.next(pay);
        assertEquals("￥49.00", text(orderPay, "order_price"));
        assertTrue(AppDriver.runUntil(() -> v(orderPay, "weixin_rl").getVisibility() == View.VISIBLE));

        // Both third-party payments end unpaid: the first fails with a toast, the second opens a
        // screen that finishes at once, and coming back shows the cancel toast.
        v(orderPay, "btn_order_pay").performClick();  // 支付宝, chosen first
        assertTrue(toast("支付失败，请稍后再次尝试"));
        v(orderPay, "weixin_rl").performClick();
        v(orderPay, "btn_order_pay").performClick();
        Activity weixin = AppDriver.next(orderPay);
        assertTrue(weixin.isFinishing());
        AppDriver.back(orderPay);
        assertTrue(toast("您取消了支付"));

        // The balance page then shows 301.00 − 20.00 = 281.00, with an order payment entry of
        // -20.00.
        final Activity balance = AppDriver.launch(UserBalanceActivity.class, new Intent());
        assertTrue(AppDriver.runUntil(() -> "281.00".equals(text(balance, "user_balance"))));
        assertTrue(AppDriver.texts(balance).containsAll(Arrays.asList("订单支付", "-20.00")));
    }
}
