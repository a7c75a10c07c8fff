/*
 * Holds one product type entry as five String fields with plain setters and getters. The two flags
 * are text, so any check of whether a type is valid or deleted must compare or parse them in the
 * caller.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**夺宝商品分类*/
public class YGProductType  implements Serializable{
	private String deletedFlag;
	private String name;
	private String siteID;
	private String validFlag;
	private String ygProductTypeID;
	
	public void setDeletedFlag(String deletedFlag) {
		this.deletedFlag = deletedFlag;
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
	public void setYgProductTypeID(String ygProductTypeID) {
		this.ygProductTypeID = ygProductTypeID;
	}
	public String getDeletedFlag() {
		return deletedFlag;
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
	public String getYgProductTypeID() {
		return ygProductTypeID;
	}
}
