/*
 * Holds one image record tied to a product through productID and productImageID, eight String
 * fields in all, filled either by the eight-argument constructor or by individual setters. Nothing
 * is parsed or checked, so every value comes back exactly as it was stored.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class AutoScrollViewImages implements Serializable {

	/**
	 * addTime is kept as plain text; no date parsing happens here, so its format is whatever the
	 * supplier of the value used.
	 */
	private String addTime;
	private String image;
	private String imageUrl;
	/**
	 * mainFlag is raw text and is not interpreted by this class.
	 */
	private String mainFlag;
	private String productID;
	private String productImageID;
	private String siteID;
	/**
	 * Being a String, sortIndex sorts as text when compared directly, so "2" comes after "10"
	 * unless it is parsed to a number.
	 */
	private String sortIndex;
	
	/**
	 * Leaves every field null, for filling through setters.
	 */
	public AutoScrollViewImages(){}

	/**
	 * Parameters are taken in this exact order: addTime, image, imageUrl, mainFlag, productID,
	 * productImageID, siteID, sortIndex; all are Strings, so a swapped pair compiles without
	 * error.
	 */
	public AutoScrollViewImages(String addTime, String image, String imageUrl,
			String mainFlag, String productID, String productImageID,
			String siteID, String sortIndex) {
		this.addTime = addTime;
		this.image = image;
		this.imageUrl = imageUrl;
		this.mainFlag = mainFlag;
		this.productID = productID;
		this.productImageID = productImageID;
		this.siteID = siteID;
		this.sortIndex = sortIndex;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getMainFlag() {
		return mainFlag;
	}

	public void setMainFlag(String mainFlag) {
		this.mainFlag = mainFlag;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getProductImageID() {
		return productImageID;
	}

	public void setProductImageID(String productImageID) {
		this.productImageID = productImageID;
	}

	public String getSiteID() {
		return siteID;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	public String getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}
}
