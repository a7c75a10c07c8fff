/*
 * Holds one payment-type record, pairing c_cashPayTypeID and c_cashPayTypeName with four
 * bank-related Strings, all set and read through plain accessors with no checks.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class CashType implements Serializable{
	private String bankBatchName;
	private String bankName;
	/**
	 * Kept as a String, so leading zeros and any separators in bankNum survive unchanged.
	 */
	private String bankNum;
	private String bankUserName;
	/**
	 * The c_ prefix is part of the field name and its accessors keep it, getC_cashPayTypeID and
	 * setC_cashPayTypeID, so any code that matches properties by name must use this exact
	 * spelling.
	 */
	private String c_cashPayTypeID;
	private String c_cashPayTypeName;
	public void setBankBatchName(String bankBatchName) {
		this.bankBatchName = bankBatchName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setBankNum(String bankNum) {
		this.bankNum = bankNum;
	}
	public void setBankUserName(String bankUserName) {
		this.bankUserName = bankUserName;
	}
	public void setC_cashPayTypeID(String c_cashPayTypeID) {
		this.c_cashPayTypeID = c_cashPayTypeID;
	}
	public void setC_cashPayTypeName(String c_cashPayTypeName) {
		this.c_cashPayTypeName = c_cashPayTypeName;
	}
	public String getBankBatchName() {
		return bankBatchName;
	}
	public String getBankName() {
		return bankName;
	}
	public String getBankNum() {
		return bankNum;
	}
	public String getBankUserName() {
		return bankUserName;
	}
	public String getC_cashPayTypeID() {
		return c_cashPayTypeID;
	}
	public String getC_cashPayTypeName() {
		return c_cashPayTypeName;
	}
	
}
