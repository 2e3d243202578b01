/*
 * Plain holder of a share target's title and type; UmengDialog reads it for its cells and hands it
 * back to the click listener.
 */
package com.milanix.paotui.customer.view.umeng;

/**
 * One target of the share panel: its title and its panel type (2 QZone, 3 QQ, 4 WeChat, 5 WeChat
 * moments).
 */
public class IconModel {
	private String title;
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
