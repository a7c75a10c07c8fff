/*
 * Follows the product detail page's links against the local shop server. product opens
 * StockDetailActivity for an ID and waits for its name. The history test relies on each such visit
 * being recorded as a viewed product. shows polls until all the given texts appear. The question
 * test needs a login. The favourites test logs in as a second account and opens favourites from
 * the mine tab.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.activity.ConsultationActivity;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.MyHistoryStepActivity;
import dravara.android.TempletShop.activity.StockDetailActivity;

/** From the product page: ask the shop, the products I viewed; my favourites when there are none. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageLinksTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /**
     * Returns false if the texts never all appear within runUntil's wait, so callers wrap it in
     * assertTrue.
     */
    private static boolean shows(final Activity screen, final String... texts) {
        return AppDriver.runUntil(() -> AppDriver.texts(screen).containsAll(Arrays.asList(texts)));
    }

    /**
     * The Intent names the activity class and the productID extra that StockDetailActivity reads.
     */
    private static StockDetailActivity product(String productID, String name) {
        Intent intent = new Intent(BaseApp.getInstance(), StockDetailActivity.class);
        intent.putExtra("productID", productID);
        StockDetailActivity detail = AppDriver.launch(StockDetailActivity.class, intent);
        assertTrue(shows(detail, name));
        return detail;
    }

    @Test
    public void aQuestionIsAskedAndShownFirst() throws Exception {
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        StockDetailActivity detail = product("1", "华米手机 X1");
        MineUi.v(detail, "consultation_stockdetail").performClick();
        Activity questions = AppDriver.next(detail);
        assertEquals(ConsultationActivity.class, questions.getClass());
        // These questions and answers come from the server's data, not from this test.
        assertTrue(shows(questions, "小红", "支持双卡吗？", "支持双卡双待。", "有没有蓝色？"));

        MineUi.v(questions, "activity_consultation_commit").performClick();
        // Submitting an empty field is refused with a toast and posts nothing.
        assertTrue(MineUi.toast("请输入咨询内容"));
        EditText field = (EditText) MineUi.v(questions, "activity_consultation_et");
        field.setText("有现货吗？");
        MineUi.v(questions, "activity_consultation_commit").performClick();
        // The new question must sit two texts after the name 小明, that is, at the head of the list
        // rather than appended.
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(questions).indexOf("有现货吗？") == AppDriver.texts(questions).indexOf("小明") + 2));
        // Being before the older question confirms newest-first order.
        assertTrue(AppDriver.texts(questions).indexOf("有现货吗？") < AppDriver.texts(questions).indexOf("支持双卡吗？"));
        // A successful post empties the input field.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void viewedProductsAreListedNewestFirstAndClearedOnConfirm() {
        // Product 7 is viewed first and product 1 second, so product 1 is the newest view.
        product("7", "每日坚果 30袋");
        StockDetailActivity detail = product("1", "华米手机 X1");
        MineUi.v(detail, "history_stockdetail").performClick();
        Activity history = AppDriver.next(detail);
        assertEquals(MyHistoryStepActivity.class, history.getClass());
        assertTrue(shows(history, "华米手机 X1", "每日坚果 30袋"));
        // Newest first: product 1 is above product 7.
        assertTrue(AppDriver.texts(history).indexOf("华米手机 X1") < AppDriver.texts(history).indexOf("每日坚果 30袋"));

        MineUi.v(history, "clean_activity_myhistorystep").performClick();  // asks first
        // Cancelling the confirm popup leaves the history untouched.
        MineUi.v(MineUi.popup(), "cancel_clear_pop").performClick();
        assertTrue(AppDriver.texts(history).contains("每日坚果 30袋"));
        ListView rows = (ListView) MineUi.v(history, "lv_activity_myhistorystep");
        // Position 1 is the second row, the older product 7; opening it from the history page sets
        // the from extra to stephistory.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity again = AppDriver.next(history);
        assertEquals("7", again.getIntent().getStringExtra("productID"));
        assertEquals("stephistory", again.getIntent().getStringExtra("from"));

        MineUi.v(again, "history_stockdetail").performClick();
        // History is reopened from the product page that the history row just opened.
        history = AppDriver.next(again);
        MineUi.v(history, "clean_activity_myhistorystep").performClick();
        MineUi.v(MineUi.popup(), "config_clear_pop").performClick();
        assertEquals(0, ((ListView) MineUi.v(history, "lv_activity_myhistorystep")).getCount());
        // Confirming empties the list and also the stored JSON array under local_my_step/steps.
        assertEquals("[]", BaseApp.getInstance().getSharedPreferences("local_my_step", 0).getString("steps", "[]"));
    }

    @Test
    public void noFavouritesShowTheEmptyPage() throws Exception {
        // This account has no favourites in the server data.
        MainActivity main = AppDriver.startLoggedIn("13800000002", "123456", AppDriver.NO_SHOT);
        // The bottom tabs are found by view tag rather than by resource id.
        main.getWindow().getDecorView().findViewWithTag("mine").performClick();
        MineUi.v(main, "my_collect_mine_fragment").performClick();
        Activity favourites = AppDriver.next(main);
        assertTrue(shows(favourites, "我的收藏", "您还没有收藏商品"));
    }
}
