/*
 * Carries the fields returned by the WeChat prepay request. Callers fill it through setters, and
 * of its six fields only the prepay id can be read back through a getter here. It is Serializable,
 * so it can travel in an Intent or a Bundle.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 微信预支付返回的信息（OrderPayActivity / PayMentListActivity / UserBalanceActivity）
 */
public class WeiXinPayInfo implements Serializable {
	private String nonce_str;
	private String prepay_id;//预支付id
	private String sign;
	private String timeStamp;
	private String totalPrice;//需付金额
	private String transactionID;//交易号

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}
}
