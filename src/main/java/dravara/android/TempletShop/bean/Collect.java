/*
 * Holds one collected product as plain strings with no logic. The price stays text, so any sum or
 * comparison needs parsing first; the class is Serializable, so it can pass through an Intent or
 * Bundle.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 我的收藏：收藏的商品（CollectActivity / CollectAdapter）
 */
public class Collect implements Serializable {
	private String productID;//商品id
	private String name;//商品名
	private String price;//价格
	private String imageURL;//图片url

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

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
