/*
 * Names the server operations the client can call, plus the local cart database name and version.
 * Each request constant's value is the same text as its field name. The pages in this document
 * post the value as the method parameter and also hash it into the signature, placed after the
 * label "method" and before "timestamp". Changing a value therefore changes both the request and
 * its sign.
 */
package dravara.android.TempletShop;

/**
 * 服务器接口方法名（请求参数 method）及本地数据库信息
 */
public class ConstantsAPI {

    /** 本地购物车数据库 */
    public static final String DB_NAME = "templetshop.db";

    public static final int VERSION = 1;

    public static final String requestForAct = "requestForAct";
    public static final String requestForAddAddress = "requestForAddAddress";
    public static final String requestForAddressList = "requestForAddressList";
    /** 启动图与引导图（engine.AppStartEngine） */
    public static final String requestForAppPics = "requestForAppPics";
    public static final String requestForAllCouponCode = "requestForAllCouponCode";
    public static final String requestForBandCouponCard = "requestForBandCouponCard";
    public static final String requestForCancelOrder = "requestForCancelOrder";
    public static final String requestForCancelPaymentOrder = "requestForCancelPaymentOrder";
    public static final String requestForChangePassword = "requestForChangePassword";
    public static final String requestForCities = "requestForCities";
    public static final String requestForCommitEvaluate = "requestForCommitEvaluate";
    public static final String requestForConfirmCode = "requestForConfirmCode";
    public static final String requestForConfirmPayMent = "requestForConfirmPayMent";
    public static final String requestForConsultationProduct = "requestForConsultationProduct";
    public static final String requestForCouponCard = "requestForCouponCard";
    public static final String requestForCouponCode = "requestForCouponCode";
    public static final String requestForCouponList = "requestForCouponList";
    public static final String requestForDeleteAddress = "requestForDeleteAddress";
    public static final String requestForDeleteOrder = "requestForDeleteOrder";
    public static final String requestForDeliveryTypes = "requestForDeliveryTypes";
    public static final String requestForDownLoadQrcode = "requestForDownLoadQrcode";
    public static final String requestForEmailConfirmCode = "requestForEmailConfirmCode";
    /** 收藏 / 取消收藏商品（StockDetailActivity） */
    public static final String requestForFavoriteProduct = "requestForFavoriteProduct";
    public static final String requestForFavoriteProductList = "requestForFavoriteProductList";
    public static final String requestForFollowSupplier = "requestForFollowSupplier";
    public static final String requestForGetLocationByLngLat = "requestForGetLocationByLngLat";
    public static final String requestForGetOrders = "requestForGetOrders";
    public static final String requestForGetProductsConsultation = "requestForGetProductsConsultation";
    public static final String requestForGetRedBag = "requestForGetRedBag";
    public static final String requestForGetYgProductInfo = "requestForGetYgProductInfo";
    public static final String requestForGetYgProductList = "requestForGetYgProductList";
    public static final String requestForGetYgProductType = "requestForGetYgProductType";
    public static final String requestForGivePoint = "requestForGivePoint";
    public static final String requestForGiveSharePoint = "requestForGiveSharePoint";
    public static final String requestForHomePageInfo = "requestForHomePageInfo";
    public static final String requestForInvitationShare = "requestForInvitationShare";
    public static final String requestForLevelPersonInfo = "requestForLevelPersonInfo";
    public static final String requestForLevelTeamPerson = "requestForLevelTeamPerson";
    public static final String requestForLogList = "requestForLogList";
    public static final String requestForLogin = "requestForLogin";
    public static final String requestForMerchantList = "requestForMerchantList";
    public static final String requestForMessageDelete = "requestForMessageDelete";
    public static final String requestForMessageDetail = "requestForMessageDetail";
    public static final String requestForMessageList = "requestForMessageList";
    public static final String requestForMessageRead = "requestForMessageRead";
    public static final String requestForMyRebateList = "requestForMyRebateList";
    public static final String requestForMyRedBagList = "requestForMyRedBagList";
    public static final String requestForOrderArrived = "requestForOrderArrived";
    public static final String requestForOrderCount = "requestForOrderCount";
    public static final String requestForOrderDetail = "requestForOrderDetail";
    public static final String requestForOrderPrePay = "requestForOrderPrePay";
    public static final String requestForPayType = "requestForPayType";
    public static final String requestForPaymentList = "requestForPaymentList";
    public static final String requestForPointAccountMoneyList = "requestForPointAccountMoneyList";
    public static final String requestForPointHistory = "requestForPointHistory";
    public static final String requestForPointToAccountMoney = "requestForPointToAccountMoney";
    /**
     * StockDetailActivity posts this with productID, pageIndex 1 and pageSize 10. The reply's
     * response.datas fills the comment list, and response.totalCount feeds the comment title.
     */
    public static final String requestForProductCommentList = "requestForProductCommentList";
    /** 商品详情（StockDetailActivity） */
    public static final String requestForProductDetail = "requestForProductDetail";
    public static final String requestForProductTags = "requestForProductTags";
    public static final String requestForPromotionProducts = "requestForPromotionProducts";
    public static final String requestForProvinces = "requestForProvinces";
    public static final String requestForRechargeList = "requestForRechargeList";
    public static final String requestForRecommendProds = "requestForRecommendProds";
    public static final String requestForRedBagList = "requestForRedBagList";
    public static final String requestForRefund = "requestForRefund";
    public static final String requestForRefundList = "requestForRefundList";
    public static final String requestForRefundTypes = "requestForRefundTypes";
    public static final String requestForRegist = "requestForRegist";
    public static final String requestForResetPassword = "requestForResetPassword";
    public static final String requestForReturnGoods = "requestForReturnGoods";
    public static final String requestForReturnGoodsDelivery = "requestForReturnGoodsDelivery";
    public static final String requestForReturnGoodsInfo = "requestForReturnGoodsInfo";
    /** 我的退货申请列表（ReturnGoodsActivity） */
    public static final String requestForReturnGoodsList = "requestForReturnGoodsList";
    public static final String requestForReturnGoodsType = "requestForReturnGoodsType";
    public static final String requestForSearchInput = "requestForSearchInput";
    public static final String requestForSetDefaultAddress = "requestForSetDefaultAddress";
    /** 确认订单页按商家分组计价：优惠券、余额、积分抵扣后的应付（PayActivity） */
    public static final String requestForShopCartPrice = "requestForShopCartPrice";
    public static final String requestForShopQrcode = "requestForShopQrcode";
    public static final String requestForShopsInfo = "requestForShopsInfo";
    /** 每日签到（SignActivity） */
    public static final String requestForSign = "requestForSign";
    public static final String requestForSiteConfig = "requestForSiteConfig";
    public static final String requestForStockCategory = "requestForStockCategory";
    public static final String requestForStockSeries = "requestForStockSeries";
    public static final String requestForStoreIndex = "requestForStoreIndex";
    /** 提交订单（PayActivity） */
    public static final String requestForSubmitOrder = "requestForSubmitOrder";
    /** 我的店铺信息（StoreManagerActivity） */
    public static final String requestForSupplierInfo = "requestForSupplierInfo";
    public static final String requestForThirdLogin = "requestForThirdLogin";
    public static final String requestForTianFuBaoPay = "requestForTianFuBaoPay";
    public static final String requestForTowns = "requestForTowns";
    public static final String requestForUpdate = "requestForUpdate";
    /** 保存我的店铺信息（StoreManagerActivity） */
    public static final String requestForUpdateSupplierInfo = "requestForUpdateSupplierInfo";
    /** 修改昵称或性别（UserDetailActivity） */
    public static final String requestForUpdateUserInfo = "requestForUpdateUserInfo";
    public static final String requestForUserLatestInfo = "requestForUserLatestInfo";
    public static final String requestForUserLevels = "requestForUserLevels";
    public static final String requestForWeiXinParams = "requestForWeiXinParams";
    public static final String requestForWithDrawCash = "requestForWithDrawCash";
    public static final String requestForYgCaculateResult = "requestForYgCaculateResult";
    public static final String requestForYgOrderList = "requestForYgOrderList";
    public static final String requestForZhiFuBaoParams = "requestForZhiFuBaoParams";
}
