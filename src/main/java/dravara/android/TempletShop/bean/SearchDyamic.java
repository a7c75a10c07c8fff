/*
 * Wraps a single suggestion string so suggestion lists can be held as objects.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 搜索联想词（SearchActivity / SearchDyamicAdapter）
 */
public class SearchDyamic implements Serializable {
	private String name;//联想词

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
