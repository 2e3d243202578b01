/*
 * Immutable pair of ints, set once by the constructor and only read afterwards.
 */
package com.milanix.paotui.lib.util;

/**
 * Tag of a clickable view that shares one listener with others: the list position (or area) the
 * view belongs to and the action that a click on it stands for.
 */
public class ClickTag {

	private int position;
	private int action;

	public ClickTag(int position, int action) {
		this.position = position;
		this.action = action;
	}

	public int getPosition() {
		return position;
	}

	public int getAction() {
		return action;
	}
}
