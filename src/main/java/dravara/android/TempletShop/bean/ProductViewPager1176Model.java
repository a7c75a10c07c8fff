/*
 * Groups one page of a view pager: a title plus the list of child items shown on that page. It is
 * built empty and filled by setters, or given both values at once through the two-argument
 * constructor.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心abstract的shop字段的viewpager对应数据模型
 */
public class ProductViewPager1176Model implements Serializable {
	private String pageTitle;
	private List<ProductViewPagerChildModel> dataList;

	public ProductViewPager1176Model() {
		super();
	}

	/**
	 * Stores the caller's list reference as it is, so later changes to that list are seen through
	 * getDataList(). A null list stays null.
	 */
	public ProductViewPager1176Model(String pageTitle,
			List<ProductViewPagerChildModel> dataList) {
		super();
		this.pageTitle = pageTitle;
		this.dataList = dataList;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public List<ProductViewPagerChildModel> getDataList() {
		return dataList;
	}

	public void setDataList(List<ProductViewPagerChildModel> dataList) {
		this.dataList = dataList;
	}

}
