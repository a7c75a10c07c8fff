/*
 * Signs order text for payment. It decodes the Base64 PKCS#8 private key, signs the UTF-8 bytes
 * with SHA1withRSA, and returns the signature as one-line Base64.
 */
package com.alipay.sdk.pay.demo;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：用商户的 RSA 私钥（PKCS#8，Base64）对订单信息做 SHA1withRSA 签名，结果 Base64。
 */
public class SignUtils {

	/**
	 * @param content 待签名的订单信息
	 * @param privateKey 商户私钥（PKCS#8，Base64）
	 * @return Base64 签名；私钥不能用时返回 null
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature free of inserted line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
