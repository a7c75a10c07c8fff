/*
 * Holds one product record together with its image list and a list of related activity records, as
 * plain Serializable data with no logic beyond storing and returning values. The outer class and
 * both nested static classes keep every scalar value as a String, so counts, prices, flags and
 * times must be parsed by whoever reads them. Data flows in only through the setters and out
 * through the getters. Nothing is validated, derived or kept in step between fields, and no setter
 * or getter depends on any other having been called first.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * There is no declared constructor, so a new instance starts with every field null, both lists
 * included, and each getter returns null until its setter has run. With no declared
 * serialVersionUID, Java serialization computes one from the class shape, so adding, removing or
 * retyping a field makes earlier serialized copies fail to read back.
 */
public class YGProductInfo implements Serializable{
	private String addTime;
	private String autoNextFlag;
	private String detailInfoURL;
	private String endTime;
	/**
	 * This is kept separate from endTime, and setting one never updates the other, so the two can
	 * disagree if only one of them is set.
	 */
	private String endTimeMill;
	private String info;
	private String lastBuyTime;
	private String lastBuyTimeMill;
	private String mainImage;
	private String name;
	private String normalPrice;
	private String productID;
	/**
	 * This is stored as text with no check against totalCount, so a caller doing arithmetic must
	 * parse both and handle null or non-numeric values itself; for example, Integer.parseInt on a
	 * null value throws NumberFormatException.
	 */
	private String remainCount;
	private String siteID;
	private String startTime;
	private String startTimeMill;
	private String status;
	private String supplierID;
	private String times;
	private String totalCount;
	private String winnerCode;
	private String winnerUserID;
	private String winnerUserIP;
	private String ygActivityID;
	private String ygProductID;
	private String ygProductTypeID;
	
	/**
	 * This holds whatever List reference the setter receives. For the whole object to serialize,
	 * the runtime list and each of its elements must be Serializable, which both nested element
	 * classes are.
	 */
	private List<ImagesEntity> images;
	/**
	 * Its element type repeats the scalar fields of this class except detailInfoURL, but the two
	 * types share no supertype, so nothing here copies values between them.
	 */
	private List<YgActivityListEntity> ygActivityList;
	
	/**
	 * These two fields have no counterpart in YgActivityListEntity, so the winner's name and image
	 * exist only at the outer level.
	 */
	private String winnerUserName;
	private String winnerUserImage;
	
