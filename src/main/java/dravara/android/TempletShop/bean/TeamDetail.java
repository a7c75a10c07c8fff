/*
 * Serializable record of one team member's details, set and read through plain accessors with no
 * checks. Every field, including the amount and the registration time, is a String and stays null
 * until set.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class TeamDetail implements Serializable{
	private String email;
	private String mobile;
	/**
	 * 等级名称id
	 */
	private String rebateLevelID; 
	/**
	 * 消费金额
	 */
	private String consumeAmount;
	private String nick;
	private String registerTime;
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getRebateLevelID() {
		return rebateLevelID;
	}
	public void setRebateLevelID(String rebateLevelID) {
		this.rebateLevelID = rebateLevelID;
	}
	/**
	 * Returns the stored text, so totals across members need parsing first: in Java "5" + "10"
	 * yields "510", not 15.
	 */
	public String getConsumeAmount() {
		return consumeAmount;
	}
	public void setConsumeAmount(String consumeAmount) {
		this.consumeAmount = consumeAmount;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getRegisterTime() {
		return registerTime;
	}
	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}
	
	
	
}
