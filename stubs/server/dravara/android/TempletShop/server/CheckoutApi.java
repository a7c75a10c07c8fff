package dravara.android.TempletShop.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import dravara.android.TempletShop.ConstantsAPI;

import static dravara.android.TempletShop.server.Shop.money;
import static dravara.android.TempletShop.server.Shop.num;
import static dravara.android.TempletShop.server.Shop.obj;
import static dravara.android.TempletShop.server.Shop.ok;

/**
 * 服务端替身：确认订单（PayActivity）。购物车只在手机上，App 把要结算的行以 JSON 发来（shopCart：productID、skuID、number、present）。
 * requestForShopCartPrice 按商家分组（StocksFromDifferentSite）并计价（ShopCartResultPrice）；
 * requestForSubmitOrder 以同样的计价由 OrderApi.create 生成订单，扣掉优惠券、积分与余额，答复订单（同 requestForOrderDetail 的 data）。
 * 价格按 SKU 价，运费同 OrderApi（商品满 minPrice 免运费）；抵扣顺序：优惠券，积分（100 积分抵 pointToMoneyRate 元），余额。
 */
final class CheckoutApi {

    private final Shop s;

    CheckoutApi(Shop s) {
        this.s = s;
    }

    void register(Map<String, ShopServer.Handler> m) {
        m.put(ConstantsAPI.requestForShopCartPrice, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject p = price(s.user(r), r);
                return ok(obj("data", p.get("data"), "datas", p.get("datas")));
            }
        });
        m.put(ConstantsAPI.requestForSubmitOrder, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                JSONObject p = price(u, r);
                boolean zt = "到店自提".equals(r.s("peisongWay"));
                JSONObject address;
                if (zt) {
                    if (r.s("zitiAddress").isEmpty()) {
                        throw new Shop.Fail("请选择自提商店");
                    }
                    address = obj("shouHuoRen", r.s("ztName"), "mobile", r.s("ztMobile"), "provinceName", "", "cityName", "",
                            "townName", "", "address", r.s("zitiAddress"));
                } else {
                    address = Shop.find(u.getJSONArray("addresses"), "addressID", r.s("addressID"));
                    if (address == null) {
                        throw new Shop.Fail("请选择收货地址");
                    }
                }
                OrderApi orders = new OrderApi(s);
                JSONObject o = orders.create(u, p.getJSONArray("lines"), address, p.getDoubleValue("account"), s.now());
                JSONArray items = o.getJSONArray("products");
                for (int i = 0; i < items.size(); i++) {
                    items.getJSONObject(i).put("present", p.getJSONArray("presents").getString(i));
                }
                String timeName = zt ? "到店自提 " + r.s("ztDate") : !r.s("peisongTime").isEmpty() ? r.s("peisongTime")
                        : (r.s("preDeliveryDate") + " " + r.s("preDeliveryTimeAreaName")).trim();
                JSONObject data = p.getJSONObject("data");
                o.putAll(obj("cardAmount", data.getString("cardAmount"), "pointAmount", money(p.getDoubleValue("pointMoney")),
                        "userPointAmount", data.getString("pointAmount"), "needPayMoney", data.getString("needPayMoney"),
                        "ztFlag", zt ? "1" : "0", "ztDate", zt ? r.s("ztDate") : "", "ztShopAddress", zt ? r.s("zitiAddress") : "",
                        "invoiceTypeID", r.s("invoiceTypeID"), "invoiceTitle", r.s("invoiceTitle"), "invoiceContent", r.s("invoiceContent")));
                if (!timeName.isEmpty()) {
                    o.put("deliveryTimeName", timeName);
                }
                if (p.get("coupon") != null) {
                    u.getJSONArray("coupons").remove(p.get("coupon"));
                }
                if (data.getIntValue("pointAmount") > 0) {
                    s.addPoint(u, -data.getIntValue("pointAmount"), "订单" + o.getString("shopOrderID") + "抵扣");
                }
                if (num(o.getString("needPayMoney")) <= 0 && "1".equals(o.getString("status"))) {
                    orders.pay(o, "", o.getString("orderTime"));
                }
                return ok(obj("data", o));
            }
        });
    }

    /** 计价：data 为 ShopCartResultPrice，datas 为各商家的分组；另带下单用的 lines、presents、coupon 与抵扣额 */
    private JSONObject price(JSONObject u, ShopServer.Req r) {
        JSONArray cart = r.s("shopCart").isEmpty() ? null : JSON.parseArray(r.s("shopCart"));
        if (cart == null || cart.isEmpty()) {
            throw new Shop.Fail("请选择商品");
        }
        Map<String, JSONObject> sites = new LinkedHashMap<String, JSONObject>();
        JSONArray lines = new JSONArray(), presents = new JSONArray();
        double goods = 0;
        int count = 0;
        for (Object x : cart) {
            JSONObject c = (JSONObject) x;
            JSONObject p = s.product(c.getString("productID"));
            int n = c.getIntValue("number");
            if (p == null || n < 1) {
                throw new Shop.Fail("商品不存在");
            }
            String skuID = c.getString("skuID") == null ? "" : c.getString("skuID");
            JSONObject sku = Shop.find(p.getJSONArray("skus"), "skuID", skuID);
            if (sku == null && !skuID.isEmpty()) {
                throw new Shop.Fail("商品规格不存在");
            }
            double price = num((sku == null ? p : sku).getString("price"));
            String present = c.getString("present") == null || c.getString("present").isEmpty() ? "[]" : c.getString("present");
            JSONObject site = sites.get(p.getString("supplierID"));
            if (site == null) {
                site = obj("supplierName", p.getString("supplierName"), "siteFlag", "1", "productMoney", "0.00", "totalPrice", "0.00",
                        "normalProductsTotalPrice", "0.00", "totalTaxAmount", "0.00", "userPointAmount", "0", "prodList", new JSONArray());
                sites.put(p.getString("supplierID"), site);
            }
            site.getJSONArray("prodList").add(obj("productID", p.getString("productID"), "skuID", skuID, "name", p.getString("name"),
                    "propName", sku == null ? "" : sku.getString("propName"), "props", "", "imageUrl", p.getString("imageURL"),
                    "price", money(price), "settlementPrice", money(price), "number", String.valueOf(n), "present", present,
                    "changeScoreFlag", "0", "changeScore", "0", "supplierID", p.getString("supplierID")));
            String siteMoney = money(num(site.getString("productMoney")) + price * n);
            site.putAll(obj("productMoney", siteMoney, "totalPrice", siteMoney, "normalProductsTotalPrice", siteMoney));
            lines.add(new JSONArray(Arrays.<Object>asList(p.getString("productID"), skuID, String.valueOf(n))));
            presents.add(present);
            goods += price * n;
            count += n;
        }
        JSONObject fee = s.seed.getJSONObject("deliveryPriceInfo");
        double delivery = goods >= num(fee.getString("minPrice")) ? 0 : num(fee.getString("fee"));
        double total = goods + delivery;

        JSONObject coupon = null;
        double card = 0;
        if (!r.s("cardID").isEmpty()) {
            coupon = Shop.find(u.getJSONArray("coupons"), "cardID", r.s("cardID"));
            if (coupon == null || !"1".equals(coupon.getString("cardTypeID")) || num(coupon.getString("minBuyPrice")) > goods
                    || coupon.getString("deadDate").compareTo(s.now()) <= 0) {
                throw new Shop.Fail("该优惠券不能使用");
            }
            card = Math.min(num(coupon.getString("money")), total);
        }
        double rate = num(s.site.getString("pointToMoneyRate"));
        int maxPoint = !"1".equals(s.site.getString("openPointMoneyPayFlag")) || rate <= 0 ? 0
                : (int) Math.min(u.getIntValue("point"), Math.floor((total - card) * 100 / rate + 1e-6));
        int point = Math.max(0, Math.min(r.i("usePoint", 0), maxPoint));
        double pointMoney = Math.round(point * rate) / 100.0;
        double left = total - card - pointMoney;
        double account = !"1".equals(s.site.getString("openAccountMoneyFlag")) ? 0
                : Math.max(0, Math.min(Math.min(num(r.s("accountMoney")), num(u.getString("userMoney"))), left));
        JSONObject data = obj("totalPrice", money(total), "needPayMoney", money(left - account), "deliveryMoney", money(delivery),
                "normalProductsTotalPrice", money(goods), "siteProductMoney", money(goods), "discountProductPrice", "0.00",
                "groupBuyProductPrice", "0.00", "itemCount", String.valueOf(count),
                "cardFlag", coupon == null ? "0" : "1", "cardAmount", money(card), "cardID", coupon == null ? "" : coupon.getString("cardID"),
                "code", coupon == null ? "" : coupon.getString("code"),
                "accountPayFlag", account > 0 ? "1" : "0", "accountMoney", money(account), "maxAccountMoney", u.getString("userMoney"),
                "pointAmount", String.valueOf(point), "maxPoint", String.valueOf(maxPoint), "userPointAmount", String.valueOf(u.getIntValue("point")),
                "totalTaxAmount", "0.00", "wholeSitePromotionFlag", "0", "promotionDiscountFlag", "0", "promotionDiscountMoney", "0.00",
                "promotionGiftCardFlag", "0", "promotionGiftCardMoney", "0.00");
        return obj("data", data, "datas", new JSONArray(new java.util.ArrayList<Object>(sites.values())), "lines", lines,
                "presents", presents, "coupon", coupon, "account", account, "pointMoney", pointMoney);
    }
}
