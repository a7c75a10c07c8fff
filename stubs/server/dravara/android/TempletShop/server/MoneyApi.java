/*
 * In-memory imitation of the shop server's money endpoints. register puts one handler per request
 * constant into the map. Each handler reads and changes the user, seed and transaction data held
 * by the shared Shop. Pre-pay and recharge requests only record an unpaid entry in s.transactions.
 * No registered handler marks that entry paid, so order statuses and recharge balances change on
 * payment only when paid is called directly.
 */
package dravara.android.TempletShop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import dravara.android.TempletShop.ConstantsAPI;

import static dravara.android.TempletShop.server.Shop.money;
import static dravara.android.TempletShop.server.Shop.num;
import static dravara.android.TempletShop.server.Shop.obj;
import static dravara.android.TempletShop.server.Shop.ok;
import static dravara.android.TempletShop.server.Shop.pick;

/**
 * 服务端替身：促销与余额、支付方式（DES 加密）、第三方支付占位（永不成功）、充值单、提现、积分、优惠券、红包。
 */
final class MoneyApi {

    private final Shop s;

    MoneyApi(Shop s) {
        this.s = s;
    }

    void register(Map<String, ShopServer.Handler> m) {
        m.put(ConstantsAPI.requestForAct, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.userByID(r.uid());
                return ok(obj("deliveryPriceInfo", s.seed.getJSONObject("deliveryPriceInfo"), "promotionInfo", s.seed.getJSONArray("promotionInfo"),
                        "userInfo", obj("userID", u == null ? "" : u.getString("userID"), "userMoney", u == null ? "0.00" : u.getString("userMoney"))));
            }
        });
        m.put(ConstantsAPI.requestForPayType, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONArray types = new JSONArray();
                for (Object o : s.seed.getJSONArray("payTypes")) {
                    JSONObject t = pick((JSONObject) o, "sitePayTypeID", "payTypeID", "name", "info", "payAccountID", "payAccountName", "payPrivateKey");
                    t.putAll(obj("image", s.img("pay" + t.getString("payTypeID") + ".png"), "siteID", "1", "payPara1", "", "supplierID", "", "selected", false));
                    types.add(t);
                }
                return ok(obj("sitePayTypes", encrypt(types.toJSONString(), r.privateKey)));
            }
        });
        m.put(ConstantsAPI.requestForOrderPrePay, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                JSONObject type = payType(r.s("sitePayTypeID"));
                double amount = 0;
                String kind;
                List<String> ids = new ArrayList<String>();
                if (!r.s("paymentID").isEmpty()) {
                    JSONObject pm = payment(u, r.s("paymentID"));
                    if (!"0".equals(pm.getString("status"))) {
                        throw new Shop.Fail("该充值单不能支付");
                    }
                    kind = "payment";
                    ids.add(pm.getString("paymentID"));
                    amount = num(pm.getString("payMoney"));
                } else {
                    kind = "order";
                    for (String id : r.s("shopOrderIDs").split(",")) {
                        JSONObject o = s.order(u, id.trim());
                        if (!"1".equals(o.getString("status"))) {
                            throw new Shop.Fail("订单已支付或已关闭");
                        }
                        ids.add(o.getString("shopOrderID"));
                        amount += num(o.getString("needPayMoney"));
                    }
                }
                JSONObject data = transaction(u, kind, ids, amount, type);
                if ("order".equals(kind)) {
                    for (String id : ids) {
                        s.order(u, id).put("transactionID", data.getString("transactionID"));
                    }
                }
                return ok(obj("data", data));
            }
        });
        m.put(ConstantsAPI.requestForConfirmPayMent, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                double amount = num(r.s("payMoney"));
                if (amount <= 0) {
                    throw new Shop.Fail("请输入充值金额");
                }
                JSONObject type = payType(r.s("sitePayTypeID"));
                JSONObject pm = obj("paymentID", s.id(), "addTime", s.now(), "payMoney", money(amount), "getMoney", money(amount),
                        "payTypeID", type.getString("payTypeID"), "payTime", "", "status", "0");
                u.getJSONArray("payments").add(0, pm);
                List<String> ids = new ArrayList<String>();
                ids.add(pm.getString("paymentID"));
                return ok(obj("data", transaction(u, "payment", ids, amount, type)));
            }
        });
        // 天付宝：占位，从不付款成功（response.status 不为 "2"）
        m.put(ConstantsAPI.requestForTianFuBaoPay, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                JSONObject t = s.transactions.get(r.s("transactionID"));
                if (t == null || !t.getString("userID").equals(u.getString("userID")) || t.getBooleanValue("paid")) {
                    throw new Shop.Fail("交易不存在或已支付");
                }
                for (String k : new String[]{"realName", "mobile", "IDCard", "cardNo", "bankInsCode"}) {
                    if (r.s(k).isEmpty()) {
                        throw new Shop.Fail("请填写完整的银行卡信息");
                    }
                }
                return ok(obj("status", "1", "message", "支付通道未开通，支付未完成", "transactionID", r.s("transactionID")));
            }
        });
        m.put(ConstantsAPI.requestForZhiFuBaoParams, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("data", pick(s.seed.getJSONObject("thirdPay"), "ali_public_key", "partner", "partner_email", "userSysParaFlag")));
            }
        });
        m.put(ConstantsAPI.requestForWeiXinParams, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("data", pick(s.seed.getJSONObject("thirdPay"), "appid", "appsecret", "partner", "partnerkey", "userSysParaFlag")));
            }
        });
        m.put(ConstantsAPI.requestForPaymentList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("paymentList", Shop.page(Shop.<JSONObject>list(s.user(r).getJSONArray("payments")), r.i("pageIndex", 1), r.i("pageSize", 10))));
            }
        });
        m.put(ConstantsAPI.requestForCancelPaymentOrder, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject pm = payment(s.user(r), r.s("paymentID"));
                if (!"0".equals(pm.getString("status"))) {
                    throw new Shop.Fail("该充值单不能取消");
                }
                pm.put("status", "2");
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForRechargeList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                JSONArray cash = new JSONArray();
                for (Object o : s.seed.getJSONArray("cashTypes")) {
                    JSONObject c = pick((JSONObject) o, "c_cashPayTypeID", "c_cashPayTypeName");
                    boolean bank = "1".equals(c.getString("c_cashPayTypeID"));
                    c.putAll(obj("bankUserName", u.getString("bankUserName"), "bankName", bank ? u.getString("bankName") : "",
                            "bankBatchName", bank ? u.getString("bankBatchName") : "", "bankNum", bank ? u.getString("bankNum") : ""));
                    cash.add(c);
                }
                return ok(obj("datas", u.getJSONArray("moneyHistory"), "cashTypes", cash, "userMoney", u.getString("userMoney")));
            }
        });
        m.put(ConstantsAPI.requestForWithDrawCash, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                double amount = num(r.s("money"));
                double limit = num(s.seed.getJSONObject("user").getString("takeCashLimit"));
                JSONObject type = Shop.find(Shop.<JSONObject>list(s.seed.getJSONArray("cashTypes")), "c_cashPayTypeID", r.s("cashPayTypeID"));
                if (type == null) {
                    throw new Shop.Fail("请选择提现方式");
                }
                if (amount <= 0 || amount < limit) {
                    throw new Shop.Fail("提现金额不能少于" + money(limit) + "元");
                }
                if (amount > num(u.getString("userMoney"))) {
                    throw new Shop.Fail("余额不足");
                }
                boolean bank = "1".equals(r.s("cashPayTypeID"));
                if (r.s("bankUserName").isEmpty() || r.s("bankNum").isEmpty() || (bank && r.s("bankName").isEmpty())) {
                    throw new Shop.Fail("请填写完整的收款信息");
                }
                s.addMoney(u, -amount, "提现申请");
                u.getJSONArray("withdraws").add(0, obj("money", money(amount), "cashPayTypeID", r.s("cashPayTypeID"),
                        "bankUserName", r.s("bankUserName"), "bankName", r.s("bankName"), "bankBatchName", r.s("bankBatchName"),
                        "bankNum", r.s("bankNum"), "status", "1", "addTime", s.now()));
                if (bank) {
                    u.putAll(obj("bankUserName", r.s("bankUserName"), "bankName", r.s("bankName"), "bankBatchName", r.s("bankBatchName"), "bankNum", r.s("bankNum")));
                }
                return ok(null);
            }
        });
        registerPoints(m);
        registerCoupons(m);
        registerRedBags(m);
    }

    private void registerPoints(Map<String, ShopServer.Handler> m) {
        m.put(ConstantsAPI.requestForPointHistory, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                return ok(obj("content", Shop.page(Shop.<JSONObject>list(u.getJSONArray("pointHistory")), r.i("pageIndex", 1), r.i("pageSize", 10)),
                        "userInfo", obj("point", String.valueOf(u.getIntValue("point")))));
            }
        });
        m.put(ConstantsAPI.requestForGivePoint, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                int point = points(r, u);
                JSONObject friend = s.userByAccount(r.s("account"));
                if (friend == null) {
                    throw new Shop.Fail("该账号不存在");
                }
                if (friend == u) {
                    throw new Shop.Fail("不能赠送给自己");
                }
                s.addPoint(u, -point, "赠送给" + friend.getString("nick"));
                s.addPoint(friend, point, u.getString("nick") + "赠送");
                return ok(obj("point", String.valueOf(u.getIntValue("point"))));
            }
        });
        m.put(ConstantsAPI.requestForGiveSharePoint, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                String today = s.now().substring(0, 10);
                if (u.getJSONArray("shareDays").contains(today)) {
                    throw new Shop.Fail("今天已获得过分享积分");
                }
                u.getJSONArray("shareDays").add(today);
                s.addPoint(u, Integer.parseInt(s.site.getString("sharePresentPoint")), "分享赠送");
                return ok(obj("point", String.valueOf(u.getIntValue("point"))));
            }
        });
        m.put(ConstantsAPI.requestForPointToAccountMoney, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                int point = points(r, u);
                double amount = point / 100.0 * num(s.site.getString("pointToMoneyRate"));
                s.addPoint(u, -point, "积分兑换余额");
                u.getJSONArray("pointApplies").add(0, obj("applyPointID", s.id(), "userID", u.getString("userID"), "point", String.valueOf(point),
                        "amount", money(amount), "status", "1", "addTime", s.now(), "dealNote", "", "dealTime", "", "siteID", "1"));
                return ok(obj("userInfo", obj("point", String.valueOf(u.getIntValue("point")))));
            }
        });
        m.put(ConstantsAPI.requestForPointAccountMoneyList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("content", s.user(r).getJSONArray("pointApplies")));
            }
        });
    }

    private void registerCoupons(Map<String, ShopServer.Handler> m) {
        m.put(ConstantsAPI.requestForCouponList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.userByID(r.uid());
                JSONArray rows = new JSONArray();
                for (Object o : s.seed.getJSONArray("couponPromotions")) {
                    JSONObject p = (JSONObject) o;
                    if (u == null || Shop.find(u.getJSONArray("coupons"), "promotionActiveID", p.getString("promotionActiveID")) == null) {
                        rows.add(p);
                    }
                }
                return ok(obj("datas", rows));
            }
        });
        m.put(ConstantsAPI.requestForCouponCard, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                claim(s.user(r), r.s("promotionActiveID"));
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForBandCouponCard, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                bind(s.user(r), r.s("code"));
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForAllCouponCode, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                String type = r.s("cardTypeID").isEmpty() ? "1" : r.s("cardTypeID");
                JSONArray rows = new JSONArray();
                for (Object o : s.user(r).getJSONArray("coupons")) {
                    if (type.equals(((JSONObject) o).getString("cardTypeID"))) {
                        rows.add(o);
                    }
                }
                return ok(obj("datas", rows));
            }
        });
        m.put(ConstantsAPI.requestForCouponCode, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                if (!r.s("totalPrice").matches("[0-9.]+")) {
                    throw new Shop.Fail("订单金额错误");
                }
                double total = num(r.s("totalPrice"));
                String now = s.now();
                JSONArray rows = new JSONArray();
                for (Object o : s.user(r).getJSONArray("coupons")) {
                    JSONObject c = (JSONObject) o;
                    if ("1".equals(c.getString("cardTypeID")) && num(c.getString("minBuyPrice")) <= total && c.getString("deadDate").compareTo(now) > 0) {
                        rows.add(c);
                    }
                }
                return ok(obj("datas", rows));
            }
        });
    }

    private void registerRedBags(Map<String, ShopServer.Handler> m) {
        m.put(ConstantsAPI.requestForRedBagList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                String now = s.now();
                JSONArray rows = new JSONArray();
                for (Object o : s.seed.getJSONArray("redBags")) {
                    JSONObject b = (JSONObject) o;
                    if (b.getIntValue("remainCount") > 0 && b.getString("startTime").compareTo(now) <= 0 && b.getString("endTime").compareTo(now) > 0) {
                        rows.add(bag(b));
                    }
                }
                return ok(obj("redBagList", rows));
            }
        });
        m.put(ConstantsAPI.requestForGetRedBag, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject b = s.redBag(r.s("redBagID"));
                if (b == null) {
                    throw new Shop.Fail("红包不存在");
                }
                JSONObject u = s.user(r);
                JSONObject mine = myLog(u, b);
                if (mine != null) {
                    return ok(obj("status", "30", "amount", mine.getString("amount"), "redBagID", b.getString("redBagID")));
                }
                if (b.getIntValue("remainCount") <= 0) {
                    return ok(obj("status", "20", "redBagID", b.getString("redBagID")));
                }
                return ok(obj("status", "10", "amount", grab(u, b).getString("amount"), "redBagID", b.getString("redBagID")));
            }
        });
        m.put(ConstantsAPI.requestForLogList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject b = s.redBag(r.s("redBagID"));
                if (b == null) {
                    throw new Shop.Fail("红包不存在");
                }
                List<JSONObject> logs = new ArrayList<JSONObject>();
                for (JSONObject l : s.redBagLogs) {
                    if (l.getString("redBagID").equals(b.getString("redBagID"))) {
                        logs.add(l);
                    }
                }
                return ok(obj("redBag", bag(b), "redBagLogs", Shop.page(logs, r.i("pageIndex", 1), r.i("pageSize", 10))));
            }
        });
        m.put(ConstantsAPI.requestForMyRedBagList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                List<JSONObject> logs = new ArrayList<JSONObject>();
                for (JSONObject l : s.redBagLogs) {
                    if (l.getString("userID").equals(u.getString("userID"))) {
                        logs.add(l);
                    }
                }
                return ok(obj("redBagLogs", Shop.page(logs, r.i("pageIndex", 1), r.i("pageSize", 10))));
            }
        });
    }

    // ---------- 支付 ----------

    /** sitePayTypes 的加密：DES/CBC/PKCS5Padding，密钥与向量为 MD5(privateKey) 大写十六进制的末 8 位，Base64 */
    static String encrypt(String text, String privateKey) {
        try {
            byte[] key = Shop.md5(privateKey).substring(24).getBytes("UTF-8");
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject payType(String sitePayTypeID) {
        JSONObject t = Shop.find(Shop.<JSONObject>list(s.seed.getJSONArray("payTypes")), "sitePayTypeID", sitePayTypeID);
        if (t == null) {
            throw new Shop.Fail("请选择支付方式");
        }
        return t;
    }

    private JSONObject payment(JSONObject u, String paymentID) {
        JSONObject pm = Shop.find(u.getJSONArray("payments"), "paymentID", paymentID);
        if (pm == null) {
            throw new Shop.Fail("充值单不存在");
        }
        return pm;
    }

    /** 记下一笔待付交易，答复第三方支付所需的占位参数 */
    private JSONObject transaction(JSONObject u, String kind, List<String> ids, double amount, JSONObject type) {
        // The payment fields are made up locally rather than obtained from a payment service.
        // prepay_id is "wx" plus the transaction ID, and sign is an MD5 of nonce plus ID. WeChat
        // Pay instead issues prepay_id from its own order API and signs the parameters with the
        // merchant key.
        String tid = "T" + System.currentTimeMillis() + s.id();
        s.transactions.put(tid, obj("transactionID", tid, "kind", kind, "ids", ids, "userID", u.getString("userID"),
                "amount", money(amount), "payTypeID", type.getString("payTypeID"), "paid", false));
        String nonce = Shop.md5(tid).substring(0, 16);
        return obj("transactionID", tid, "needPayMoney", money(amount), "nonce_str", nonce, "prepay_id", "wx" + tid,
                "sign", Shop.md5(nonce + tid), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                "notify_url", s.host + "pay/notify");
    }

    /** 交易付款成功（只由测试调用）：订单转为待配货，或充值单入账 */
    boolean paid(String transactionID) {
        JSONObject t = s.transactions.get(transactionID);
        if (t == null || t.getBooleanValue("paid")) {
            return false;
        }
        t.put("paid", true);
        JSONObject u = s.userByID(t.getString("userID"));
        for (Object id : t.getJSONArray("ids")) {
            if ("order".equals(t.getString("kind"))) {
                JSONObject o = s.order(u, (String) id);
                if ("1".equals(o.getString("status"))) {
                    new OrderApi(s).pay(o, t.getString("payTypeID"), s.now());
                }
            } else {
                JSONObject pm = payment(u, (String) id);
                if ("0".equals(pm.getString("status"))) {
                    pm.put("status", "1");
                    pm.put("payTime", s.now());
                    s.addMoney(u, num(pm.getString("getMoney")), "账户充值");
                }
            }
        }
        return true;
    }

    // ---------- 积分、优惠券、红包 ----------

    private static int points(ShopServer.Req r, JSONObject u) {
        int point = r.i("point", 0);
        if (point <= 0) {
            throw new Shop.Fail("请输入正确的积分数");
        }
        if (point > u.getIntValue("point")) {
            throw new Shop.Fail("积分不足");
        }
        return point;
    }

    void claim(JSONObject u, String promotionActiveID) {
        JSONObject p = Shop.find(Shop.<JSONObject>list(s.seed.getJSONArray("couponPromotions")), "promotionActiveID", promotionActiveID);
        if (p == null) {
            throw new Shop.Fail("优惠活动不存在");
        }
        if (Shop.find(u.getJSONArray("coupons"), "promotionActiveID", promotionActiveID) != null) {
            throw new Shop.Fail("您已领取过该优惠券");
        }
        coupon(u, "C" + s.id(), p.getString("title"), p.getString("value2"), p.getString("value3"), "1", p.getIntValue("value4"))
                .put("promotionActiveID", promotionActiveID);
    }

    void bind(JSONObject u, String code) {
        JSONObject card = null;
        for (Object o : s.seed.getJSONArray("couponCards")) {
            if (((JSONObject) o).getString("code").equalsIgnoreCase(code.trim())) {
                card = (JSONObject) o;
            }
        }
        if (code.trim().isEmpty() || card == null) {
            throw new Shop.Fail("优惠券码无效");
        }
        if (card.containsKey("boundBy")) {
            throw new Shop.Fail("该优惠券码已被激活");
        }
        card.put("boundBy", u.getString("userID"));
        coupon(u, card.getString("code"), card.getString("title"), card.getString("money"), card.getString("minBuyPrice"),
                card.getString("cardTypeID"), card.getIntValue("days"));
    }

    private JSONObject coupon(JSONObject u, String code, String title, String money, String minBuyPrice, String cardTypeID, int days) {
        JSONObject c = obj("cardID", s.id(), "code", code, "title", title, "money", money, "minBuyPrice", minBuyPrice,
                "cardTypeID", cardTypeID, "deadDate", Shop.time(System.currentTimeMillis() + days * 86400000L));
        u.getJSONArray("coupons").add(0, c);
        return c;
    }

    private JSONObject bag(JSONObject b) {
        return pick(b, "redBagID", "name", "info", "addTime", "startTime", "endTime", "totalAmount", "totalCount", "remainCount");
    }

    private JSONObject myLog(JSONObject u, JSONObject b) {
        for (JSONObject l : s.redBagLogs) {
            if (l.getString("redBagID").equals(b.getString("redBagID")) && l.getString("userID").equals(u.getString("userID"))) {
                return l;
            }
        }
        return null;
    }

    /** 抢一个红包：剩余金额平分到剩余个数（取到分），最后一个拿走余下的；记入余额 */
    JSONObject grab(JSONObject u, JSONObject b) {
        int remain = b.getIntValue("remainCount");
        double left = num(b.getString("remainAmount"));
        double amount = remain == 1 ? left : Math.floor(left / remain * 100) / 100;
        b.put("remainCount", String.valueOf(remain - 1));
        b.put("remainAmount", money(left - amount));
        s.addMoney(u, amount, "领取红包");
        JSONObject log = obj("redBagLogID", s.id(), "redBagID", b.getString("redBagID"), "redBagName", b.getString("name"),
                "userID", u.getString("userID"), "nick", u.getString("nick"), "mainImage", u.getString("mainImage"),
                "amount", money(amount), "addTime", s.now(), "totalAmount", b.getString("totalAmount"),
                "totalCount", b.getString("totalCount"), "remainCount", b.getString("remainCount"));
        s.redBagLogs.add(0, log);
        return log;
    }
}
