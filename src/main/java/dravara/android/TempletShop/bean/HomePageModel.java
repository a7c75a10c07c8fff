/*
 * Describes one home-page section: a name, two titles, a link for the second title, and an untyped
 * element list.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 原生首页的一个楼层（HomePageEngine 组装，HomeFragment 显示）
 * arrays 是该楼层元素的列表，元素类型随楼层不同（*Model），所以用原始 List
 */
public class HomePageModel implements Serializable {
	private String name;//楼层名，区分楼层类型
	private String title1;//标题
	private String title2;//副标题
	private String title2link;//副标题链接
	/**
	 * This is a raw List, so nothing checks element types. Readers must pick the element class
	 * from name and cast each element, and a wrong guess fails only at run time with
	 * ClassCastException.
	 */
	private List arrays;//楼层元素

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getTitle2link() {
		return title2link;
	}

	public void setTitle2link(String title2link) {
		this.title2link = title2link;
	}

	public List getArrays() {
		return arrays;
	}

	public void setArrays(List arrays) {
		this.arrays = arrays;
	}
}
