/*
 * Exercises the 云购 screens, each launched from an intent that carries the extras the app passes,
 * mostly a ygActivityID. A server is started before each test and stopped after it. The first
 * three tests run as a guest; the last logs in first. Product lists are read from the adapter
 * behind the pull-to-refresh list, so a wait can compare exact names in order. The helpers look
 * views up by resource name and wait for texts or product lists to appear.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.YGPayActivity;
import dravara.android.TempletShop.activity.YGProductActivity;
import dravara.android.TempletShop.activity.YGProductInfoActivity;
import dravara.android.TempletShop.activity.YGProductRecordActivity;
import dravara.android.TempletShop.activity.YgCaculateResultActivity;
import dravara.android.TempletShop.bean.YGProductList;

/** the 云购 screens, started by intent as Android starts a declared activity. */
@RunWith(RobolectricTestRunner.class)
public class YgTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void eachTypeListsItsProductsAndARowOpensItsCurrentRound() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YGProductActivity.class);
        intent.putExtra("ygProductTypeID", "0");
        intent.putExtra("pageIndex", 1);
        YGProductActivity screen = AppDriver.launch(YGProductActivity.class, intent);
        // With type 0 all three products are listed, and the type bar starts with 全部.
        shows(screen, "华米手机 X1 云购", "每日坚果 云购", "纯棉四件套 云购");
        assertTrue(AppDriver.texts(screen).containsAll(Arrays.asList("全部", "数码", "生活", "(第2云)华米手机 X1 云购")));

        AdapterView<?> types = (AdapterView<?>) view(screen, "horizontal_ygproduct_listview");
        // Position 1, 数码, narrows the list to the phone. Position 2, 生活, narrows it to the other
        // two.
        types.performItemClick(null, 1, 1);
        shows(screen, "华米手机 X1 云购");
        types.performItemClick(null, 2, 2);
        shows(screen, "每日坚果 云购", "纯棉四件套 云购");

        rows(screen).performItemClick(null, 1, 1);  // row 0 is the pull-to-refresh header
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(YGProductInfoActivity.class.getName(), started.getComponent().getClassName());
        // The row opens the round page with that product's current round id.
        assertEquals("21", started.getExtras().getString("ygActivityID"));
    }

    @Test
    public void aRoundShowsItsPicturesAndProgressAndAFinishedRoundItsWinner() {
        YGProductInfoActivity screen = AppDriver.launch(YGProductInfoActivity.class, round(YGProductInfoActivity.class, "12"));
        waitFor(screen, "(第2云)华米手机 X1 云购");
        ProgressBar progress = (ProgressBar) view(screen, "progressBar");
        // 3 of 10 places are taken, which leaves the 7 a buyer may still take in the purchase
        // test.
        assertEquals(10, progress.getMax());
        assertEquals(3, progress.getProgress());
        assertEquals(2, ((LinearLayout) view(screen, "points")).getChildCount());  // one dot a picture
        assertTrue(AppDriver.texts(screen).containsAll(Arrays.asList("第2云进行中...", "第1云", "立即云购")));
        view(screen, "ygproductinfo_buy").performClick();  // a guest is asked to log in
        assertEquals(ReadyLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ((AdapterView<?>) view(screen, "horizontal_ygproductinfo_listview")).performItemClick(null, 1, 1);
        waitFor(screen, "(第1云)华米手机 X1 云购");
        assertEquals("小刚", text(screen, "winnerUser_name"));
        assertEquals("10000010", text(screen, "winnerCode"));
        view(screen, "checkResult").performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(YgCaculateResultActivity.class.getName(), started.getComponent().getClassName());
        // The result page gets the finished round's id and the time of its last purchase.
        assertEquals("11", started.getExtras().getString("ygActivityID"));
        assertEquals("2024-04-01 11:20:45", started.getExtras().getString("lastBuyTime"));

        Activity result = AppDriver.launch(YgCaculateResultActivity.class, started);  // 112045456 + 100001123, 10 places
        // The winner code is the remainder plus 10000001: 9 + 10000001 = 10000010, the code shown
        // on the round page.
        waitFor(result, "3、计算结果：9(余数)+10000001=10000010");
        // 212046579 % 10 = 9, because the round needs 10 places.
        assertEquals("2、取余：212046579(100条时间记录之和)%10(本商品总需参与人次)=9(余数)", text(result, "activity_ygcaculateresult_tip2"));
    }

    @Test
    public void theRecordsListEachPurchaseNewestFirst() {
        Activity screen = AppDriver.launch(YGProductRecordActivity.class, round(YGProductRecordActivity.class, "11"));
        waitFor(screen, "小红");
        List<String> texts = AppDriver.texts(screen);
        // The first text on the screen is dropped. The rest gives buyer, IP, places and time, with
        // 11:20:45 listed before 10:00:01.
        assertEquals(Arrays.asList("小刚", "(IP:192.168.1.3)", "6", "2024-04-01 11:20:45.456",
                "小红", "(IP:192.168.1.2)", "4", "2024-04-01 10:00:01.123"), texts.subList(1, texts.size()));
    }

    @Test
    public void aMemberBuysSomePlacesAndReachesThePayPage() throws Exception {
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        YGProductInfoActivity info = AppDriver.launch(YGProductInfoActivity.class, round(YGProductInfoActivity.class, "12"));
        waitFor(info, "立即云购");
        view(info, "ygproductinfo_buy").performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText number = (EditText) popup.findViewById(AppResource.getIntValue("id", "number"));
        View buy = popup.findViewById(AppResource.getIntValue("id", "ygproductpop_buy"));
        // An empty quantity is refused with a toast when buy is pressed.
        number.setText("");
        buy.performClick();
        assertEquals("购买数量不能为0", ShadowToast.getTextOfLatestToast());
        // An amount over the limit is clamped as soon as it is typed, before buy is pressed.
        number.setText("50");
        assertEquals("7", number.getText().toString());  // no more than the 7 places left
        number.setText("3");
        buy.performClick();

        Activity pay = AppDriver.next(info);
        assertTrue(pay instanceof YGPayActivity);
        assertEquals("12", pay.getIntent().getExtras().getString("ygActivityID"));
        // The quantity travels as an int extra, while the round id travels as a string.
        assertEquals(3, pay.getIntent().getExtras().getInt("number"));
        // Waits for one payment label, then checks that the others are there too.
        waitFor(pay, "天付宝");
        assertTrue(AppDriver.texts(pay).containsAll(Arrays.asList("余额支付", "支付宝", "微信支付", "掌上汇通")));
    }

    private static Intent round(Class<?> screen, String ygActivityID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("ygActivityID", ygActivityID);
        return intent;
    }

    private static View view(Activity screen, String id) {
        return screen.findViewById(AppResource.getIntValue("id", id));
    }

    private static String text(Activity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private static ListView rows(Activity screen) {
        return ((PullToRefreshListView) view(screen, "ygproduct_lv")).getRefreshableView();
    }

    /** Waits until the product list holds just these names. */
    private static void shows(final Activity screen, String... names) {
        final List<String> want = Arrays.asList(names);
        AppDriver.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return products(screen).equals(want);
            }
        });
        // Asserted again after the wait, whose result is ignored, so a timeout fails with both
        // lists shown.
        assertEquals(want, products(screen));
    }

    private static List<String> products(Activity screen) {
        // The pull-to-refresh header wraps the adapter, so the product adapter is unwrapped and
        // its items are read as YGProductList.
        ListAdapter list = ((HeaderViewListAdapter) rows(screen).getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((YGProductList) list.getItem(i)).getName());
        }
        return names;
    }

    /**
     * Waits until some text on the screen equals text, and fails the test if it never does.
     */
    private static void waitFor(final Activity screen, final String text) {
        assertTrue(text + " not in " + AppDriver.texts(screen), AppDriver.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.texts(screen).contains(text);
            }
        }));
    }
}
