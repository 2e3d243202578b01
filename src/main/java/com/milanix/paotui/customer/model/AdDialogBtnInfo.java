/*
 * Holds one overlay button of an ad dialog. X, Y, Width and Height are floats in the picture's
 * units, so placing the button on screen needs the scale of the picture as shown. The two strings
 * stay null until they are set.
 */
package com.milanix.paotui.customer.model;

/**
 * A button drawn over an ad dialog's picture (one entry of ButtionInfo in 1009): its place and size
 * in the picture's units, its picture and the page that it opens.
 */
public class AdDialogBtnInfo {

	float X;
	float Y;
	float Width;
	float Height;
	String ActivityUrl;
	String ButtonPic;

	public float getX() {
		return X;
	}

	public void setX(float x) {
		X = x;
	}

	public float getY() {
		return Y;
	}

	public void setY(float y) {
		Y = y;
	}

	public float getWidth() {
		return Width;
	}

	public void setWidth(float width) {
		Width = width;
	}

	public float getHeight() {
		return Height;
	}

	public void setHeight(float height) {
		Height = height;
	}

	public String getActivityUrl() {
		return ActivityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		ActivityUrl = activityUrl;
	}

	public String getButtonPic() {
		return ButtonPic;
	}

	public void setButtonPic(String buttonPic) {
		ButtonPic = buttonPic;
	}
}
