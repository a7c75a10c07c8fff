/*
 * Holds one coupon as seven strings behind setters and getters. No constructor is declared, so
 * each instance starts with every field null.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

//优惠券实体
public class Offers implements Serializable {
	private String cardID;
	private String code;
	/**
	 * deadDate is the raw string, so any expiry check means the caller parses it first.
	 */
	private String deadDate;
	/**
	 * minBuyPrice and money are text; checking a rule such as money "10" off a minimum spend of
	 * "100" needs both parsed, and null or non-numeric values handled, by the caller.
	 */
	private String minBuyPrice;
	private String money;
	private String title;
	private String cardTypeID;

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDeadDate(String deadDate) {
		this.deadDate = deadDate;
	}

	public void setMinBuyPrice(String minBuyPrice) {
		this.minBuyPrice = minBuyPrice;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCardID() {
		return cardID;
	}

	public String getCode() {
		return code;
	}

	public String getDeadDate() {
		return deadDate;
	}

	public String getMinBuyPrice() {
		return minBuyPrice;
	}

	public String getMoney() {
		return money;
	}

	public String getTitle() {
		return title;
	}

	public void setCardTypeID(String cardTypeID) {
        this.cardTypeID = cardTypeID;
    }

	public String getCardTypeID() {
		return cardTypeID;
	}


}
