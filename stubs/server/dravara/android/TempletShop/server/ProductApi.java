package dravara.android.TempletShop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dravara.android.TempletShop.ConstantsAPI;

import static dravara.android.TempletShop.server.Shop.obj;
import static dravara.android.TempletShop.server.Shop.ok;

/**
 * 服务端替身：商品详情页（StockDetailActivity）用的接口——商品详情（DetailStockInfo）、收藏/取消收藏，
 * 以及带 productID 时 requestForProductCommentList 答复该商品的评价（不带时仍是待评价列表）。
 * 种子数据的 productComments 在注册时放进各商品的评价里；productPresents 为商品 -> 赠品的商品id。
 */
final class ProductApi {

    private final Shop s;

    ProductApi(Shop s) {
        this.s = s;
    }

    void register(Map<String, ShopServer.Handler> m) {
        for (Object o : Shop.list(s.seed.getJSONArray("productComments"))) {
            JSONObject c = (JSONObject) o;
            s.product(c.getString("productID")).getJSONArray("comments").add(c);
        }
        m.put(ConstantsAPI.requestForProductDetail, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject p = product(r);
                JSONArray presents = new JSONArray();
                for (Object id : Shop.list(s.seed.getJSONObject("productPresents").getJSONArray(p.getString("productID")))) {
                    JSONObject g = s.product((String) id);
                    presents.add(obj("productID", g.getString("productID"), "name", g.getString("name"), "mainImage", g.getString("imageURL"),
                            "price", g.getString("price"), "num", "1"));
                }
                JSONObject data = detail(p, s.userByID(r.uid()));
                data.put("presentFlag", presents.isEmpty() ? "0" : "1");
                data.put("maxPresentTypes", String.valueOf(presents.size()));
                return ok(obj("data", data, "presents", presents));
            }
        });
        // flag "1" 收藏，"0" 取消收藏
        m.put(ConstantsAPI.requestForFavoriteProduct, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONArray favorites = s.user(r).getJSONArray("favorites");
                String id = product(r).getString("productID");
                favorites.remove(id);
                if ("1".equals(r.s("flag"))) {
                    favorites.add(0, id);
                } else if (!"0".equals(r.s("flag"))) {
                    throw new Shop.Fail("参数错误");
                }
                return ok(null);
            }
        });
        final ShopServer.Handler toReview = m.get(ConstantsAPI.requestForProductCommentList);
        m.put(ConstantsAPI.requestForProductCommentList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                if (r.s("productID").isEmpty()) {
                    return toReview.run(r);
                }
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (Object o : product(r).getJSONArray("comments")) {
                    JSONObject c = (JSONObject) o;
                    JSONObject u = s.userByID(c.getString("userID"));
                    String reply = c.containsKey("replyContent") ? c.getString("replyContent") : "";
                    rows.add(0, obj("commentID", String.valueOf(rows.size() + 1), "productID", r.s("productID"),
                            "userID", c.getString("userID"), "nick", c.getString("nick"),
                            "imageIcon", u == null ? "" : u.getString("mainImage"), "commentScore", c.getString("score"),
                            "commentContent", c.getString("content"), "postTime", c.getString("addTime"),
                            "propName", c.containsKey("propName") ? c.getString("propName") : "",
                            "replyFlag", reply.isEmpty() ? "0" : "1", "replyContent", reply, "replyTime", ""));
                }
                return ok(obj("datas", Shop.page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)),
                        "totalCount", String.valueOf(rows.size())));
            }
        });
    }

    private JSONObject product(ShopServer.Req r) {
        JSONObject p = s.product(r.s("productID"));
        if (p == null) {
            throw new Shop.Fail("商品不存在");
        }
        return p;
    }

    /** DetailStockInfo 的字段；规格只有一组（"规格"），各 SKU 的规格名即其属性值 */
    private JSONObject detail(JSONObject p, JSONObject user) {
        String id = p.getString("productID");
        JSONArray images = new JSONArray(), values = new JSONArray(), skus = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            images.add(obj("productImageID", id + "0" + i, "productID", id, "image", "", "mainFlag", i == 1 ? "1" : "0",
                    "sortIndex", String.valueOf(i), "siteID", "1", "addTime", p.getString("addTime"),
                    "imageUrl", i == 1 ? p.getString("imageURL") : s.img("product" + id + "_" + i + ".png")));
        }
        for (Object o : p.getJSONArray("skus")) {
            JSONObject k = (JSONObject) o;
            values.add(obj("skuPropID", "0", "skuPropValueID", k.getString("skuID"), "name", k.getString("propName"),
                    "skuPropValueImgURL", "", "sortIndex", String.valueOf(values.size() + 1), "validFlag", "1"));
            skus.add(obj("skuID", k.getString("skuID"), "productID", id, "props", "0:" + k.getString("skuID"),
                    "skuName", k.getString("propName"), "price", Shop.money(Shop.num(k.getString("price"))),
                    "settlementPrice", Shop.money(Shop.num(k.getString("price")) * 0.9), "stock", k.getString("stock"),
                    "defaultFlag", skus.isEmpty() ? "1" : "0", "barCode", "", "siteID", "1", "validFlag", "1"));
        }
        JSONArray skuInfo = new JSONArray();
        if (!values.isEmpty()) {
            skuInfo.add(obj("name", "规格", "skuPropValues", values));
        }
        JSONArray favorites = user == null ? new JSONArray() : user.getJSONArray("favorites");
        return obj("productID", id, "name", p.getString("name"), "info", p.getString("name"),
                "price", p.getString("price"), "normalPrice", p.getString("normalPrice"),
                "fee", s.seed.getJSONObject("deliveryPriceInfo").getString("fee"),
                "detailInfoURL", p.getString("detailInfoURL"), "imageIcon", p.getString("imageURL"), "images", images,
                "sellNumber", p.getString("sellNumber"), "weekSellNumber", String.valueOf(p.getIntValue("sellNumber") / 10),
                "stock", p.getString("stock"), "siteProductTypeID", p.getString("type"), "siteProductTypeName", "",
                "skuInfo", skuInfo, "skus", skus,
                "discountFlag", "0", "discountName", "", "discountLogID", "", "discountRate", "", "discountTag", "",
                "needBuyNumber", "", "groupBuyTypeID", "0", "groupBuyPrice", "", "endTime", "", "endTimeMills", "",
                "minBuyNumber", p.containsKey("minBuyNumber") ? p.getString("minBuyNumber") : "1",
                "maxBuyNumber", p.containsKey("maxBuyNumber") ? p.getString("maxBuyNumber") : "99",
                "supplierID", p.getString("supplierID"), "supplierName", p.getString("supplierName"), "siteProductFlag", "1",
                "promotionInfo", "1".equals(p.getString("promo")) ? s.seed.getJSONArray("promotionInfo") : new JSONArray(),
                "isFavorite", favorites.contains(id) ? "1" : "0", "relateProducts", new JSONArray());
    }
}
