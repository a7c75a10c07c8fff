package dravara.android.TempletShop.bean;

/**
 * 首页带文字商品楼层 1177 的元素（image、link、text、price、normalPrice），与其他楼层元素同形
 */
public class WordProduct1177Model extends LimitTimeProduct1185Model {
}
