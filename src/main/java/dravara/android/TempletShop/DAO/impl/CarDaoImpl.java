package dravara.android.TempletShop.DAO.impl;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import dravara.android.TempletShop.DAO.CarDao;
import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.bean.ShopCar;

/**
 * 描述：购物车 功能
 */
public class CarDaoImpl implements CarDao {

    private Context context;
    private MySqlOpenHelper helper = new MySqlOpenHelper(context);

    @Override
    public void save(ShopCar cart) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.execSQL("");
            db.execSQL("" + "");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


}
