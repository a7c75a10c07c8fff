/*
 * Pairs a delivery time-area ID with its display name, two Strings set and read through plain
 * accessors.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * Both fields are null until set, and neither setter checks its value.
 */
public class DeliveryTimeAreaInfo implements Serializable{
	private String c_deliveryTimeAreaID;
	private String c_deliveryTimeAreaName;
	public void setC_deliveryTimeAreaID(String c_deliveryTimeAreaID) {
		this.c_deliveryTimeAreaID = c_deliveryTimeAreaID;
	}
	public void setC_deliveryTimeAreaName(String c_deliveryTimeAreaName) {
		this.c_deliveryTimeAreaName = c_deliveryTimeAreaName;
	}
	public String getC_deliveryTimeAreaID() {
		return c_deliveryTimeAreaID;
	}
	public String getC_deliveryTimeAreaName() {
		return c_deliveryTimeAreaName;
	}
	
}
