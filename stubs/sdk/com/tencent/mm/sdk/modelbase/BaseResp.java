// Stand-in for com.tencent.mm.sdk.modelbase.BaseResp (WeChat SDK, old package names; served by no
// registry): WeChat's answer to a request. errCode 0 paid, -1 failed, -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
}
