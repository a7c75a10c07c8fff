/*
 * Turns the WeChat SDK's payment callback into a stored string that outlives this screen, which
 * closes without showing anything.
 */
package dravara.android.TempletShop.wxapi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：微信支付结束后打开本页，本页把结果 errCode 写入 SharedPreferences
 * setting/payresult（"0" 成功，"-1" 失败，"-2" 取消）后关闭。
 * OrderPayActivity、PayMentListActivity、UserBalanceActivity 在 onResume 中读取并清空它。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the result carried in the launching intent and hands it to this
        // activity's onResp.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        SharedPreferences.Editor editor = getSharedPreferences("setting", MODE_PRIVATE).edit();
        editor.putString("payresult", String.valueOf(resp.errCode));
        // commit, unlike apply, writes to storage before returning, so the screens that read the
        // value in onResume find it.
        editor.commit();
    }
}
