/*
 * A plain record shared by the thread list and the chat. Callers read and write its public fields
 * directly, with no accessors. Unset numbers are 0 and unset strings are null.
 */
package com.milanix.paotui.customer.model;

/**
 * One feedback thread (in the list of the user's feedback) or one message of a thread (in its
 * chat), as the feedback requests read them. CType tells who wrote it (3 and 4 are customer
 * service), MessageType 2 is a picture at FeedbackImg.
 */
public class FeedbackListItem {
	public long ID;
	public String OrderID;
	public String OrderCode;
	public int CType;
	public String UserID;
	public String Opinion;
	public String AddTime;
	public int State;
	public String ProblemId;
	public int MessageType;
	public int StateSolve;
	public String FeedbackImg;
	public String OpinionSubject;
	/** Unread messages of the thread, counted up by the push of a new message. */
	public int MSG_Count;
}
