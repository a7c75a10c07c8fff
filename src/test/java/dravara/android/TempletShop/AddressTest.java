/*
 * Exercises the address screens against the test server for accounts already logged in: adding,
 * editing and long-press deleting on the address list, and picking an address on the
 * select-address screen. The form opens the area picker for a result, so chooseArea launches
 * ChooseCityActivity by hand with the intent the form asked for. It taps a province, a city and a
 * district row by their texts, then returns the picker's result to the form. Rows are found by
 * their shown texts and tapped only once they have loaded, as server answers arrive through the
 * main looper.
 */
package dravara.android.TempletShop;

import static dravara.android.TempletShop.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import dravara.android.TempletShop.activity.AddressActivity;
import dravara.android.TempletShop.activity.ChooseCityActivity;
import dravara.android.TempletShop.activity.SelectAddressActivity;
import dravara.android.TempletShop.bean.Address;

/** add, edit and delete delivery addresses; choose the default address. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /** Waits for the row showing the text, then taps it. */
    private static void tap(Activity a, String list, final String text) {
        final ListView lv = (ListView) v(a, list);
        // The assertion carries the text, so a timeout names the row that never appeared; runUntil
        // gives up after 10 s.
        assertTrue(text, AppDriver.runUntil(() -> row(lv, text) != null));
        View row = row(lv, text);
        // The position comes from the row view itself, so the click reaches the adapter item that
        // row shows; the id passed is 0.
        lv.performItemClick(row, lv.getPositionForView(row), 0);
    }

    private static View row(ListView lv, String text) {
        // Only rows currently laid out as children are searched. A row matches when one of its
        // visible texts equals the text exactly after trimming; null when none does.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (AppDriver.texts(lv.getChildAt(i)).contains(text)) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }

    /** Picks province, city and district on ChooseCityActivity, as AddAddressActivity opens it. */
    private static void chooseArea(Activity edit, String... names) {
        v(edit, "user_area_activity_addaddress").performClick();
        // Takes the picker's intent and request code from the for-result queue.
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        // The same start is also queued as a plain started activity; draining it here keeps a
        // later next(edit) from returning the picker instead of the list.
        shadowOf(edit).getNextStartedActivity();
        Activity city = AppDriver.launch(ChooseCityActivity.class, asked.intent);
        for (String name : names) {
            tap(city, "pca_lv_activity_choosecity", name);
        }
        // Hands the picker's result back with the request code the form used, as Android would
        // when the picker finishes.
        shadowOf(edit).callOnActivityResult(asked.requestCode, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
    }

    private static Activity add(Activity list, String name, String phone, String street, String... area) {
        v(list, "add_address_activity_address").performClick();
        Activity edit = AppDriver.next(list);
        ((EditText) v(edit, "user_name_activity_addaddress")).setText(name);
        ((EditText) v(edit, "user_phone_activity_addaddress")).setText(phone);
        ((EditText) v(edit, "user_street_activity_addaddress")).setText(street);
        chooseArea(edit, area);
        v(edit, "ok_activity_addaddress").performClick();
        // Saving closes the form and starts the address list again; that new list is returned.
        return AppDriver.next(edit);
    }

    private static List<String> rowsWhenLoaded(Activity a, String list, int count) {
        final ListView lv = (ListView) v(a, list);
        // The wait's result is not checked: after 10 s the texts are returned anyway, and the
        // caller's comparison fails on a wrong count.
        AppDriver.runUntil(() -> lv.getChildCount() == count);
        // All rows' texts come back as one flat list in row order, four per address here: name,
        // masked phone, area, street.
        return AppDriver.texts(lv);
    }

    @Test
    public void twoAddressesAreAddedAndTheSecondBecomesTheDefault() throws Exception {
        AppDriver.startLoggedIn("13800000002", "123456", AppDriver.NO_SHOT);
        Activity list = AppDriver.launch(AddressActivity.class, new Intent());
        v(list, "add_address_activity_address").performClick();
        Activity edit = AppDriver.next(list);
        ((EditText) v(edit, "user_name_activity_addaddress")).setText("张三");
        // Only the name is filled in, so the save is refused as incomplete.
        v(edit, "ok_activity_addaddress").performClick();
        assertTrue(toast("请补全地址信息"));
        // Leaving a form that holds unsaved input asks first; confirming returns to the list.
        edit.onBackPressed();
        assertEquals("有未保存的数据，确认要退出吗？", text(popup(), "title_deletebottom_pop"));
        v(popup(), "delete_deletebottom_pop").performClick();
        list = AppDriver.next(edit);

        list = add(list, "张三", "13712345678", "解放大道1号", "湖北省", "武汉市", "武昌区");
        assertTrue(toast("地址添加成功"));
        list = add(list, "李四", "13712345679", "文三路2号", "浙江省", "杭州市", "西湖区");
        // Phone numbers keep their first three and last four digits, so 13712345678 shows as
        // 137****5678; rows appear in the order they were added.
        assertEquals(Arrays.asList("张三", "137****5678", "湖北省 武汉市 武昌区", "解放大道1号",
                "李四", "137****5679", "浙江省 杭州市 西湖区", "文三路2号"), rowsWhenLoaded(list, "address_lv_activity_address", 2));

        // 结算页打开选择地址；从“管理”进地址列表，返回时回到选择页
        Activity select = AppDriver.launch(SelectAddressActivity.class, new Intent());
        // "Manage" opens the full list, and its back button must start the select screen again.
        v(select, "manage").performClick();
        list = AppDriver.next(select);
        v(list, "back_activity_address").performClick();
        select = AppDriver.next(list);
        assertTrue(select instanceof SelectAddressActivity);
        tap(select, "select_lv", "李四");
        assertTrue(AppDriver.runUntil(select::isFinishing));
        // Picking a row finishes the select screen with result code 1004 and the chosen Address
        // under "addressbean".
        assertEquals(1004, shadowOf(select).getResultCode());
        assertEquals("李四", ((Address) shadowOf(select).getResultIntent().getSerializableExtra("addressbean")).getShouHuoRen());

        select = AppDriver.launch(SelectAddressActivity.class, new Intent());
        rowsWhenLoaded(select, "select_lv", 2);
        ListView lv = (ListView) v(select, "select_lv");
        // Reopened, only the second row, the one just picked, shows its marker.
        assertEquals(View.INVISIBLE, v(lv.getChildAt(0), "select_img_selectaddress").getVisibility());
        assertEquals(View.VISIBLE, v(lv.getChildAt(1), "select_img_selectaddress").getVisibility());
    }

    @Test
    public void anEditKeepsItsAreaAndALongPressDeletesWithoutOpeningTheEditor() throws Exception {
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        Activity list = AppDriver.launch(AddressActivity.class, new Intent());
        // an area picked on an earlier, cancelled form
        v(list, "add_address_activity_address").performClick();
        Activity edit = AppDriver.next(list);
        // An area chosen on a form that is then cancelled must not carry over into the next form.
        chooseArea(edit, "北京市", "北京市", "朝阳区");
        v(edit, "cancel_activity_addaddress").performClick();
        list = AppDriver.next(edit);

        tap(list, "address_lv_activity_address", "小明");
        edit = AppDriver.next(list);
        ((EditText) v(edit, "user_name_activity_addaddress")).setText("大明");
        v(edit, "ok_activity_addaddress").performClick();
        list = AppDriver.next(edit);
        assertTrue(toast("地址修改成功"));
        List<String> rows = rowsWhenLoaded(list, "address_lv_activity_address", 2);
        // The edited row keeps its own area, not the cancelled pick; 13800000001 shows as
        // 138****0001.
        assertEquals(Arrays.asList("大明", "138****0001", "湖北省 武汉市 洪山区"), rows.subList(0, 3));

        // a finger holds the second row, then lifts
        View row = ((ListView) v(list, "address_lv_activity_address")).getChildAt(1);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The centre of the row in window coordinates, since the events go to the decor view,
        // which routes them down to the row.
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = list.getWindow().getDecorView();
        // Both events share the down time t; 1000 ms of looper time between them lets the long
        // press fire before the finger lifts.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // No editor was started, so the lift did not also count as a click on the row.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
        // The long press opens a popup whose delete asks again; the second popup confirms.
        v(popup(), "delete_address_delete_pop").performClick();
        v(popup(), "delete_deletebottom_pop").performClick();
        assertTrue(toast("删除地址成功"));
        // One row remains, and it is not the deleted second address.
        assertFalse(rowsWhenLoaded(list, "address_lv_activity_address", 1).contains("小明妈妈"));
    }
}
