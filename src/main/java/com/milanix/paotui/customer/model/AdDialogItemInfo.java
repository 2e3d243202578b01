package com.milanix.paotui.customer.model;

import java.util.List;

/**
 * One page of the ad dialog (an entry of ActivityList in 1009): its picture, the page that it
 * opens and the buttons drawn over it.
 */
public class AdDialogItemInfo {

	String TitlePic;
	String ActivityUrl;
	String ActivityID;
	List<AdDialogBtnInfo> BtnLists;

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

	public List<AdDialogBtnInfo> getBtnLists() {
		return BtnLists;
	}

	public void setBtnLists(List<AdDialogBtnInfo> btnLists) {
		BtnLists = btnLists;
	}
}
