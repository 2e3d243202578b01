/*
 * Holds the menu as child 0, under the moved content, and keeps it hidden until opened. toggle
 * flips mMenuShowing at once, then animates. Opening shows the menu, fades it in when fading is on
 * and slides the content right. Closing slides the content back and hides the menu at the end,
 * unless the menu was reopened meanwhile. While the menu is open, touches on the uncovered strip
 * of content are taken, and a release there closes the menu.
 */
package com.alvirel.slingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The app's sliding side menu: a menu layout behind the screen's content, which slides to the side
 * to show it. attachToActivity moves the activity's content into this layout.
 */
public class SlidingMenu extends FrameLayout {

	/** The menu lies on the left (setMode). */
	public static final int LEFT = 0;
	/** The content can't be dragged; toggle opens and closes the menu (setTouchModeAbove). */
	public static final int TOUCHMODE_NONE = 2;
	/** attachToActivity: the content slides, the window decor stays. */
	public static final int SLIDING_CONTENT = 1;

	private static final int ANIMATION_MS = 250;

	public interface OnOpenedListener {
		void onOpened();
	}

	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_NONE;
	private float mFadeDegree;
	private boolean mFadeEnabled;
	/**
	 * Width in pixels of content left showing when the menu is open; it is the menu's right
	 * margin, and subtracted from the width it gives the content's slide distance.
	 */
	private int mBehindOffset;
	private View mMenu;
	private View mContent;
	/**
	 * Set at the start of each toggle, before any animation ends, so it tells the target state
	 * rather than what is on screen.
	 */
	private boolean mMenuShowing;
	private OnOpenedListener mOnOpenedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		mTouchModeAbove = touchModeAbove;
	}

	/** How far the menu is dimmed while it is closed, 0 to 1. */
	public void setFadeDegree(float fadeDegree) {
		mFadeDegree = fadeDegree;
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		mFadeEnabled = fadeEnabled;
	}

	/** The width of content that stays in view beside the open menu. */
	public void setBehindOffset(int behindOffset) {
		mBehindOffset = behindOffset;
		// Before setMenu there is no menu to resize; setMenu reads mBehindOffset itself.
		if (mMenu != null) {
			((LayoutParams) mMenu.getLayoutParams()).rightMargin = behindOffset;
			mMenu.requestLayout();
		}
	}

	public void setMenu(int layoutRes) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.rightMargin = mBehindOffset;
		// Index 0 keeps the menu below the content whether attachToActivity runs before or after,
		// since FrameLayout draws later children on top.
		addView(mMenu, 0, params);
		mMenu.setVisibility(INVISIBLE);
	}

	/** Moves the activity's content view into this layout and puts this layout in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		// With an empty content parent nothing is moved and mContent stays null, so toggling only
		// shows or hides the menu.
		View content = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
		if (content != null) {
			contentParent.removeView(content);
			mContent = content;
			addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		contentParent.addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOnOpenedListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		toggle(true);
	}

	/** Opens the closed menu or closes the open one, sliding when animate is true. */
	public void toggle(boolean animate) {
		int duration = animate ? ANIMATION_MS : 0;
		if (mMenuShowing) {
			showContent(duration);
		} else {
			showMenu(duration);
		}
	}

	private void showMenu(int duration) {
		mMenuShowing = true;
		if (mMenu != null) {
			mMenu.setVisibility(VISIBLE);
			// Example: fade degree 0.35 with fading on starts the menu at alpha 0.65 and animates
			// it to 1.
			mMenu.setAlpha(mFadeEnabled ? 1f - mFadeDegree : 1f);
			mMenu.animate().alpha(1f).setDuration(duration);
		}
		if (mContent != null) {
			// Example: width 1080 and offset 200 slide the content 880 pixels, leaving 200 of it
			// visible at the right.
			mContent.animate().translationX(getWidth() - mBehindOffset)
					.setDuration(duration);
		}
		if (mOnOpenedListener != null) {
			mOnOpenedListener.onOpened();
		}
	}

	private void showContent(int duration) {
		mMenuShowing = false;
		if (mMenu != null && mFadeEnabled) {
			mMenu.animate().alpha(1f - mFadeDegree).setDuration(duration);
		}
		if (mContent != null) {
			mContent.animate().translationX(0).setDuration(duration)
					.withEndAction(new Runnable() {
						@Override
						public void run() {
							// Rechecking the flag keeps a menu that was reopened during the close
							// from being hidden.
							if (!mMenuShowing && mMenu != null) {
								mMenu.setVisibility(INVISIBLE);
							}
						}
					});
		}
	}

	/** While the menu is open, a touch on the content beside it closes the menu. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Example: with width 1080 and offset 200, touches with x from 880 upward are taken.
		return mMenuShowing && mContent != null && ev.getX() >= getWidth() - mBehindOffset;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the menu is open, down and move events are consumed and the release closes the
		// menu; when it is closed, touches get FrameLayout's default handling.
		if (mMenuShowing && event.getAction() == MotionEvent.ACTION_UP) {
			showContent(ANIMATION_MS);
			return true;
		}
		return mMenuShowing || super.onTouchEvent(event);
	}
}
