package dravara.android.TempletShop.bean;

/**
 * 商品详情页的客服QQ（QQServiceListAdapter），与客服电话同形：name、number、checked
 */
public class QQServiceBean extends PhoneServiceBean {
}
