// Stand-in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler (WeChat SDK, old package names; served
// by no registry): the app's callback screen receives WeChat's answer here (IWXAPI.handleIntent).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
