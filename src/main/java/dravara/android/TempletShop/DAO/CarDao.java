/*
 * Declares the single cart storage operation, saving one ShopCar.
 */
package dravara.android.TempletShop.DAO;

import dravara.android.TempletShop.bean.ShopCar;

public interface CarDao {
    void save(ShopCar bean_cart);

}
