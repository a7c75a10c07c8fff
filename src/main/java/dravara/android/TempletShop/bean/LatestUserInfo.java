/*
 * Wraps the user's current points as a string; callers parse it before any arithmetic.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 用户最新信息（ShopCarActivity 结算前取积分）
 */
public class LatestUserInfo implements Serializable {
	private String point;//当前积分

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
