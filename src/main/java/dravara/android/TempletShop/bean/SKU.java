/*
 * Describes one stock-keeping unit of a product as eleven String fields. It is built either empty
 * and filled through setters, or all at once through the full constructor. No value is parsed or
 * validated, so price, stock and the flag fields are only text.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class SKU implements Serializable{

	private String barCode;
	private String defaultFlag;
	private String price;
	private String productID;
	private String props;
	private String siteID;
	private String skuID;
	private String skuName;
	private String settlementPrice;
	private String stock;
	private String validFlag;
	public SKU() {
	}

	/**
	 * All eleven arguments are Strings, so the compiler cannot catch a swapped position. Note that
	 * settlementPrice comes after skuName rather than next to price; a value passed in the wrong
	 * slot is silently stored as a different field.
	 */
	public SKU(String barCode, String defaultFlag, String price, String productID, String props, String siteID,
			String skuID, String skuName, String settlementPrice, String stock, String validFlag) {
		this.barCode = barCode;
		this.defaultFlag = defaultFlag;
		this.price = price;
		this.productID = productID;
		this.props = props;
		this.siteID = siteID;
		this.skuID = skuID;
		this.skuName = skuName;
		this.settlementPrice = settlementPrice;
		this.stock = stock;
		this.validFlag = validFlag;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getProps() {
		return props;
	}

	public void setProps(String props) {
		this.props = props;
	}

	public String getSiteID() {
		return siteID;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	public String getSkuID() {
		return skuID;
	}

	public void setSkuID(String skuID) {
		this.skuID = skuID;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public String getSettlementPrice() {
		return settlementPrice;
	}

	public void setSettlementPrice(String settlementPrice) {
		this.settlementPrice = settlementPrice;
	}

	public String getStock() {
		return stock;
	}

	/**
	 * Stock is stored as text, so comparing it to zero means parsing; a string comparison would
	 * rank "10" below "9".
	 */
	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getValidFlag() {
		return validFlag;
	}

	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}

}
