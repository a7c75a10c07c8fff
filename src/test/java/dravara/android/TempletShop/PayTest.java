/*
 * Drives checkout end to end against a shop server started before each test and stopped after it.
 * Each test logs an account in, writes two cart rows straight into the app's SQLite cart table,
 * then works through the checkout, the order it creates and the payment of that order. Screens are
 * reached by clicking and taking the next started activity, or by launching a captured intent when
 * the test must hold the screen itself. Alipay and WeChat answers are queued through answerNext,
 * and the server is then told the transaction is paid, as the pay service's notice to the shop
 * would do.
 */
package dravara.android.TempletShop;

import static dravara.android.TempletShop.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.activity.AmountMoneyActivity;
import dravara.android.TempletShop.activity.OrderDetailActivity;
import dravara.android.TempletShop.activity.OrderPayActivity;
import dravara.android.TempletShop.activity.PayActivity;
import dravara.android.TempletShop.activity.SelectAddressActivity;
import dravara.android.TempletShop.activity.ShopCarActivity;
import dravara.android.TempletShop.bean.OrderDetail;
import dravara.android.TempletShop.server.ShopServer;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** the cart's buy opens the checkout, confirm the order (its address picked), its unpaid order goes to payment and is paid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Kept from startServer so the payment tests can call markPaid on it.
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

    /** Two cart rows from two shops, 59.00 + 29.90: under the 99.00 free-delivery line. Written through a fresh
     *  helper: DaoFactory keeps the CarDaoImpl of the first test's app. */
    private static void twoCartRows() {
        // The placeholders fill onlyID, productID, price, realPrice, name and supplierID.
        // Everything else is fixed: quantity 1, stock 50, limits 1 to 99. Supplier IDs 1 and 2 put
        // the rows under two shops.
        SQLiteDatabase db = new MySqlOpenHelper(null).getWritableDatabase();
        String sql = "insert into SHOPCAR (onlyID,productID,skuID,number,price,realPrice,name,type,discount,doorsill,limitmin,limitmax,"
                + "skuStockNumber,supplierID,usepoint,pointflag,maxPresentTypes,present) values (?,?,'',1,?,?,?,'0','',0,1,99,50,?,0,0,0,'[]')";
        db.execSQL(sql, new Object[]{"1", "3", "59.00", "59.00", "快充充电器", "1"});
        db.execSQL(sql, new Object[]{"2", "8", "29.90", "29.90", "手撕面包", "2"});
        db.close();
    }

    /**
     * Reads through a fresh helper, so it sees what the app deleted or kept: 0 after a placed
     * order, 2 after a refused one.
     */
    private static int cartRows() {
        Cursor c = new MySqlOpenHelper(null).getReadableDatabase().rawQuery("select count(*) from shopcar", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /** Opens the checkout as the cart's server callback does and waits for the server's prices. */
    private static PayActivity checkout() {
        Intent intent = new Intent(BaseApp.getInstance(), PayActivity.class);
        intent.putExtra("from", "shopcar");
        final PayActivity pay = AppDriver.launch(PayActivity.class, intent);
        // Ready means submit is enabled and the receiver line is filled, so prices and the address
        // have arrived. A false result from runUntil fails the test.
        assertTrue(AppDriver.runUntil(() -> v(pay, "submit_pay").isEnabled() && !text(pay, "name_pay").isEmpty()));
        return pay;
    }

    @Test
    public void theCartsBuyOpensTheCheckoutGroupedByShopWithDelivery() throws Exception {
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        twoCartRows();
        ShopCarActivity cart = AppDriver.launch(ShopCarActivity.class, new Intent());
        v(cart, "buy").performClick();
        final Activity pay = AppDriver.next(cart);
        assertEquals(PayActivity.class, pay.getClass());
        // 59.00 + 29.90 = 88.90 of goods is below 99.00, so 10.00 delivery is added and 98.90 is
        // due. Both shops and both products must appear.
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(pay).containsAll(Arrays.asList("城南数码店", "快充充电器",
                "山川食品旗舰店", "手撕面包", "￥88.90", "+￥10.00", "实付款：￥98.90"))));
        assertNull(shadowOf(cart).getNextStartedActivity());  // opened once, after the points are checked
    }

    @Test
    public void anOrderIsMadeTheRowsLeaveAndTheRestIsPaidOnline() throws Exception {
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        twoCartRows();
        PayActivity pay = checkout();
        assertEquals("收货人：小明", text(pay, "name_pay"));
        v(pay, "submit_pay").performClick();
        Activity orderPay = AppDriver.next(pay);
        assertEquals(OrderPayActivity.class, orderPay.getClass());
        // The full 98.90 is left for online payment, since no balance was used.
        assertEquals("￥98.90", text(orderPay, "order_price"));
        // Placing the order clears both local rows and writes 0 to cart_number. The -1 default
        // makes a missing key fail.
        assertEquals(0, cartRows());
        assertEquals(0, BaseApp.getInstance().getSharedPreferences("appinfo", 0).getInt("cart_number", -1));

        // the server holds it as the order page reads it
        OrderDetail order = (OrderDetail) orderPay.getIntent().getSerializableExtra("orderdetail");
        // Only the shopOrderID is handed on, so the unpaid status and the amounts have to come
        // back from the server.
        Intent intent = new Intent();
        intent.putExtra("comefrom", "OrderPayActivity");
        intent.putExtra("shopOrderID", order.getShopOrderID());
        final Activity detail = AppDriver.launch(OrderDetailActivity.class, intent);
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(detail).containsAll(Arrays.asList("未付款", "快充充电器", "手撕面包",
                "￥88.90", "￥10.00", "￥98.90"))));
    }

    @Test
    public void anAddressPickedAfterManageReachesTheOrder() throws Exception {
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        twoCartRows();
        final PayActivity pay = checkout();
        v(pay, "address_rl_pay").performClick();
        // The click only records the intent. The picker is launched from it by hand.
        Activity select = AppDriver.launch(SelectAddressActivity.class, shadowOf(pay).getNextStartedActivity());
        v(select, "manage").performClick();  // the picker closes: the checkout gets no result
        Activity list = AppDriver.next(select);
        list.onBackPressed();  // opens a fresh picker that nothing waits on
        select = AppDriver.next(list);
        final ListView rows = (ListView) v(select, "select_lv");
        assertTrue(AppDriver.runUntil(() -> rows.getChildCount() == 2));
        rows.performItemClick(rows.getChildAt(1), 1, 0);  // 小明妈妈
        assertTrue(AppDriver.runUntil(select::isFinishing));
        AppDriver.back(pay);
        // No activity result carries the pick, so the checkout must take up the new address once
        // it is in front again.
        assertTrue(AppDriver.runUntil(() -> "收货人：小明妈妈".equals(text(pay, "name_pay"))));

        v(pay, "submit_pay").performClick();
        Activity orderPay = AppDriver.next(pay);
        // The address text doubles as the failure message. The phone number must be the picked
        // address's.
        assertTrue(text(orderPay, "order_address"), text(orderPay, "order_address").contains("小明妈妈    13900000009"));
    }

    /** Makes an order of the two rows and waits for its pay page to offer the third parties. */
    private static OrderPayActivity unpaidOrder() throws Exception {
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        twoCartRows();
        PayActivity pay = checkout();
        v(pay, "submit_pay").performClick();
        final OrderPayActivity orderPay = (OrderPayActivity) AppDriver.next(pay);
        // The WeChat row becoming visible is taken as the sign that the third-party options have
        // loaded.
        assertTrue(AppDriver.runUntil(() -> v(orderPay, "weixin_rl").getVisibility() == View.VISIBLE));
        return orderPay;
    }

    /** The transaction the pay page handed to the pay service, which the service's notice to the shop names. */
    private static String transaction(OrderPayActivity orderPay, String payInfo) throws Exception {
        // Reads the private pay-info field named by payInfo, then its transactionID. A wrong field
        // name throws NoSuchFieldException.
        Field info = OrderPayActivity.class.getDeclaredField(payInfo);
        info.setAccessible(true);
        Object bean = info.get(orderPay);
        Field id = bean.getClass().getDeclaredField("transactionID");
        id.setAccessible(true);
        return (String) id.get(bean);
    }

    /** The pay page's success popup: 查看订单 opens the order, which the server now holds as paid. */
    private static void theOrderShowsAsPaid(OrderPayActivity orderPay) {
        assertEquals("亲，您支付成功了哦", text(popup(), "tv7"));
        // exit_cancel is the popup button that opens the order. The order must then show 已付款，待发货.
        v(popup(), "exit_cancel").performClick();
        final Activity detail = AppDriver.next(orderPay);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(detail).contains("已付款，待发货")));
    }

    @Test
    public void alipayPaysAnUnpaidOrder() throws Exception {
        OrderPayActivity orderPay = unpaidOrder();
        PayTask.answerNext("9000");  // the user pays in Alipay
        v(orderPay, "btn_order_pay").performClick();  // 支付宝, chosen first
        assertTrue(toast("支付成功"));
        assertTrue(server.markPaid(transaction(orderPay, "zhiFuBaoPayInfo")));  // Alipay's notice to the shop
        theOrderShowsAsPaid(orderPay);
    }

    @Test
    public void weixinPaysAnUnpaidOrder() throws Exception {
        OrderPayActivity orderPay = unpaidOrder();
        WXAPIFactory.answerNext(0);  // the user pays in WeChat
        // WeChat is selected before the pay button is pressed, replacing the first choice.
        v(orderPay, "weixin_rl").performClick();
        v(orderPay, "btn_order_pay").performClick();
        assertTrue(AppDriver.next(orderPay).isFinishing());  // wxapi.WXPayEntryActivity took WeChat's answer
        assertTrue(server.markPaid(transaction(orderPay, "weiXinPayInfo")));  // WeChat's notice to the shop
        AppDriver.back(orderPay);
        theOrderShowsAsPaid(orderPay);
    }

    @Test
    public void balanceCoveringAllPaysTheOrderAndOpensItsPage() throws Exception {
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        twoCartRows();
        final PayActivity pay = checkout();
        v(pay, "money_rl_pay").performClick();
        // The balance row starts the amount screen for a result. The test launches that screen
        // from the recorded intent and hands its result back by hand below.
        Intent asked = shadowOf(pay).getNextStartedActivity();
        final AmountMoneyActivity amount = AppDriver.launch(AmountMoneyActivity.class, asked);
        assertTrue(AppDriver.runUntil(() -> !text(amount, "usermoney2_activity_amountmoney").isEmpty()));
        assertEquals("98.90", text(amount, "needmoney2_activity_amountmoney"));
        ((android.widget.TextView) v(amount, "usedmoney2_activity_amountmoney")).setText("200");
        v(amount, "confirmBtn_activity_amountmoney").performClick();
        // Feeds the amount screen's result code and intent to the checkout, as onActivityResult
        // would receive them.
        shadowOf(pay).receiveResult(asked, shadowOf(amount).getResultCode(), shadowOf(amount).getResultIntent());
        assertTrue(AppDriver.runUntil(() -> "实付款：￥0.00".equals(text(pay, "needpay_pay"))));
        assertEquals("-￥98.90", text(pay, "moneyprice_pay"));

        v(pay, "submit_pay").performClick();
        // With nothing left to pay, submit skips the online pay page and opens the order directly.
        final Activity detail = AppDriver.next(pay);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        assertEquals("PayActivity", detail.getIntent().getStringExtra("comefrom"));
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(detail).containsAll(Arrays.asList("余额支付：", "￥98.90", "应付金额：", "￥0.00"))));
        // Paid in full by balance, so the unpaid status must be absent, and the cart is emptied as
        // for an online order.
        assertTrue(!AppDriver.texts(detail).contains("未付款"));
        assertEquals(0, cartRows());
    }

    @Test
    public void withoutAnAddressTheSubmitIsRefused() throws Exception {
        AppDriver.startLoggedIn("13800000004", "123456", AppDriver.NO_SHOT);
        twoCartRows();
        Intent intent = new Intent(BaseApp.getInstance(), PayActivity.class);
        intent.putExtra("from", "shopcar");
        final PayActivity pay = AppDriver.launch(PayActivity.class, intent);
        // Only the enabled button is awaited, because the receiver line stays empty without an
        // address.
        assertTrue(AppDriver.runUntil(() -> v(pay, "submit_pay").isEnabled()));
        assertTrue(AppDriver.texts(pay).contains("请选择收货地址"));
        v(pay, "submit_pay").performClick();
        // The refusal is only a toast: no screen starts and both cart rows stay.
        assertTrue(toast("请选择收货地址"));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(2, cartRows());
    }
}
