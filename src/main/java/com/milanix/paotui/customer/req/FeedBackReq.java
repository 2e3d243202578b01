package com.milanix.paotui.customer.req;

import com.milanix.paotui.lib.util.Utility;

public class FeedBackReq {

	private String Content;

	public FeedBackReq(String content) {
		Content = content;
	}

	@Override
	public String toString() {
		// Content is URL-encoded, so a comma in it stays inside the field.
		return "2005," + Utility.URLEncoder(Content);
	}
}
