package dravara.android.TempletShop.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 商城服务端替身的内存数据：由 seed.json 载入，各接口（AccountApi、CatalogApi、OrderApi、MoneyApi）在此读写。
 * 调用方（ShopServer）对整个 Shop 加锁，所以这里不再同步。
 */
final class Shop {

    /** 接口的失败分支：status 非 "200"，message 为 App 提示的文字 */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    final String host;
    final JSONObject seed;
    final JSONObject site;
    final List<JSONObject> users = new ArrayList<JSONObject>();
    final List<JSONObject> products = new ArrayList<JSONObject>();
    final List<JSONObject> suppliers = new ArrayList<JSONObject>();
    final List<JSONObject> orders = new ArrayList<JSONObject>();
    final List<JSONObject> refunds = new ArrayList<JSONObject>();
    final List<JSONObject> returns = new ArrayList<JSONObject>();
    final List<JSONObject> consultations = new ArrayList<JSONObject>();
    final List<JSONObject> redBagLogs = new ArrayList<JSONObject>();
    final List<JSONObject> ygRounds = new ArrayList<JSONObject>();
    final List<JSONObject> ygOrders = new ArrayList<JSONObject>();
    /** 支付流水：transactionID -> {kind: order|payment, ids, userID, amount, paid} */
    final Map<String, JSONObject> transactions = new HashMap<String, JSONObject>();
    /** 已发出的短信/邮件验证码：账号 -> 验证码 */
    final Map<String, String> codes = new HashMap<String, String>();
    final Random random = new Random();
    private int seq = 1000;

    Shop(String seedText, String host) {
        this.host = host;
        seed = JSON.parseObject(seedText.replace("{host}", host), Feature.OrderedField);
        site = seed.getJSONObject("siteConfig");
        for (Object o : seed.getJSONArray("suppliers")) {
            JSONObject s = (JSONObject) o;
            s.put("mobileLogo", img("logo" + s.getString("supplierID") + ".png"));
            s.put("supplierUrl", host + "page/supplierIntroduce.html?supplierID=" + s.getString("supplierID"));
            suppliers.add(s);
        }
        for (Object o : seed.getJSONArray("products")) {
            JSONObject p = (JSONObject) o;
            String id = p.getString("productID");
            p.put("imageURL", img("product" + id + ".png"));
            p.put("price", money(num(p.getString("price"))));
            p.put("normalPrice", money(num(p.getString("normalPrice"))));
            p.put("supplierName", supplier(p.getString("supplierID")).getString("name"));
            p.put("detailInfoURL", host + "page/product.html?productID=" + id);
            p.put("comments", new JSONArray());
            if (p.getJSONArray("skus") == null) {
                p.put("skus", new JSONArray());
            }
            products.add(p);
        }
        for (Object o : seed.getJSONArray("consultations")) {
            JSONObject c = (JSONObject) o;
            c.put("consultationID", id());
            c.put("replyFlag", c.getString("replyContent").isEmpty() ? "0" : "1");
            consultations.add(c);
        }
        for (Object o : seed.getJSONArray("users")) {
            loadUser((JSONObject) o);
        }
        new OrderApi(this).seedOrders(seed.getJSONArray("orders"));
        for (Object o : seed.getJSONArray("redBags")) {
            JSONObject b = (JSONObject) o;
            b.put("remainCount", b.getString("totalCount"));
            b.put("remainAmount", b.getString("totalAmount"));
            b.put("addTime", b.getString("startTime"));
        }
        for (Object o : seed.getJSONArray("redBagGrabs")) {
            JSONArray g = (JSONArray) o;
            new MoneyApi(this).grab(userByID(g.getString(0)), redBag(g.getString(1)));
        }
        new CatalogApi(this).seedYg(seed.getJSONArray("ygProducts"));
    }

