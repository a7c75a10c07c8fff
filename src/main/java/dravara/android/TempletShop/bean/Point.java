/*
 * Holds one points history entry as ten text fields with plain accessors; the default constructor
 * leaves them all null. The point amount is kept as text, so adding or comparing amounts needs
 * parsing first, since "9" sorts after "10" as a string.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 使用积分记录
 */
public class Point  implements Serializable {
	private String addTime;
	/**
	 * Stored independently of point; the class never checks one against the other, so both must be
	 * read together.
	 */
	private String inOutFlag;
	private String info;
	private String point;
	private String relatedID;
	private String siteID;
	private String userID;
	private String userPointHistoryID;
	/**
	 * Set only through setUserPointHistoryName, whose accessor pair sits at the end of the class
	 * rather than with the other setters.
	 */
	private String userPointHistoryName;
	private String userPointHistoryTypeID;
	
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
	public void setPoint(String point) {
		this.point = point;
	}
	public void setRelatedID(String relatedID) {
		this.relatedID = relatedID;
	}
	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public void setUserPointHistoryID(String userPointHistoryID) {
		this.userPointHistoryID = userPointHistoryID;
	}
	public void setUserPointHistoryTypeID(String userPointHistoryTypeID) {
		this.userPointHistoryTypeID = userPointHistoryTypeID;
	}
	public String getAddTime() {
		return addTime;
	}
	public String getInfo() {
		return info;
	}
	public String getPoint() {
		return point;
	}
	public String getRelatedID() {
		return relatedID;
	}
	public String getSiteID() {
		return siteID;
	}
	public String getUserID() {
		return userID;
	}
	public String getUserPointHistoryID() {
		return userPointHistoryID;
	}
	public String getUserPointHistoryTypeID() {
		return userPointHistoryTypeID;
	}
	public String getUserPointHistoryName() {
		return userPointHistoryName;
	}
	public void setUserPointHistoryName(String userPointHistoryName) {
		this.userPointHistoryName = userPointHistoryName;
	}
	
}
