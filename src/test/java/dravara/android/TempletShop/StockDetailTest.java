/*
 * Drives the product detail screen under Robolectric against a server that the @Before step starts
 * and the @After step stops around every test. Each test opens the screen through open(), which
 * waits until the product name appears, then taps views found by resource name. It checks the
 * outcome three ways: the rows read straight from the shopcar table by cartRows(), the cart_number
 * count in the appinfo preferences, and what the screen shows or starts next. The logged-in tests
 * call startLoggedIn before opening the screen; the guest test skips it, so the add button leads
 * to login instead of the cart.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.activity.CollectActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.ShopCarActivity;
import dravara.android.TempletShop.activity.StockDetailActivity;

/** view a product and add it to the cart; its favourite toggle. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /** Opens the product page as the lists do and waits until the product is shown. */
    private static StockDetailActivity open(String productID, final String name) {
        // The intent carries only the productID extra, so the screen must load everything else
        // itself. Wrapping runUntil in assertTrue fails the test when the name never shows, rather
        // than handing back a half-loaded screen.
        Intent intent = new Intent(BaseApp.getInstance(), StockDetailActivity.class);
        intent.putExtra("productID", productID);
        final StockDetailActivity detail = AppDriver.launch(StockDetailActivity.class, intent);
        assertTrue(AppDriver.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.texts(detail).contains(name);
            }
        }));
        return detail;
    }

    private static View view(Activity activity, String id) {
        // Looks views up by their resource name through AppResource, so the tests name ids as the
        // layouts do.
        return activity.findViewById(AppResource.getIntValue("id", id));
    }

    private static void tapText(Activity activity, String text) {
        // Only touchable views are searched, and the first TextView whose text equals the label
        // exactly is clicked. A label that is not shown, or not touchable, fails with an
        // AssertionError naming it.
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static String cartRows() {
        // Reads the cart from the database rather than the screen. Each record becomes its columns
        // joined by commas and closed by a semicolon, and an empty table gives the empty string.
        // One row, for example, reads 1,102,白色 128G,2,2299.00,99,30;.
        Cursor c = new MySqlOpenHelper(null).getReadableDatabase()
                .rawQuery("select productID, skuID, propName, number, price, limitmax, skuStockNumber from shopcar", null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                rows.append(i == 0 ? "" : ",").append(c.getString(i));
            }
            rows.append(";");
        }
        c.close();
        return rows.toString();
    }

    @Test
    public void twoUnitsOfOneSkuGoIntoTheCartAndTheBadge() throws Exception {
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        StockDetailActivity detail = open("1", "华米手机 X1");
        assertTrue(AppDriver.texts(detail).containsAll(java.util.Arrays.asList("￥1999.00", "黑色 64G", "库存：19", "商品评价(2)")));

        // Picks the second SKU before adding. The expected row then carries its SKU id 102, price
        // 2299.00 and stock 30, not the 1999.00 and 19 of the SKU shown on open.
        tapText(detail, "白色 128G");
        // One tap on the plus button makes the quantity 2, which is the number column in the row
        // checked below.
        view(detail, "add_stockdetail").performClick();
        view(detail, "addcar_stockdetail").performClick();
        assertEquals("1,102,白色 128G,2,2299.00,99,30;", cartRows());
        // cart_number is 1 while two units of one SKU sit in the cart, so it follows rows rather
        // than units.
        assertEquals(1, BaseApp.getInstance().getSharedPreferences("appinfo", 0).getInt("cart_number", 0));
        assertTrue(AppDriver.texts(detail).contains("1"));  // the badge on the cart button

        // the same SKU again adds to its row
        view(detail, "addcar_stockdetail").performClick();
        // A second add of the same SKU, with the quantity still at 2, merges into the existing
        // row. It takes the number from 2 to 4 instead of inserting a second row.
        assertEquals("1,102,白色 128G,4,2299.00,99,30;", cartRows());

        view(detail, "cart_stockdetail").performClick();
        // The cart screen totals units across rows, so it reports the 4 from the merged row.
        Activity cart = AppDriver.next(detail);
        assertEquals(ShopCarActivity.class, cart.getClass());
        assertTrue(AppDriver.texts(cart).contains("共有4件商品"));
    }

    @Test
    public void aGuestsAddGoesToLogin() {
        StockDetailActivity detail = open("7", "每日坚果 30袋");
        view(detail, "addcar_stockdetail").performClick();
        // A guest's tap starts the login screen, and the empty cart query shows nothing was
        // written for product 7.
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReadyLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("", cartRows());
    }

    @Test
    public void aFavouriteShowsInMyFavourites() throws Exception {
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        final StockDetailActivity detail = open("2", "华米手机 Lite");
        // The label starts as 收藏 for this product, so the tap below turns the favourite on rather
        // than off.
        assertTrue(AppDriver.texts(detail).contains("收藏"));
        view(detail, "collect_stockdetail").performClick();
        assertTrue(AppDriver.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.texts(detail).contains("已收藏");
            }
        }));
        // A fresh favourites screen, launched without extras, must list the product. That only
        // holds if the toggle was stored, not just relabelled.
        final CollectActivity collect = AppDriver.launch(CollectActivity.class, new Intent());
        assertTrue(AppDriver.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.texts(collect).contains("华米手机 Lite");
            }
        }));
    }
}
