/*
 * Plain serializable supplier record, filled field by field through setters and read back through
 * getters. There is no constructor that takes values, so any field whose setter was never called
 * reads as null. Every value, including distance and supplierUrl, is kept as a String exactly as
 * given, with no parsing or checks.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 商户Model
 *
 */
public class Supplier implements Serializable {
	/**
	 * 商户地址
	 */
	private String address;
	private String info;
	/**
	 * 联系人
	 */
	private String linkMan;
	/**
	 * 联系方式
	 */
	private String linkPhone;
	private String mobileLogo;
	/**
	 * 商户名称
	 */
	private String name;
	private String postalCode;
	private String supplierID;
	private String distance;
	private String supplierUrl;

	
	
	/**
	 * Distance is text, so any unit or number format comes from whoever set it. Parse it before
	 * comparing suppliers by distance, since as text "10" orders before "9".
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setAddress(String address){
		this.address = address;
	}
	public void setInfo(String info){
		this.info = info;
	}
	public void setLinkMan(String linkMan){
		this.linkMan = linkMan;
	}
	public void setLinkPhone(String linkPhone){
		this.linkPhone = linkPhone;
	}
	public void setMobileLogo(String mobileLogo){
		this.mobileLogo = mobileLogo;
	}
	public void setName(String name){
		this.name = name;
	}
	public void setPostalCode(String postalCode){
		this.postalCode = postalCode;
	}
	public void setSupplierID(String supplierID){
		this.supplierID = supplierID;
	}
	
	
	
	public String getAddress() {
		return address;
	}

	public String getInfo() {
		return info;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public String getMobileLogo() {
		return mobileLogo;
	}

	public String getName() {
		return name;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getSupplierID() {
		return supplierID;
	}

	public String getSupplierUrl() {
		return supplierUrl;
	}

	public void setSupplierUrl(String supplierUrl) {
		this.supplierUrl = supplierUrl;
	}

	
	
	
	
	
}
