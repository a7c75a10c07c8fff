/*
 * Splits the raw string returned by the pay call into its resultStatus and result values. The
 * constructor runs getValue once per key, and a null input leaves both fields null.
 */
package com.alipay.sdk.pay.demo;

/**
 * 支付宝支付结果：把 PayTask.pay() 返回的
 * resultStatus={9000};result={...};memo={...}
 * 拆成各部分。resultStatus 为 "9000" 表示支付成功，"8000" 表示结果确认中。
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	/**
	 * 取 key={value} 中的 value：key 在开头或紧跟 ";"，value 到下一个 "};" 或最后一个 "}" 为止
	 */
	private static String getValue(String rawResult, String key) {
		// Prepending ";" lets a key at the very start match the same ";key={" pattern as later
		// keys. For example, ";result={" does not match inside ";resultStatus={".
		String s = ";" + rawResult;
		String prefix = ";" + key + "={";
		int start = s.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = s.indexOf("};", start);
		if (end < 0) {
			// With no "};" after it, the value runs to the last "}", as when result is the final
			// part of the string.
			end = s.lastIndexOf('}');
		}
		// If there is no "}" at all, lastIndexOf gives -1, which is below start, so the method
		// returns null.
		return end < start ? null : s.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
