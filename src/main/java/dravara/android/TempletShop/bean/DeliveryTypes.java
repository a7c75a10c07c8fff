/*
 * Describes one delivery option with five String fields. The two-argument constructor fills only
 * tfbID and tfbName, leaving code, deliveryTypeID and name null until their setters are called;
 * nothing links the tfb pair to the other three fields.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class DeliveryTypes implements Serializable {
	
	/**
	 * Leaves all five fields null.
	 */
	public DeliveryTypes(){}
	
	/**
	 * Sets only the tfb pair; code, deliveryTypeID and name stay null.
	 */
	public DeliveryTypes(String tfbID, String tfbName) {
		this.tfbID = tfbID;
		this.tfbName = tfbName;
	}
	public String getTfbName() {
		return tfbName;
	}
	public void setTfbName(String tfbName) {
		this.tfbName = tfbName;
	}

	//code	string		配送方式编号
	private String code;
	//	deliveryTypeID	string		配送方式ID
	private String deliveryTypeID;
	//	name	string		名称

	private String name;
	/**
	 * tfbID and tfbName form a separate pair from deliveryTypeID and name, and an instance may
	 * hold either pair, both or neither.
	 */
	private String tfbID;
	private String tfbName;
	
	public String getTfbID() {
		return tfbID;
	}
	public void setTfbID(String tfbID) {
		this.tfbID = tfbID;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setDeliveryTypeID(String deliveryTypeID) {
		this.deliveryTypeID = deliveryTypeID;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public String getDeliveryTypeID() {
		return deliveryTypeID;
	}
	public String getName() {
		return name;
	}


}
