/*
 * Describes one payment option as strings plus a boolean selection flag, with a getter and setter
 * for each. The six-argument constructor fills only the display and identifier fields. payPara1,
 * the account and key fields and supplierID stay null, and selected stays false, until their
 * setters are called.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class PayType implements Serializable {
	private String image;
	private String info;
	private String name;
	private String payTypeID;
	private String siteID;
	private String sitePayTypeID;
	/**
	 * Stored and returned as given; no method in this class reads it.
	 */
	private String payPara1;
	/** 是否选中 */ 
	private boolean selected;
	/** 账号 */
	private String payAccountID;
	/** 账户名 */
	private String payAccountName;
	/**
	 * Only its own setter and getter touch this value; neither constructor sets it, and it is held
	 * exactly as given.
	 */
	private String payPrivateKey;
	/** 商户ID */
	private String supplierID;
	
	/**
	 * Leaves every String field null and selected false.
	 */
	public PayType(){}

	/**
	 * The six parameters share one type, so their order (image, info, name, payTypeID, siteID,
	 * sitePayTypeID) is the only guard against swapped values.
	 */
	public PayType(String image, String info, String name, String payTypeID,
			String siteID, String sitePayTypeID) {
		this.image = image;
		this.info = info;
		this.name = name;
		this.payTypeID = payTypeID;
		this.siteID = siteID;
		this.sitePayTypeID = sitePayTypeID;
	}

	public String getPayPara1() {
		return payPara1;
	}

	public void setPayPara1(String payPara1) {
		this.payPara1 = payPara1;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPayTypeID() {
		return payTypeID;
	}

	public void setPayTypeID(String payTypeID) {
		this.payTypeID = payTypeID;
	}

	public String getSiteID() {
		return siteID;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	public String getSitePayTypeID() {
		return sitePayTypeID;
	}

	public void setSitePayTypeID(String sitePayTypeID) {
		this.sitePayTypeID = sitePayTypeID;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Changes only this instance; no other PayType is cleared, so keeping a single selected option
	 * among several is up to the caller.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setPayAccountID(String payAccountID) {
		this.payAccountID = payAccountID;
	}

	public void setPayAccountName(String payAccountName) {
		this.payAccountName = payAccountName;
	}

	public void setPayPrivateKey(String payPrivateKey) {
		this.payPrivateKey = payPrivateKey;
	}

	public void setSupplierID(String supplierID) {
		this.supplierID = supplierID;
	}

	public String getPayAccountID() {
		return payAccountID;
	}

	public String getPayAccountName() {
		return payAccountName;
	}

	public String getPayPrivateKey() {
		return payPrivateKey;
	}

	public String getSupplierID() {
		return supplierID;
	}
}
