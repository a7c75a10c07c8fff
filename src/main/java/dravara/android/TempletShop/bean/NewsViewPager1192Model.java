/*
 * Groups one labelled page of a news pager: a page title, a list of NewsViewPagerChildModel rows
 * and two values for a "more" link. It is filled through the four-argument constructor or the
 * setters.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

public class NewsViewPager1192Model implements Serializable {

	/**
	 * 某一标签对应的Model
	 */

	private String pageTitle;// 页面标题
	/**
	 * The list reference is stored and returned as is, not copied, so later changes made through
	 * it by any holder show here; it is null until set.
	 */
	private List<NewsViewPagerChildModel> dataList;// 数据列表
	/**
	 * moreLink is a String rather than a boolean, so callers test its text themselves.
	 */
	private String moreLink;// 是否有更多
	private String moreUrl;// 更多的URL链接

	public NewsViewPager1192Model() {
		super();
	}

	public NewsViewPager1192Model(String pageTitle,
			List<NewsViewPagerChildModel> dataList, String moreLink,
			String moreUrl) {
		super();
		this.pageTitle = pageTitle;
		this.dataList = dataList;
		this.moreLink = moreLink;
		this.moreUrl = moreUrl;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public List<NewsViewPagerChildModel> getDataList() {
		return dataList;
	}

	public void setDataList(List<NewsViewPagerChildModel> dataList) {
		this.dataList = dataList;
	}

	public String getMoreLink() {
		return moreLink;
	}

	public void setMoreLink(String moreLink) {
		this.moreLink = moreLink;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}


}
