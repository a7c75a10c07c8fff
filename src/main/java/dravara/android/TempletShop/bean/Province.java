/*
 * Holds one province's id and name as strings; the class is Serializable, so it can be placed in
 * an Intent or Bundle between screens.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 收货地址选择：省（ChooseCityActivity / ProAdapter）
 */
public class Province implements Serializable {
	private String provinceID;//省id
	private String name;//省名

	public String getProvinceID() {
		return provinceID;
	}

	public void setProvinceID(String provinceID) {
		this.provinceID = provinceID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
