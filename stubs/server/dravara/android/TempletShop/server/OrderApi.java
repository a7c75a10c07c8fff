/*
 * In-memory imitation of the shop server's order and after-sale endpoints. Handlers find the
 * caller's orders in s.orders and move them through the status codes in the class comment, keeping
 * stock, balance, refund and return records in the shared Shop. No handler here ships an order,
 * approves a return or completes a refund. Those later states appear only where seedOrders writes
 * them, with fixed courier and tracking text.
 */
package dravara.android.TempletShop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import dravara.android.TempletShop.ConstantsAPI;

import static dravara.android.TempletShop.server.Shop.money;
import static dravara.android.TempletShop.server.Shop.num;
import static dravara.android.TempletShop.server.Shop.obj;
import static dravara.android.TempletShop.server.Shop.ok;
import static dravara.android.TempletShop.server.Shop.pick;

/**
 * 服务端替身：订单（由商品行生成、列表、详情、取消、删除、确认收货、评价、角标数）与售后（退款、退货）。
 * 订单状态：1 未付款，2 待配货，3 已发货，4 已签收，5 交易成功，6 交易关闭，7 待审核，8 待发货，20 待自提。
 */
final class OrderApi {

    private static final List<String> TO_RECEIVE = Arrays.asList("2", "3", "8", "20");
    private static final String[] RETURN_STATUS = {"", "待审核", "审核通过，请寄回商品", "等待商家收货", "拒绝退款", "退款中", "退货完成"};

    private final Shop s;

    OrderApi(Shop s) {
        this.s = s;
    }

