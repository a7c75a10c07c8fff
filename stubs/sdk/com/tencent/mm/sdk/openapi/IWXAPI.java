// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (WeChat SDK, old package names; billing, served by
// no registry). Made by WXAPIFactory, which says how the stand-in answers.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
