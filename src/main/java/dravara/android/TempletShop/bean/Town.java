/*
 * Holds one district-level entry's id and name as plain strings; the class is Serializable, so it
 * can pass in an Intent or Bundle.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 收货地址选择：区县（ChooseCityActivity / TownAdapter）
 */
public class Town implements Serializable {
	private String townID;//区县id
	private String name;//区县名

	public String getTownID() {
		return townID;
	}

	public void setTownID(String townID) {
		this.townID = townID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
