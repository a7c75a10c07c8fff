/*
 * Answers the shop app's catalog, store, follow, favourite, consultation, location and cloud-buy
 * (YG) requests from the seed data and lists held by the shared Shop, and builds the HTML pages
 * the WebView loads. register puts one handler per request name into the map the server dispatches
 * on. Each handler reads the request's parameters and either returns an ok(...) reply or throws
 * Shop.Fail. seedYg turns each seeded YG product's rounds into round records and orders, and must
 * run before the YG handlers, which fail on an unknown round. A sold-out round is drawn on the
 * first read at or after its end time.
 */
package dravara.android.TempletShop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import dravara.android.TempletShop.ConstantsAPI;

import static dravara.android.TempletShop.server.Shop.num;
import static dravara.android.TempletShop.server.Shop.obj;
import static dravara.android.TempletShop.server.Shop.ok;
import static dravara.android.TempletShop.server.Shop.pick;

/**
 * 服务端替身：站点配置、启动图、版本检查、分类与商品列表、搜索联想、店铺与关注、收藏、咨询、
 * 附近门店与定位城市、云购（YG），以及 WebView 载入的页面。
 */
final class CatalogApi {

    private final Shop s;

    CatalogApi(Shop s) {
        this.s = s;
    }

    void register(Map<String, ShopServer.Handler> m) {
        m.put(ConstantsAPI.requestForSiteConfig, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject data = (JSONObject) s.site.clone();
                data.put("lbsCities", s.seed.getJSONArray("lbsCities"));
                return ok(obj("data", data));
            }
        });
        m.put(ConstantsAPI.requestForAppPics, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(s.seed.getJSONObject("appPics"));
            }
        });
        // status "200" 表示有新版本；没有新版本时是失败分支
        m.put(ConstantsAPI.requestForUpdate, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject v = s.seed.getJSONObject("latestVersion");
                if (r.i("versionNumber", -1) < 0) {
                    throw new Shop.Fail("版本号错误");
                }
                if (r.i("versionNumber", 0) >= v.getIntValue("versionNumber")) {
                    // 没有新版本：成功但不带 data（设置页据此提示“已是最新版本”，启动时不提示）
                    return obj("status", "200", "message", "已是最新版本", "response", obj());
                }
                JSONObject out = ok(obj("data", pick(v, "mandatoryFlag", "downloadUrl", "name", "versionNumber")));
                out.put("message", v.getString("notes"));
                return out;
            }
        });
        m.put(ConstantsAPI.requestForProductTags, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("datas", s.seed.getJSONArray("productTags")));
            }
        });
        m.put(ConstantsAPI.requestForStockCategory, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("datas", categories(s.seed.getJSONArray("categories"), "0", 1)));
            }
        });
        m.put(ConstantsAPI.requestForStockSeries, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(stockSeries(r));
            }
        });
        m.put(ConstantsAPI.requestForSearchInput, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONArray rows = new JSONArray();
                String key = r.s("keyword").toLowerCase();
                for (JSONObject p : s.products) {
                    if (!key.isEmpty() && p.getString("name").toLowerCase().contains(key) && rows.size() < 10) {
                        rows.add(obj("name", p.getString("name")));
                    }
                }
                return ok(obj("datas", rows));
            }
        });
        m.put(ConstantsAPI.requestForPromotionProducts, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONArray rows = new JSONArray();
                for (JSONObject p : Shop.page(promoted(), r.i("pageIndex", 1), r.i("pageSize", 20))) {
                    JSONObject row = pick(p, "productID", "name", "imageURL", "price", "normalPrice", "sellNumber", "stock",
                            "detailInfoURL", "info");
                    row.putAll(obj("siteProductTypeID", p.getString("type"), "imgWidth", "600", "imgHight", "600", "fee", "0",
                            "weekSellNumber", String.valueOf(p.getIntValue("sellNumber") / 10)));
                    rows.add(row);
                }
                return ok(obj("goodsList", rows));
            }
        });
        m.put(ConstantsAPI.requestForRecommendProds, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                List<JSONObject> all = new ArrayList<JSONObject>(s.products);
                Collections.sort(all, by("sellNumber", true));
                JSONArray rows = new JSONArray();
                for (JSONObject p : Shop.page(all, r.i("pageIndex", 1), r.i("pageSize", 10))) {
                    rows.add(pick(p, "productID", "name", "price", "imageURL"));
                }
                return ok(obj("productList", rows));
            }
        });
        m.put(ConstantsAPI.requestForHomePageInfo, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONArray goods = new JSONArray();
                for (JSONObject p : promoted()) {
                    goods.add(obj("image", p.getString("imageURL"), "link", link("product", p.getString("productID")),
                            "text", p.getString("name"), "price", p.getString("price"), "normalPrice", p.getString("normalPrice"),
                            "productID", p.getString("productID")));
                }
                return ok(obj("datas", new JSONArray(Arrays.<Object>asList(
                        obj("floorDefineID", "1175", "banners", floor("", s.seed.getJSONArray("banners"))),
                        obj("floorDefineID", "1194", "defineImageFloor", floor("", s.seed.getJSONArray("icons"))),
                        obj("floorDefineID", "1177", "title", floor("热卖推荐", new JSONArray()), "products", floor("", goods))))));
            }
        });
        registerStores(m);
        registerYg(m);
    }

    private void registerStores(Map<String, ShopServer.Handler> m) {
        m.put(ConstantsAPI.requestForMerchantList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject sup : s.suppliers) {
                    if (sup.getString("name").contains(r.s("searchKey"))
                            && (r.s("firstChar").isEmpty() || r.s("firstChar").equalsIgnoreCase(sup.getString("firstChar")))) {
                        JSONObject row = pick(sup, "supplierID", "name", "mobileLogo", "address", "linkPhone", "info", "linkMan",
                                "postalCode", "supplierUrl");
                        row.put("distance", distance(r, sup));
                        row.put("km", lbs(r) ? Shop.km(num(r.s("lat")), num(r.s("lng")), num(sup.getString("lat")), num(sup.getString("lng"))) : 0);
                        rows.add(row);
                    }
                }
                Collections.sort(rows, by("km", false));
                for (JSONObject row : rows) {
                    row.remove("km");
                }
                return ok(obj("supplierList", Shop.page(rows, r.i("pageIndex", 1), 10)));
            }
        });
        // App 不看 status，直接读 response
        m.put(ConstantsAPI.requestForStoreIndex, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject sup = s.supplier(r.s("supplierID"));
                if (sup == null) {
                    throw new Shop.Fail("店铺不存在");
                }
                String id = sup.getString("supplierID");
                List<JSONObject> own = new ArrayList<JSONObject>();
                for (JSONObject p : s.products) {
                    if (id.equals(p.getString("supplierID"))) {
                        own.add(p);
                    }
                }
                JSONArray titles = new JSONArray(), banners = new JSONArray();
                JSONObject items = new JSONObject(true);
                String[][] floors = {{"1", "新品上架", "addTime"}, {"2", "热销商品", "sellNumber"}};
                for (String[] f : floors) {
                    String cid = id + "0" + f[0];
                    titles.add(obj("supplierCollectionID", cid, "name", f[1], "supplierID", id, "sortIndex", f[0], "siteID", "1", "validFlag", "1"));
                    List<JSONObject> sorted = new ArrayList<JSONObject>(own);
                    Collections.sort(sorted, by(f[2], true));
                    JSONArray goods = new JSONArray();
                    for (JSONObject p : sorted.subList(0, Math.min(4, sorted.size()))) {
                        goods.add(obj("productID", p.getString("productID"), "name", p.getString("name"), "price", p.getString("price"),
                                "mainImage", p.getString("imageURL")));
                    }
                    items.put(cid, goods);
                }
                for (JSONObject p : own.subList(0, Math.min(2, own.size()))) {
                    banners.add(obj("image", s.img("storebanner" + p.getString("productID") + ".png"),
                            "link", link("product", p.getString("productID")), "title", p.getString("name")));
                }
                JSONObject u = s.userByID(r.uid());
                boolean follow = u != null && u.getJSONArray("follows").contains(id);
                return ok(obj("supplierCollections", titles, "items", items, "banners", banners,
                        "topBanner", obj("image", s.img("storetop" + id + ".png")),
                        "supplier", pick(sup, "supplierID", "name", "mobileLogo", "address", "linkPhone", "info"),
                        "followFlag", follow ? "1" : "0"));
            }
        });
        m.put(ConstantsAPI.requestForFollowSupplier, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                if (s.supplier(r.s("supplierID")) == null) {
                    throw new Shop.Fail("店铺不存在");
                }
                JSONArray follows = u.getJSONArray("follows");
                follows.remove(r.s("supplierID"));
                if ("1".equals(r.s("flag"))) {
                    follows.add(r.s("supplierID"));
                } else if (!"0".equals(r.s("flag"))) {
                    throw new Shop.Fail("参数错误");
                }
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForFavoriteProductList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONArray rows = new JSONArray();
                for (Object id : s.user(r).getJSONArray("favorites")) {
                    JSONObject p = s.product((String) id);
                    if (p != null) {
                        rows.add(pick(p, "productID", "name", "price", "imageURL"));
                    }
                }
                return ok(obj("datas", rows));
            }
        });
        m.put(ConstantsAPI.requestForConsultationProduct, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                if (s.product(r.s("productID")) == null) {
                    throw new Shop.Fail("商品不存在");
                }
                if (r.s("consultationContent").isEmpty()) {
                    throw new Shop.Fail("请输入咨询内容");
                }
                s.consultations.add(obj("consultationID", s.id(), "productID", r.s("productID"), "userID", u.getString("userID"),
                        "consultationContent", r.s("consultationContent"), "postTime", s.now(), "replyFlag", "0",
                        "replyContent", "", "replyTime", ""));
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForGetProductsConsultation, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject c : s.consultations) {
                    if (c.getString("productID").equals(r.s("productID"))) {
                        JSONObject row = (JSONObject) c.clone();
                        JSONObject u = s.userByID(c.getString("userID"));
                        row.put("showUserName", u == null ? "匿名" : u.getString("nick"));
                        rows.add(0, row);
                    }
                }
                return ok(obj("consultationList", Shop.page(rows, r.i("pageIndex", 1), r.i("pageSize", 10))));
            }
        });
        m.put(ConstantsAPI.requestForShopsInfo, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                if (!r.s("lat").matches("-?[0-9.]+") || !r.s("lng").matches("-?[0-9.]+")) {
                    throw new Shop.Fail("定位信息错误");
                }
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (Object o : s.seed.getJSONArray("nearShops")) {
                    JSONObject shop = (JSONObject) o;
                    JSONObject row = pick(shop, "shopID", "name", "address", "lat", "lng");
                    row.put("imageURL", s.img("shop" + shop.getString("shopID") + ".png"));
                    row.put("distanceM", String.valueOf(Math.round(1000 * Shop.km(num(r.s("lat")), num(r.s("lng")),
                            num(shop.getString("lat")), num(shop.getString("lng"))))));
                    rows.add(row);
                }
                Collections.sort(rows, by("distanceM", false));
                return ok(obj("datas", rows));
            }
        });
        // 失败时 App 把 message 当作 JSON 对象读
        m.put(ConstantsAPI.requestForGetLocationByLngLat, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                if (!r.s("lat").matches("-?[0-9.]+") || !r.s("lng").matches("-?[0-9.]+")) {
                    return obj("status", "300", "message", obj("info", "定位信息错误"));
                }
                JSONObject best = null;
                double min = Double.MAX_VALUE;
                for (Object o : s.seed.getJSONArray("lbsCities")) {
                    JSONObject c = (JSONObject) o;
                    double d = Shop.km(num(r.s("lat")), num(r.s("lng")), num(c.getString("lat")), num(c.getString("lng")));
                    if (d < min) {
                        min = d;
                        best = c;
                    }
                }
                return ok(obj("curCityID", best.getString("cityID"), "curCityName", best.getString("name"),
                        "lat", best.getString("lat"), "lng", best.getString("lng")));
            }
        });
    }

    private void registerYg(Map<String, ShopServer.Handler> m) {
        m.put(ConstantsAPI.requestForGetYgProductType, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("ygProductTypeList", s.seed.getJSONArray("ygProductTypes")));
            }
        });
        m.put(ConstantsAPI.requestForGetYgProductList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (Object o : s.seed.getJSONArray("ygProducts")) {
                    JSONObject yg = (JSONObject) o;
                    if ((r.s("ygProductTypeID").isEmpty() || r.s("ygProductTypeID").equals(yg.getString("ygProductTypeID")))
                            && yg.getString("name").contains(r.s("searchKey"))) {
                        List<JSONObject> rounds = rounds(yg.getString("ygProductID"));
                        rows.add(round(rounds.get(rounds.size() - 1)));
                    }
                }
                return ok(obj("ygProductList", Shop.page(rows, r.i("pageIndex", 1), r.i("pageSize", 10))));
            }
        });
        m.put(ConstantsAPI.requestForGetYgProductInfo, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject round = round(ygRound(r.s("ygActivityID")));
                JSONObject info = (JSONObject) round.clone();
                JSONArray all = new JSONArray();
                for (JSONObject x : rounds(round.getString("ygProductID"))) {
                    all.add(round(x));
                }
                info.put("ygActivityList", all);
                info.put("images", new JSONArray(Arrays.<Object>asList(obj("imageUrl", round.getString("mainImage"), "mainFlag", "1"),
                        obj("imageUrl", s.img("yg" + round.getString("ygProductID") + "b.png"), "mainFlag", "0"))));
                return ok(obj("ygProductInfo", info));
            }
        });
        m.put(ConstantsAPI.requestForYgOrderList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                ygRound(r.s("ygActivityID"));
                return ok(obj("ygOrderList", Shop.page(ygOrders(r.s("ygActivityID")), r.i("pageIndex", 1), r.i("pageSize", 10))));
            }
        });
        m.put(ConstantsAPI.requestForYgCaculateResult, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject round = round(ygRound(r.s("ygActivityID")));
                if (!"4".equals(round.getString("status"))) {
                    throw new Shop.Fail("尚未揭晓");
                }
                return ok(draw(round));
            }
        });
    }

    // ---------- 商品列表 ----------

    private static final String[] SORT_AB = {"", "price+", "sellNumber-", "sellNumber+", "price-", "addTime-", "addTime+"};
    /** 店铺的 "折扣"（onsale）按现价/原价排，rate 由 by() 算出 */
    private static final String[] SORT_STORE = {"", "price+", "price-", "sellNumber-", "rate-", "sellNumber+", "rate+"};

    private JSONObject stockSeries(ShopServer.Req r) {
        boolean store = r.p.containsKey("supplierID");
        Set<String> types = r.s("siteProductTypeID").isEmpty() ? null : leafTypes(r.s("siteProductTypeID"));
        String key = r.s("searchKey").toLowerCase();
        List<JSONObject> base = new ArrayList<JSONObject>();
        for (JSONObject p : s.products) {
            if ((types == null || types.contains(p.getString("type")))
                    && (!store || r.s("supplierID").equals(p.getString("supplierID")))
                    && (key.isEmpty() || p.getString("name").toLowerCase().contains(key))
                    && (r.s("tagID").isEmpty() || p.getJSONArray("tags").contains(r.s("tagID")))) {
                base.add(p);
            }
        }
        JSONArray brands = new JSONArray();
        for (Object o : s.seed.getJSONArray("brands")) {
            for (JSONObject p : base) {
                if (p.getString("brandID").equals(((JSONObject) o).getString("brandID"))) {
                    brands.add(o);
                    break;
                }
            }
        }
        List<JSONObject> hits = new ArrayList<JSONObject>();
        double min = num(r.s("minPrice")), max = r.s("maxPrice").isEmpty() ? Double.MAX_VALUE : num(r.s("maxPrice"));
        // App 跳过未选的属性（":"）但照样加 "_"，如 "_2:22"：空段不算条件
        List<String> props = new ArrayList<String>(Arrays.asList(r.s("props").split("_")));
        props.removeAll(Collections.singleton(""));
        for (JSONObject p : base) {
            double price = num(p.getString("price"));
            if ((r.s("brandID").isEmpty() || r.s("brandID").equals(p.getString("brandID")))
                    && (!"1".equals(r.s("stockFlag")) || p.getIntValue("stock") > 0)
                    && price >= min && price <= max && p.getJSONArray("props").containsAll(props)) {
                hits.add(p);
            }
        }
        int sort = r.i("sortType", 0);
        String order = sort > 0 && sort < 7 ? (store ? SORT_STORE : SORT_AB)[sort] : "";
        if (!order.isEmpty()) {
            Collections.sort(hits, by(order.substring(0, order.length() - 1), order.endsWith("-")));
        }
        JSONArray rows = new JSONArray();
        for (JSONObject p : Shop.page(hits, r.i("pageIndex", 1), r.i("pageSize", 16))) {
            JSONObject row = pick(p, "productID", "name", "imageURL", "supplierID", "supplierName", "sellNumber", "viewCount",
                    "tag", "price", "normalPrice", "stock", "brandID", "addTime", "info");
            row.put("mainImage", p.getString("imageURL"));
            row.put("siteProductTypeID", p.getString("type"));
            row.put("distance", store ? "" : distance(r, s.supplier(p.getString("supplierID"))));
            rows.add(row);
        }
        JSONObject out = obj("datas", rows);
        if (!store) {
            out.put("brandList", brands);
            out.put("siteProperties", siteProperties());
        }
        return out;
    }

    /** 站点属性；每个属性值带上所属的 propertiesID（App 用它拼 props 的 "属性:值"） */
    private JSONArray siteProperties() {
        JSONArray out = new JSONArray();
        for (Object o : s.seed.getJSONArray("siteProperties")) {
            JSONObject prop = (JSONObject) ((JSONObject) o).clone();
            JSONArray values = new JSONArray();
            for (Object v : prop.getJSONArray("propValues")) {
                JSONObject value = (JSONObject) ((JSONObject) v).clone();
                value.put("propertiesID", prop.getString("propertiesID"));
                values.add(value);
            }
            prop.put("propValues", values);
            out.add(prop);
        }
        return out;
    }

    /** 分类及其下各级，所含的末级分类 ID */
    private Set<String> leafTypes(String id) {
        Set<String> out = new HashSet<String>();
        collect(s.seed.getJSONArray("categories"), id, false, out);
        return out;
    }

    private static void collect(JSONArray cats, String id, boolean inside, Set<String> out) {
        for (Object o : cats) {
            JSONObject c = (JSONObject) o;
            boolean in = inside || c.getString("id").equals(id);
            JSONArray children = c.getJSONArray("children");
            if (children == null || children.isEmpty()) {
                if (in) {
                    out.add(c.getString("id"));
                }
            } else {
                collect(children, id, in, out);
            }
        }
    }

    private JSONArray categories(JSONArray cats, String parentID, int level) {
        JSONArray rows = new JSONArray();
        int i = 0;
        for (Object o : cats) {
            JSONObject c = (JSONObject) o;
            JSONArray children = c.getJSONArray("children");
            String image = c.containsKey("image") ? c.getString("image") : s.img("cat" + c.getString("id") + ".png");
            rows.add(obj("siteProductTypeID", c.getString("id"), "name", c.getString("name"), "image", image,
                    "parentID", parentID, "level", String.valueOf(level), "sortIndex", String.valueOf(++i),
                    "hasChild", children == null ? "0" : "1", "validFlag", "1", "siteID", "1",
                    "children", children == null ? new JSONArray() : categories(children, c.getString("id"), level + 1)));
        }
        return rows;
    }

    private List<JSONObject> promoted() {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject p : s.products) {
            if ("1".equals(p.getString("promo"))) {
                l.add(p);
            }
        }
        return l;
    }

    private boolean lbs(ShopServer.Req r) {
        return "1".equals(r.s("lbsFlag")) && num(r.s("lat")) != 0 && num(r.s("lng")) != 0;
    }

    private String distance(ShopServer.Req r, JSONObject sup) {
        if (!lbs(r)) {
            return "";
        }
        return String.format(Locale.US, "%.1fkm", Shop.km(num(r.s("lat")), num(r.s("lng")), num(sup.getString("lat")), num(sup.getString("lng"))));
    }

    static Comparator<JSONObject> by(final String key, final boolean desc) {
        return new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                String x = "rate".equals(key) ? String.valueOf(num(a.getString("price")) / num(a.getString("normalPrice"))) : a.getString(key);
                String y = "rate".equals(key) ? String.valueOf(num(b.getString("price")) / num(b.getString("normalPrice"))) : b.getString(key);
                int c = x.matches("-?[0-9.]+") && y.matches("-?[0-9.]+") ? Double.compare(num(x), num(y)) : x.compareTo(y);
                return desc ? -c : c;
            }
        };
    }

    String link(String type, String keys) {
        return s.host + "page/link?type=" + type + "&keys=" + keys;
    }

    private static JSONObject floor(String name, JSONArray elements) {
        return obj("floorGroup", obj("name", name), "floorGroupElements", elements);
    }

    // ---------- 云购 ----------

    void seedYg(JSONArray ygProducts) {
        for (Object o : ygProducts) {
            JSONObject yg = (JSONObject) o;
            yg.put("mainImage", s.img("yg" + yg.getString("ygProductID") + ".png"));
            for (Object ro : yg.getJSONArray("rounds")) {
                JSONObject def = (JSONObject) ro;
                JSONObject round = pick(yg, "ygProductID", "ygProductTypeID", "productID", "name", "mainImage", "normalPrice", "totalCount");
                round.putAll(pick(def, "ygActivityID", "times", "startTime"));
                round.putAll(obj("detailInfoURL", s.host + "page/product.html?productID=" + yg.getString("productID"),
                        "info", yg.getString("name"), "siteID", "1", "supplierID", "", "autoNextFlag", "1",
                        "addTime", def.getString("startTime"), "startTimeMill", String.valueOf(Shop.millis(def.getString("startTime")))));
                int sold = 0;
                String last = "";
                for (Object rec : def.getJSONArray("records")) {
                    JSONArray x = (JSONArray) rec;
                    JSONObject u = s.userByID(x.getString(0));
                    sold += x.getIntValue(1);
                    last = x.getString(2);
                    s.ygOrders.add(obj("ygOrderID", s.id(), "ygActivityID", def.getString("ygActivityID"), "userID", u.getString("userID"),
                            "nick", u.getString("nick"), "mainImage", u.getString("mainImage"), "ip", "192.168.1." + u.getString("userID"),
                            "number", String.valueOf(x.getIntValue(1)), "orderTime", last, "payTime", last, "status", "1", "winFlag", "0",
                            "totalAmount", Shop.money(x.getIntValue(1))));
                }
                int total = yg.getIntValue("totalCount");
                round.put("remainCount", String.valueOf(total - sold));
                round.put("lastBuyTime", last.isEmpty() ? "" : last.substring(0, 19));
                round.put("lastBuyTimeMill", String.valueOf(Shop.millis(round.getString("lastBuyTime"))));
                long end = sold < total ? 0 : def.getBooleanValue("drawing") ? System.currentTimeMillis() + 3 * 60 * 1000
                        : Shop.millis(round.getString("lastBuyTime")) + 3 * 60 * 1000;
                round.put("status", sold < total ? "2" : "3");
                round.put("endTime", end == 0 ? "" : Shop.time(end));
                round.put("endTimeMill", String.valueOf(end));
                for (String k : new String[]{"winnerCode", "winnerUserID", "winnerUserName", "winnerUserImage", "winnerUserIP"}) {
                    round.put(k, "");
                }
                s.ygRounds.add(round);
            }
        }
    }

    private JSONObject ygRound(String ygActivityID) {
        JSONObject round = Shop.find(s.ygRounds, "ygActivityID", ygActivityID);
        if (round == null) {
            throw new Shop.Fail("云购活动不存在");
        }
        return round;
    }

    private List<JSONObject> rounds(String ygProductID) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject x : s.ygRounds) {
            if (x.getString("ygProductID").equals(ygProductID)) {
                l.add(x);
            }
        }
        return l;
    }

    private List<JSONObject> ygOrders(String ygActivityID) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject x : s.ygOrders) {
            if (x.getString("ygActivityID").equals(ygActivityID)) {
                l.add(0, x);
            }
        }
        return l;
    }

    /** 售罄的一期到了揭晓时间就开奖（状态 3 -> 4） */
    private JSONObject round(JSONObject round) {
        if ("3".equals(round.getString("status")) && System.currentTimeMillis() >= Long.parseLong(round.getString("endTimeMill"))) {
            JSONObject result = draw(round);
            long code = 10000001, win = Long.parseLong(result.getString("result"));
            List<JSONObject> buys = ygOrders(round.getString("ygActivityID"));
            Collections.reverse(buys);
            for (JSONObject b : buys) {
                code += b.getIntValue("number");
                if (win < code) {
                    b.put("winFlag", "1");
                    JSONObject u = s.userByID(b.getString("userID"));
                    round.putAll(obj("status", "4", "winnerCode", String.valueOf(win), "winnerUserID", u.getString("userID"),
                            "winnerUserName", u.getString("nick"), "winnerUserImage", u.getString("mainImage"), "winnerUserIP", b.getString("ip")));
                    break;
                }
            }
        }
        return round;
    }

    /** 计算结果：最后 100 条购买时间（时分秒毫秒）之和，除以总需人次取余，加 10000001 */
    private JSONObject draw(JSONObject round) {
        List<JSONObject> buys = ygOrders(round.getString("ygActivityID"));
        JSONArray records = new JSONArray();
        long sum = 0;
        for (JSONObject b : buys.subList(0, Math.min(100, buys.size()))) {
            String t = b.getString("payTime");
            String trans = t.substring(11).replaceAll("[^0-9]", "");
            sum += Long.parseLong(trans);
            records.add(obj("payTime", t, "transTime", trans, "nick", b.getString("nick"), "ygOrderID", b.getString("ygOrderID")));
        }
        long rem = sum % round.getIntValue("totalCount");
        return obj("sumTime", String.valueOf(sum), "remainder", String.valueOf(rem), "result", String.valueOf(10000001 + rem),
                "buyRecords", records);
    }

    // ---------- WebView 页面 ----------

    String page(String path, Map<String, String> q) {
        String body;
        if (path.equals("/page/index.html")) {
            StringBuilder b = new StringBuilder("<h3>商城首页</h3><div>");
            for (Object o : s.seed.getJSONArray("banners")) {
                b.append(anchor((JSONObject) o, "<img src=\"" + ((JSONObject) o).getString("image") + "\" width=\"100%\">")).append("<br>");
            }
            b.append("</div><div>");
            for (Object o : s.seed.getJSONArray("icons")) {
                b.append(anchor((JSONObject) o, ((JSONObject) o).getString("text"))).append(" ");
            }
            b.append("</div><ul>");
            for (JSONObject p : promoted()) {
                b.append("<li><a href=\"").append(link("product", p.getString("productID"))).append("\">")
                        .append(p.getString("name")).append(" ￥").append(p.getString("price")).append("</a></li>");
            }
            body = b.append("</ul>").toString();
        } else if (path.equals("/page/link")) {
            body = "<p>" + esc(q.get("type")) + " " + esc(q.get("keys")) + "</p>";
        } else if (path.equals("/page/product.html")) {
            JSONObject p = s.product(q.get("productID"));
            if (p == null) {
                return null;
            }
            body = "<h3>" + p.getString("name") + "</h3><p>￥" + p.getString("price") + "</p><p>" + p.getString("supplierName") + "</p>";
        } else if (path.equals("/page/supplierIntroduce.html")) {
            JSONObject sup = s.supplier(q.get("supplierID"));
            if (sup == null) {
                return null;
            }
            body = "<h3>" + sup.getString("name") + "</h3><p>" + sup.getString("info") + "</p><p>地址：" + sup.getString("address")
                    + "</p><p>电话：" + sup.getString("linkPhone") + "</p>";
        } else if (path.equals("/pay/ppWallet.html")) {
            body = "<p>支付通道未开通，支付未完成。</p>";
        } else if (path.startsWith("/page/") && s.seed.getJSONObject("pages").containsKey(path.substring(6))) {
            body = s.seed.getJSONObject("pages").getString(path.substring(6));
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>TempletShop</title></head><body>" + body + "</body></html>";
    }

    private static String anchor(JSONObject o, String inner) {
        return "<a href=\"" + o.getString("link") + "\">" + inner + "</a>";
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
