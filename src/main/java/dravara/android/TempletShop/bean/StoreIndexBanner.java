/*
 * Holds one banner slide for a store's home page: image URL, link target and title, all plain
 * strings with no logic; the class is Serializable for passing between screens.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 店铺首页轮播图（StoreIndexFragment）
 */
public class StoreIndexBanner implements Serializable {
	private String image;//图片url
	private String link;//跳转链接
	private String title;//标题

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
