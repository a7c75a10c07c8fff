package dravara.android.TempletShop.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import dravara.android.TempletShop.ConstantsAPI;

import static dravara.android.TempletShop.server.Shop.ok;

/**
 * 服务端替身：个人信息（UserDetailActivity 修改昵称、性别）。
 */
final class ProfileApi {

    private final Shop s;

    ProfileApi(Shop s) {
        this.s = s;
    }

    void register(Map<String, ShopServer.Handler> m) {
        // 只改请求里带的项：nick 不能为空，sex 为 1 男 / 2 女 / 0 保密
        m.put(ConstantsAPI.requestForUpdateUserInfo, new ShopServer.Handler() {
            public JSONObject run(ShopServer.Req r) {
                JSONObject u = s.user(r);
                if (r.p.containsKey("nick") && r.s("nick").isEmpty()) {
                    throw new Shop.Fail("昵称不能为空");
                }
                if (r.p.containsKey("sex") && !r.s("sex").matches("[012]")) {
                    throw new Shop.Fail("性别不正确");
                }
                if (r.p.containsKey("nick")) {
                    u.put("nick", r.s("nick"));
                }
                if (r.p.containsKey("sex")) {
                    u.put("sex", r.s("sex"));
                }
                return ok(null);
            }
        });
    }
}
