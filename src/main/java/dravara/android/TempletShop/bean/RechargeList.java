/*
 * Holds one entry of a user's money history: when it was added, whether money went in or out, the
 * amount, a note, the related ID, the shop, site and user IDs, and the history type's ID and name.
 * All values are plain Strings with getters and setters and are never parsed or checked here.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 充值记录
 */
public class RechargeList implements Serializable {
	private String addTime;
	/**
	 * money is stored as given, and no code here links its sign to inOutFlag, so callers must read
	 * both values.
	 */
	private String inOutFlag;
	private String info;
	private String money;
	private String relatedID;
	private String shopID;
	private String siteID;
	private String userID;
	private String userMoneyHistoryID;
	/**
	 * The type ID and type name are set independently, so nothing keeps the name matching its ID.
	 */
	private String userMoneyHistoryTypeID;
	private String userMoneyHistoryTypeName;

	public String getInOutFlag() {
		return inOutFlag;
	}

	public void setInOutFlag(String inOutFlag) {
		this.inOutFlag = inOutFlag;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setRelatedID(String relatedID) {
		this.relatedID = relatedID;
	}

	public void setShopID(String shopID) {
		this.shopID = shopID;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserMoneyHistoryID(String userMoneyHistoryID) {
		this.userMoneyHistoryID = userMoneyHistoryID;
	}

	public void setUserMoneyHistoryTypeID(String userMoneyHistoryTypeID) {
		this.userMoneyHistoryTypeID = userMoneyHistoryTypeID;
	}

	public void setUserMoneyHistoryTypeName(String userMoneyHistoryTypeName) {
		this.userMoneyHistoryTypeName = userMoneyHistoryTypeName;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getInfo() {
		return info;
	}

	public String getMoney() {
		return money;
	}

	public String getRelatedID() {
		return relatedID;
	}

	public String getShopID() {
		return shopID;
	}

	public String getSiteID() {
		return siteID;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserMoneyHistoryID() {
		return userMoneyHistoryID;
	}

	public String getUserMoneyHistoryTypeID() {
		return userMoneyHistoryTypeID;
	}

	public String getUserMoneyHistoryTypeName() {
		return userMoneyHistoryTypeName;
	}

}
