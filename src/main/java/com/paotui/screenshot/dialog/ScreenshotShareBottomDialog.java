/*
 * Bottom-aligned, full-width dialog whose row of buttons is built once, in the constructor, from
 * the share types the caller allows. A click reports that button's type to whichever listener is
 * set at the time. The dialog also carries the path of the image to share for the click handler to
 * fetch. No button dismisses it.
 */
package com.paotui.screenshot.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Set;

/**
 * The share targets of a screenshot at the bottom of the screen, one button per panel share type
 * that the server offers (1 WeChat, 2 QZone, 3 QQ).
 */
public class ScreenshotShareBottomDialog extends Dialog {

	public interface OnBottomShareClickListener {
		void onBotomShareClick(int type);
	}

	/**
	 * TYPES and TITLES are parallel arrays: the title at index i labels the button for the type at
	 * index i, and their order sets the button order.
	 */
	static final int[] TYPES = { 1, 2, 3 };
	static final String[] TITLES = { "微信", "QQ空间", "QQ" };

	String shareImagePath;
	OnBottomShareClickListener mListener;

	public ScreenshotShareBottomDialog(Activity activity, Set<Integer> shareTypes) {
		super(activity);
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.HORIZONTAL);
		// 12 dp converted to pixels.
		int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
		for (int i = 0; i < TYPES.length; i++) {
			// A null set adds no buttons, leaving an empty panel.
			if (shareTypes == null || !shareTypes.contains(TYPES[i])) {
				continue;
			}
			final int type = TYPES[i];
			TextView button = new TextView(activity);
			button.setGravity(Gravity.CENTER);
			button.setPadding(padding, padding, padding, padding);
			button.setText(TITLES[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onBotomShareClick(type);
					}
				}
			});
			// Width 0 with weight 1 shares the row evenly among the buttons actually added.
			panel.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		setContentView(panel);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public void setShareImagePath(String path) {
		shareImagePath = path;
	}

	public String getShareImagePath() {
		return shareImagePath;
	}

	public void setOnBottomShareClickListener(OnBottomShareClickListener listener) {
		mListener = listener;
	}
}
