/*
 * Creates and upgrades the SQLite database that holds the shopping cart as a single SHOPCAR table.
 * Its name and version come from ConstantsAPI, and it always opens against the application
 * instance.
 */
package dravara.android.TempletShop.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.ConstantsAPI;

public class MySqlOpenHelper extends SQLiteOpenHelper {

    public MySqlOpenHelper(Context context) {
        // 使用应用级 Context，传入的 context 不参与
        super(BaseApp.getInstance(), ConstantsAPI.DB_NAME, null, ConstantsAPI.VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Numeric-looking values such as prices and discount are stored as varchar text. present
        // holds a JSON array string written by CarDaoImpl.
        String sql = "CREATE TABLE SHOPCAR (id integer primary key autoincrement,number varchar(20),price varchar(20),realPrice varchar(20),discount varchar(5),doorsill integer,productID varchar(20),propName varchar(20),props varchar(20),skuID varchar(20), onlyID varchar(20),imgUrl varchar(50),name varchar(30),type varchar(30),limitmin integer ,limitmax integer, skuStockNumber integer, settlementPrice varchar(30), supplierID varchar(20), usepoint integer, pointflag integer, groupBuyPrice varchar(20)"
                +",maxPresentTypes integer,present varchar(100))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // A version bump drops the table and then recreates it through onCreate, so every cart row
        // saved before the upgrade is lost.
        if (newVersion > oldVersion) {
            db.execSQL("drop table SHOPCAR");
        }

        onCreate(db);
    }

}
