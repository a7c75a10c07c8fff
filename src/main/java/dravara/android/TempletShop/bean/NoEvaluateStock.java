package dravara.android.TempletShop.bean;

/**
 * 待评价的订单商品（NoEvaluateActivity / NoEvaluateListAdapter / EvaluateActivity），即订单商品行
 */
public class NoEvaluateStock extends RefundList.OrderProductsInfoEntity {
}
