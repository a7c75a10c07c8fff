package dravara.android.TempletShop.bean;

/**
 * 首页单张广告图楼层 1180 的元素（image、link、text），与其他楼层元素同形
 */
public class ImgModel extends LimitTimeProduct1185Model {
}
