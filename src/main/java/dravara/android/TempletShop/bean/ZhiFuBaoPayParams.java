/*
 * Holds four String settings, filled either by the four-argument constructor or by setters called
 * after the no-argument one, which leaves all four null.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**条件
 *{"ali_public_key":"YOUR_ALI_PUBLIC_KEY",
"partner":"YOUR_PARTNER_ID",
"partner_email":"YOUR_PARTNER_EMAIL",
"userSysParaFlag":1}
 * */
public class ZhiFuBaoPayParams implements Serializable {
	
	private String ali_public_key;
	
	private String partner;
	
	private String partner_email;
	
	/**
	 * This is held as a String although the example in the doc comment gives it as a number, so a
	 * caller testing it must compare text or parse it.
	 */
	private String userSysParaFlag;

	
	public ZhiFuBaoPayParams() {
		super();
	}

	/**
	 * The arguments are assigned in the order key, partner, email, flag. All four are Strings, so
	 * passing them in a different order compiles but stores values in the wrong fields.
	 */
	public ZhiFuBaoPayParams(String ali_public_key, String partner,
			String partner_email, String userSysParaFlag) {
		super();
		this.ali_public_key = ali_public_key;
		this.partner = partner;
		this.partner_email = partner_email;
		this.userSysParaFlag = userSysParaFlag;
	}

	public String getAli_public_key() {
		return ali_public_key;
	}

	public void setAli_public_key(String ali_public_key) {
		this.ali_public_key = ali_public_key;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getPartner_email() {
		return partner_email;
	}

	public void setPartner_email(String partner_email) {
		this.partner_email = partner_email;
	}

	public String getUserSysParaFlag() {
		return userSysParaFlag;
	}

	public void setUserSysParaFlag(String userSysParaFlag) {
		this.userSysParaFlag = userSysParaFlag;
	}

	
	
	
	
	
}
