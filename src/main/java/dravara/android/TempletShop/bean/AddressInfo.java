/*
 * Carries a smaller address record of three Strings; the two-argument constructor fills address
 * and shouHuoRen, while mobile can only be filled through setMobile.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class AddressInfo implements Serializable {
	private String address;
	private String shouHuoRen;
	
	private String mobile;
	
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * Leaves all three fields null.
	 */
	public AddressInfo (){}
	/**
	 * mobile is not a parameter, so it stays null after this constructor until setMobile is
	 * called.
	 */
	public AddressInfo( String address, String shouHuoRen) {
		super();
		
		this.address = address;
		this.shouHuoRen = shouHuoRen;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getShouHuoRen() {
		return shouHuoRen;
	}
	public void setShouHuoRen(String shouHuoRen) {
		this.shouHuoRen = shouHuoRen;
	}
}
