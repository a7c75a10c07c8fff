package dravara.android.TempletShop.bean;

/**
 * 首页轮播图楼层 1175 的元素（image、link、text），与其他楼层元素同形
 */
public class Banner1175Model extends LimitTimeProduct1185Model {
}
