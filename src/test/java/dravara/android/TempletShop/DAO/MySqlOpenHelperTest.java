/*
 * Checks MySqlOpenHelper directly on Robolectric's SQLite. The tests cover that SHOPCAR stores and
 * returns rows in the database file named by ConstantsAPI.DB_NAME, that onUpgrade leaves the table
 * empty, and that AppResource resolves a resource id from its type and name.
 */
package dravara.android.TempletShop.DAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.R;

@RunWith(RobolectricTestRunner.class)
public class MySqlOpenHelperTest {

    @Test
    public void theCartTableIsCreatedInTheAppDatabase() {
        MySqlOpenHelper helper = new MySqlOpenHelper(null);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("insert into SHOPCAR (productID, skuID, number, price) values ('12', '3', '2', '9.90')");
        Cursor c = db.rawQuery("select number, price from SHOPCAR where productID = '12'", null);
        assertTrue(c.moveToFirst());
        // Values come back as the strings that were inserted, so number reads as "2".
        assertEquals("2", c.getString(0));
        assertEquals("9.90", c.getString(1));
        c.close();
        helper.close();
        // The file is checked after close, so it must remain on disk once the helper is closed.
        assertTrue(BaseApp.getInstance().getDatabasePath(ConstantsAPI.DB_NAME).exists());
    }

    @Test
    public void anUpgradeEmptiesTheCart() {
        MySqlOpenHelper helper = new MySqlOpenHelper(null);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("insert into SHOPCAR (productID, number) values ('12', '1')");
        // onUpgrade is called directly from VERSION to VERSION + 1; the count(*) afterwards needs
        // SHOPCAR to exist again, with no rows.
        helper.onUpgrade(db, ConstantsAPI.VERSION, ConstantsAPI.VERSION + 1);
        Cursor c = db.rawQuery("select count(*) from SHOPCAR", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
        helper.close();
    }

    @Test
    public void resourcesAreFoundByName() {
        assertEquals(R.string.app_name, AppResource.getIntValue("string", "app_name"));
    }
}
