/*
 * Holds one browsing-history entry as plain strings: product id, name, price, image URL and time.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 浏览足迹里的一条（LocalMyStepListViewAdapter / MyHistoryStepActivity）
 */
public class LocalMyStep implements Serializable {
	private String productId;//商品id
	private String name;//商品名
	private String price;//价格
	private String imageUrl;//图片url
	/**
	 * The time is kept as text in whatever format it was set with, so ordering entries by it
	 * compares text, not dates, unless the caller parses it.
	 */
	private String time;//浏览时间

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
