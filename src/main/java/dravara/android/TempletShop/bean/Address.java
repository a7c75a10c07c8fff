/*
 * Holds one address record as thirteen String fields, each reached through a plain setter and
 * getter with no checks or conversion, so any field stays null until its setter is called.
 * Serializable lets a whole instance be written to a Java serialization stream, which works here
 * because every field is a String.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping a member changes it, and instances serialized before such a change will no
 * longer deserialize.
 */
public class Address implements Serializable{
	private String address;
	private String addressID;
	private String cityID;
	private String cityName;
	/**
	 * defaultFlag is kept as raw text and never interpreted here, so any meaning given to its
	 * values lives with the code that reads it.
	 */
	private String defaultFlag;
	private String email;
	private String mobile;
	/**
	 * IDs are Strings, so comparisons must use equals rather than ==, and a numeric ID such as
	 * "007" keeps its leading zeros.
	 */
	private String provinceID;
	private String provinceName;
	private String shouHuoRen;
	private String townID;
	private String townName;
	private String userID;
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAddressID(String addressID) {
		this.addressID = addressID;
	}
	public void setCityID(String cityID) {
		this.cityID = cityID;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setProvinceID(String provinceID) {
		this.provinceID = provinceID;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public void setShouHuoRen(String shouHuoRen) {
		this.shouHuoRen = shouHuoRen;
	}
	public void setTownID(String townID) {
		this.townID = townID;
	}
	public void setTownName(String townName) {
		this.townName = townName;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getAddress() {
		return address;
	}
	public String getAddressID() {
		return addressID;
	}
	public String getCityID() {
		return cityID;
	}
	public String getCityName() {
		return cityName;
	}
	public String getDefaultFlag() {
		return defaultFlag;
	}
	public String getEmail() {
		return email;
	}
	public String getMobile() {
		return mobile;
	}
	public String getProvinceID() {
		return provinceID;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public String getShouHuoRen() {
		return shouHuoRen;
	}
	public String getTownID() {
		return townID;
	}
	public String getTownName() {
		return townName;
	}
	public String getUserID() {
		return userID;
	}
	
}
