/*
 * Groups two image strings with a list of LeadImgsBean entries, each holding two URL strings. The
 * nested class is static, so its instances carry no reference to an outer AppStartPicBean.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

public class AppStartPicBean implements Serializable {

	private String loadImg;
	private String loadImgBig;
	/**
	 * Null until setLeadImgs is called, so callers that iterate it must check for null first.
	 */
	private List<LeadImgsBean> leadImgs;

	public String getLoadImg() {
		return loadImg;
	}

	public void setLoadImg(String loadImg) {
		this.loadImg = loadImg;
	}

	public String getLoadImgBig() {
		return loadImgBig;
	}

	public void setLoadImgBig(String loadImgBig) {
		this.loadImgBig = loadImgBig;
	}

	public List<LeadImgsBean> getLeadImgs() {
		return leadImgs;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getLeadImgs.
	 */
	public void setLeadImgs(List<LeadImgsBean> leadImgs) {
		this.leadImgs = leadImgs;
	}

	/**
	 * Also Serializable, which the outer class needs for its list contents to serialize.
	 */
	public static class LeadImgsBean implements Serializable {

		private String imageUrl;
		private String mainImageUrl;

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getMainImageUrl() {
			return mainImageUrl;
		}

		public void setMainImageUrl(String mainImageUrl) {
			this.mainImageUrl = mainImageUrl;
		}
	}
}
