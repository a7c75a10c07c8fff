/*
 * Pairs a refund type's ID with its display name, two Strings set and read through setters and
 * getters. Both stay null until set.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class RefundTypes implements Serializable {
	private String  refundName;
	private String  refundTypeID;
	public void setRefundName(String refundName) {
		this.refundName = refundName;
	}

	public void setRefundTypeID(String refundTypeID) {
		this.refundTypeID = refundTypeID;
	}

	public String getRefundName() {
		return refundName;
	}

	public String getRefundTypeID() {
		return refundTypeID;
	}

}
