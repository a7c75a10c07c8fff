/*
 * Checks three custom widgets (MyListView, HorizontalListView and CycleShowView) inside a plain
 * Activity, which JUnit builds afresh for each test instance. Each widget is set as the content
 * view, and the main looper is idled so layout has run before sizes and positions are read. The
 * rows helper gives every item a fixed size, so the expected numbers are simple multiples. The
 * swipe helper feeds a drag to the carousel's ViewPager.
 */
package dravara.android.TempletShop.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private ArrayAdapter<String> rows(int n) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            items.add("item " + i);
        }
        // Ignores convertView and the layout resource and builds a fresh TextView, fixed at 100 by
        // 50 so the expected sizes are exact.
        return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = new TextView(activity);
                v.setText(getItem(position));
                v.setLayoutParams(new AdapterView.LayoutParams(100, 50));
                return v;
            }
        };
    }

    /** 订单详情等页面：ScrollView里的MyListView要显示全部商品行，而不是只显示一行 */
    @Test
    public void myListViewInAScrollViewShowsEveryRow() {
        ScrollView scrollView = new ScrollView(activity);
        MyListView listView = new MyListView(activity);
        // With no divider the height is rows alone: 30 × 50 = 1500.
        listView.setDividerHeight(0);
        listView.setAdapter(rows(30));
        scrollView.addView(listView);
        activity.setContentView(scrollView);
        ShadowLooper.idleMainLooper();

        assertEquals(30 * 50, listView.getHeight());
        // All 30 rows are laid out as children, not only the ones a screen would hold.
        assertEquals(30, listView.getChildCount());
    }

    /** 商户列表的首字母栏：各项横向排开，点击哪一项就回调哪一项的位置 */
    @Test
    public void horizontalListViewLaysItemsOutInARowAndReportsTheTappedOne() {
        HorizontalListView list = new HorizontalListView(activity);
        list.setAdapter(rows(5));
        final int[] clicked = {-1};
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked[0] = position;
            }
        });
        // 1000 pixels leaves room for five items 100 wide, side by side.
        activity.setContentView(list, new ViewGroup.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT));
        ShadowLooper.idleMainLooper();

        assertEquals(5, list.getChildCount());
        // The third item starts at 2 × 100 = 200, and the row is one item, 50, high.
        assertEquals(200, list.getChildAt(2).getLeft());
        assertEquals(50, list.getHeight());

        long now = SystemClock.uptimeMillis();
        // x = 250 lies inside the third item's span of 200 to 300, so the tap must report position
        // 2.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 250, 20, 0));
        assertEquals(2, clicked[0]);
    }

    /** 首页、店铺的轮播图：滑到相邻页就停在那一页，只有在第一页或最后一页继续滑才转到另一头 */
    @Test
    public void aCarouselSwipedToItsNeighbourStaysThereAndWrapsOnlyAtTheEnds() {
        CycleShowView cycle = new CycleShowView(activity);
        // Three empty image sources, since only the paging is under test.
        cycle.setData(Arrays.asList("", "", ""));
        activity.setContentView(cycle, new ViewGroup.LayoutParams(480, 200));
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) cycle.getChildAt(0);

        // Starts on the middle page without animation. A leftward swipe moves to page 2, and
        // another from that last page wraps to 0.
        pager.setCurrentItem(1, false);
        swipe(pager, 400, 100);
        assertEquals(2, pager.getCurrentItem());
        swipe(pager, 400, 100);
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Down at fromX, then moves at thirds of the distance 10 ms apart (400, 300, 200, 100 here),
     * then up at toX at 40 ms.
     */
    private static void swipe(View view, int fromX, int toX) {
        // Idles first so that the previous swipe's page change has settled before a new drag
        // starts.
        ShadowLooper.idleMainLooper();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 3, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
