/*
 * Holds the cart's price summary as plain strings, so every amount, flag and count is parsed by
 * whoever reads it. There are two ways to fill it: the no-argument constructor followed by
 * setters, or the 23-argument constructor. The full constructor never sets maxPoint, pointAmount
 * or totalTaxAmount, so those three stay null until their setters run. The class does no
 * arithmetic and checks nothing. It implements Serializable, so an instance can go through Java
 * serialization whole.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 购物车--价格总计Model
 *
 */
public class ShopCartResultPrice implements Serializable {
	/**
	 * 用户最大储值金额
	 */
	private String accountMoney;
	/**
	 * 储值卡支付标记
	 */
	private String accountPayFlag;
	/**
	 *储值卡金额
	 */
	private String cardAmount;
	/**
	 * 礼品卡标记
	 */
	private String cardFlag;
	/**
	 *运费
	 */
	private String deliveryMoney;
	/**
	 *打折商品总价格
	 */
	private String discountProductPrice;
	private String groupBuyProductPrice;
	/**
	 * 购物车购买数量
	 */
	private String itemCount;
	/**
	 *需要支付金额
	 */
	private String needPayMoney;
	/**
	 * 非促销商品总金额
	 */
	private String normalProductsTotalPrice;
	/**
	 * 总金额
	 */
	private String totalPrice;
	/**
	 * 礼品卡号
	 */
	private String cardID;
	/**
	 * 礼品卡密码
	 */
	private String code;
	/**
	 * Kept apart from accountMoney. The two are set independently, and nothing here keeps them in
	 * step.
	 */
	private String maxAccountMoney;
	private String siteProductMoney;
	private String wholeSitePromotionFlag;
	/**
	 * 打折券id
	 */
	private String wholeSitePromotionID;
	/**
	 * 全场打折券备注
	 */
	private String wholeSitePromotionName;
	/**
	 * 全场打折标志位
	 */
	private String promotionDiscountFlag;
	/**
	 * 全场打折价格
	 */
	private String promotionDiscountMoney;
	/**
	 * 全场赠送标志位
	 */
	private String promotionGiftCardFlag;
	/**
	 * 全场赠送价格
	 */
	private String promotionGiftCardMoney;
	/**
	 * 用户总积分
	 */
	private String userPointAmount;
	/**
	 * 购物车最大可用积分
	 */
	private String maxPoint;
	/**
	 * 购物车已使用的积分
	 */
	private String pointAmount;
	/**
	 * 税费
	 */
	private String totalTaxAmount;

    /**
     * maxPoint is not among the full constructor's parameters, so this returns null unless
     * setMaxPoint was called.
     */
    public String getMaxPoint() {
        return maxPoint;
    }

    public void setMaxPoint(String maxPoint) {
        this.maxPoint = maxPoint;
    }

    /**
     * Like maxPoint, pointAmount is only ever set through its setter.
     */
    public String getPointAmount() {
        return pointAmount;
    }

    public void setPointAmount(String pointAmount) {
        this.pointAmount = pointAmount;
    }

