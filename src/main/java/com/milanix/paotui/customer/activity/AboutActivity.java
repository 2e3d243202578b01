/*
 * Shows the about screen. It sets the title, shows the app version from DeviceUtils prefixed with
 * "V ", and shows the copy_right string with each "X" replaced by the current year. The back
 * button closes the activity.
 */
package com.milanix.paotui.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DeviceUtils;

import finals.head.AppBar;

import java.util.Calendar;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {
	private AppBar mAppBar;
	private TextView versionTextView;
	private TextView copyRightTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		InitView();
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle("关于我们");
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int position, View head) {
				// 0 为左侧返回按钮
				if (position == 0) {
					finish();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		versionTextView = (TextView) findViewById(R.id.version);
		// For example, a version string of 1.2 is displayed as "V 1.2".
		versionTextView.setText("V " + DeviceUtils.getVersion(this));

		String textString = getResources().getString(R.string.copy_right);
		// String.replace swaps every "X" in the resource text, not only the first, so the resource
		// must use X only as the year slot.
		textString = textString.replace("X", getYear());
		copyRightTextView = (TextView) findViewById(R.id.copy_right);
		copyRightTextView.setText(textString);
	}

	private String getYear() {
		Calendar mCalendar = Calendar.getInstance();
		// Appending "" turns the int year into the string that replace needs.
		return mCalendar.get(Calendar.YEAR) + "";
	}

}
