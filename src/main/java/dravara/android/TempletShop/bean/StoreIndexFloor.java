/*
 * Holds one store-index floor: a StoreIndexFloorTitle plus the list of StoreIndexFloorProduct
 * items under it. Both stay null until set, and serializing a floor also serializes the title and
 * every listed product.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商城楼层Model。包含标题，及楼层商品。
 * 
 * 
 */
public class StoreIndexFloor implements Serializable {
	/**
	 * 楼层标题
	 */
	private StoreIndexFloorTitle storeIndexFloorTitle;
	/**
	 * 楼层商品集合
	 */
	private List<StoreIndexFloorProduct> storeIndexFloorProducts;

	/**
	 * 楼层标题
	 * 
	 * @return
	 */
	public StoreIndexFloorTitle getStoreIndexFloorTitle() {
		return storeIndexFloorTitle;
	}

	/**
	 * 楼层标题
	 * 
	 * @param storeIndexFloorTitle
	 */
	public void setStoreIndexFloorTitle(
			StoreIndexFloorTitle storeIndexFloorTitle) {
		this.storeIndexFloorTitle = storeIndexFloorTitle;
	}

	/**
	 * 楼层商品集合
	 * 
	 * @return
	 */
	public List<StoreIndexFloorProduct> getStoreIndexFloorProducts() {
		// Hands back the stored list itself, not a copy, so edits made through it change this
		// floor.
		return storeIndexFloorProducts;
	}

	/**
	 * 楼层商品集合
	 * 
	 * @param storeIndexFloorProducts
	 */
	public void setStoreIndexFloorProducts(
			List<StoreIndexFloorProduct> storeIndexFloorProducts) {
		this.storeIndexFloorProducts = storeIndexFloorProducts;
	}

}