    /**
     * totalTaxAmount is also left out of the full constructor, so an object built that way reports
     * null tax until this setter is called.
     */
    public String getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(String totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    /**
     * Leaves every field null, so every value must come from a setter.
     */
    public ShopCartResultPrice() {

	}

	/**
	 * Takes 23 strings in a fixed order. Because every parameter is a String, swapping two
	 * arguments still compiles and silently puts a value in the wrong field.
	 * wholeSitePromotionName sits after promotionGiftCardMoney, not next to wholeSitePromotionID,
	 * and userPointAmount is last. maxPoint, pointAmount and totalTaxAmount are not parameters.
	 */
	public ShopCartResultPrice(String accountMoney, String accountPayFlag,
			String cardAmount, String cardFlag, String deliveryMoney,
			String discountProductPrice, String groupBuyProductPrice,
			String itemCount, String needPayMoney,
			String normalProductsTotalPrice, String totalPrice, String cardID,
			String code, String maxAccountMoney, String siteProductMoney,
			String wholeSitePromotionFlag, String wholeSitePromotionID,String promotionDiscountFlag,
			String promotionDiscountMoney, String promotionGiftCardFlag,
			String promotionGiftCardMoney,String wholeSitePromotionName,String userPointAmount) {
		// Only the Object constructor runs here; the fields below are the whole initialisation.
		super();
		this.accountMoney = accountMoney;
		this.accountPayFlag = accountPayFlag;
		this.cardAmount = cardAmount;
		this.cardFlag = cardFlag;
		this.deliveryMoney = deliveryMoney;
		this.discountProductPrice = discountProductPrice;
		this.groupBuyProductPrice = groupBuyProductPrice;
		this.itemCount = itemCount;
		this.needPayMoney = needPayMoney;
		this.normalProductsTotalPrice = normalProductsTotalPrice;
		this.totalPrice = totalPrice;
		this.cardID = cardID;
		this.code = code;
		this.maxAccountMoney = maxAccountMoney;
		this.siteProductMoney = siteProductMoney;
		this.wholeSitePromotionFlag = wholeSitePromotionFlag;
		this.wholeSitePromotionID = wholeSitePromotionID;
		this.promotionDiscountFlag = promotionDiscountFlag;
		this.promotionDiscountMoney = promotionDiscountMoney;
		this.promotionGiftCardFlag = promotionGiftCardFlag;
		this.promotionGiftCardMoney = promotionGiftCardMoney;
		// This takes the second-to-last argument, even though the field is declared just after
		// wholeSitePromotionID.
		this.wholeSitePromotionName = wholeSitePromotionName;
		this.userPointAmount = userPointAmount;
	}

	public String getWholeSitePromotionName() {
		return wholeSitePromotionName;
	}

	public void setWholeSitePromotionName(String wholeSitePromotionName) {
		this.wholeSitePromotionName = wholeSitePromotionName;
	}

	public String getWholeSitePromotionID() {
		return wholeSitePromotionID;
	}

	public void setWholeSitePromotionID(String wholeSitePromotionID) {
		this.wholeSitePromotionID = wholeSitePromotionID;
	}

	public String getPromotionDiscountFlag() {
		return promotionDiscountFlag;
	}

	public void setPromotionDiscountFlag(String promotionDiscountFlag) {
		this.promotionDiscountFlag = promotionDiscountFlag;
	}

	public String getPromotionDiscountMoney() {
		return promotionDiscountMoney;
	}

	public void setPromotionDiscountMoney(String promotionDiscountMoney) {
		this.promotionDiscountMoney = promotionDiscountMoney;
	}

	public String getPromotionGiftCardFlag() {
		return promotionGiftCardFlag;
	}

	public void setPromotionGiftCardFlag(String promotionGiftCardFlag) {
		this.promotionGiftCardFlag = promotionGiftCardFlag;
	}

	public String getPromotionGiftCardMoney() {
		return promotionGiftCardMoney;
	}

	public void setPromotionGiftCardMoney(String promotionGiftCardMoney) {
		this.promotionGiftCardMoney = promotionGiftCardMoney;
	}

	/**
	 * From here on, each getter returns the stored string unchanged: no trimming, no number
	 * formatting, and null if the value was never set.
	 */
	public String getAccountMoney() {
		return accountMoney;
	}
	public void setAccountMoney(String accountMoney) {
		this.accountMoney = accountMoney;
	}
	public String getAccountPayFlag() {
		return accountPayFlag;
	}
	public void setAccountPayFlag(String accountPayFlag) {
		this.accountPayFlag = accountPayFlag;
	}
	public String getCardAmount() {
		return cardAmount;
	}
	public void setCardAmount(String cardAmount) {
		this.cardAmount = cardAmount;
	}
	public String getCardFlag() {
		return cardFlag;
	}
	public void setCardFlag(String cardFlag) {
		this.cardFlag = cardFlag;
	}
	public String getDeliveryMoney() {
		return deliveryMoney;
	}
	public void setDeliveryMoney(String deliveryMoney) {
		this.deliveryMoney = deliveryMoney;
	}
	public String getDiscountProductPrice() {
		return discountProductPrice;
	}
	public void setDiscountProductPrice(String discountProductPrice) {
		this.discountProductPrice = discountProductPrice;
	}
	public String getGroupBuyProductPrice() {
		return groupBuyProductPrice;
	}
	public void setGroupBuyProductPrice(String groupBuyProductPrice) {
		this.groupBuyProductPrice = groupBuyProductPrice;
	}
	public String getItemCount() {
		return itemCount;
	}
	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}
	/**
	 * Returned as stored, not worked out from totalPrice, deliveryMoney or the discount fields.
	 * Changing those through their setters leaves this value as it was.
	 */
	public String getNeedPayMoney() {
		return needPayMoney;
	}
	public void setNeedPayMoney(String needPayMoney) {
		this.needPayMoney = needPayMoney;
	}
	public String getNormalProductsTotalPrice() {
		return normalProductsTotalPrice;
	}
	public void setNormalProductsTotalPrice(String normalProductsTotalPrice) {
		this.normalProductsTotalPrice = normalProductsTotalPrice;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getWholeSitePromotionFlag() {
		return wholeSitePromotionFlag;
	}
	public void setWholeSitePromotionFlag(String wholeSitePromotionFlag) {
		this.wholeSitePromotionFlag = wholeSitePromotionFlag;
	}
	public String getCardID() {
		return cardID;
	}
	public void setCardID(String cardID) {
		this.cardID = cardID;
	}
	/**
	 * Like every other field, this is an ordinary non-transient string, so default Java
	 * serialization writes it out with the rest of the object.
	 */
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMaxAccountMoney() {
		return maxAccountMoney;
	}
	public void setMaxAccountMoney(String maxAccountMoney) {
		this.maxAccountMoney = maxAccountMoney;
	}
	public String getSiteProductMoney() {
		return siteProductMoney;
	}
	public void setSiteProductMoney(String siteProductMoney) {
		this.siteProductMoney = siteProductMoney;
	}

	/**
	 * Set by the full constructor's last argument, or by the setter below.
	 */
	public String getUserPointAmount() {
		return userPointAmount;
	}

	public void setUserPointAmount(String userPointAmount) {
		this.userPointAmount = userPointAmount;
	}

}