    private void loadUser(JSONObject u) {
        JSONObject plain = new JSONObject(true);
        plain.putAll(u);
        JSONArray ph = u.getJSONArray("pointHistory"), mh = u.getJSONArray("moneyHistory"),
                ad = u.getJSONArray("addresses"), ms = u.getJSONArray("messages"),
                cl = u.getJSONArray("claimed"), bd = u.getJSONArray("bound");
        for (String k : new String[]{"pointHistory", "moneyHistory", "addresses", "messages", "claimed", "bound"}) {
            plain.remove(k);
        }
        JSONObject user = newUser(plain);
        for (Object o : list(ph)) {
            JSONArray h = (JSONArray) o;
            addPoint(user, h.getIntValue(1), h.getString(0), h.getString(2));
        }
        for (Object o : list(mh)) {
            JSONArray h = (JSONArray) o;
            addMoney(user, num(h.getString(1)), h.getString(0), h.getString(2));
        }
        for (Object o : list(u.getJSONArray("pointApplies"))) {
            JSONObject a = (JSONObject) o;
            a.put("applyPointID", id());
            a.put("userID", user.getString("userID"));
            a.put("siteID", "1");
        }
        for (Object o : list(u.getJSONArray("payments"))) {
            JSONObject pm = (JSONObject) o;
            pm.put("paymentID", id());
            pm.put("getMoney", pm.getString("payMoney"));
        }
        AccountApi account = new AccountApi(this);
        for (Object o : list(ad)) {
            JSONObject a = (JSONObject) o;
            account.saveAddress(user, "", a.getString("shouHuoRen"), a.getString("mobile"), a.getString("address"),
                    a.getString("provinceID"), a.getString("cityID"), a.getString("townID"));
            if ("1".equals(a.getString("defaultFlag"))) {
                account.setDefault(user, last(user.getJSONArray("addresses")).getString("addressID"));
            }
        }
        for (Object o : list(ms)) {
            JSONArray m = (JSONArray) o;
            message(user, m.getString(0), m.getString(1)).fluentPut("status", m.getString(2)).put("addTime", m.getString(3));
        }
        MoneyApi moneyApi = new MoneyApi(this);
        for (Object o : list(cl)) {
            moneyApi.claim(user, (String) o);
        }
        for (Object o : list(bd)) {
            moneyApi.bind(user, (String) o);
        }
    }

    /** 新账号：余额、积分为 0，各项列表为空 */
    JSONObject newUser(JSONObject u) {
        JSONObject user = new JSONObject(true);
        user.put("userID", id());
        for (String k : new String[]{"mobile", "email", "password", "nick", "parentID", "invitationCode",
                "bankUserName", "bankName", "bankBatchName", "bankNum", "supplierID", "androidID"}) {
            user.put(k, "");
        }
        user.put("mainImage", "");
        user.put("sex", "0");
        user.put("levelID", "1");
        user.put("registerTime", now());
        user.put("point", 0);
        user.put("userMoney", "0.00");
        for (String k : new String[]{"pointHistory", "moneyHistory", "pointApplies", "payments", "withdraws",
                "addresses", "messages", "favorites", "follows", "coupons", "shareDays"}) {
            user.put(k, new JSONArray());
        }
        user.putAll(u);
        if (user.getString("invitationCode").isEmpty()) {
            user.put("invitationCode", "TS" + user.getString("userID"));
        }
        user.put("mainImage", img("avatar" + user.getString("userID") + ".png"));
        users.add(user);
        return user;
    }

    // ---------- 查找 ----------

    JSONObject user(ShopServer.Req r) {
        JSONObject u = userByID(r.uid());
        if (u == null) {
            throw new Fail("请先登录");
        }
        return u;
    }

    JSONObject userByID(String id) {
        return find(users, "userID", id);
    }

    JSONObject userByAccount(String account) {
        if (account == null || account.trim().isEmpty()) {
            return null;
        }
        for (JSONObject u : users) {
            if (account.trim().equalsIgnoreCase(u.getString("mobile")) || account.trim().equalsIgnoreCase(u.getString("email"))) {
                return u;
            }
        }
        return null;
    }

