package dravara.android.TempletShop.bean;

/**
 * 首页无文字商品楼层 1179 的元素（image、link、text），与其他楼层元素同形
 */
public class NoWordProduct1179Model extends LimitTimeProduct1185Model {
}
