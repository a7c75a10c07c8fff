/*
 * Holds one gift product record as sixty-eight text fields, each with a setter and a getter and no
 * other logic. Setters come first and getters follow, both in field declaration order, so a new
 * field needs an entry in each block. There is no declared constructor, so the default one leaves
 * every field null. Counts, prices, scores, percentages and flags are all kept as text and must be
 * parsed, or compared with equals, by the code that reads them.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 赠品
 */
public class Present implements Serializable {
	private String addTime;
	/**
	 * betterScore, mediumScore and worseScore are three separate text values; nothing here totals
	 * them or keeps them consistent with commentTimes.
	 */
	private String betterScore;
	private String brandID;
	private String cashBackDays;
	/**
	 * cashBackPrecent keeps this spelling in the field and in both accessors, so any code that
	 * matches by name must use it exactly.
	 */
	private String cashBackPrecent;
	private String changeScore;
	private String commentPoint;
	private String commentTimes;
	/**
	 * deletedFlag and the other Flag fields are strings, not booleans, so a test must use equals.
	 * Using == on two strings compares identity and can be false for equal text.
	 */
	private String deletedFlag;
	private String discountFlag;
	private String discountLogID;
	private String discountRate;
	private String favoriteTime;
	private String fee;
	private String finishCashBackDays;
	private String fqFlag;
	private String gg;
	private String givePoint;
	private String groupBuyFlag;
	private String info;
	private String mainImage;
	private String maxPresentTypes;
	private String mediumScore;
	private String name;
	private String needBuyNumber;
	/**
	 * normalPrice, price, settlementPrice and fee are separate text values. Nothing here derives
	 * one from another, so any difference between them is worked out by the reader.
	 */
	private String normalPrice;
	private String num;
	private String origin;
	/**
	 * Under JavaBeans naming, getPSortIndex and setPSortIndex describe a property named
	 * PSortIndex, because the first two letters after get or set are both capitals. A tool that
	 * pairs bean properties with field names would therefore see pSortIndex and PSortIndex as
	 * different.
	 */
	private String pSortIndex;
	private String payFeeFlag;
	private String platformID;
	private String presentFlag;
	private String price;
	private String productCode;
	/**
	 * productID, productID1 and productID2 are three independent values with their own accessors;
	 * setting one never touches the others.
	 */
	private String productID;
	private String productID1;
	private String productID2;
	private String productPresentID;
	private String productServiceTagIDs;
	private String propertiesInfo;
	private String rebateLevelID;
	/**
	 * The three rebate percentages are separate strings that no method sums or checks, so values
	 * such as "5" and "5%" are both accepted as given.
	 */
	private String rebatePercent1;
	private String rebatePercent2;
	private String rebatePercent3;
	private String searchKey;
	private String selfFlag;
	private String sellNumber;
	private String settlementPrice;
	private String siteID;
	private String siteProductID;
	private String siteProductImportID;
	private String siteProductTypeID;
	/**
	 * Held as a single string; if it carries several images, splitting them is left to whoever
	 * reads it.
	 */
	private String skuImgs;
	private String sortIndex;
	private String status;
	/**
	 * stock, num, sellNumber and weekSellNumber are counts stored as text. Compared as strings,
	 * "10" orders before "9", so parse them before comparing as numbers.
	 */
	private String stock;
	private String supplierID;
	private String supplierSortIndex;
	private String tag;
	private String tinyTypeID;
	private String unit;
	private String validFlag;
	private String viewCount;
	private String virtualFlag;
	private String weekSellNumber;
	private String worseScore;
	private String wrapTimes;
	private String ygProductFlag;

	/**
	 * Each setter stores the given reference directly, including null, with no check, trimming or
	 * conversion.
	 */
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setBetterScore(String betterScore) {
		this.betterScore = betterScore;
	}

	public void setBrandID(String brandID) {
		this.brandID = brandID;
	}

	public void setCashBackDays(String cashBackDays) {
		this.cashBackDays = cashBackDays;
	}

	public void setCashBackPrecent(String cashBackPrecent) {
		this.cashBackPrecent = cashBackPrecent;
	}

	public void setChangeScore(String changeScore) {
		this.changeScore = changeScore;
	}

	public void setCommentPoint(String commentPoint) {
		this.commentPoint = commentPoint;
	}

	public void setCommentTimes(String commentTimes) {
		this.commentTimes = commentTimes;
	}

	public void setDeletedFlag(String deletedFlag) {
		this.deletedFlag = deletedFlag;
	}

	public void setDiscountFlag(String discountFlag) {
		this.discountFlag = discountFlag;
	}

