// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK, old package names; billing,
// served by no registry). Nothing is paid: sendReq does what WeChat does after the user has backed
// out of the payment, it starts the app's <package>.wxapi.WXPayEntryActivity with the answer
// errCode -2 (cancelled), which handleIntent then hands to that screen's onResp.
// Only a test's own call to answerNext(errCode) changes the next answer (0 = paid).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "wxapi_stand_in_errcode";
    private static Integer nextErrCode;

    /** 仅供测试：下一次 sendReq 的答复 (0 成功, -1 失败, -2 取消) */
    public static synchronized void answerNext(int errCode) {
        nextErrCode = errCode;
    }

    private static synchronized int takeAnswer() {
        int errCode = nextErrCode != null ? nextErrCode : -2;
        nextErrCode = null;
        return errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(EXTRA_ERR_CODE, takeAnswer());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
