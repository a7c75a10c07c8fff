/*
 * Holds the WeChat Pay merchant parameters as five strings, each filled through a setter. This
 * class exposes no getters for them. It is Serializable, so the filled object can be passed
 * between screens.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 微信支付商户参数（OrderPayActivity），同 ZhiFuBaoPayParams
 */
public class WeiXinPayParams implements Serializable {
	private String appid;
	private String appsecret;
	private String partner;
	private String partnerkey;
	private String userSysParaFlag;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setAppsecret(String appsecret) {
		this.appsecret = appsecret;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public void setPartnerkey(String partnerkey) {
		this.partnerkey = partnerkey;
	}

	public void setUserSysParaFlag(String userSysParaFlag) {
		this.userSysParaFlag = userSysParaFlag;
	}
}
