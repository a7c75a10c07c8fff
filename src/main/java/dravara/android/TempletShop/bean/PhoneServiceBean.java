/*
 * Holds one phone contact's name and number plus a checked flag. The flag starts false and is
 * separate for each instance, so single selection must be enforced by whoever toggles it.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 商品详情页的客服电话（PhoneServiceListAdapter），QQServiceBean 同样
 */
public class PhoneServiceBean implements Serializable {
	private String name;//客服名
	private String number;//号码
	private boolean checked;//是否选中

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
