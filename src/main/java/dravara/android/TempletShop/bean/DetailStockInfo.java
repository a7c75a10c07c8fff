/*
 * Carries the detail of one product as Serializable data: name, prices, stock and sales counts,
 * supplier and category, discount and group-buy terms, favourite and present flags, and lists of
 * images, SKU entries, promotions and related products. Every scalar is a String and every method
 * is a plain getter or setter, so nothing is parsed, checked or derived here; callers convert
 * numbers and interpret flags themselves. Fields are null until their setter runs, and the list
 * setters keep the reference passed in.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes each element of its five lists, so AutoScrollViewImages,
 * SKUInfos, SKU, PromotionInfoEntity and RelativeProduct objects, and the list classes used, must
 * be serializable too, or ObjectOutputStream throws NotSerializableException.
 */
public class DetailStockInfo implements Serializable {
    private String name;
    private String fee;
    private String detailInfoURL;
    private String imageIcon;
    /**
     * Holds the exact list given to setImages, so if a caller later edits that list, getImages
     * returns the edited contents.
     */
    private List<AutoScrollViewImages> images;
    private String info;
    private String discountFlag;
    /**
     * normalPrice and price are text, so parse them before comparing: as strings, "100.00" sorts
     * before "99.00" because '1' comes before '9'.
     */
    private String normalPrice;
    private String price;
    private String productID;
    private String sellNumber;
    private String siteProductTypeID;
    private String siteProductTypeName;
    /**
     * skuInfo and skus are two independent lists, and nothing in this class keeps their sizes or
     * contents in step.
     */
    private List<SKUInfos> skuInfo;
    private List<SKU> skus;
    /**
     * stock, sellNumber and weekSellNumber hold counts as text; Integer.parseInt throws
     * NumberFormatException on null or non-numeric text, so callers check these before doing
     * arithmetic.
     */
    private String stock;
    private String weekSellNumber;
    private String discountName;

    private String discountLogID;//特惠标识id
    /**
     * The rate is stored exactly as received, with no range check or conversion.
     */
    private String discountRate;//特惠折扣率
    private String discountTag;//特惠标识
    private String groupBuyTypeID; //团购标识
    private String groupBuyPrice;//团购价
    /**
     * maxBuyNumber and minBuyNumber are set independently, and nothing here makes sure the minimum
     * is not above the maximum.
     */
    private String maxBuyNumber;//最大购买数
    private String minBuyNumber;//最低购买数
    private String endTime;//搞活动时间
    /**
     * endTime and endTimeMills have separate setters, so setting one leaves the other unchanged; a
     * countdown must parse endTimeMills, for example with Long.parseLong, before subtracting the
     * current time.
     */
    private String endTimeMills;//毫秒结束时间
    private String supplierID;
    private String siteProductFlag;
    private List<PromotionInfoEntity> promotionInfo;
    private String supplierName;
    private String needBuyNumber;
    /**
     * isFavorite is text rather than a boolean, so callers test its string value, and it is null
     * until set.
     */
    private String isFavorite;
    private List<RelativeProduct> relateProducts;
    private String presentFlag;
    private String maxPresentTypes;

    public String getMaxPresentTypes() {
        return maxPresentTypes;
    }

    public void setMaxPresentTypes(String maxPresentTypes) {
        this.maxPresentTypes = maxPresentTypes;
    }

    public String getPresentFlag() {
        return presentFlag;
    }

    public void setPresentFlag(String presentFlag) {
        this.presentFlag = presentFlag;
    }
    public String getDiscountName() {
        return discountName;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }


    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public List<RelativeProduct> getRelateProducts() {
        return relateProducts;
    }

    /**
     * Stores the given list object itself, including null, and getRelateProducts then returns that
     * same object.
     */
    public void setRelateProducts(List<RelativeProduct> relateProducts) {
        this.relateProducts = relateProducts;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }


    public String getDetailInfoURL() {
        return detailInfoURL;
    }

    public void setDetailInfoURL(String detailInfoURL) {
        this.detailInfoURL = detailInfoURL;
    }

    public List<AutoScrollViewImages> getImages() {
        return images;
    }

    public void setImages(List<AutoScrollViewImages> images) {
        this.images = images;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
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

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getSellNumber() {
        return sellNumber;
    }

    public void setSellNumber(String sellNumber) {
        this.sellNumber = sellNumber;
    }

    public String getSiteProductTypeID() {
        return siteProductTypeID;
    }

    public void setSiteProductTypeID(String siteProductTypeID) {
        this.siteProductTypeID = siteProductTypeID;
    }

    public String getSiteProductTypeName() {
        return siteProductTypeName;
    }

    public void setSiteProductTypeName(String siteProductTypeName) {
        this.siteProductTypeName = siteProductTypeName;
    }

    public List<SKUInfos> getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(List<SKUInfos> skuInfo) {
        this.skuInfo = skuInfo;
    }

    public List<SKU> getSkus() {
        return skus;
    }

    public void setSkus(List<SKU> skus) {
        this.skus = skus;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getWeekSellNumber() {
        return weekSellNumber;
    }

    public void setWeekSellNumber(String weekSellNumber) {
        this.weekSellNumber = weekSellNumber;
    }

    /**
     * The discount and group-buy setters below accept any text, including null or empty, without
     * validation.
     */
    public void setDiscountFlag(String discountFlag) {
        this.discountFlag = discountFlag;
    }

    public void setDiscountLogID(String discountLogID) {
        this.discountLogID = discountLogID;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public void setDiscountTag(String discountTag) {
        this.discountTag = discountTag;
    }

    public void setGroupBuyTypeID(String groupBuyTypeID) {
        this.groupBuyTypeID = groupBuyTypeID;
    }

    public void setGroupBuyPrice(String groupBuyPrice) {
        this.groupBuyPrice = groupBuyPrice;
    }

    public void setMaxBuyNumber(String maxBuyNumber) {
        this.maxBuyNumber = maxBuyNumber;
    }

    public void setMinBuyNumber(String minBuyNumber) {
        this.minBuyNumber = minBuyNumber;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeMills(String endTimeMills) {
        this.endTimeMills = endTimeMills;
    }

    /**
     * Keeps the caller's list as it is; null is accepted and getPromotionInfo returns it later.
     */
    public void setPromotionInfo(List<PromotionInfoEntity> promotionInfo) {
        this.promotionInfo = promotionInfo;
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

    public String getDiscountTag() {
        return discountTag;
    }

    public String getGroupBuyTypeID() {
        return groupBuyTypeID;
    }

    public String getGroupBuyPrice() {
        return groupBuyPrice;
    }

    public String getMaxBuyNumber() {
        return maxBuyNumber;
    }

    public String getMinBuyNumber() {
        return minBuyNumber;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEndTimeMills() {
        return endTimeMills;
    }

    public List<PromotionInfoEntity> getPromotionInfo() {
        return promotionInfo;
    }

    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    public String getSiteProductFlag() {
        return siteProductFlag;
    }

    public void setSiteProductFlag(String siteProductFlag) {
        this.siteProductFlag = siteProductFlag;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getNeedBuyNumber() {
        return needBuyNumber;
    }

    public void setNeedBuyNumber(String needBuyNumber) {
        this.needBuyNumber = needBuyNumber;
    }
}