	public String getWinnerUserImage() {
		return winnerUserImage;
	}
	public void setWinnerUserImage(String winnerUserImage) {
		this.winnerUserImage = winnerUserImage;
	}
	public String getWinnerUserName() {
		return winnerUserName;
	}
	public void setWinnerUserName(String winnerUserName) {
		this.winnerUserName = winnerUserName;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public void setAutoNextFlag(String autoNextFlag) {
		this.autoNextFlag = autoNextFlag;
	}
	public void setDetailInfoURL(String detailInfoURL) {
		this.detailInfoURL = detailInfoURL;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setEndTimeMill(String endTimeMill) {
		this.endTimeMill = endTimeMill;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setLastBuyTime(String lastBuyTime) {
		this.lastBuyTime = lastBuyTime;
	}
	public void setLastBuyTimeMill(String lastBuyTimeMill) {
		this.lastBuyTimeMill = lastBuyTimeMill;
	}
	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNormalPrice(String normalPrice) {
		this.normalPrice = normalPrice;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public void setRemainCount(String remainCount) {
		this.remainCount = remainCount;
	}
	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setStartTimeMill(String startTimeMill) {
		this.startTimeMill = startTimeMill;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSupplierID(String supplierID) {
		this.supplierID = supplierID;
	}
	public void setTimes(String times) {
		this.times = times;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public void setWinnerCode(String winnerCode) {
		this.winnerCode = winnerCode;
	}
	public void setWinnerUserID(String winnerUserID) {
		this.winnerUserID = winnerUserID;
	}
	public void setWinnerUserIP(String winnerUserIP) {
		this.winnerUserIP = winnerUserIP;
	}
	public void setYgActivityID(String ygActivityID) {
		this.ygActivityID = ygActivityID;
	}
	public void setYgProductID(String ygProductID) {
		this.ygProductID = ygProductID;
	}
	public void setYgProductTypeID(String ygProductTypeID) {
		this.ygProductTypeID = ygProductTypeID;
	}
	/**
	 * The caller's list reference itself is stored, so later changes the caller makes to that list
	 * show through getImages.
	 */
	public void setImages(List<ImagesEntity> images) {
		this.images = images;
	}
	/**
	 * As in setImages, the reference is kept as given and null is accepted.
	 */
	public void setYgActivityList(List<YgActivityListEntity> ygActivityList) {
		this.ygActivityList = ygActivityList;
	}
	public String getAddTime() {
		return addTime;
	}
	public String getAutoNextFlag() {
		return autoNextFlag;
	}
	public String getDetailInfoURL() {
		return detailInfoURL;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getEndTimeMill() {
		return endTimeMill;
	}
	public String getInfo() {
		return info;
	}
	public String getLastBuyTime() {
		return lastBuyTime;
	}
	public String getLastBuyTimeMill() {
		return lastBuyTimeMill;
	}
	public String getMainImage() {
		return mainImage;
	}
	public String getName() {
		return name;
	}
	public String getNormalPrice() {
		return normalPrice;
	}
	public String getProductID() {
		return productID;
	}
	public String getRemainCount() {
		return remainCount;
	}
	public String getSiteID() {
		return siteID;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getStartTimeMill() {
		return startTimeMill;
	}
	public String getStatus() {
		return status;
	}
	public String getSupplierID() {
		return supplierID;
	}
	public String getTimes() {
		return times;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public String getWinnerCode() {
		return winnerCode;
	}
	public String getWinnerUserID() {
		return winnerUserID;
	}
	public String getWinnerUserIP() {
		return winnerUserIP;
	}
	public String getYgActivityID() {
		return ygActivityID;
	}
	public String getYgProductID() {
		return ygProductID;
	}
	public String getYgProductTypeID() {
		return ygProductTypeID;
	}
	/**
	 * This returns the stored list itself rather than a copy, so adding or removing elements
	 * through the result changes this object. The result is null if no list was set.
	 */
	public List<ImagesEntity> getImages() {
		return images;
	}
	/**
	 * This returns the stored reference as getImages does, so callers should check for null before
	 * iterating.
	 */
	public List<YgActivityListEntity> getYgActivityList() {
		return ygActivityList;
	}
	/**
	 * Describes one image of a product. It is static, so it can be created without an outer
	 * instance, and Serializable, so it travels with the images list.
	 */
	public static class ImagesEntity implements Serializable{
		private String addTime;
		private String image;
		private String imageUrl;
		/**
		 * This flag is kept as a String, and nothing in this class picks a main image from the
		 * list, so any choice made by this value happens in the caller.
		 */
		private String mainFlag;
		private String productID;
		private String productImageID;
		private String siteID;
		/**
		 * This is held as text, so sorting by it as a String puts "10" before "9". The list is
		 * kept in the order it was set and is never sorted here.
		 */
		private String sortIndex;
		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}
		public void setImage(String image) {
			this.image = image;
		}
		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
		public void setMainFlag(String mainFlag) {
			this.mainFlag = mainFlag;
		}
		public void setProductID(String productID) {
			this.productID = productID;
		}
		public void setProductImageID(String productImageID) {
			this.productImageID = productImageID;
		}
		public void setSiteID(String siteID) {
			this.siteID = siteID;
		}
		public void setSortIndex(String sortIndex) {
			this.sortIndex = sortIndex;
		}
		public String getAddTime() {
			return addTime;
		}
		public String getImage() {
			return image;
		}
		public String getImageUrl() {
			return imageUrl;
		}
		public String getMainFlag() {
			return mainFlag;
		}
		public String getProductID() {
			return productID;
		}
		public String getProductImageID() {
			return productImageID;
		}
		public String getSiteID() {
			return siteID;
		}
		public String getSortIndex() {
			return sortIndex;
		}
		
	}
	
	/**
	 * Carries the same 25 String fields as YGProductList, with the same accessor names, yet the
	 * two classes are unrelated types. An instance of one cannot be used where the other is
	 * expected without copying it field by field.
	 */
	public static class YgActivityListEntity implements Serializable{
		private String addTime;
		private String autoNextFlag;
		private String endTime;
		/**
		 * This is paired with endTime as in the outer class; both are plain Strings and neither is
		 * derived from the other.
		 */
		private String endTimeMill;
		private String info;
		private String lastBuyTime;
		private String lastBuyTimeMill;
		private String mainImage;
		private String name;
		private String normalPrice;
		private String productID;
		private String remainCount;
		private String siteID;
		private String startTime;
		private String startTimeMill;
		private String status;
		private String supplierID;
		private String times;
		private String totalCount;
		private String winnerCode;
		private String winnerUserID;
		private String winnerUserIP;
		private String ygActivityID;
		private String ygProductID;
		private String ygProductTypeID;
		
		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}
		public void setAutoNextFlag(String autoNextFlag) {
			this.autoNextFlag = autoNextFlag;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		public void setEndTimeMill(String endTimeMill) {
			this.endTimeMill = endTimeMill;
		}
		public void setInfo(String info) {
			this.info = info;
		}
		public void setLastBuyTime(String lastBuyTime) {
			this.lastBuyTime = lastBuyTime;
		}
		public void setLastBuyTimeMill(String lastBuyTimeMill) {
			this.lastBuyTimeMill = lastBuyTimeMill;
		}
		public void setMainImage(String mainImage) {
			this.mainImage = mainImage;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setNormalPrice(String normalPrice) {
			this.normalPrice = normalPrice;
		}
		public void setProductID(String productID) {
			this.productID = productID;
		}
		public void setRemainCount(String remainCount) {
			this.remainCount = remainCount;
		}
		public void setSiteID(String siteID) {
			this.siteID = siteID;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public void setStartTimeMill(String startTimeMill) {
			this.startTimeMill = startTimeMill;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setSupplierID(String supplierID) {
			this.supplierID = supplierID;
		}
		public void setTimes(String times) {
			this.times = times;
		}
		public void setTotalCount(String totalCount) {
			this.totalCount = totalCount;
		}
		public void setWinnerCode(String winnerCode) {
			this.winnerCode = winnerCode;
		}
		public void setWinnerUserID(String winnerUserID) {
			this.winnerUserID = winnerUserID;
		}
		public void setWinnerUserIP(String winnerUserIP) {
			this.winnerUserIP = winnerUserIP;
		}
		public void setYgActivityID(String ygActivityID) {
			this.ygActivityID = ygActivityID;
		}
		public void setYgProductID(String ygProductID) {
			this.ygProductID = ygProductID;
		}
		public void setYgProductTypeID(String ygProductTypeID) {
			this.ygProductTypeID = ygProductTypeID;
		}
		public String getAddTime() {
			return addTime;
		}
		public String getAutoNextFlag() {
			return autoNextFlag;
		}
		public String getEndTime() {
			return endTime;
		}
		public String getEndTimeMill() {
			return endTimeMill;
		}
		public String getInfo() {
			return info;
		}
		public String getLastBuyTime() {
			return lastBuyTime;
		}
		public String getLastBuyTimeMill() {
			return lastBuyTimeMill;
		}
		public String getMainImage() {
			return mainImage;
		}
		public String getName() {
			return name;
		}
		public String getNormalPrice() {
			return normalPrice;
		}
		public String getProductID() {
			return productID;
		}
		public String getRemainCount() {
			return remainCount;
		}
		public String getSiteID() {
			return siteID;
		}
		public String getStartTime() {
			return startTime;
		}
		public String getStartTimeMill() {
			return startTimeMill;
		}
		public String getStatus() {
			return status;
		}
		public String getSupplierID() {
			return supplierID;
		}
		public String getTimes() {
			return times;
		}
		public String getTotalCount() {
			return totalCount;
		}
		public String getWinnerCode() {
			return winnerCode;
		}
		public String getWinnerUserID() {
			return winnerUserID;
		}
		public String getWinnerUserIP() {
			return winnerUserIP;
		}
		public String getYgActivityID() {
			return ygActivityID;
		}
		public String getYgProductID() {
			return ygProductID;
		}
		public String getYgProductTypeID() {
			return ygProductTypeID;
		}
		
	}
	
}
