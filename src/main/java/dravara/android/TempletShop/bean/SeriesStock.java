/*
 * Holds one product listing with its selling, scoring and supplier details as thirty-eight String
 * fields, with no behaviour beyond accessors. It can be built empty and filled through setters, or
 * through a constructor that fills thirty-five of the fields at once. That constructor leaves out
 * distance, supplierName and viewCount, which stay null until their setters run. Values are kept
 * exactly as given, with no parsing, checks or derived fields.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * Serializable so instances can pass through Java serialization; since every field is a String,
 * each one serializes directly.
 */
public class SeriesStock implements Serializable {
	/**
	 * distance, supplierName and viewCount sit outside the full constructor, so code that builds
	 * with it must call their setters separately or it will read null back.
	 */
	private String distance;
	private String supplierName;
	private String viewCount;
	private String addTime;
	private String betterScore;
	private String brandID;
	private String commentPoint;
	private String commentTimes;
	private String favoriteTime;
	private String fee;
	private String gg;
	private String groupBuyFlag;
	private String imageURL;
	private String info;
	private String mainImage;
	private String mediumScore;
	private String name;
	/**
	 * normalPrice and price are independent strings. Nothing here compares them or derives a
	 * difference, and any arithmetic on them needs parsing first.
	 */
	private String normalPrice;
	private String price;
	private String productCode;
	private String productID;
	private String propertiesInfo;
	private String searchKey;
	/**
	 * Counts such as sellNumber, weekSellNumber and viewCount are text, and sorting them as
	 * strings puts "100" before "20", so parse them before ordering.
	 */
	private String sellNumber;
	private String siteID;
	private String siteProductID;
	private String siteProductTypeID;
	private String skuImgs;
	/**
	 * sortIndex is also a string, so ordering by it with String comparison gives "10" before "9";
	 * convert it to a number when the order matters.
	 */
	private String sortIndex;
	private String stock;
	private String supplierID;
	private String tag;
	private String tinyTypeID;
	private String unit;
	private String validFlag;
	private String weekSellNumber;
	private String worseScore;
	private String wrapTimes;


	/**
	 * Leaves every one of the thirty-eight fields null, for filling field by field through the
	 * setters.
	 */
	public SeriesStock() {
	}

	/**
	 * Takes thirty-five String parameters in a fixed order that follows the field declarations
	 * from addTime to wrapTimes. Because they all share one type, a shifted argument still
	 * compiles and lands in the neighbouring field; for example, swapping normalPrice and price
	 * stores each in the other's slot. Adding a field to this constructor means changing the
	 * signature and every call to it together.
	 */
	public SeriesStock(String addTime, String betterScore, String brandID, String commentPoint, String commentTimes,
			String favoriteTime, String fee, String gg, String groupBuyFlag, String imageURL, String info,
			String mainImage, String mediumScore, String name, String normalPrice, String price, String productCode,
			String productID, String propertiesInfo, String searchKey, String sellNumber, String siteID,
			String siteProductID, String siteProductTypeID, String skuImgs, String sortIndex, String stock,
			String supplierID, String tag, String tinyTypeID, String unit, String validFlag, String weekSellNumber,
			String worseScore, String wrapTimes) {
		this.addTime = addTime;
		this.betterScore = betterScore;
		this.brandID = brandID;
		this.commentPoint = commentPoint;
		this.commentTimes = commentTimes;
		this.favoriteTime = favoriteTime;
		this.fee = fee;
		this.gg = gg;
		this.groupBuyFlag = groupBuyFlag;
		this.imageURL = imageURL;
		this.info = info;
		this.mainImage = mainImage;
		this.mediumScore = mediumScore;
		this.name = name;
		this.normalPrice = normalPrice;
		this.price = price;
		this.productCode = productCode;
		this.productID = productID;
		this.propertiesInfo = propertiesInfo;
		this.searchKey = searchKey;
		this.sellNumber = sellNumber;
		this.siteID = siteID;
		this.siteProductID = siteProductID;
		this.siteProductTypeID = siteProductTypeID;
		this.skuImgs = skuImgs;
		this.sortIndex = sortIndex;
		this.stock = stock;
		this.supplierID = supplierID;
		this.tag = tag;
		this.tinyTypeID = tinyTypeID;
		this.unit = unit;
		this.validFlag = validFlag;
		this.weekSellNumber = weekSellNumber;
		this.worseScore = worseScore;
		this.wrapTimes = wrapTimes;
	}

