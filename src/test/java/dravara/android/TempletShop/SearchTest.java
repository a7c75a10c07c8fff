/*
 * Exercises product and shop search against the local server, starting each test on the main
 * screen. openSearch reaches SearchActivity through the category tab's search bar. list unwraps a
 * pull-to-refresh list to its inner ListView, whose row 0 is the pull header. The product test
 * covers suggestions, results and stored history. The shop test opens the shop directory through
 * the home WebView's link handling, filters it by letter, pages past the end and opens a store. It
 * then switches the search to shop mode and filters by keyword.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.MerChantActivity;
import dravara.android.TempletShop.activity.SearchActivity;
import dravara.android.TempletShop.activity.StoreIndexActivity;
import dravara.android.TempletShop.fragment.CategoryFragment;
import dravara.android.TempletShop.fragment.HomeWebFragment;

/** products by keyword (suggestions, history); shops, in the search's shop mode and the directory. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity main;

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        main = AppDriver.startToMain(AppDriver.NO_SHOT);
    }

    /** The search bar of the category tab opens the search. */
    private SearchActivity openSearch() {
        main.getWindow().getDecorView().findViewWithTag("category").performClick();
        CategoryFragment.categoryFragment.searchbar.performClick();
        return (SearchActivity) AppDriver.next(main);
    }

    @After
    public void stop() {
        AppDriver.stopServer();
        // The spinner property set inside the shop test is cleared here so other tests use the
        // default behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static boolean shows(final Activity screen, final String... texts) {
        return AppDriver.runUntil(() -> AppDriver.texts(screen).containsAll(Arrays.asList(texts)));
    }

    private static ListView list(Activity screen, String id) {
        return ((PullToRefreshListView) MineUi.v(screen, id)).getRefreshableView();
    }

    @Test
    public void keywordsGiveSuggestionsResultsAndHistory() {
        SearchActivity search = openSearch();
        MineUi.v(search, "searchpic").performClick();
        // A search with an empty field is refused with a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        EditText field = (EditText) MineUi.v(search, "search_et");
        field.setText("手机");
        // Typing alone fills the suggestion list.
        assertTrue(shows(search, "华米手机 X1", "华米手机 Lite"));
        ListView suggestions = list(search, "dynamic_lv");
        // Position 2 is the second suggestion, 华米手机 Lite; the page that follows shows its price
        // and sold count.
        suggestions.performItemClick(suggestions.getChildAt(2), 2, 2);  // row 0 is the pull header
        assertTrue(shows(search, "华米手机 Lite", "￥999.00", "已售511件"));

        field.setText("咖啡");
        // The keyboard's search action searches just as the search button does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(shows(search, "挂耳咖啡 20片", "￥69.00"));
        field.setText("不存在的东西");
        MineUi.v(search, "searchpic").performClick();
        assertTrue(MineUi.toast("未查到相关商品"));
        // History is one comma-terminated string, newest first. It includes the search that found
        // nothing but not the tapped suggestion.
        assertEquals("不存在的东西,咖啡,", search.getSharedPreferences("search_history", 0).getString("search_history", ""));

        SearchActivity again = openSearch();
        ListView history = (ListView) MineUi.v(again, "search_lv");
        // A reopened search shows the stored history as rows plus the clear link.
        assertTrue(shows(again, "不存在的东西", "咖啡", "清空搜索历史"));
        // Row 1 is the second entry, 咖啡, and tapping it runs that search again.
        history.performItemClick(history.getChildAt(1), 1, 1);
        assertTrue(shows(again, "挂耳咖啡 20片"));
        MineUi.v(again, "clearhistory").performClick();
        // Clearing stores an empty string rather than removing the key.
        assertEquals("", again.getSharedPreferences("search_history", 0).getString("search_history", ""));
    }

    @Test
    public void shopsByLetterAndNameOpenTheirStore() {
        WebView home = HomeWebFragment.homeWebFragment.webView;
        // The WebView client's link handling is called directly with the directory link, as if the
        // page had been tapped.
        shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, Constants.Hosturl + "page/link?type=allstorelist&keys=0");
        Activity directory = AppDriver.next(main);
        assertEquals(MerChantActivity.class, directory.getClass());
        assertTrue(shows(directory, "山川食品旗舰店", "相距：1054.7km", "棉里家居"));  // nearest first
        assertEquals(4 + 2, list(directory, "merchant_lv").getCount());  // and the pull header and footer
        AdapterView<?> letters = (AdapterView<?>) MineUi.v(directory, "horizontal_listview");
        letters.performItemClick(letters.getChildAt(19), 19, 19);  // S
        // Choosing S drops the shop that does not match, so the list is known to be filtered
        // before the next checks.
        assertTrue(AppDriver.runUntil(() -> !AppDriver.texts(directory).contains("棉里家居")));
        assertTrue(shows(directory, "山川食品旗舰店", "所在地：武汉市江汉区解放大道2号"));
        // Lets the filtered list settle before pulling.
        AppDriver.run(500);
        AppDriver.pull(MineUi.v(directory, "merchant_lv"), -200);  // past the last page
        assertTrue(MineUi.toast("没有更多相关商户"));
        ListView shops = list(directory, "merchant_lv");
        // Row 1 is the first shop below the header; its store opens with supplierID 2.
        shops.performItemClick(shops.getChildAt(1), 1, 1);
        Activity store = AppDriver.next(directory);
        assertEquals(StoreIndexActivity.class, store.getClass());
        assertEquals("2", store.getIntent().getStringExtra("supplierID"));

        // the search's shop mode (the site has several shops: supplierFlag 1)
        SearchActivity search = openSearch();
        System.setProperty("robolectric.useRealSpinnerSelection", "true");  // a tap on the spinner's item, not a call
        ((Spinner) MineUi.v(search, "spinner")).setSelection(1);  // 店铺
        assertTrue(shows(search, "山川食品旗舰店", "棉里家居"));
        // Shop mode lists the same four shops plus the header and footer rows.
        assertEquals(4 + 2, list(search, "dynamic_lv").getCount());
        ((EditText) MineUi.v(search, "search_et")).setText("茶");
        MineUi.v(search, "searchpic").performClick();
        // The keyword search replaces the list, so the test waits for the earlier shop to
        // disappear.
        assertTrue(AppDriver.runUntil(() -> !AppDriver.texts(search).contains("山川食品旗舰店")));
        assertTrue(shows(search, "阿福茶庄", "联系电话：0571-87000004"));
        shops = list(search, "dynamic_lv");
        shops.performItemClick(shops.getChildAt(1), 1, 1);
        // The first matching shop opens the store with supplierID 4.
        assertEquals("4", AppDriver.next(search).getIntent().getStringExtra("supplierID"));
    }
}
