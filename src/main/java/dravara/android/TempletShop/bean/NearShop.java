/*
 * Holds one nearby store as strings: id, name, address, distance, image URL and coordinates, with
 * no logic.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 附近门店 / 自提点（NearShopActivity / NearShopAdapter）
 */
public class NearShop implements Serializable {
	private String shopID;//门店id
	private String name;//门店名
	private String address;//地址
	/**
	 * Distance is text, so sorting stores by it must parse it first; compared as text, "900" sorts
	 * after "1200".
	 */
	private String distanceM;//距离（米）
	private String imageURL;//图片url
	/**
	 * Latitude and longitude are strings and must be parsed to double before use with a map or a
	 * distance calculation.
	 */
	private String lat;//纬度
	private String lng;//经度

	public String getShopID() {
		return shopID;
	}

	public void setShopID(String shopID) {
		this.shopID = shopID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistanceM() {
		return distanceM;
	}

	public void setDistanceM(String distanceM) {
		this.distanceM = distanceM;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
