/*
 * base64Code returns the given bytes in standard Base64 with padding. NO_WRAP keeps the result on
 * one line, so it fits in a single header value.
 */
package com.alvirel.code;

import android.util.Base64;

import com.milanix.paotui.customer.BaseApplication;

/**
 * Codes the client facts (position, user id, server time) that each request carries in its Base64
 * header.
 */
public class FinalsCode {

	/**
	 * The data as Base64 without line breaks. The application and the client type (1 for the user
	 * app) name the sender; the coding is the same for both types.
	 */
	public String base64Code(BaseApplication application, byte[] data, int ctype) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
