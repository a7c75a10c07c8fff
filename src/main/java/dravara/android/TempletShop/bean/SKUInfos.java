/*
 * Groups one attribute name with its list of values. The list is null until setSkuPropValues is
 * called, and it is stored by reference rather than copied.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品的一组规格属性（如颜色），DetailStockInfo.skuInfo 的元素
 */
public class SKUInfos implements Serializable {
	private String name;//属性名
	private List<SkuPropValues> skuPropValues;//属性值

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SkuPropValues> getSkuPropValues() {
		return skuPropValues;
	}

	public void setSkuPropValues(List<SkuPropValues> skuPropValues) {
		this.skuPropValues = skuPropValues;
	}
}
