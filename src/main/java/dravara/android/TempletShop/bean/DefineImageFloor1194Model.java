package dravara.android.TempletShop.bean;

/**
 * 首页小图标楼层 1194（最多8个）的元素（image、link、text），与其他楼层元素同形
 */
public class DefineImageFloor1194Model extends LimitTimeProduct1185Model {
}
