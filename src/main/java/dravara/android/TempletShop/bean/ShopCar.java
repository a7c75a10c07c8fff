/*
 * Holds one shopping-cart line: product and SKU ids, display data, quantity and prices, purchase
 * limits, points usage and chosen presents. Setters store values as given, with no checks or
 * recalculation, so related fields stay consistent only if callers update them together. Text
 * fields start null and int fields start 0 until set.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车的一行，即 SQLite SHOPCAR 表的一行（ShopCarActivity / ShopCartAdapter / ShopCarJiAdapter / CarDao）
 */
public class ShopCar implements Serializable {
	/**
	 * This is the line's identity, kept apart from productID and skuID; this class neither derives
	 * nor checks it.
	 */
	private String onlyID;//行的唯一id
	private String productID;//商品id
	private String skuID;
	private String props;
	private String propName;//规格名
	private String name;//商品名
	private String imgUrl;//图片url
	/**
	 * Quantity is a string, while limitmin, limitmax and stockSkuNumber are ints, so any range
	 * check has to parse it first. For example, number "5" against limitmax 3 shows as over the
	 * limit only after Integer.parseInt.
	 */
	private String number;//数量
	/**
	 * This is not recomputed here: after changing number, the caller must also set price. For
	 * example, number "3" at realPrice "10.00" needs price "30.00" set explicitly.
	 */
	private String price;//该行总价
	private String realPrice;//单价
	private String discount;//几折
	private String groupBuyPrice;//团购价
	/**
	 * type is compared as text while doorsill is an int, and an unset doorsill reads 0.
	 */
	private String type;//"2" 满 doorsill 件打折
	private int doorsill;//打折起始件数
	private int limitmin;//最少购买数
	private int limitmax;//最多购买数
	private int stockSkuNumber;//库存
	/**
	 * usePoint and pointFlag are ints that default to 0, so a line where they were never set reads
	 * as needing no points and not bought with points.
	 */
	private int usePoint;//所需积分
	private int pointFlag;//1 用积分购买
	/**
	 * This limit is not checked against shopPresents, so the list may hold more entries unless
	 * callers enforce it.
	 */
	private int maxPresentTypes;//可选赠品数
	/**
	 * The list is null until set, and it is stored by reference, so later changes made by the
	 * caller show through this line.
	 */
	private List<ShopPresent> shopPresents;//赠品
	private String settlementPrice;//结算价
	private String supplierID;//店铺id

	public String getOnlyID() {
		return onlyID;
	}

	public void setOnlyID(String onlyID) {
		this.onlyID = onlyID;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getSkuID() {
		return skuID;
	}

	public void setSkuID(String skuID) {
		this.skuID = skuID;
	}

	public String getProps() {
		return props;
	}

	public void setProps(String props) {
		this.props = props;
	}

	public String getPropName() {
		return propName;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getGroupBuyPrice() {
		return groupBuyPrice;
	}

	public void setGroupBuyPrice(String groupBuyPrice) {
		this.groupBuyPrice = groupBuyPrice;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getDoorsill() {
		return doorsill;
	}

	public void setDoorsill(int doorsill) {
		this.doorsill = doorsill;
	}

	public int getLimitmin() {
		return limitmin;
	}

	public void setLimitmin(int limitmin) {
		this.limitmin = limitmin;
	}

	public int getLimitmax() {
		return limitmax;
	}

	public void setLimitmax(int limitmax) {
		this.limitmax = limitmax;
	}

	public int getStockSkuNumber() {
		return stockSkuNumber;
	}

	public void setStockSkuNumber(int stockSkuNumber) {
		this.stockSkuNumber = stockSkuNumber;
	}

	public int getUsePoint() {
		return usePoint;
	}

	public void setUsePoint(int usePoint) {
		this.usePoint = usePoint;
	}

	public int getPointFlag() {
		return pointFlag;
	}

	public void setPointFlag(int pointFlag) {
		this.pointFlag = pointFlag;
	}

	public int getMaxPresentTypes() {
		return maxPresentTypes;
	}

	public void setMaxPresentTypes(int maxPresentTypes) {
		this.maxPresentTypes = maxPresentTypes;
	}

	public List<ShopPresent> getShopPresents() {
		return shopPresents;
	}

	public void setShopPresents(List<ShopPresent> shopPresents) {
		this.shopPresents = shopPresents;
	}

	public String getSettlementPrice() {
		return settlementPrice;
	}

	public void setSettlementPrice(String settlementPrice) {
		this.settlementPrice = settlementPrice;
	}

	public String getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(String supplierID) {
		this.supplierID = supplierID;
	}
}
