package dravara.android.TempletShop.bean;

/**
 * 首页店铺楼层 1187 的元素（image、link、text），与其他楼层元素同形
 */
public class ShopsModel extends LimitTimeProduct1185Model {
}
