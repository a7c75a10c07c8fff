package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 商品详情的相关商品，DetailStockInfo.relateProducts 的元素（目前没有代码读取它的属性）
 */
public class RelativeProduct implements Serializable {
}
