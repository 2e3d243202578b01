/*
 * Splits the Alipay result text on ";" and keeps the resultStatus and memo values; a field that
 * never appears, or an empty input, leaves its value null.
 */
package com.milanix.paotui.lib.util.alipay;

import android.text.TextUtils;

/**
 * The result text that the Alipay client hands back after a payment, in the form
 * resultStatus={9000};memo={...};result={...}. The pay handlers read its status and memo.
 */
public class PayResult {

	private String resultStatus;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = getValue(part, "memo");
			}
		}
	}

	/** The text between the braces that follow key=. */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		int end = content.lastIndexOf("}");
		// Example: "resultStatus={9000}" has the prefix at 0 and its last brace at 18, which gives
		// the text 9000; a part without braces gives "".
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return content.substring(start + prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}
