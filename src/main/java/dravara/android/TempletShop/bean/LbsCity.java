/*
 * Holds one city record as text: city, province, site and entry IDs, a code, a name and its first
 * character, latitude and longitude, an add time, and default, deleted and valid flags. Each field
 * has one plain setter and getter, and nothing is parsed or checked.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class LbsCity implements Serializable{
	private String addTime;
	private String cityID;
	private String code;
	/**
	 * The flag fields are stored as received, so callers compare their text; nothing here keeps
	 * defaultFlag set on only one city.
	 */
	private String defaultFlag;
	private String deletedFlag;
	/**
	 * Stored as given, with no check that it matches the first character of name.
	 */
	private String firstChar;
	/**
	 * lat and lng are text; parse them, for example with Double.parseDouble, before any distance
	 * calculation, and expect null until they are set.
	 */
	private String lat;
	private String lbsID;
	private String lng;
	private String name;
	private String provinceID;
	private String provinceName;
	private String siteID;
	private String validFlag;
	
	public void setAddTime(String addTime){
		this.addTime = addTime;
	}
	public void setCityID(String cityID){
		this.cityID = cityID;
	}
	public void setCode(String code){
		this.code = code;
	}
	public void setDefaultFlag(String defaultFlag){
		this.defaultFlag = defaultFlag;
	}
	public void setDeletedFlag(String deletedFlag){
		this.deletedFlag = deletedFlag;
	}
	public void setFirstChar(String firstChar){
		this.firstChar = firstChar;
	}
	public void setLat(String lat){
		this.lat = lat;
	}
	public void setLbsID(String lbsID){
		this.lbsID = lbsID;
	}
	public void setLng(String lng){
		this.lng = lng;
	}
	public void setName(String name){
		this.name = name;
	}
	public void setProvinceID(String provinceID){
		this.provinceID = provinceID;
	}
	public void setProvinceName(String provinceName){
		this.provinceName = provinceName;
	}
	public void setSiteID(String siteID){
		this.siteID = siteID;
	}
	public void setValidFlag(String validFlag){
		this.validFlag = validFlag;
	}
	public String getAddTime() {
		return addTime;
	}
	public String getCityID() {
		return cityID;
	}
	public String getCode() {
		return code;
	}
	public String getDefaultFlag() {
		return defaultFlag;
	}
	public String getDeletedFlag() {
		return deletedFlag;
	}
	public String getFirstChar() {
		return firstChar;
	}
	public String getLat() {
		return lat;
	}
	public String getLbsID() {
		return lbsID;
	}
	public String getLng() {
		return lng;
	}
	public String getName() {
		return name;
	}
	public String getProvinceID() {
		return provinceID;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public String getSiteID() {
		return siteID;
	}
	public String getValidFlag() {
		return validFlag;
	}
	

}
