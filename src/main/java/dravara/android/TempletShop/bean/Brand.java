/*
 * Holds one brand record as five String fields with plain setters and getters; each value is
 * stored and returned unchanged, and a field that was never set stays null.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class Brand implements Serializable{
	private String brandID;
	private String image;
	private String name;
	private String siteID;
	/**
	 * validFlag is kept as raw text and is not checked or interpreted here.
	 */
	private String validFlag;
	public void setBrandID(String brandID) {
		this.brandID = brandID;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}
	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}
	public String getBrandID() {
		return brandID;
	}
	public String getImage() {
		return image;
	}
	public String getName() {
		return name;
	}
	public String getSiteID() {
		return siteID;
	}
	public String getValidFlag() {
		return validFlag;
	}
	
	
	
}
