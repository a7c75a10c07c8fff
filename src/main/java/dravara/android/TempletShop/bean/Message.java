/*
 * Holds one message record as six text values. It is built with the implicit no-argument
 * constructor, filled through setters and read back through getters; Serializable lets Java
 * serialization write it whole.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

//消息公告的模型
public class Message implements Serializable{

	/**
	 * addTime and status are raw strings, so any date parsing or status comparison is left to the
	 * caller; each field stays null until its setter runs.
	 */
	private String addTime;
	private String messageCenterID;
	private String messageID;
	private String status;
	private String title;
	private String userID;

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setMessageCenterID(String messageCenterID) {
		this.messageCenterID = messageCenterID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getMessageCenterID() {
		return messageCenterID;
	}

	public String getMessageID() {
		return messageID;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getUserID() {
		return userID;
	}

}
