/*
 * Holds one value of a SKU property: its name, its owning property id, its own id, an image URL, a
 * sort index and a validity flag. It is filled either by the six-argument constructor or by
 * setters, and everything is stored as strings.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class SkuPropValues implements Serializable  {
	private String name;
	private String skuPropID;
	private String skuPropValueID;
	private String skuPropValueImgURL;
	private String sortIndex;
	public SkuPropValues() {
	}
	/**
	 * The arguments follow the field order, with validFlag last. Since all six are strings, a
	 * misplaced argument compiles without error.
	 */
	public SkuPropValues(String name, String skuPropID,
			String skuPropValueID, String skuPropValueImgURL, String sortIndex,
			String validFlag) {
		super();
		this.name = name;
		this.skuPropID = skuPropID;
		this.skuPropValueID = skuPropValueID;
		this.skuPropValueImgURL = skuPropValueImgURL;
		this.sortIndex = sortIndex;
		this.validFlag = validFlag;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSkuPropID() {
		return skuPropID;
	}
	public void setSkuPropID(String skuPropID) {
		this.skuPropID = skuPropID;
	}
	public String getSkuPropValueID() {
		return skuPropValueID;
	}
	public void setSkuPropValueID(String skuPropValueID) {
		this.skuPropValueID = skuPropValueID;
	}
	/**
	 * Returns the URL text exactly as stored, with no check that it is well formed.
	 */
	public String getSkuPropValueImgURL() {
		return skuPropValueImgURL;
	}
	public void setSkuPropValueImgURL(String skuPropValueImgURL) {
		this.skuPropValueImgURL = skuPropValueImgURL;
	}
	public String getSortIndex() {
		return sortIndex;
	}
	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}
	public String getValidFlag() {
		return validFlag;
	}
	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}
	/**
	 * Declared after the methods, but Java treats it the same as the other fields: it is null
	 * until set.
	 */
	private String validFlag;
}
