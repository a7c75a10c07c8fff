/*
 * Holds one payment record as seven text fields, each with a plain setter and getter. With no
 * declared constructor, the default one leaves every field null.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class PaymentList implements Serializable {
	private String addTime;
	/**
	 * The field is named getMoney, which gives its accessors the names getGetMoney and
	 * setGetMoney. Under JavaBeans naming the property is still called getMoney.
	 */
	private String getMoney;
	private String payMoney;
	private String payTime;
	private String payTypeID;
	private String paymentID;
	private String status;
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public void setGetMoney(String getMoney) {
		this.getMoney = getMoney;
	}
	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public void setPayTypeID(String payTypeID) {
		this.payTypeID = payTypeID;
	}
	public void setPaymentID(String paymentID) {
		this.paymentID = paymentID;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAddTime() {
		return addTime;
	}
	public String getGetMoney() {
		return getMoney;
	}
	public String getPayMoney() {
		return payMoney;
	}
	public String getPayTime() {
		return payTime;
	}
	public String getPayTypeID() {
		return payTypeID;
	}
	public String getPaymentID() {
		return paymentID;
	}
	public String getStatus() {
		return status;
	}
}
