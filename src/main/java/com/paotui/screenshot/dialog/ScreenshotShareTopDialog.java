/*
 * Top-aligned, full-width dialog holding a single tappable prompt. The dialog itself listens for
 * the click and passes it on to the listener, if one is set. It keeps the screenshot path for the
 * listener to fetch and does not dismiss itself on click.
 */
package com.paotui.screenshot.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The prompt at the top of the screen after a screenshot: tapping it asks to share the screenshot.
 */
public class ScreenshotShareTopDialog extends Dialog implements View.OnClickListener {

	public interface TopShareClickListener {
		void onTopShareClick();
	}

	String shareImagePath;
	TopShareClickListener mListener;

	public ScreenshotShareTopDialog(Activity activity) {
		super(activity);
		TextView prompt = new TextView(activity);
		// 12 dp in pixels, the same padding the bottom share dialog uses.
		int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
		prompt.setPadding(padding, padding, padding, padding);
		prompt.setText("分享截图给好友");
		// The dialog is the click listener, so onClick below handles the prompt.
		prompt.setOnClickListener(this);
		setContentView(prompt);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.TOP);
	}

	public void setShareImagePath(String path) {
		shareImagePath = path;
	}

	public String getShareImagePath() {
		return shareImagePath;
	}

	public void setOnTopShareClickListener(TopShareClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onTopShareClick();
		}
	}
}
