/*
 * Pairs a filter letter with a selected flag. The letter is fixed in the constructor and has no
 * setter, so only the selected flag changes as buttons toggle.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 按首字母筛选的字母按钮：“全部”、A..Z（SearchActivity / MerChantActivity）
 */
public class FirstCode implements Serializable {
	private String code;//字母
	private boolean selected;//是否选中

	public FirstCode(String code, boolean selected) {
		this.code = code;
		this.selected = selected;
	}

	public String getCode() {
		return code;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
