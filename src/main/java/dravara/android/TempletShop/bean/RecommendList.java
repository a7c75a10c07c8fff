/*
 * Holds one recommended product for a product list: its detail link, image and image size, name,
 * info, fee, normal and current price, stock, sales counts and site product type. All are Strings
 * with getters and setters, so prices, fee, stock and sales figures must be parsed by whoever
 * reads them.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * “猜你喜欢”的商品类
 */
public class RecommendList implements Serializable {
	private String detailInfoURL;
	private String fee;
	private String imageURL;
	/**
	 * The field is spelled imgHight, and so are getImgHight and setImgHight. Any code or mapping
	 * that looks up this value by name must use that spelling.
	 */
	private String imgHight;
	private String imgWidth;
	private String info;
	private String name;
	private String normalPrice;
	private String price;
	private String productID;
	/**
	 * sellNumber and weekSellNumber are separate values, and no link between them is kept here.
	 */
	private String sellNumber;
	private String siteProductTypeID;
	/**
	 * stock is text, so "0" is a non-null string. Test the parsed number, not null, to tell
	 * whether the product is out of stock.
	 */
	private String stock;
	private String weekSellNumber;

	public void setDetailInfoURL(String detailInfoURL) {
		this.detailInfoURL = detailInfoURL;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setImgHight(String imgHight) {
		this.imgHight = imgHight;
	}

	public void setImgWidth(String imgWidth) {
		this.imgWidth = imgWidth;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNormalPrice(String normalPrice) {
		this.normalPrice = normalPrice;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setSellNumber(String sellNumber) {
		this.sellNumber = sellNumber;
	}

	public void setSiteProductTypeID(String siteProductTypeID) {
		this.siteProductTypeID = siteProductTypeID;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setWeekSellNumber(String weekSellNumber) {
		this.weekSellNumber = weekSellNumber;
	}

	public String getDetailInfoURL() {
		return detailInfoURL;
	}

	public String getFee() {
		return fee;
	}

	public String getImageURL() {
		return imageURL;
	}

	public String getImgHight() {
		return imgHight;
	}

	public String getImgWidth() {
		return imgWidth;
	}

	public String getInfo() {
		return info;
	}

	public String getName() {
		return name;
	}

	public String getNormalPrice() {
		return normalPrice;
	}

	public String getPrice() {
		return price;
	}

	public String getProductID() {
		return productID;
	}

	public String getSellNumber() {
		return sellNumber;
	}

	public String getSiteProductTypeID() {
		return siteProductTypeID;
	}

	public String getStock() {
		return stock;
	}

	public String getWeekSellNumber() {
		return weekSellNumber;
	}

}
