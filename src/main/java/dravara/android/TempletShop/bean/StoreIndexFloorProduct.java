/*
 * Holds one product shown in a store home-page section as plain strings: id, name, price and main
 * image URL. The price stays text, so any sorting or totals need parsing; the class is
 * Serializable, so it can ride in an Intent.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 店铺首页楼层里的商品（StoreIndexFragment / StoreIndexGridViewAdapter）
 */
public class StoreIndexFloorProduct implements Serializable {
	private String productID;//商品id
	private String name;//商品名
	private String price;//价格
	private String mainImage;//主图url

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMainImage() {
		return mainImage;
	}

	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}
}
