/*
 * Checks the promotion list of the 活动 tab. openTheTab starts the server, reaches the main screen,
 * taps the tab and waits until RecommendFragment's adapter holds at least one product. Views are
 * looked up by resource name through AppResource, and the fragment is reached through its static
 * recommendFragment instance. One test taps a row and checks the intent it starts; the other stops
 * the server and pulls to refresh to bring up the reload view.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.StockDetailActivity;
import dravara.android.TempletShop.bean.RecommendList;
import dravara.android.TempletShop.fragment.RecommendFragment;

/** the promotion products of the "活动" tab. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTabTest {

    private MainActivity main;
    private PullToRefreshListView list;

    @Before
    public void openTheTab() throws Exception {
        AppDriver.startServer();
        main = AppDriver.startToMain(AppDriver.NO_SHOT);
        main.getWindow().getDecorView().findViewWithTag("recommend").performClick();
        // The pull-to-refresh wrapper is kept so tests can pull it or reach its inner ListView.
        list = (PullToRefreshListView) RecommendFragment.recommendFragment.getView()
                .findViewById(AppResource.getIntValue("id", "recommend_lv_recommend_fragment"));
        // The list fills asynchronously from the server, so the test runs the looper until data
        // arrives.
        assertTrue(AppDriver.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return RecommendFragment.recommendFragment.adapter.getCount() > 0;
            }
        }));
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void tappingAProductOpensIt() {
        // The first adapter item is the one shown at list position 1, just below the header.
        RecommendList first = RecommendFragment.recommendFragment.adapter.list.get(0);
        ListView rows = list.getRefreshableView();
        rows.performItemClick(rows, 1, 1);  // row 0 is the pull-to-refresh header
        // Robolectric records the intent instead of starting the activity, so it is read back from
        // the shadow.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(first.getProductID(), started.getExtras().getString("productID"));
    }

    @Test
    public void withTheServerGoneARefreshOffersToReload() {
        // The server is stopped after the list loaded, so only the refresh below fails.
        AppDriver.stopServer();
        // A positive distance pulls down, starting a refresh.
        AppDriver.pull(list, 600);
        final View reload = RecommendFragment.recommendFragment.getView()
                .findViewById(AppResource.getIntValue("id", "reload_ll_recommend_fragment"));
        assertTrue(AppDriver.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return reload.getVisibility() == View.VISIBLE;
            }
        }));
        // A failed refresh leaves the adapter empty as well as showing reload.
        assertEquals(0, RecommendFragment.recommendFragment.adapter.getCount());
    }
}
