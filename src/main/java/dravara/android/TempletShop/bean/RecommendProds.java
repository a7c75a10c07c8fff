package dravara.android.TempletShop.bean;

/**
 * 购物车页的推荐商品（ShopCarActivity / RecommendProdAdapter）
 */
public class RecommendProds extends Collect {
}
