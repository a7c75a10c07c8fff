// Stand-in for com.tencent.mm.sdk.modelpay.PayReq (WeChat SDK, old package names; served by no
// registry): the payment request the app fills in and gives to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
