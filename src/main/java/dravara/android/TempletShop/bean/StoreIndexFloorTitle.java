package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 首页楼层Model 商城首页楼层标题
 * 
 * 
 */
public class StoreIndexFloorTitle implements Serializable {
	/**
	 * 楼层名称
	 */
	private String name;
	/**
	 * 站点
	 */
	private String siteID;
	/**
	 * 排序
	 */
	private String sortIndex;
	/**
	 * 楼层id
	 */
	private String supplierCollectionID;
	/**
	 * 商城id
	 */
	private String supplierID;
	/**
	 * 是否可用
	 */
	private String validFlag;
	
	/**
	 * 获取楼层名称
	 * @return
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 设置楼层名称
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 获取站点ID
	 * @return
	 */
	public String getSiteID() {
		return siteID;
	}
	
	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}
	
	/**
	 * 排序
	 * @return
	 */
	public String getSortIndex() {
		// Sort order is kept as text. Sorting on this string directly is lexical, so "10" comes
		// before "9" unless it is parsed to a number first.
		return sortIndex;
	}
	
	/**
	 * 排序
	 * @param sortIndex
	 */
	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}
	
	/**
	 * 获取楼层ID
	 * @return
	 */
	public String getSupplierCollectionID() {
		return supplierCollectionID;
	}
	
	/**
	 * 设置楼层ID
	 * @param supplierCollectionID
	 */
	public void setSupplierCollectionID(String supplierCollectionID) {
		this.supplierCollectionID = supplierCollectionID;
	}
	
	/**
	 * 获取商城ID
	 * @return
	 */
	public String getSupplierID() {
		return supplierID;
	}
	
	/**
	 * 设置商城ID
	 * @param supplierID
	 */
	public void setSupplierID(String supplierID) {
		this.supplierID = supplierID;
	}
	/**
	 * 获取是否可用
	 * @return
	 */
	public String getValidFlag() {
		// The flag is stored exactly as given, with no check on its value, so any text or null
		// ends up here.
		return validFlag;
	}
	
	/**
	 * 设置是否可用
	 * @param validFlag
	 */
	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}
	
	
}
