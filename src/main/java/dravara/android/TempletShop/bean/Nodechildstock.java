/*
 * Holds one node of a category tree as thirteen strings: name, level, path, parent link, big,
 * small and tiny type IDs, site IDs, order and flags. A node is made empty and filled by setters,
 * or built in one call with all values. Nodes are tied to each other only through the parentID
 * text; no references are kept.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

//子节点Model
public class Nodechildstock implements Serializable {

	private String bigTypeID;
	/**
	 * The child marker is text, so whether to load children comes from comparing its string; null
	 * means it was never set.
	 */
	private String hasChild;//该节点是否还有子节点
	/**
	 * level and sortIndex are strings; sorting siblings by sortIndex as text puts "10" before "2",
	 * so numeric order needs parsing.
	 */
	private String level;
	private String name;
	/**
	 * parentID and path are stored separately, and nothing here checks that path agrees with
	 * parentID.
	 */
	private String parentID;
	private String path;
	private String siteID;
	private String siteProductTypeID;//网站关联ID
	private String smallTypeID;
	private String sortIndex;
	private String tinyTypeID;
	private String typeFlag;
	private String validFlag;



	/**
	 * Leaves every field null until its setter is called.
	 */
	public Nodechildstock() {
		super();
	}



	/**
	 * All thirteen arguments are positional Strings, so they must follow this list exactly, with
	 * hasChild second and validFlag last; a swap still compiles and stores values in the wrong
	 * fields.
	 */
	public Nodechildstock(String bigTypeID, String hasChild, String level,
			String name, String parentID, String path, String siteID,
			String siteProductTypeID, String smallTypeID, String sortIndex,
			String tinyTypeID, String typeFlag, String validFlag) {
		super();
		this.bigTypeID = bigTypeID;
		this.hasChild = hasChild;
		this.level = level;
		this.name = name;
		this.parentID = parentID;
		this.path = path;
		this.siteID = siteID;
		this.siteProductTypeID = siteProductTypeID;
		this.smallTypeID = smallTypeID;
		this.sortIndex = sortIndex;
		this.tinyTypeID = tinyTypeID;
		this.typeFlag = typeFlag;
		this.validFlag = validFlag;
	}



	public String getBigTypeID() {
		return bigTypeID;
	}

	public void setBigTypeID(String bigTypeID) {
		this.bigTypeID = bigTypeID;
	}

	public String getHasChild() {
		return hasChild;
	}

	public void setHasChild(String hasChild) {
		this.hasChild = hasChild;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSiteID() {
		return siteID;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	public String getSiteProductTypeID() {
		return siteProductTypeID;
	}

	public void setSiteProductTypeID(String siteProductTypeID) {
		this.siteProductTypeID = siteProductTypeID;
	}

	public String getSmallTypeID() {
		return smallTypeID;
	}

	public void setSmallTypeID(String smallTypeID) {
		this.smallTypeID = smallTypeID;
	}

	public String getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}

	public String getTinyTypeID() {
		return tinyTypeID;
	}

	public void setTinyTypeID(String tinyTypeID) {
		this.tinyTypeID = tinyTypeID;
	}

	public String getTypeFlag() {
		return typeFlag;
	}

	public void setTypeFlag(String typeFlag) {
		this.typeFlag = typeFlag;
	}

	public String getValidFlag() {
		return validFlag;
	}

	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}

}