    JSONObject product(String id) {
        return find(products, "productID", id);
    }

    JSONObject supplier(String id) {
        return find(suppliers, "supplierID", id);
    }

    JSONObject redBag(String id) {
        return find(list(seed.getJSONArray("redBags")), "redBagID", id);
    }

    JSONObject order(JSONObject user, String shopOrderID) {
        JSONObject o = find(orders, "shopOrderID", shopOrderID);
        if (o == null || !o.getString("userID").equals(user.getString("userID")) || o.getBooleanValue("deleted")) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    JSONObject level(String levelID) {
        JSONObject l = find(list(seed.getJSONArray("userLevels")), "userLevelID", levelID);
        return l == null ? new JSONObject() : l;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(JSONArray a) {
        List<T> l = new ArrayList<T>();
        if (a != null) {
            for (Object o : a) {
                l.add((T) o);
            }
        }
        return l;
    }

    static JSONObject find(List<?> items, String key, String value) {
        for (Object o : items) {
            JSONObject j = (JSONObject) o;
            if (value != null && value.equals(j.getString(key))) {
                return j;
            }
        }
        return null;
    }

    static JSONObject last(JSONArray a) {
        return a.getJSONObject(a.size() - 1);
    }

    // ---------- 账户变动 ----------

    void addPoint(JSONObject user, int delta, String name) {
        addPoint(user, delta, name, now());
    }

    private void addPoint(JSONObject user, int delta, String name, String time) {
        user.put("point", user.getIntValue("point") + delta);
        JSONObject h = obj("userPointHistoryID", id(), "userID", user.getString("userID"), "userPointHistoryName", name,
                "userPointHistoryTypeID", "1", "point", String.valueOf(delta), "inOutFlag", delta >= 0 ? "1" : "2",
                "addTime", time, "info", name, "relatedID", "", "siteID", "1");
        user.getJSONArray("pointHistory").add(0, h);
    }

    void addMoney(JSONObject user, double delta, String name) {
        addMoney(user, delta, name, now());
    }

    private void addMoney(JSONObject user, double delta, String name, String time) {
        user.put("userMoney", money(num(user.getString("userMoney")) + delta));
        JSONObject h = obj("userMoneyHistoryID", id(), "userID", user.getString("userID"), "userMoneyHistoryTypeName", name,
                "userMoneyHistoryTypeID", "1", "money", money(Math.abs(delta)), "inOutFlag", delta >= 0 ? "1" : "2",
                "addTime", time, "info", name, "relatedID", "", "shopID", "", "siteID", "1");
        user.getJSONArray("moneyHistory").add(0, h);
    }

    JSONObject message(JSONObject user, String title, String content) {
        JSONObject m = obj("messageID", id(), "messageCenterID", "", "userID", user.getString("userID"), "title", title,
                "content", content, "status", "1", "addTime", now());
        user.getJSONArray("messages").add(0, m);
        return m;
    }

    int unread(JSONObject user) {
        int n = 0;
        for (Object o : user.getJSONArray("messages")) {
            if ("1".equals(((JSONObject) o).getString("status"))) {
                n++;
            }
        }
        return n;
    }

    // ---------- 小工具 ----------

    String id() {
        return String.valueOf(++seq);
    }

    String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    String img(String name) {
        return host + "img/" + name;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 按键值对建 JSON 对象（保持键的顺序） */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** 只取给定的键，缺的键为空串 */
    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            Object v = src.get(k);
            o.put(k, v == null ? "" : v);
        }
        return o;
    }

    /** 第 pageIndex 页（从 1 起） */
    static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static JSONObject ok(Object response) {
        return obj("status", "200", "message", "", "response", response == null ? new JSONObject() : response);
    }

    /** 两点距离（公里） */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }
}
