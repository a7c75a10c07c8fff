/*
 * Describes one gift attached to a cart line: product id, name, count per item, image URL and a
 * selection flag.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 购物车行的赠品，以JSON存在 SHOPCAR 表的 present 列（ShopCartAdapter / PresentAdapter）
 */
public class ShopPresent implements Serializable {
	private String productID;//赠品商品id
	private String name;//赠品名
	/**
	 * The count is text, so the total gift quantity for a line needs parsing and multiplying by
	 * the line's quantity; for example, "2" per item times 3 items gives 6.
	 */
	private String number;//每件商品送的数量
	private String imgUrl;//图片url
	private boolean flag;//是否选中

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

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
