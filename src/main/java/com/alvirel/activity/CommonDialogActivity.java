/*
 * Fills one dialog layout according to the DialogType extra. Type 2 shows the two-button row;
 * every other type shows the single long button. Type 2 reads its text, and whether the update is
 * forced, from the application's system config. Types 0 and 3 send the user to log in again
 * through Utility.offlineToLogin.
 */
package com.alvirel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.lib.util.Utility;

/**
 * Dialog-styled screen opened by Utility.OpenDialogActivity. Extra DialogType: 0 the account
 * logged in elsewhere, 1 a message from the server, 2 the update prompt, 3 the phone was bound
 * elsewhere; extra Message is the text (types 0 and 3 have a default).
 */
public class CommonDialogActivity extends BaseActivity {

	private int mDialogType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_dialog);
		// The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen's
		// width and fits its content's height.
		getWindow().setLayout(-1, -2);

		TextView titleView = (TextView) findViewById(R.id.dialog_title);
		TextView contentView = (TextView) findViewById(R.id.dialog_msg);
		LinearLayout buttonLay = (LinearLayout) findViewById(R.id.dialog_button_lay);
		Button cancelButton = (Button) findViewById(R.id.dialog_cancle);
		Button sureButton = (Button) findViewById(R.id.dialog_ok);
		Button longButton = (Button) findViewById(R.id.dialog_button_long);

		// A missing extra falls back to 1, the plain message dialog. Any type other than 0, 2 and
		// 3 takes that same branch.
		mDialogType = getIntent().getIntExtra("DialogType", 1);
		String message = getIntent().getStringExtra("Message");
		contentView.setVisibility(View.VISIBLE);

		if (mDialogType == 2) {
			titleView.setText("更新提示");
			// The update text comes from the system config, not from the Message extra.
			contentView.setText(mApplication.getBaseSystemConfig().getUpdateNote());
			buttonLay.setVisibility(View.VISIBLE);
			longButton.setVisibility(View.GONE);
			sureButton.setText("更新");
			sureButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(CommonDialogActivity.this, UpdateDialogActivity.class));
					finish();
				}
			});
			// 强制更新时不能忽略
			if (mApplication.getBaseSystemConfig().getUpdateForced() == 0) {
				cancelButton.setText("忽略");
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			} else {
				// In a forced update the second button closes this dialog and then the whole app
				// through mApplication.exit, so the user cannot go on without updating.
				cancelButton.setText("退出");
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						mApplication.exit();
					}
				});
			}
		} else {
			buttonLay.setVisibility(View.GONE);
			longButton.setVisibility(View.VISIBLE);
			if (mDialogType == 0 || mDialogType == 3) {
				titleView.setText("下线通知！");
				if (TextUtils.isEmpty(message)) {
					// An empty or missing message takes the default text of its type.
					message = mDialogType == 0 ? "您的帐号在异地登录，请重新登录" : "您的手机号已在别处绑定，请重新登录";
				}
				longButton.setText("重新登录");
				longButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The activity is passed as the context while it is still alive, and
						// finish runs after that.
						Utility.offlineToLogin(CommonDialogActivity.this, mApplication);
						finish();
					}
				});
			} else {
				titleView.setText("提示");
				longButton.setText("确定");
				longButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			// For the other types a null Message leaves the text empty.
			contentView.setText(message);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the buttons close this dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the activity's default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
