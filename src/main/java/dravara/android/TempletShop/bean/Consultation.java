/*
 * Holds one product consultation record, nine Strings covering the question, its reply and the
 * users and times involved, all set and read through plain accessors with no checks.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * Stores question and reply side by side, so one instance holds the whole exchange for a single
 * consultationID.
 */
public class Consultation implements Serializable{
	private String consultationContent;
	private String consultationID;
	/**
	 * postTime and replyTime are plain text; no date parsing or ordering check happens here.
	 */
	private String postTime;
	private String productID;
	private String replyContent;
	/**
	 * replyFlag is stored independently of replyContent and replyTime, and nothing keeps them
	 * consistent, so code showing a reply should check for null content as well as reading the
	 * flag.
	 */
	private String replyFlag;
	private String replyTime;
	private String showUserName;
	/**
	 * userID and showUserName are separate values, and this class does not derive either one from
	 * the other.
	 */
	private String userID;
	public void setConsultationContent(String consultationContent) {
		this.consultationContent = consultationContent;
	}
	public void setConsultationID(String consultationID) {
		this.consultationID = consultationID;
	}
	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public void setReplyFlag(String replyFlag) {
		this.replyFlag = replyFlag;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public void setShowUserName(String showUserName) {
		this.showUserName = showUserName;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getConsultationContent() {
		return consultationContent;
	}
	public String getConsultationID() {
		return consultationID;
	}
	public String getPostTime() {
		return postTime;
	}
	public String getProductID() {
		return productID;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public String getReplyFlag() {
		return replyFlag;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public String getShowUserName() {
		return showUserName;
	}
	public String getUserID() {
		return userID;
	}
	
}
