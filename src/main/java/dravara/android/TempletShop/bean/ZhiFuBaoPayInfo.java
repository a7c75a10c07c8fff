/*
 * Carries what the Alipay prepay request returns: the asynchronous notify address, the amount to
 * pay and the transaction number. Each is a plain string with a getter and a setter and no checks,
 * so any of them is null until it is set.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 支付宝预支付返回的信息（OrderPayActivity / PayMentListActivity / UserBalanceActivity）
 */
public class ZhiFuBaoPayInfo implements Serializable {
	private String notify_url;//异步通知地址
	private String totalPrice;//需付金额
	private String transactionID;//交易号，作 out_trade_no

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}
}
