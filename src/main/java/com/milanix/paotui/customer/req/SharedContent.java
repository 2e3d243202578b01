/*
 * A plain holder of share fields, with a getter and a setter for each. All four start null, so a
 * share built without calling one of the setters carries null for that field.
 */
package com.milanix.paotui.customer.req;

/**
 * What a share shows: title, text, link and image.
 */
public class SharedContent {

	String ShareTitle;
	String ShareContent;
	String ShareLink;
	String ShareImage;

	public String getShareTitle() {
		return ShareTitle;
	}

	public void setShareTitle(String shareTitle) {
		ShareTitle = shareTitle;
	}

	public String getShareContent() {
		return ShareContent;
	}

	public void setShareContent(String shareContent) {
		ShareContent = shareContent;
	}

	public String getShareLink() {
		return ShareLink;
	}

	public void setShareLink(String shareLink) {
		ShareLink = shareLink;
	}

	public String getShareImage() {
		return ShareImage;
	}

	public void setShareImage(String shareImage) {
		ShareImage = shareImage;
	}
}
