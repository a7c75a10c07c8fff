/*
 * Holds one claimable coupon's fields as strings, filled through setters with no checks.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 可领取的优惠券（GetCouponActivity / GetCouponAdapter）
 */
public class GetOffers implements Serializable {
	private String promotionActiveID;//活动id，领取时回传
	/**
	 * value2, value3 and value4 are text, so comparing an order total with value3 or counting days
	 * from value4 needs parsing by the caller.
	 */
	private String value2;//优惠券金额
	private String value3;//满多少可用
	private String value4;//有效天数

	public String getPromotionActiveID() {
		return promotionActiveID;
	}

	public void setPromotionActiveID(String promotionActiveID) {
		this.promotionActiveID = promotionActiveID;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getValue3() {
		return value3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}

	public String getValue4() {
		return value4;
	}

	public void setValue4(String value4) {
		this.value4 = value4;
	}
}
