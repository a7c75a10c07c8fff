package dravara.android.TempletShop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import dravara.android.TempletShop.ConstantsAPI;

import static dravara.android.TempletShop.server.Shop.obj;
import static dravara.android.TempletShop.server.Shop.ok;
import static dravara.android.TempletShop.server.Shop.pick;

/**
 * 服务端替身：第一版代码没有点名、由补写的页面用到的接口：我的退货申请列表、每日签到、我的店铺信息的读取与保存。
 */
final class ScreensApi {

    /** 每日签到赠送的积分 */
    static final int SIGN_POINT = 5;

    /** 店铺信息中可由店主修改的字段 */
    private static final String[] SUPPLIER_KEYS = {"name", "linkMan", "linkPhone", "email", "area", "address", "lat", "lng"};

    private final Shop s;

    ScreensApi(Shop s) {
        this.s = s;
    }

    void register(Map<String, ShopServer.Handler> m) {
        m.put(ConstantsAPI.requestForReturnGoodsList, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                String userID = s.user(r).getString("userID");
                JSONArray datas = new JSONArray();
                for (JSONObject ret : s.returns) {
                    if (userID.equals(ret.getString("userID"))) {
                        datas.add(ret);
                    }
                }
                return ok(obj("datas", datas));
            }
        });
        m.put(ConstantsAPI.requestForSign, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                JSONArray days = u.getJSONArray("signDays");
                if (days == null) {
                    days = new JSONArray();
                    u.put("signDays", days);
                }
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                if (days.contains(today)) {
                    throw new Shop.Fail("今天已经签到过了，明天再来吧");
                }
                days.add(today);
                s.addPoint(u, SIGN_POINT, "每日签到");
                return ok(obj("point", String.valueOf(SIGN_POINT), "userPoint", String.valueOf(u.getIntValue("point")),
                        "signDays", String.valueOf(days.size())));
            }
        });
        m.put(ConstantsAPI.requestForSupplierInfo, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject supplier = mySupplier(r);
                JSONObject info = pick(supplier, SUPPLIER_KEYS);
                info.put("supplierID", supplier.getString("supplierID"));
                return ok(obj("supplierInfo", info));
            }
        });
        m.put(ConstantsAPI.requestForUpdateSupplierInfo, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject supplier = mySupplier(r);
                if (r.p.containsKey("name") && r.s("name").isEmpty()) {
                    throw new Shop.Fail("商户名称不能为空");
                }
                for (String k : SUPPLIER_KEYS) {
                    if (r.p.containsKey(k)) {
                        supplier.put(k, r.s(k));
                    }
                }
                return ok(null);
            }
        });
    }

    /** 登录用户自己的店铺（supplierID 须是该用户的） */
    private JSONObject mySupplier(ShopServer.Req r) {
        JSONObject u = s.user(r);
        String supplierID = r.s("supplierID");
        JSONObject supplier = s.supplier(supplierID);
        if (supplierID.isEmpty() || supplier == null || !supplierID.equals(u.getString("supplierID"))) {
            throw new Shop.Fail("您还没有开通店铺");
        }
        return supplier;
    }
}
