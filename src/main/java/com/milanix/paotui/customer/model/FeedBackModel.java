/*
 * Holds one feedback problem. ID and Problem have a getter and a setter, while ParentID can only
 * be set here. All fields stay 0 or null until they are set.
 */
package com.milanix.paotui.customer.model;

/**
 * One problem of the feedback problem list (request 7004): top-level problems have ParentID 0,
 * the others are grouped under their parent's ID.
 */
public class FeedBackModel {
	private int ID;
	private int ParentID;
	private String Problem;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}

	public String getProblem() {
		return Problem;
	}

	public void setProblem(String problem) {
		Problem = problem;
	}
}
