/*
 * Writes one ShopCar as a new SHOPCAR row through the shared MySqlOpenHelper. Scalar fields are
 * bound as SQL parameters, and the present list is serialized to JSON with fastjson. The database
 * is opened and closed inside each save call.
 */
package dravara.android.TempletShop.DAO.impl;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import dravara.android.TempletShop.DAO.CarDao;
import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.bean.ShopCar;
import dravara.android.TempletShop.bean.ShopPresent;

/**
 * 描述：购物车 功能
 */
public class CarDaoImpl implements CarDao {

    private Context context;
    /**
     * Built when the object is created. context is never assigned here, so null is passed, but the
     * helper's constructor ignores that argument and uses the application instance.
     */
    private MySqlOpenHelper helper = new MySqlOpenHelper(context);

    @Override
    public void save(ShopCar cart) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // There are 23 columns, 23 placeholders and 23 values, matched by position. Adding a
            // column means changing all three lists in the same order, and the same column in
            // MySqlOpenHelper.onCreate.
            db.execSQL("insert into SHOPCAR (number,price,realPrice,discount,doorsill,productID,propName,props,skuID,onlyID,imgUrl,name,type,"
                    + "limitmin,limitmax,skuStockNumber,settlementPrice,supplierID,usepoint,pointflag,groupBuyPrice,maxPresentTypes,present)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{cart.getNumber(), cart.getPrice(), cart.getRealPrice(), cart.getDiscount(), cart.getDoorsill(),
                            cart.getProductID(), cart.getPropName(), cart.getProps(), cart.getSkuID(), cart.getOnlyID(),
                            cart.getImgUrl(), cart.getName(), cart.getType(), cart.getLimitmin(), cart.getLimitmax(),
                            cart.getStockSkuNumber(), cart.getSettlementPrice(), cart.getSupplierID(), cart.getUsePoint(),
                            cart.getPointFlag(), cart.getGroupBuyPrice(), cart.getMaxPresentTypes(),
                            JSON.toJSONString(cart.getShopPresents() == null ? new ArrayList<ShopPresent>() : cart.getShopPresents())});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                // Runs whether or not the insert threw, so the database is closed after every
                // save.
                db.close();
            }
        }
    }


}
