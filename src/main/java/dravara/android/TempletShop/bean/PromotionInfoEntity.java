/*
 * Holds one store-wide promotion as three strings: a type id and two amounts. Because the type id
 * is text, callers compare it as a string such as "1", and they parse the amounts before doing
 * arithmetic.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 全场促销活动（MainActivity 取得，ShopCarActivity 显示；DetailStockInfo.promotionInfo）
 */
public class PromotionInfoEntity implements Serializable {
	private String promotionActiveTypeID;//1 满减，2 满赠
	private String value;//满多少
	private String value2;//减/赠多少

	public String getPromotionActiveTypeID() {
		return promotionActiveTypeID;
	}

	public void setPromotionActiveTypeID(String promotionActiveTypeID) {
		this.promotionActiveTypeID = promotionActiveTypeID;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}
}
