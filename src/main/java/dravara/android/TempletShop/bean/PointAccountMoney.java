/*
 * Holds one points account detail row: the points, amount, status and deal fields of a single
 * application, all as text with plain setters and getters. Nothing here converts between point and
 * amount; both are stored as given. The default constructor leaves every field null.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 积分账户明细
 */
public class PointAccountMoney  implements Serializable{
	private String addTime;
	private String amount;
	private String applyPointID;
	/**
	 * No method fills dealNote or dealTime from addTime or status; each is set only by its own
	 * setter and stays null otherwise.
	 */
	private String dealNote;
	private String dealTime;
	private String point;
	private String siteID;
	private String status;
	private String userID;
	
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public void setApplyPointID(String applyPointID) {
		this.applyPointID = applyPointID;
	}
	
	public void setDealNote(String dealNote) {
		this.dealNote = dealNote;
	}
	
	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}
	
	public void setPoint(String point) {
		this.point = point;
	}
	
	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	public String getAddTime() {
		return addTime;
	}
	
	public String getAmount() {
		return amount;
	}
	
	public String getApplyPointID() {
		return applyPointID;
	}
	
	public String getDealNote() {
		return dealNote;
	}
	
	public String getDealTime() {
		return dealTime;
	}
	
	public String getPoint() {
		return point;
	}
	
	public String getSiteID() {
		return siteID;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getUserID() {
		return userID;
	}
}
