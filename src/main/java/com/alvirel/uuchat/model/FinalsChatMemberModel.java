/*
 * Holds three strings for one chat member. Each starts as "" rather than null, so a model on which
 * no setter was called still gives a string from every getter. ChatListAdapter builds such a model
 * when its member callback returns none.
 */
package com.alvirel.uuchat.model;

/**
 * A chat member as the chat list shows it: user name, display name and head image.
 */
public class FinalsChatMemberModel {
	private String userName = "";
	private String nickName = "";
	private String headPic = "";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
}
