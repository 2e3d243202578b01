/*
 * Holds one choice's text and an int kind; only the text has a getter.
 */
package com.milanix.paotui.customer.bean;

/**
 * One row of the industry or job choices: its text and its kind.
 */
public class EditPersonalBean {
	String contentStr;
	int type;

	public EditPersonalBean(String contentStr, int type) {
		this.contentStr = contentStr;
		this.type = type;
	}

	public String getContentStr() {
		return contentStr;
	}
}
