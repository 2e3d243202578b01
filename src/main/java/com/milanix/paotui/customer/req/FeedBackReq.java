package com.milanix.paotui.customer.req;

public class FeedBackReq {

	private String Content;

	public FeedBackReq(String content) {
		Content = content;
	}

	@Override
	public String toString() {
		// Content is appended without encoding, commas included.
		return "2005," + Content;
	}
}
