/*
 * Holds one city's id and name as strings; the class is Serializable, so it can be put into an
 * Intent or Bundle.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 收货地址选择：市（ChooseCityActivity / CityAdapter）
 */
public class City implements Serializable {
	private String cityID;//市id
	private String name;//市名

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