    void register(Map<String, ShopServer.Handler> m) {
        m.put(ConstantsAPI.requestForGetOrders, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                String status = r.s("status");
                JSONArray rows = new JSONArray();
                for (JSONObject o : Shop.page(orders(s.user(r), status), r.i("pageIndex", 1), r.i("pageSize", 10))) {
                    rows.add(pick(o, "shopOrderID", "orderTime", "status", "refundStatus", "returnGoodsStatus", "itemCount",
                            "totalPrice", "needPayMoney", "imageURL", "payTypeID"));
                }
                return ok(obj("datas", rows));
            }
        });
        m.put(ConstantsAPI.requestForOrderDetail, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject o = (JSONObject) s.order(s.user(r), r.s("shopOrderID")).clone();
                o.remove("deleted");
                return ok(obj("data", o));
            }
        });
        m.put(ConstantsAPI.requestForCancelOrder, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                JSONObject o = s.order(u, r.s("shopOrderID"));
                if (!"1".equals(o.getString("status")) && !"7".equals(o.getString("status"))) {
                    throw new Shop.Fail("该订单不能取消");
                }
                o.put("status", "6");
                for (Object line : o.getJSONArray("products")) {
                    stock((JSONObject) line, -((JSONObject) line).getIntValue("number"));
                }
                if (num(o.getString("accountMoney")) > 0) {
                    s.addMoney(u, num(o.getString("accountMoney")), "订单取消退回");
                }
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForDeleteOrder, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject o = s.order(s.user(r), r.s("shopOrderID"));
                if (!"5".equals(o.getString("status")) && !"6".equals(o.getString("status"))) {
                    throw new Shop.Fail("该订单不能删除");
                }
                o.put("deleted", true);
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForOrderArrived, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject o = s.order(s.user(r), r.s("shopOrderID"));
                if (!"3".equals(o.getString("status"))) {
                    throw new Shop.Fail("订单尚未发货");
                }
                o.put("status", "4");
                track(o, "已签收，感谢使用", s.now());
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForOrderCount, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                return ok(obj("unPaidCount", String.valueOf(orders(u, "1").size()), "forReceivedCount", String.valueOf(orders(u, "3").size()),
                        "unCommentedCount", String.valueOf(toReview(u).size())));
            }
        });
        m.put(ConstantsAPI.requestForProductCommentList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("datas", Shop.page(toReview(s.user(r)), r.i("pageIndex", 1), r.i("pageSize", 10))));
            }
        });
        m.put(ConstantsAPI.requestForCommitEvaluate, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                JSONObject item = null, order = null;
                for (JSONObject o : orders(u, "0")) {
                    for (Object line : o.getJSONArray("products")) {
                        if (((JSONObject) line).getString("orderProductID").equals(r.s("orderProductID"))) {
                            item = (JSONObject) line;
                            order = o;
                        }
                    }
                }
                if (item == null || !item.getString("productID").equals(r.s("productID")) || !"0".equals(item.getString("commentFlag"))
                        || !("4".equals(order.getString("status")) || "5".equals(order.getString("status")))) {
                    throw new Shop.Fail("该商品不能评价");
                }
                int score = r.i("commentScore", -1);
                if (score < 0 || score > 5) {
                    throw new Shop.Fail("评分错误");
                }
                if (r.s("commentContent").isEmpty()) {
                    throw new Shop.Fail("请输入评价内容");
                }
                item.put("commentFlag", "1");
                s.product(item.getString("productID")).getJSONArray("comments").add(obj("userID", u.getString("userID"),
                        "nick", u.getString("nick"), "content", r.s("commentContent"), "score", String.valueOf(score), "addTime", s.now()));
                boolean all = true;
                for (Object line : order.getJSONArray("products")) {
                    all &= "1".equals(((JSONObject) line).getString("commentFlag"));
                }
                if (all) {
                    order.put("status", "5");
                }
                return ok(null);
            }
        });
        registerAfterSale(m);
    }

    private void registerAfterSale(Map<String, ShopServer.Handler> m) {
        m.put(ConstantsAPI.requestForRefundTypes, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("datas", s.seed.getJSONArray("refundTypes")));
            }
        });
        m.put(ConstantsAPI.requestForReturnGoodsType, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("datas", s.seed.getJSONArray("returnGoodsTypes")));
            }
        });
        m.put(ConstantsAPI.requestForDeliveryTypes, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("datas", s.seed.getJSONArray("deliveryTypes")));
            }
        });
        m.put(ConstantsAPI.requestForRefund, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject o = s.order(s.user(r), r.s("shopOrderID"));
                if (!"2".equals(o.getString("status")) && !"8".equals(o.getString("status"))) {
                    throw new Shop.Fail("该订单不能申请退款");
                }
                if (!"0".equals(o.getString("refundStatus"))) {
                    throw new Shop.Fail("该订单已申请过退款");
                }
                JSONObject type = Shop.find(Shop.<JSONObject>list(s.seed.getJSONArray("refundTypes")), "refundTypeID", r.s("refundTypeID"));
                if (type == null) {
                    throw new Shop.Fail("请选择退款原因");
                }
                refund(o, type, r.s("note"));
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForRefundList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("datas", mine(s.refunds, s.user(r))));
            }
        });
        m.put(ConstantsAPI.requestForReturnGoods, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject o = s.order(s.user(r), r.s("shopOrderID"));
                if (!"3".equals(o.getString("status")) && !"4".equals(o.getString("status"))) {
                    throw new Shop.Fail("该订单不能申请退货");
                }
                JSONObject line = Shop.find(o.getJSONArray("products"), "orderProductID", r.s("orderProductID"));
                if (line == null) {
                    throw new Shop.Fail("请选择要退的商品");
                }
                int n = r.i("number", 0);
                if (n < 1 || n > line.getIntValue("number") - line.getIntValue("returnNumber")) {
                    throw new Shop.Fail("退货数量不正确");
                }
                if (Shop.find(Shop.<JSONObject>list(s.seed.getJSONArray("returnGoodsTypes")), "returnGoodsTypeID", r.s("returnGoodsTypeID")) == null) {
                    throw new Shop.Fail("请选择退货原因");
                }
                returnGoods(o, line, n, r.s("returnGoodsTypeID"), r.s("note"));
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForReturnGoodsInfo, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("returnGoodsInfo", myReturn(r)));
            }
        });
        m.put(ConstantsAPI.requestForReturnGoodsDelivery, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject ret = myReturn(r);
                if (!"2".equals(ret.getString("status"))) {
                    throw new Shop.Fail("该退货单不需要填写物流");
                }
                JSONObject type = Shop.find(Shop.<JSONObject>list(s.seed.getJSONArray("deliveryTypes")), "deliveryTypeID", r.s("deliveryTypeID"));
                if (type == null || r.s("deliveryCode").isEmpty()) {
                    throw new Shop.Fail("请填写物流公司和运单号");
                }
                ret.putAll(obj("deliveryCompanyName", type.getString("name"), "deliveryCompanyCode", type.getString("code"),
                        "deliveryCode", r.s("deliveryCode"), "returnGoodsDeliveryCompanyName", type.getString("name"),
                        "returnGoodsDeliveryCompanyCode", type.getString("code"), "status", "3", "statusName", RETURN_STATUS[3]));
                ret.getJSONArray("returnGoodsDeliveryInfo").add(obj("AcceptStation", "【" + type.getString("name") + "】已揽收，运单号 "
                        + r.s("deliveryCode"), "AcceptTime", s.now()));
                return ok(null);
            }
        });
    }

    // ---------- 订单 ----------

    /** 由商品行 [productID, skuID, 数量] 生成订单：按 SKU 价计价，满额免运费，可用余额抵扣，扣库存 */
    JSONObject create(JSONObject u, JSONArray lines, JSONObject address, double accountMoney, String time) {
        JSONArray items = new JSONArray();
        double goods = 0;
        int count = 0;
        for (Object o : lines) {
            JSONArray l = (JSONArray) o;
            JSONObject p = s.product(l.getString(0));
            int n = l.getIntValue(2);
            if (p == null || n < 1) {
                throw new Shop.Fail("商品不存在");
            }
            JSONObject sku = Shop.find(p.getJSONArray("skus"), "skuID", l.getString(1));
            if (sku == null && !l.getString(1).isEmpty()) {
                throw new Shop.Fail("商品规格不存在");
            }
            JSONObject item = obj("orderProductID", s.id(), "productID", p.getString("productID"), "skuID", l.getString(1),
                    "name", p.getString("name"), "propName", sku == null ? "" : sku.getString("propName"), "imageIcon", p.getString("imageURL"),
                    "price", money(num((sku == null ? p : sku).getString("price"))), "number", String.valueOf(n), "status", "1",
                    "userPoint", "", "present", "", "refundAmount", "0.00", "refundPoint", "0", "returnNumber", "0",
                    "commentFlag", "0", "detailURL", p.getString("detailInfoURL"));
            stock(item, n);
            goods += num(item.getString("price")) * n;
            count += n;
            items.add(item);
        }
        if (items.isEmpty()) {
            throw new Shop.Fail("请选择商品");
        }
        JSONObject fee = s.seed.getJSONObject("deliveryPriceInfo");
        double delivery = goods >= num(fee.getString("minPrice")) ? 0 : num(fee.getString("fee"));
        double total = goods + delivery;
        accountMoney = Math.min(Math.min(accountMoney, total), num(u.getString("userMoney")));
        String id = s.id();
        JSONObject o = obj("shopOrderID", "SO" + id, "userID", u.getString("userID"), "orderTime", time, "status", "1", "payTime", "",
                "payTypeID", "", "payWayID", "", "transactionID", "", "totalPrice", money(total), "deliveryMoney", money(delivery),
                "taxAmount", "0.00", "accountMoney", money(accountMoney), "cardAmount", "0.00", "pointAmount", "0.00",
                "userPointAmount", "0", "point", "0", "needPayMoney", money(total - accountMoney), "itemCount", String.valueOf(count),
                "imageURL", items.getJSONObject(0).getString("imageIcon"), "deliveryTimeName", "工作日送货", "note", "",
                "ztFlag", "0", "ztCode", "", "ztDate", "", "ztShopAddress", "", "virtualFlag", "0", "shopOrderTypeID", "1",
                "invoiceTypeID", "", "invoiceTitle", "", "invoiceContent", "", "refundStatus", "0", "returnGoodsStatus", "0",
                "deliveryCode", "", "deliveryCompanyCode", "", "deliveryCompanyName", "", "deliveryInfoUpdTime", "",
                "deliveryInfo", new JSONArray(), "returnGoodsDeliveryInfo", new JSONArray(),
                "yhzzInfo", obj("payPara1", "请转账至 招商银行 6225 8800 0000 0000，户名：TempletShop，备注订单号。"),
                "shouHuoRen", address.getString("shouHuoRen"), "siteID", "1",
                "addressInfo", obj("shouHuoRen", address.getString("shouHuoRen"), "mobile", address.getString("mobile"),
                        "address", address.getString("provinceName") + address.getString("cityName") + address.getString("townName")
                                + address.getString("address")),
                "products", items);
        if (accountMoney > 0) {
            s.addMoney(u, -accountMoney, "订单支付");
            if (total - accountMoney <= 0) {
                pay(o, "", time);
            }
        }
        s.orders.add(0, o);
        return o;
    }

    void pay(JSONObject o, String payTypeID, String time) {
        o.put("status", "2");
        o.put("payTime", time);
        o.put("payTypeID", payTypeID);
    }

    /** 种子订单：生成后推进到给定的状态（付款、发货、签收、评价、退款、退货） */
    void seedOrders(JSONArray defs) {
        for (Object x : defs) {
            JSONObject d = (JSONObject) x;
            JSONObject u = s.userByID(d.getString("userID"));
            JSONArray addresses = u.getJSONArray("addresses");
            JSONObject address = addresses.isEmpty() ? obj("shouHuoRen", u.getString("nick"), "mobile", u.getString("mobile"),
                    "provinceName", "", "cityName", "", "townName", "", "address", "武汉市洪山区珞喻路1号") : addresses.getJSONObject(0);
            String time = d.getString("time");
            long t = Shop.millis(time);
            JSONObject o = create(u, d.getJSONArray("lines"), address, 0, time);
            String status = d.getString("status");
            if ("1".equals(status) || ("6".equals(status) && !d.getBooleanValue("refunded"))) {
                o.put("status", status);
                continue;
            }
            pay(o, "7", Shop.time(t + 5 * 60000));
            o.put("transactionID", "T" + s.id());
            if ("6".equals(status)) {
                JSONObject refund = refund(o, Shop.<JSONObject>list(s.seed.getJSONArray("refundTypes")).get(0), "");
                refund.putAll(obj("addTime", Shop.time(t + 3600000), "status", "3", "statusName", "退款完成", "dealTime", Shop.time(t + 86400000), "dealNote", "已原路退回"));
                o.put("refundStatus", "2");
            }
            if (Arrays.asList("3", "4", "5").contains(status)) {
                o.putAll(obj("deliveryCompanyName", "顺丰速运", "deliveryCompanyCode", "SF", "deliveryCode", "SF" + o.getString("shopOrderID").substring(2) + "0001"));
                track(o, "【武汉】已揽收", Shop.time(t + 86400000));
                track(o, "【武汉转运中心】运输中", Shop.time(t + 86400000 + 6 * 3600000));
                if (!"3".equals(status)) {
                    track(o, "已签收，感谢使用", Shop.time(t + 2 * 86400000));
                }
            }
            if ("5".equals(status)) {
                for (Object line : o.getJSONArray("products")) {
                    ((JSONObject) line).put("commentFlag", "1");
                }
            }
            o.put("status", status);
            if (d.containsKey("returnLine")) {
                JSONObject line = o.getJSONArray("products").getJSONObject(d.getIntValue("returnLine"));
                JSONObject ret = returnGoods(o, line, 1, "1", "包装破损");
                ret.putAll(obj("addTime", Shop.time(t + 3 * 86400000), "status", "2", "statusName", RETURN_STATUS[2], "auditResult", "1", "auditNote", "同意退货，请寄回商品"));
            }
        }
    }

    private void track(JSONObject o, String station, String time) {
        o.getJSONArray("deliveryInfo").add(obj("AcceptStation", station, "AcceptTime", time, "Remark", ""));
        o.put("deliveryInfoUpdTime", time);
    }

    /** 库存与销量随下单（n>0）和取消（n<0）变动 */
    private void stock(JSONObject item, int n) {
        JSONObject p = s.product(item.getString("productID"));
        JSONObject sku = Shop.find(p.getJSONArray("skus"), "skuID", item.getString("skuID"));
        if (n > 0 && (p.getIntValue("stock") < n || (sku != null && sku.getIntValue("stock") < n))) {
            throw new Shop.Fail(p.getString("name") + " 库存不足");
        }
        p.put("stock", String.valueOf(p.getIntValue("stock") - n));
        p.put("sellNumber", String.valueOf(p.getIntValue("sellNumber") + n));
        if (sku != null) {
            sku.put("stock", String.valueOf(sku.getIntValue("stock") - n));
        }
    }

    /** 某状态的订单，新的在前：0 全部，3 待收货（已付款未签收的各状态），其余按状态相等 */
    private List<JSONObject> orders(JSONObject u, String status) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject o : s.orders) {
            String st = o.getString("status");
            if (o.getString("userID").equals(u.getString("userID")) && !o.getBooleanValue("deleted")
                    && ("0".equals(status) || "".equals(status) || ("3".equals(status) ? TO_RECEIVE.contains(st) : st.equals(status)))) {
                l.add(o);
            }
        }
        Collections.sort(l, CatalogApi.by("orderTime", true));
        return l;
    }

    private List<JSONObject> toReview(JSONObject u) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject o : orders(u, "0")) {
            if ("4".equals(o.getString("status")) || "5".equals(o.getString("status"))) {
                for (Object x : o.getJSONArray("products")) {
                    JSONObject line = (JSONObject) x;
                    if ("0".equals(line.getString("commentFlag"))) {
                        JSONObject row = pick(line, "productID", "orderProductID", "name", "price", "number", "imageIcon", "propName", "skuID");
                        row.put("price", money(num(line.getString("price")) * line.getIntValue("number")));  // 列表显示“N件|共 ￥price”
                        row.put("orderTime", o.getString("orderTime"));
                        row.put("shopOrderID", o.getString("shopOrderID"));
                        l.add(row);
                    }
                }
            }
        }
        return l;
    }

    private List<JSONObject> mine(List<JSONObject> all, JSONObject u) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject x : all) {
            if (x.getString("userID").equals(u.getString("userID"))) {
                l.add(x);
            }
        }
        return l;
    }

    private JSONObject myReturn(ShopServer.Req r) {
        JSONObject ret = Shop.find(mine(s.returns, s.user(r)), "returnGoodsID", r.s("returnGoodsID"));
        if (ret == null) {
            throw new Shop.Fail("退货单不存在");
        }
        return ret;
    }

    // ---------- 售后 ----------

    private JSONObject refund(JSONObject o, JSONObject type, String note) {
        JSONArray items = new JSONArray();
        for (Object x : o.getJSONArray("products")) {
            items.add(pick((JSONObject) x, "orderProductID", "productID", "skuID", "name", "propName", "imageIcon", "price", "number"));
        }
        JSONObject refund = obj("refundID", s.id(), "userID", o.getString("userID"), "shopOrderID", o.getString("shopOrderID"),
                "addTime", s.now(), "status", "1", "statusName", "退款审核中", "refundTypeID", type.getString("refundTypeID"),
                "refundName", type.getString("refundName"), "note", note, "dealTime", "", "dealNote", "",
                "refundAmount", money(num(o.getString("needPayMoney")) + num(o.getString("accountMoney"))),
                "refundToBankAmount", o.getString("needPayMoney"), "refundToAccountAmount", o.getString("accountMoney"),
                "orderProductsInfo", items);
        o.put("refundStatus", "1");
        s.refunds.add(0, refund);
        return refund;
    }

    private JSONObject returnGoods(JSONObject o, JSONObject line, int n, String typeID, String note) {
        line.put("returnNumber", String.valueOf(line.getIntValue("returnNumber") + n));
        line.put("status", line.getIntValue("returnNumber") < line.getIntValue("number") ? "3" : "2");
        JSONObject item = pick(line, "productID", "name", "propName", "imageIcon", "price", "detailURL");
        item.put("returnNumber", String.valueOf(n));
        item.put("imageURL", line.getString("imageIcon"));
        String amount = money(num(line.getString("price")) * n);
        JSONObject ret = obj("returnGoodsID", s.id(), "userID", o.getString("userID"), "shopOrderID", o.getString("shopOrderID"),
                "orderProductID", line.getString("orderProductID"), "returnGoodsTypeID", typeID, "returnNumber", String.valueOf(n),
                "addTime", s.now(), "status", "1", "statusName", RETURN_STATUS[1], "note", note, "refundAmount", amount,
                "refundToBankAmount", amount, "refundToAccountAmount", "0.00", "auditResult", "", "auditNote", "",
                "confirmResult", "", "confirmNote", "", "refuseNote", "", "refuseTime", "", "deliveryCode", "",
                "deliveryCompanyCode", "", "deliveryCompanyName", "", "returnGoodsDeliveryCompanyCode", "",
                "returnGoodsDeliveryCompanyName", "", "returnGoodsDeliveryInfo", new JSONArray(),
                "orderProductsInfo", new JSONArray(Arrays.<Object>asList(item)));
        o.put("returnGoodsStatus", "1");
        s.returns.add(0, ret);
        return ret;
    }
}
