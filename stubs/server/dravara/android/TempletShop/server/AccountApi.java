package dravara.android.TempletShop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dravara.android.TempletShop.ConstantsAPI;

import static dravara.android.TempletShop.server.Shop.list;
import static dravara.android.TempletShop.server.Shop.obj;
import static dravara.android.TempletShop.server.Shop.ok;
import static dravara.android.TempletShop.server.Shop.pick;

/**
 * 服务端替身：账号（注册、验证码、登录、找回与修改密码）、会员等级、团队与返利、邀请与二维码、
 * 消息、收货地址与省市区。
 */
final class AccountApi {

    private final Shop s;

    AccountApi(Shop s) {
        this.s = s;
    }

    void register(Map<String, ShopServer.Handler> m) {
        m.put(ConstantsAPI.requestForLogin, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.userByAccount(r.s("mobile"));
                if (u == null || u.getString("password").isEmpty() || !u.getString("password").equalsIgnoreCase(r.s("password"))) {
                    throw new Shop.Fail("账号或密码错误");
                }
                u.put("androidID", r.s("androidID"));
                return ok(loginInfo(u));
            }
        });
        m.put(ConstantsAPI.requestForThirdLogin, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                if (r.s("platType").isEmpty() || r.s("unionID").isEmpty()) {
                    throw new Shop.Fail("第三方账号信息不全");
                }
                String key = r.s("platType") + ":" + r.s("unionID");
                JSONObject u = Shop.find(s.users, "thirdAccount", key);
                if (u == null) {
                    u = s.newUser(obj("thirdAccount", key, "nick", r.s("nick").isEmpty() ? "用户" + r.s("unionID") : r.s("nick")));
                    welcome(u);
                }
                return ok(loginInfo(u));
            }
        });
        m.put(ConstantsAPI.requestForConfirmCode, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                String mobile = r.s("mobile");
                if (!mobile.matches("1\\d{10}")) {
                    throw new Shop.Fail("请输入正确的手机号");
                }
                return sendCode(mobile, "2".equals(r.s("smsTypeID")), "短信");
            }
        });
        m.put(ConstantsAPI.requestForEmailConfirmCode, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                String email = r.s("email");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new Shop.Fail("请输入正确的邮箱");
                }
                return sendCode(email, "4".equals(r.s("emailTypeID")), "邮件");
            }
        });
        m.put(ConstantsAPI.requestForRegist, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                String account = r.s("mobile");
                boolean email = account.contains("@");
                if (!(email ? account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : account.matches("1\\d{10}"))) {
                    throw new Shop.Fail(email ? "请输入正确的邮箱" : "请输入正确的手机号");
                }
                if (s.userByAccount(account) != null) {
                    throw new Shop.Fail("该账号已注册");
                }
                checkCode(account, r.s("randomCode"));
                if (r.s("password").length() < 6) {
                    throw new Shop.Fail("密码不能少于6位");
                }
                JSONObject parent = null;
                if (!r.s("invitationCode").isEmpty()) {
                    parent = Shop.find(s.users, "invitationCode", r.s("invitationCode"));
                    if (parent == null) {
                        throw new Shop.Fail("邀请码无效");
                    }
                }
                s.codes.remove(account);
                JSONObject u = s.newUser(obj(email ? "email" : "mobile", account, "password", Shop.md5(r.s("password")),
                        "nick", email ? account.substring(0, account.indexOf('@')) : account.substring(0, 3) + "****" + account.substring(7),
                        "parentID", parent == null ? "" : parent.getString("userID"), "androidID", r.s("androidID")));
                welcome(u);
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForResetPassword, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.userByAccount(r.s("mobile"));
                if (u == null) {
                    throw new Shop.Fail("该账号未注册");
                }
                checkCode(r.s("mobile"), r.s("randomCode"));
                if (r.s("newPassword").length() < 6) {
                    throw new Shop.Fail("密码不能少于6位");
                }
                s.codes.remove(r.s("mobile"));
                u.put("password", Shop.md5(r.s("newPassword")));
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForChangePassword, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                if (!u.getString("password").equalsIgnoreCase(r.s("oldPassword"))) {
                    throw new Shop.Fail("原密码错误");
                }
                if (r.s("newPassword").length() < 6) {
                    throw new Shop.Fail("新密码不能少于6位");
                }
                u.put("password", Shop.md5(r.s("newPassword")));
                return ok(null);
            }
        });
        // 唯一把数据放在顶层 userInfo 的接口
        m.put(ConstantsAPI.requestForUserLatestInfo, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                return obj("status", "200", "message", "", "userInfo", obj("userID", u.getString("userID"), "nick", u.getString("nick"),
                        "point", String.valueOf(u.getIntValue("point")), "userMoney", u.getString("userMoney"), "levelID", u.getString("levelID")));
            }
        });
        m.put(ConstantsAPI.requestForUserLevels, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("userLevels", s.seed.getJSONArray("userLevels")));
            }
        });
        m.put(ConstantsAPI.requestForLevelTeamPerson, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                return ok(obj("data", obj("countL1", String.valueOf(team(u, 1).size()), "countL2", String.valueOf(team(u, 2).size()),
                        "countL3", String.valueOf(team(u, 3).size()))));
            }
        });
        m.put(ConstantsAPI.requestForLevelPersonInfo, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                int level = r.i("teamLevel", 0);
                if (level < 1 || level > 3) {
                    throw new Shop.Fail("团队级别错误");
                }
                List<JSONObject> rows = new ArrayList<JSONObject>();
                double sum = 0;
                for (JSONObject t : team(u, level)) {
                    double consume = 0;
                    for (JSONObject o : paidOrders(t)) {
                        consume += Shop.num(o.getString("totalPrice"));
                    }
                    sum += consume;
                    rows.add(obj("nick", t.getString("nick"), "registerTime", t.getString("registerTime"), "email", t.getString("email"),
                            "mobile", t.getString("mobile"), "rebateLevelID", String.valueOf(level), "consumeAmount", Shop.money(consume)));
                }
                return ok(obj("datas", Shop.page(rows, r.i("pageIndex", 1), r.i("pageSize", 16)), "sum", Shop.money(sum)));
            }
        });
        m.put(ConstantsAPI.requestForMyRebateList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                boolean done = "1".equals(r.s("rebateFlag"));
                JSONArray rates = s.seed.getJSONObject("user").getJSONArray("rebateRates");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                double sum = 0;
                for (int level = 1; level <= 3; level++) {
                    for (JSONObject t : team(u, level)) {
                        for (JSONObject o : paidOrders(t)) {
                            String st = o.getString("status");
                            String finish = "5".equals(st) ? "1" : "6".equals(st) ? "9" : "0";
                            if (done != "1".equals(finish)) {
                                continue;
                            }
                            double goods = Shop.num(o.getString("totalPrice")) - Shop.num(o.getString("deliveryMoney"));
                            double rebate = goods * Shop.num(rates.getString(level - 1));
                            sum += rebate;
                            rows.add(obj("shopOrderID", o.getString("shopOrderID"), "orderTime", o.getString("orderTime"),
                                    "userName", t.getString("nick"), "productMoney", Shop.money(goods), "rebateAmount", Shop.money(rebate),
                                    "rebateFinishFlag", finish, "rebateFlag", done ? "1" : "0"));
                        }
                    }
                }
                return ok(obj("datas", Shop.page(rows, r.i("pageIndex", 1), r.i("pageSize", 16)), "sum", Shop.money(sum)));
            }
        });
        m.put(ConstantsAPI.requestForInvitationShare, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("linkUrl", inviteLink(s.user(r))));
            }
        });
        m.put(ConstantsAPI.requestForShopQrcode, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                return ok(obj("linkUrl", inviteLink(u), "qrCodeWithBackground", "",
                        "qrCodeImageUrl", s.img("qrcodeicon" + u.getString("userID") + ".png")));
            }
        });
        m.put(ConstantsAPI.requestForDownLoadQrcode, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(s.seed.getJSONObject("appDownload"));
            }
        });
        registerMessages(m);
        registerAddresses(m);
    }

    private void registerMessages(Map<String, ShopServer.Handler> m) {
        m.put(ConstantsAPI.requestForMessageList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONArray rows = new JSONArray();
                for (Object o : s.user(r).getJSONArray("messages")) {
                    rows.add(pick((JSONObject) o, "messageID", "messageCenterID", "userID", "title", "addTime", "status"));
                }
                return ok(obj("content", rows));
            }
        });
        ShopServer.Handler read = new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                for (JSONObject msg : messages(u, r.s("messageIDs"))) {
                    msg.put("status", "2");
                }
                return ok(obj("newMessageCount", String.valueOf(s.unread(u))));
            }
        };
        m.put(ConstantsAPI.requestForMessageRead, read);
        m.put(ConstantsAPI.requestForMessageDelete, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                u.getJSONArray("messages").removeAll(messages(u, r.s("messageIDs")));
                return ok(obj("newMessageCount", String.valueOf(s.unread(u))));
            }
        });
        m.put(ConstantsAPI.requestForMessageDetail, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                JSONObject msg = messages(u, r.s("messageID")).get(0);
                msg.put("status", "2");
                return ok(obj("newMessageCount", String.valueOf(s.unread(u)), "title", msg.getString("title"),
                        "content", msg.getString("content"), "addTime", msg.getString("addTime")));
            }
        });
    }

    private void registerAddresses(Map<String, ShopServer.Handler> m) {
        m.put(ConstantsAPI.requestForAddressList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                return ok(obj("datas", s.user(r).getJSONArray("addresses")));
            }
        });
        m.put(ConstantsAPI.requestForAddAddress, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                if (r.s("name").isEmpty() || r.s("address").isEmpty()) {
                    throw new Shop.Fail("请填写收货人和详细地址");
                }
                if (!r.s("mobile").matches("1\\d{10}")) {
                    throw new Shop.Fail("请输入正确的手机号");
                }
                saveAddress(u, r.s("addressID"), r.s("name"), r.s("mobile"), r.s("address"), r.s("provinceID"), r.s("cityID"), r.s("townID"));
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForDeleteAddress, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONArray list = s.user(r).getJSONArray("addresses");
                JSONObject a = address(list, r.s("addressID"));
                list.remove(a);
                if ("1".equals(a.getString("defaultFlag")) && !list.isEmpty()) {
                    list.getJSONObject(0).put("defaultFlag", "1");
                }
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForSetDefaultAddress, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                setDefault(s.user(r), r.s("addressID"));
                return ok(null);
            }
        });
        m.put(ConstantsAPI.requestForProvinces, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONArray rows = new JSONArray();
                for (Object o : s.seed.getJSONArray("provinces")) {
                    JSONObject p = (JSONObject) o;
                    if (!"1".equals(r.s("lbsFlag")) || Shop.find(list(s.seed.getJSONArray("lbsCities")), "provinceID", p.getString("provinceID")) != null) {
                        rows.add(pick(p, "provinceID", "name"));
                    }
                }
                return ok(obj("datas", rows));
            }
        });
        m.put(ConstantsAPI.requestForCities, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject p = Shop.find(list(s.seed.getJSONArray("provinces")), "provinceID", r.s("provinceID"));
                if (p == null) {
                    throw new Shop.Fail("没有这个省份");
                }
                JSONArray rows = new JSONArray();
                for (Object o : p.getJSONArray("cities")) {
                    rows.add(pick((JSONObject) o, "cityID", "name"));
                }
                return ok(obj("datas", rows));
            }
        });
        m.put(ConstantsAPI.requestForTowns, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject c = city(r.s("cityID"));
                if (c == null) {
                    throw new Shop.Fail("没有这个城市");
                }
                return ok(obj("datas", c.getJSONArray("towns")));
            }
        });
    }

    // ---------- 供种子数据与各接口共用 ----------

    JSONObject loginInfo(JSONObject u) {
        JSONObject level = s.level(u.getString("levelID"));
        JSONObject info = pick(u, "userID", "nick", "mainImage", "sex", "supplierID", "levelID", "email", "mobile",
                "bankName", "bankNum", "bankUserName", "invitationCode");
        info.put("supplierStatus", "");
        info.put("levelName", level.getString("levelName"));
        info.put("levelFlag", "1");
        info.put("point", String.valueOf(u.getIntValue("point")));
        info.put("presentPointFlag", "1");
        info.put("changePointFlag", "1");
        JSONObject conf = s.seed.getJSONObject("user");
        return obj("userInfo", info, "newMessageCount", String.valueOf(s.unread(u)), "openShopFlag", conf.getString("openShopFlag"),
                "openZTFlag", conf.getString("openZTFlag"), "openInvoiceFlag", conf.getString("openInvoiceFlag"),
                "takeCashLimit", conf.getString("takeCashLimit"));
    }

    private JSONObject sendCode(String account, boolean reset, String way) {
        boolean known = s.userByAccount(account) != null;
        if (reset && !known) {
            throw new Shop.Fail("该账号未注册");
        }
        if (!reset && known) {
            throw new Shop.Fail("该账号已注册");
        }
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.codes.put(account, code);
        // The code only goes to ShopServer.log and into s.codes; nothing here sends a text message
        // or mail, whereas the real service delivers it to the phone or mailbox.
        ShopServer.log(way + "验证码 " + account + ": " + code);
        return ok(null);
    }

    private void checkCode(String account, String code) {
        if (code.isEmpty() || !code.equals(s.codes.get(account))) {
            throw new Shop.Fail("验证码错误");
        }
    }

    private void welcome(JSONObject u) {
        for (Object o : s.seed.getJSONArray("welcomeMessages")) {
            JSONObject w = (JSONObject) o;
            s.message(u, w.getString("title"), w.getString("content"));
        }
    }

    private String inviteLink(JSONObject u) {
        return s.host + "page/invite.html?invitationCode=" + u.getString("invitationCode");
    }

    /** 第 level 级团队成员（1 为直接邀请的人） */
    List<JSONObject> team(JSONObject u, int level) {
        List<JSONObject> members = new ArrayList<JSONObject>();
        members.add(u);
        for (int i = 0; i < level; i++) {
            List<JSONObject> next = new ArrayList<JSONObject>();
            for (JSONObject x : s.users) {
                for (JSONObject parent : members) {
                    if (parent.getString("userID").equals(x.getString("parentID"))) {
                        next.add(x);
                    }
                }
            }
            members = next;
        }
        return members;
    }

    private List<JSONObject> paidOrders(JSONObject u) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject o : s.orders) {
            if (o.getString("userID").equals(u.getString("userID")) && !o.getString("payTime").isEmpty()) {
                l.add(o);
            }
        }
        return l;
    }

    private List<JSONObject> messages(JSONObject u, String ids) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (String id : ids.split(",")) {
            JSONObject msg = Shop.find(u.getJSONArray("messages"), "messageID", id.trim());
            if (msg == null) {
                throw new Shop.Fail("消息不存在");
            }
            l.add(msg);
        }
        return l;
    }

    private JSONObject city(String cityID) {
        for (Object o : s.seed.getJSONArray("provinces")) {
            JSONObject c = Shop.find(((JSONObject) o).getJSONArray("cities"), "cityID", cityID);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject address(JSONArray list, String addressID) {
        JSONObject a = Shop.find(list, "addressID", addressID);
        if (a == null) {
            throw new Shop.Fail("地址不存在");
        }
        return a;
    }

    /** 新增（addressID 为空）或修改地址；省市区可全空（站点不显示地区时），否则须一一对上 */
    void saveAddress(JSONObject u, String addressID, String name, String mobile, String address,
                     String provinceID, String cityID, String townID) {
        JSONArray list = u.getJSONArray("addresses");
        JSONObject a = addressID.isEmpty() ? new JSONObject(true) : address(list, addressID);
        String[] names = {"", "", ""};
        if (!(provinceID + cityID + townID).isEmpty()) {
            JSONObject p = Shop.find(list(s.seed.getJSONArray("provinces")), "provinceID", provinceID);
            JSONObject c = p == null ? null : Shop.find(p.getJSONArray("cities"), "cityID", cityID);
            JSONObject t = c == null ? null : Shop.find(c.getJSONArray("towns"), "townID", townID);
            if (t == null) {
                throw new Shop.Fail("请选择正确的省市区");
            }
            names = new String[]{p.getString("name"), c.getString("name"), t.getString("name")};
        }
        if (addressID.isEmpty()) {
            a.put("addressID", s.id());
            a.put("userID", u.getString("userID"));
            a.put("defaultFlag", list.isEmpty() ? "1" : "0");
            list.add(a);
        }
        a.putAll(obj("shouHuoRen", name, "mobile", mobile, "email", u.getString("email"), "address", address,
                "provinceID", provinceID, "provinceName", names[0], "cityID", cityID, "cityName", names[1],
                "townID", townID, "townName", names[2]));
    }

    void setDefault(JSONObject u, String addressID) {
        JSONArray list = u.getJSONArray("addresses");
        JSONObject a = address(list, addressID);
        for (Object o : list) {
            ((JSONObject) o).put("defaultFlag", "0");
        }
        a.put("defaultFlag", "1");
    }
}
