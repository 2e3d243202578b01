/*
 * Carries one message record as text: message id, time added, subtitle, body and user photo, with
 * plain accessors.
 */
package com.alvirel.bean;

/**
 * Fields are package-private, so other classes in com.alvirel.bean can read them without the
 * getters.
 */
public class SoundMessageBean {

	/**
	 * Kept as a raw string; no parsing or format check happens in this class.
	 */
	String AddTime;

	String MessageID;

	String MessageSubtitleNew;

	String MessageContentNew;
	
	String UserPhoto;
	

	public SoundMessageBean() {
		super();
	}

	/**
	 * The argument order differs from the field order: the message ID comes first and the add time
	 * second, so callers must not swap them.
	 */
	public SoundMessageBean(String messageID, String addTime,
			String messageSubtitleNew, String messageContentNew, String userPhoto) {
		super();
		MessageID = messageID;
		AddTime = addTime;
		MessageSubtitleNew = messageSubtitleNew;
		MessageContentNew = messageContentNew;
		UserPhoto = userPhoto;
	}	

	public String getUserPhoto() {
		return UserPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}

	public String getMessageID() {
		return MessageID;
	}

	public void setMessageID(String messageID) {
		MessageID = messageID;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getMessageSubtitleNew() {
		return MessageSubtitleNew;
	}

	public void setMessageSubtitleNew(String messageSubtitleNew) {
		MessageSubtitleNew = messageSubtitleNew;
	}

	public String getMessageContentNew() {
		return MessageContentNew;
	}

	public void setMessageContentNew(String messageContentNew) {
		MessageContentNew = messageContentNew;
	}

}
