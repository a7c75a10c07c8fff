/*
 * Carries one order's rebate data as seven strings: order time, amounts, two rebate flags, order
 * ID and user name. The values are set and read through plain accessors with no checks or
 * conversion between them.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class MyPayBack implements Serializable{

	private String orderTime;
	/**
	 * productMoney and rebateAmount are text, not numbers, so any sum or difference needs parsing
	 * by the caller; a null or non-numeric value passes through unchanged.
	 */
	private String productMoney;
	private String rebateAmount;
	/**
	 * rebateFinishFlag and rebateFlag are independent strings; nothing in this class keeps one
	 * consistent with the other.
	 */
	private String rebateFinishFlag;
	private String rebateFlag;
	private String shopOrderID;
	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getProductMoney() {
		return productMoney;
	}

	public void setProductMoney(String productMoney) {
		this.productMoney = productMoney;
	}

	public String getRebateAmount() {
		return rebateAmount;
	}

	public void setRebateAmount(String rebateAmount) {
		this.rebateAmount = rebateAmount;
	}

	public String getRebateFinishFlag() {
		return rebateFinishFlag;
	}

	public void setRebateFinishFlag(String rebateFinishFlag) {
		this.rebateFinishFlag = rebateFinishFlag;
	}

	public String getRebateFlag() {
		return rebateFlag;
	}

	public void setRebateFlag(String rebateFlag) {
		this.rebateFlag = rebateFlag;
	}

	public String getShopOrderID() {
		return shopOrderID;
	}

	public void setShopOrderID(String shopOrderID) {
		this.shopOrderID = shopOrderID;
	}

}
