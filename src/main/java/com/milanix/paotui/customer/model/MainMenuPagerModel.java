/*
 * Holds one home-screen ad page, with a getter and a setter for each field. Every String starts
 * null and Type starts 0, so an entry whose Type is never set reads as the operation kind.
 */
package com.milanix.paotui.customer.model;

/**
 * A page of the home screen's ad pager or its bottom ad (OperationList, SlideshowList and
 * HallBottomList of 1009). Type 0 is an operation with a text, type 1 a slide.
 */
public class MainMenuPagerModel {

	String TitlePic;
	String ActivityUrl;
	String ActivityID;
	String Description;
	/**
	 * Values other than 0 and 1 are stored unchanged. Nothing here checks the range.
	 */
	int Type;

	public String getTitlePic() {
		return TitlePic;
	}

	public void setTitlePic(String titlePic) {
		TitlePic = titlePic;
	}

	public String getActivityUrl() {
		return ActivityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		ActivityUrl = activityUrl;
	}

	public String getActivityID() {
		return ActivityID;
	}

	public void setActivityID(String activityID) {
		ActivityID = activityID;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
}
