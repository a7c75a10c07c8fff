/*
 * Lazily creates one CarDaoImpl on first request and returns that same instance on every later
 * call.
 */
package dravara.android.TempletShop.DAO;

import dravara.android.TempletShop.DAO.impl.CarDaoImpl;

/**
 * 描述：购物车 工厂
 */
public class DaoFactory {
    private static CarDao carDao;

    public static CarDao getCartDao() {
        if (carDao == null) {
            carDao = new CarDaoImpl();
        }
        return carDao;
    }
}
