/*
 * Describes one menu entry as seven String fields, built either empty or in one step by the
 * seven-argument constructor and then read back through getters.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class AppMenu implements Serializable {
	private String appMenuTypeID;
	private String image1;
	private String image2;
	private String name;
	/**
	 * sortIndex is text, so ordering entries by it as a String puts "10" before "9"; parse it to a
	 * number first if numeric order is wanted.
	 */
	private String sortIndex;
	private String useFlag;
	//快速连接
	private String link;
	
	
	/**
	 * Leaves every field null, for code that fills the entry through setters.
	 */
	public AppMenu(){}
	
	/**
	 * All seven parameters are Strings, so passing them in the wrong order, for example image2
	 * before image1 or link before name, still compiles and silently stores values in the wrong
	 * fields.
	 */
	public AppMenu(String appMenuTypeID, String image1, String image2,
			String name, String sortIndex, String useFlag,String link) {
		this.appMenuTypeID = appMenuTypeID;
		this.image1 = image1;
		this.image2 = image2;
		this.name = name;
		this.sortIndex = sortIndex;
		this.useFlag = useFlag;
		this.link = link;
	}
	
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setAppMenuTypeID(String appMenuTypeID) {
		this.appMenuTypeID = appMenuTypeID;
	}
	public void setImage1(String image1) {
		this.image1 = image1;
	}
	public void setImage2(String image2) {
		this.image2 = image2;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}
	public void setUseFlag(String useFlag) {
		this.useFlag = useFlag;
	}
	public String getAppMenuTypeID() {
		return appMenuTypeID;
	}
	public String getImage1() {
		return image1;
	}
	public String getImage2() {
		return image2;
	}
	public String getName() {
		return name;
	}
	public String getSortIndex() {
		return sortIndex;
	}
	public String getUseFlag() {
		return useFlag;
	}

	
	
}
