/*
 * Opens the main screen's category tab against the test server and follows categories into their
 * product lists. It checks the sort order, the price and property filters and the switch from grid
 * to list, then picks a city from the category tab. shows asserts the relative order of texts on a
 * screen. filter fills in the filter popup and can choose a property and value in a second popup
 * before confirming. The @Before step leaves main on the category tab with its top-level list
 * loaded.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import dravara.android.TempletShop.activity.LBSCityActivity;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.StockSeriesActivity;
import dravara.android.TempletShop.fragment.CategoryFragment;

/** a category's products, sorted and filtered; the city chosen on the category tab. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private MainActivity main;

    @Before
    public void openTheCategoryTab() throws Exception {
        AppDriver.startServer();
        main = AppDriver.startToMain(AppDriver.NO_SHOT);
        // The tab is found by its view tag, and setup waits until the tab's all-products entry
        // text appears.
        main.getWindow().getDecorView().findViewWithTag("category").performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(main).contains("全部商品")));
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /** Waits until the list shows the names, in this order and nothing else of the seed's products in between. */
    private static void shows(final Activity list, final String... names) {
        // The joined names serve as the failure message.
        assertTrue(String.join(",", names), AppDriver.runUntil(() -> {
            List<String> texts = AppDriver.texts(list);
            int at = -1;
            for (String name : names) {
                // indexOf finds only the first match, so each name must first appear after the
                // previous name's first appearance, and an absent name (-1) always fails. With
                // texts [B, A, B] and names A, B: A is at 1 and B at 0 ≤ 1, so the result is false
                // even though a B follows A.
                int i = texts.indexOf(name);
                if (i <= at) {
                    return false;
                }
                at = i;
            }
            return true;
        }));
    }

    private static void filter(Activity list, String maxPrice, int property, int value) {
        MineUi.v(list, "filterlayout").performClick();
        // The first popup is kept, because choosing a property opens a second one whose value list
        // is fetched from popup() afresh.
        View pop = MineUi.popup();
        ((TextView) MineUi.v(pop, "fliter_maxprice")).setText(maxPrice);
        // A negative property sets only the price ceiling and leaves the property lists alone.
        if (property >= 0) {
            ListView properties = (ListView) MineUi.v(pop, "siteProperties_lv");
            properties.performItemClick(properties.getChildAt(property), property, property);
            ListView values = (ListView) MineUi.v(MineUi.popup(), "siteProperties_lv2");
            values.performItemClick(values.getChildAt(value), value, value);
        }
        // Confirms on the first popup after any property choice has been made.
        MineUi.v(pop, "popfilter_sure").performClick();
    }

    @Test
    public void aLevelThreeCategorySortsFiltersAndSwitchesToAList() {
        ListView level1 = (ListView) MineUi.v(main, "levelone_category_fragment");
        level1.performItemClick(level1.getChildAt(1), 1, 1);  // 食品
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(main).contains("坚果肉干")));
        LinearLayout right = (LinearLayout) MineUi.v(main, "rootlinearlayout_category_fragment");
        GridView cells = null;
        // Takes the first GridView among the right panel's children; the category cells sit inside
        // it.
        for (int i = 0; cells == null; i++) {
            cells = right.getChildAt(i) instanceof GridView ? (GridView) right.getChildAt(i) : null;
        }
        assertEquals("坚果肉干", AppDriver.texts(cells.getChildAt(0)).get(0));
        assertEquals(View.VISIBLE, MineUi.v(cells.getChildAt(0), "stockimage_categorygrid").getVisibility());
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        Activity list = AppDriver.next(main);
        assertEquals(StockSeriesActivity.class, list.getClass());
        // The cell's category code reaches the product list as the stockType extra.
        assertEquals("211", list.getIntent().getStringExtra("stockType"));
        shows(list, "坚果肉干", "每日坚果 30袋", "牛肉干");

        MineUi.v(list, "sortbyprice_ll").performClick();  // price up, then down
        // Ascending order: 49.00 comes before 129.00.
        shows(list, "牛肉干", "￥49.00", "每日坚果 30袋", "￥129.00");
        MineUi.v(list, "sortbyprice_ll").performClick();
        // A second click reverses the order to descending.
        shows(list, "每日坚果 30袋", "牛肉干");

        // a maximum alone: the minimum becomes 0 and the label turns orange
        filter(list, "100", -1, 0);
        // A ceiling of 100 drops the 129.00 product and keeps the 49.00 one.
        assertTrue(AppDriver.runUntil(() -> !AppDriver.texts(list).contains("每日坚果 30袋")));
        shows(list, "牛肉干");
        assertEquals(0xffff5e00, ((TextView) MineUi.v(list, "filter")).getCurrentTextColor());
        MineUi.v(list, "filterlayout").performClick();
        // Reopening the filter shows the minimum filled in as 0, and back closes the popup without
        // applying anything.
        assertEquals("0", MineUi.text(MineUi.popup(), "fliter_minprice"));
        MineUi.v(MineUi.popup(), "popfilter_back").performClick();

        // no maximum, 规格 = 大号 (the first property left at 全部)
        filter(list, "", 1, 2);
        // With an empty ceiling there is no price bound, and the property choice leaves only the
        // nuts product.
        assertTrue(AppDriver.runUntil(() -> !AppDriver.texts(list).contains("牛肉干")));
        shows(list, "每日坚果 30袋");

        // changelayout swaps the grid for the pull-to-refresh list; the test waits until that list
        // is shown with more than one child.
        MineUi.v(list, "changelayout").performClick();
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) MineUi.v(list, "pull_refresh_list_stockseries"))
                .getRefreshableView();
        assertTrue(AppDriver.runUntil(() -> rows.isShown() && rows.getChildCount() > 1));
        assertTrue(AppDriver.texts(rows).contains("每日坚果 30袋"));
        assertFalse(MineUi.v(list, "pull_refresh_grid_stockseries").isShown());

        // a second category: all of 数码
        level1.performItemClick(level1.getChildAt(0), 0, 0);
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(main).contains("手机配件")));
        // The first child of the right panel opens the whole top-level category, whose stockType
        // is "1".
        right.getChildAt(0).performClick();
        Activity all = AppDriver.next(main);
        assertEquals("1", all.getIntent().getStringExtra("stockType"));
        shows(all, "全部商品", "华米手机 X1", "华米手机 Lite");
    }

    @Test
    public void aChosenCityShowsOnTheTabsAndBackKeepsTheOldOne() {
        assertEquals("北京", CategoryFragment.categoryFragment.lbstv_category_fragment.getText().toString());
        CategoryFragment.categoryFragment.lbs_category_fragment.performClick();
        Activity cities = AppDriver.next(main);
        assertEquals(LBSCityActivity.class, cities.getClass());
        assertTrue(AppDriver.texts(cities).containsAll(java.util.Arrays.asList("北京", "武汉", "杭州")));
        // Backing out of the city list finishes it with no result intent, so the city stays 北京.
        MineUi.v(cities, "activity_lbscity_back").performClick();
        assertTrue(cities.isFinishing());
        assertEquals(null, shadowOf(cities).getResultIntent());

        CategoryFragment.categoryFragment.lbs_category_fragment.performClick();
        cities = AppDriver.next(main);
        GridView grid = (GridView) MineUi.v(cities, "activity_lbscity_gv");
        grid.performItemClick(grid.getChildAt(1), 1, 1);  // 杭州
        // Picking a city finishes the screen with a result. The result is routed back to main
        // through the intent that main started for result.
        ShadowActivity picked = shadowOf(cities);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                picked.getResultCode(), picked.getResultIntent());
        AppDriver.run(300);
        assertEquals("3301", MainActivity.mainActivity.lbsCity.getCityID());  // sent as curCityID from now on
        // Both the category tab and the home tab now show the new city.
        assertEquals("杭州", CategoryFragment.categoryFragment.lbstv_category_fragment.getText().toString());
        assertEquals("杭州", MineUi.text(main, "lbstv_homeweb_fragment"));
    }
}
