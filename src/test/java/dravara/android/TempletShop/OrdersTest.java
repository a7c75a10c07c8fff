/*
 * Covers the order screens of the seeded demo account against a test server started before each
 * test, with the user logged in afresh each time. Lists are opened directly with a title extra
 * that picks the status filter, order rows are reached inside the pull-to-refresh list, and
 * status, totals and toasts are checked by the texts on screen through AppDriver. The counts on
 * the mine tab are read as badges, empty when hidden, so each action is checked by how it moves
 * them. The assertions rely on the seeded orders and their numbers.
 */
package dravara.android.TempletShop;

import static dravara.android.TempletShop.AppDriver.back;
import static dravara.android.TempletShop.AppDriver.next;
import static dravara.android.TempletShop.AppDriver.runUntil;
import static dravara.android.TempletShop.AppDriver.texts;
import static dravara.android.TempletShop.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.OrderActivity;
import dravara.android.TempletShop.activity.ServiceActivity;

/** my orders by status, cancel / confirm arrival / track, refund and return requests, refunds, reviews
 *  (the demo account's seeded orders: unpaid, paid, shipped, signed with a return, completed, refunded). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Set again before each test, since JUnit makes a new instance for each test method.
     */
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        AppDriver.startServer();
        main = AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /**
     * The wait ends on either outcome: the static userOrders filled, or the empty-list text built
     * from the title, such as "您没有待支付订单" for "待支付订单".
     */
    private static Activity orders(String title) {
        Activity list = AppDriver.launch(OrderActivity.class, new Intent().putExtra("title", title));
        assertTrue(runUntil(() -> !OrderActivity.userOrders.isEmpty() || texts(list).contains("您没有" + title)));
        return list;
    }

    private static View row(Activity list, String lv, int i) {
        // The refreshable list carries header rows, so the i-th order sits after
        // getHeaderViewsCount() children.
        ListView l = ((PullToRefreshListView) v(list, lv)).getRefreshableView();
        return l.getChildAt(l.getHeaderViewsCount() + i);
    }

    private static Activity open(Activity list, int i) {
        // Tapping the row's top part opens that order's detail page, which next returns.
        v(row(list, "order_lv", i), "topcontent_orderlist").performClick();
        return next(list);
    }

    private static boolean shows(Activity a, String... s) {
        return runUntil(() -> texts(a).containsAll(Arrays.asList(s)));
    }

    private String badge(String id) {
        TextView b = (TextView) v(main, id);
        // A hidden badge reads as "", so a count that drops to nothing is checked as empty, not as
        // "0".
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    private static void chip(Activity a, String name) {
        // The reason chips load after the page opens; the wait needs at least one child, then the
        // first child is taken as the group holding the chips.
        assertTrue(runUntil(() -> ((ViewGroup) v(a, "reason_gv")).getChildCount() > 0));
        ViewGroup flow = (ViewGroup) ((ViewGroup) v(a, "reason_gv")).getChildAt(0);
        // Every chip whose text matches is clicked, not only the first.
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (name.equals(((TextView) flow.getChildAt(i)).getText().toString())) {
                flow.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void ordersAreListedByStatusAndAnUnreachableServerOffersAReload() throws Exception {
        // The all-orders list mixes statuses; the to-pay list holds the single unpaid order, and
        // the to-receive list leaves it out.
        assertTrue(shows(orders("全部订单"), "共1件商品 | 已退款", "共1件商品 | 未付款", "共2件商品 | 待配货"));
        Activity toPay = orders("待支付订单");
        assertEquals(1, OrderActivity.userOrders.size());
        assertTrue(shows(toPay, "总金额 ￥999.00", "共1件商品 | 未付款"));
        Activity toGet = orders("待收货订单");
        assertTrue(shows(toGet, "共2件商品 | 待配货", "共3件商品 | 已发货"));
        assertFalse(texts(toGet).contains("共1件商品 | 未付款"));

        // With the server stopped the list shows both a toast and a page message; after the
        // restart, reload fetches the orders.
        AppDriver.stopServer();
        Activity all = AppDriver.launch(OrderActivity.class, new Intent().putExtra("title", "全部订单"));
        assertTrue(toast("请求失败,请检查网络"));
        assertTrue(shows(all, "网络不给力，请检查网络"));
        AppDriver.startServer();
        v(all, "reload").performClick();
        assertTrue(shows(all, "共1件商品 | 未付款"));
    }

    @Test
    public void cancellingAndConfirmingArrivalMoveTheMineCountsAndTheParcelIsTracked() {
        v(main, "tab_rl_5").performClick();
        // The seeded account starts with 1 order to pay and 2 to receive.
        assertTrue(runUntil(() -> "1".equals(badge("waitpay_number_mine_fragment")) && "2".equals(badge("waitget_number_mine_fragment"))));
        v(main, "waitpay_order_mine_fragment").performClick();
        Activity toPay = next(main);
        Activity order = open(toPay, 0);
        assertTrue(shows(order, "未付款", "华米手机 Lite"));
        // Cancelling goes through a confirmation popup; its sure button cancels, and the order
        // page then closes.
        v(order, "deletepic_orderdetail").performClick();
        assertEquals("确认取消吗？", text(popup(), "tv7"));
        v(popup(), "exit_sure").performClick();
        assertTrue(toast("取消订单成功"));
        assertTrue(order.isFinishing());
        back(toPay);
        assertTrue(shows(toPay, "您没有待支付订单"));
        back(main);
        // With the only unpaid order cancelled, the to-pay badge hides.
        assertTrue(runUntil(() -> "".equals(badge("waitpay_number_mine_fragment"))));

        v(main, "waitget_order_mine_fragment").performClick();
        Activity toGet = next(main);
        // Row 1 of the to-receive list is the shipped order; row 0 is the paid one the refund test
        // opens.
        order = open(toGet, 1);
        assertTrue(shows(order, "已发货", "确认收货"));
        v(order, "transpic_orderdetail").performClick();
        assertTrue(shows(next(order), "顺丰速运", "【武汉转运中心】运输中", "【武汉】已揽收"));
        // Confirming arrival moves the order on: to-receive falls from 2 to 1 and the to-review
        // badge shows 4.
        v(order, "receivebutton_orderdetail").performClick();
        assertTrue(toast("确认收货成功"));
        back(main);
        assertTrue(runUntil(() -> "1".equals(badge("waitget_number_mine_fragment")) && "4".equals(badge("waitsay_number_mine_fragment"))));
    }

    @Test
    public void aRefundNeedsAReasonAndIsThenFollowedInTheRefundList() {
        Activity order = open(orders("待收货订单"), 0);
        assertTrue(shows(order, "已付款，待发货", "申请退款"));
        // The paid, unshipped order offers a refund, and the refund page shows its order number
        // and amount.
        v(order, "return_tv_orderdetail").performClick();
        Activity refund = next(order);
        assertTrue(shows(refund, "SO1030", "￥258.00", "拍错了"));
        // Submitting without a chosen reason is refused with a toast.
        v(refund, "toreturn").performClick();
        assertTrue(toast("请选择退款原因"));
        chip(refund, "拍错了");
        ((TextView) v(refund, "return_et")).setText("买错颜色了");
        v(refund, "toreturn").performClick();
        // A successful refund opens the all-orders list, where the order now reads as refunding.
        Activity all = next(refund);
        assertTrue(toast("申请退款成功"));
        assertTrue(shows(all, "全部订单", "共2件商品 | 退款中"));

        Activity service = AppDriver.launch(ServiceActivity.class, new Intent());
        v(service, "return_money").performClick();
        Activity refunds = next(service);
        // The refund list shows the new request beside the seeded finished one; the new one's
        // detail carries the note typed above.
        assertTrue(shows(refunds, "订单：SO1030", "退款审核中", "订单：SO1045", "退款完成"));
        v(row(refunds, "refund_lv", 0), "topcontent_refundlist").performClick();
        assertTrue(shows(next(refunds), "退款审核中", "买错颜色了", "退回银行卡：", "￥258.00", "每日坚果 30袋"));
    }

    @Test
    public void aReturnNeedsOneProductAQuantityWithinTheBoughtAndAReason() {
        Activity toGet = orders("待收货订单");
        Activity order = open(toGet, 1);
        assertTrue(shows(order, "申请退货"));
        v(order, "return_tv_orderdetail").performClick();
        // Confirming with no product chosen is refused; choosing row 1 of the popup's goods then
        // opens the return page.
        v(popup(), "select_return").performClick();
        assertTrue(toast("请选择退货商品及其数量"));
        ListView goods = (ListView) v(popup(), "returngoodslv");
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        v(popup(), "select_return").performClick();
        Activity ret = next(order);
        assertTrue(shows(ret, "长绒棉毛巾 3条", "七天无理由"));
        // The quantity starts at 2; add leaves it at 2 and two minus taps stop at 1, so it stays
        // within 1 to 2.
        assertEquals("2", text(ret, "number_return"));
        v(ret, "add_return").performClick();
        assertEquals("2", text(ret, "number_return"));
        v(ret, "minus_return").performClick();
        v(ret, "minus_return").performClick();
        assertEquals("1", text(ret, "number_return"));
        v(ret, "toreturn").performClick();
        assertTrue(toast("请选择退货原因"));
        chip(ret, "七天无理由");
        v(ret, "toreturn").performClick();
        assertTrue(toast("申请退货成功"));
        // A successful return closes both the return page and the order page.
        assertTrue(ret.isFinishing() && order.isFinishing());
        back(toGet);
        assertTrue(shows(toGet, "共3件商品 | 退货中"));
    }

    @Test
    public void aReviewNeedsTextAndThenLeavesTheToReviewList() {
        v(main, "tab_rl_5").performClick();
        // Two products wait for a review.
        assertTrue(runUntil(() -> "2".equals(badge("waitsay_number_mine_fragment"))));
        v(main, "waitsay_order_mine_fragment").performClick();
        Activity list = next(main);
        assertTrue(shows(list, "西湖龙井 250g", "1件|共 ￥268.00", "手撕面包", "3件|共 ￥89.70"));
        v(row(list, "noevaluate_lv", 0), "saybottom_noevaluate").performClick();
        Activity review = next(list);
        assertTrue(shows(review, "西湖龙井 250g"));
        // An empty review is refused; a star and some text let it through.
        v(review, "commitevaluate_activity_evaluate").performClick();
        assertTrue(toast("写点有用的评价吧亲~"));
        v(review, "star4_activity_evaluate").performClick();
        ((TextView) v(review, "evaluate2_activity_evaluate")).setText("茶香很浓");
        v(review, "commitevaluate_activity_evaluate").performClick();
        assertTrue(toast("提交成功，感谢您的评价"));
        assertTrue(review.isFinishing());
        // The reviewed product leaves the to-review list, the other stays, and the badge drops
        // from 2 to 1.
        back(list);
        assertTrue(shows(list, "手撕面包"));
        assertFalse(texts(list).contains("西湖龙井 250g"));
        back(main);
        assertTrue(runUntil(() -> "1".equals(badge("waitsay_number_mine_fragment"))));
    }
}