	public void setDiscountLogID(String discountLogID) {
		this.discountLogID = discountLogID;
	}

	public void setDiscountRate(String discountRate) {
		this.discountRate = discountRate;
	}

	public void setFavoriteTime(String favoriteTime) {
		this.favoriteTime = favoriteTime;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setFinishCashBackDays(String finishCashBackDays) {
		this.finishCashBackDays = finishCashBackDays;
	}

	public void setFqFlag(String fqFlag) {
		this.fqFlag = fqFlag;
	}

	public void setGg(String gg) {
		this.gg = gg;
	}

	public void setGivePoint(String givePoint) {
		this.givePoint = givePoint;
	}

	public void setGroupBuyFlag(String groupBuyFlag) {
		this.groupBuyFlag = groupBuyFlag;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}

	public void setMaxPresentTypes(String maxPresentTypes) {
		this.maxPresentTypes = maxPresentTypes;
	}

	public void setMediumScore(String mediumScore) {
		this.mediumScore = mediumScore;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedBuyNumber(String needBuyNumber) {
		this.needBuyNumber = needBuyNumber;
	}

	public void setNormalPrice(String normalPrice) {
		this.normalPrice = normalPrice;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	/**
	 * The capital P after set pairs this setter with getPSortIndex. Renaming it to setpSortIndex
	 * would change the bean property name seen by introspection.
	 */
	public void setPSortIndex(String pSortIndex) {
		this.pSortIndex = pSortIndex;
	}

	public void setPayFeeFlag(String payFeeFlag) {
		this.payFeeFlag = payFeeFlag;
	}

	public void setPlatformID(String platformID) {
		this.platformID = platformID;
	}

	/**
	 * Stores the flag as given. The class itself never reads it, so acting on its value is left to
	 * the caller.
	 */
	public void setPresentFlag(String presentFlag) {
		this.presentFlag = presentFlag;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setProductID1(String productID1) {
		this.productID1 = productID1;
	}

	public void setProductID2(String productID2) {
		this.productID2 = productID2;
	}

	public void setProductPresentID(String productPresentID) {
		this.productPresentID = productPresentID;
	}

	public void setProductServiceTagIDs(String productServiceTagIDs) {
		this.productServiceTagIDs = productServiceTagIDs;
	}

	public void setPropertiesInfo(String propertiesInfo) {
		this.propertiesInfo = propertiesInfo;
	}

	public void setRebateLevelID(String rebateLevelID) {
		this.rebateLevelID = rebateLevelID;
	}

	public void setRebatePercent1(String rebatePercent1) {
		this.rebatePercent1 = rebatePercent1;
	}

	public void setRebatePercent2(String rebatePercent2) {
		this.rebatePercent2 = rebatePercent2;
	}

	public void setRebatePercent3(String rebatePercent3) {
		this.rebatePercent3 = rebatePercent3;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public void setSelfFlag(String selfFlag) {
		this.selfFlag = selfFlag;
	}

	public void setSellNumber(String sellNumber) {
		this.sellNumber = sellNumber;
	}

	/**
	 * Like the other price fields, stored as text without a currency or scale; two records can
	 * hold "10" and "10.00" for the same amount.
	 */
	public void setSettlementPrice(String settlementPrice) {
		this.settlementPrice = settlementPrice;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	public void setSiteProductID(String siteProductID) {
		this.siteProductID = siteProductID;
	}

	public void setSiteProductImportID(String siteProductImportID) {
		this.siteProductImportID = siteProductImportID;
	}

	public void setSiteProductTypeID(String siteProductTypeID) {
		this.siteProductTypeID = siteProductTypeID;
	}

	public void setSkuImgs(String skuImgs) {
		this.skuImgs = skuImgs;
	}

	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setSupplierID(String supplierID) {
		this.supplierID = supplierID;
	}

	public void setSupplierSortIndex(String supplierSortIndex) {
		this.supplierSortIndex = supplierSortIndex;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTinyTypeID(String tinyTypeID) {
		this.tinyTypeID = tinyTypeID;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public void setVirtualFlag(String virtualFlag) {
		this.virtualFlag = virtualFlag;
	}

	public void setWeekSellNumber(String weekSellNumber) {
		this.weekSellNumber = weekSellNumber;
	}

	public void setWorseScore(String worseScore) {
		this.worseScore = worseScore;
	}

	public void setWrapTimes(String wrapTimes) {
		this.wrapTimes = wrapTimes;
	}

	public void setYgProductFlag(String ygProductFlag) {
		this.ygProductFlag = ygProductFlag;
	}

	/**
	 * Each getter returns the stored value as is, so a field that was never set returns null. A
	 * caller that formats or parses the value must check for that first.
	 */
	public String getAddTime() {
		return addTime;
	}

	public String getBetterScore() {
		return betterScore;
	}

	public String getBrandID() {
		return brandID;
	}

	public String getCashBackDays() {
		return cashBackDays;
	}

	public String getCashBackPrecent() {
		return cashBackPrecent;
	}

	public String getChangeScore() {
		return changeScore;
	}

	public String getCommentPoint() {
		return commentPoint;
	}

	public String getCommentTimes() {
		return commentTimes;
	}

	public String getDeletedFlag() {
		return deletedFlag;
	}

	public String getDiscountFlag() {
		return discountFlag;
	}

	public String getDiscountLogID() {
		return discountLogID;
	}

	public String getDiscountRate() {
		return discountRate;
	}

	public String getFavoriteTime() {
		return favoriteTime;
	}

	public String getFee() {
		return fee;
	}

	public String getFinishCashBackDays() {
		return finishCashBackDays;
	}

	public String getFqFlag() {
		return fqFlag;
	}

	public String getGg() {
		return gg;
	}

	public String getGivePoint() {
		return givePoint;
	}

	public String getGroupBuyFlag() {
		return groupBuyFlag;
	}

	public String getInfo() {
		return info;
	}

	public String getMainImage() {
		return mainImage;
	}

	public String getMaxPresentTypes() {
		return maxPresentTypes;
	}

	public String getMediumScore() {
		return mediumScore;
	}

	public String getName() {
		return name;
	}

	public String getNeedBuyNumber() {
		return needBuyNumber;
	}

	public String getNormalPrice() {
		return normalPrice;
	}

	public String getNum() {
		return num;
	}

	public String getOrigin() {
		return origin;
	}

	/**
	 * Returns the pSortIndex field; see the property name note on that field before mapping it by
	 * reflection.
	 */
	public String getPSortIndex() {
		return pSortIndex;
	}

	public String getPayFeeFlag() {
		return payFeeFlag;
	}

	public String getPlatformID() {
		return platformID;
	}

	public String getPresentFlag() {
		return presentFlag;
	}

	/**
	 * Returns the price text unchanged. For arithmetic, convert it first, for example new
	 * BigDecimal("19.90"), since "19.90" + "5" concatenates to "19.905" instead of adding.
	 */
	public String getPrice() {
		return price;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductID() {
		return productID;
	}

	public String getProductID1() {
		return productID1;
	}

	public String getProductID2() {
		return productID2;
	}

	public String getProductPresentID() {
		return productPresentID;
	}

	public String getProductServiceTagIDs() {
		return productServiceTagIDs;
	}

	public String getPropertiesInfo() {
		return propertiesInfo;
	}

	public String getRebateLevelID() {
		return rebateLevelID;
	}

	public String getRebatePercent1() {
		return rebatePercent1;
	}

	public String getRebatePercent2() {
		return rebatePercent2;
	}

	public String getRebatePercent3() {
		return rebatePercent3;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public String getSelfFlag() {
		return selfFlag;
	}

	public String getSellNumber() {
		return sellNumber;
	}

	public String getSettlementPrice() {
		return settlementPrice;
	}

	public String getSiteID() {
		return siteID;
	}

	public String getSiteProductID() {
		return siteProductID;
	}

	public String getSiteProductImportID() {
		return siteProductImportID;
	}

	public String getSiteProductTypeID() {
		return siteProductTypeID;
	}

	public String getSkuImgs() {
		return skuImgs;
	}

	public String getSortIndex() {
		return sortIndex;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Returns the raw text. Integer.parseInt throws NumberFormatException on null or on text that
	 * is not a whole number, such as "2.5".
	 */
	public String getStock() {
		return stock;
	}

	public String getSupplierID() {
		return supplierID;
	}

	public String getSupplierSortIndex() {
		return supplierSortIndex;
	}

	public String getTag() {
		return tag;
	}

	public String getTinyTypeID() {
		return tinyTypeID;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * Returns the flag string exactly as set; compare it with equals on a known literal, which
	 * also stays false when the field is null.
	 */
	public String getValidFlag() {
		return validFlag;
	}

	public String getViewCount() {
		return viewCount;
	}

	public String getVirtualFlag() {
		return virtualFlag;
	}

	public String getWeekSellNumber() {
		return weekSellNumber;
	}

	public String getWorseScore() {
		return worseScore;
	}

	public String getWrapTimes() {
		return wrapTimes;
	}

	/**
	 * This is the last accessor. A new field adds its getter here and its setter at the end of the
	 * setter block, so the two lists stay in step.
	 */
	public String getYgProductFlag() {
		return ygProductFlag;
	}
}
