/*
 * Holds one service promise as a name and its explanatory text, both plain strings with no logic.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 商品服务承诺（ProductServiceAdapter / ProductServicePopWindowAdapter）
 */
public class ProductServiceBean implements Serializable {
	private String name;//服务名
	private String info;//服务说明

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