	/**
	 * supplierName, distance and viewCount can be set only through their setters, since the full
	 * constructor does not take them.
	 */
	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getBetterScore() {
		return betterScore;
	}

	public void setBetterScore(String betterScore) {
		this.betterScore = betterScore;
	}

	public String getBrandID() {
		return brandID;
	}

	public void setBrandID(String brandID) {
		this.brandID = brandID;
	}

	public String getCommentPoint() {
		return commentPoint;
	}

	public void setCommentPoint(String commentPoint) {
		this.commentPoint = commentPoint;
	}

	public String getCommentTimes() {
		return commentTimes;
	}

	public void setCommentTimes(String commentTimes) {
		this.commentTimes = commentTimes;
	}

	public String getFavoriteTime() {
		return favoriteTime;
	}

	public void setFavoriteTime(String favoriteTime) {
		this.favoriteTime = favoriteTime;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getGg() {
		return gg;
	}

	public void setGg(String gg) {
		this.gg = gg;
	}

	public String getGroupBuyFlag() {
		return groupBuyFlag;
	}

	public void setGroupBuyFlag(String groupBuyFlag) {
		this.groupBuyFlag = groupBuyFlag;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getMainImage() {
		return mainImage;
	}

	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}

	public String getMediumScore() {
		return mediumScore;
	}

	public void setMediumScore(String mediumScore) {
		this.mediumScore = mediumScore;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNormalPrice() {
		return normalPrice;
	}

	public void setNormalPrice(String normalPrice) {
		this.normalPrice = normalPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getPropertiesInfo() {
		return propertiesInfo;
	}

	public void setPropertiesInfo(String propertiesInfo) {
		this.propertiesInfo = propertiesInfo;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getSellNumber() {
		return sellNumber;
	}

	public void setSellNumber(String sellNumber) {
		this.sellNumber = sellNumber;
	}

	public String getSiteID() {
		return siteID;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	public String getSiteProductID() {
		return siteProductID;
	}

	public void setSiteProductID(String siteProductID) {
		this.siteProductID = siteProductID;
	}

	public String getSiteProductTypeID() {
		return siteProductTypeID;
	}

	public void setSiteProductTypeID(String siteProductTypeID) {
		this.siteProductTypeID = siteProductTypeID;
	}

	public String getSkuImgs() {
		return skuImgs;
	}

	public void setSkuImgs(String skuImgs) {
		this.skuImgs = skuImgs;
	}

	public String getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}

	/**
	 * Stock is kept as text, so checking availability means parsing, and null or an empty string
	 * must be handled before that.
	 */
	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(String supplierID) {
		this.supplierID = supplierID;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTinyTypeID() {
		return tinyTypeID;
	}

	public void setTinyTypeID(String tinyTypeID) {
		this.tinyTypeID = tinyTypeID;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * The flag is plain text with no encoding enforced here, so callers decide how to read it.
	 */
	public String getValidFlag() {
		return validFlag;
	}

	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}

	public String getWeekSellNumber() {
		return weekSellNumber;
	}

	public void setWeekSellNumber(String weekSellNumber) {
		this.weekSellNumber = weekSellNumber;
	}

	public String getWorseScore() {
		return worseScore;
	}

	public void setWorseScore(String worseScore) {
		this.worseScore = worseScore;
	}

	public String getWrapTimes() {
		return wrapTimes;
	}

	public void setWrapTimes(String wrapTimes) {
		this.wrapTimes = wrapTimes;
	}
}
