/*
 * Shows a dialog-styled screen whose content depends on the "type" intent extra: a plain message,
 * a forced-logout notice, or an app update prompt. onCreate sizes the window and publishes the
 * running instance in a static field, then initView reads the intent extras and two stored update
 * preferences and wires the buttons for the chosen type. The update branch hands off to the
 * application's third-party update path, warns when no SD card is present, or starts
 * AppUpdateAsyn. The static instance is cleared again in onDestroy.
 */
package com.milanix.paotui.customer.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.AppUpdateAsyn;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.SPFUtile;
import com.milanix.paotui.lib.util.Utility;

public class DialogActivity extends BaseActivity {
	private Context mContext;
	/**
	 * Static reference to the currently created dialog, set in onCreate and reset to null in
	 * onDestroy, so other code can check whether one is showing.
	 */
	public static DialogActivity instance;

	private BaseApplication app;

	private TextView txt_title;
	private TextView txt_content;
	private LinearLayout button_lay;
	private Button btn_cancle;
	private Button btn_sure;
	private Button btn_long;

	private int type;// 1提示 0下线通知 2更新
	private String todo;
	private String msg;

	private String updateMsg;// 更新内容
	private String isMust;// 0 不强制 1强制

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.control_dialog);
		mContext = this;
		app = (BaseApplication) getApplication();
		// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants, so the window spans the full
		// width and wraps its height.
		getWindow().setLayout(-1, -2);
		instance = this;
		initView();
	}

	private void initView() {
		txt_title = (TextView) findViewById(R.id.dialog_title);
		txt_content = (TextView) findViewById(R.id.dialog_msg);
		button_lay = (LinearLayout) findViewById(R.id.dialog_button_lay);
		btn_cancle = (Button) findViewById(R.id.dialog_cancle);
		btn_sure = (Button) findViewById(R.id.dialog_ok);
		btn_long = (Button) findViewById(R.id.dialog_button_long);

		txt_content.setVisibility(View.VISIBLE);

		isMust = SPFUtile.getSharePreferensUpdate(
				"ptc_update_ismust", mContext);
		updateMsg = SPFUtile.getSharePreferensUpdate(
				"ptc_update_msg", mContext);

		// A missing "type" extra defaults to 0, which selects the logout notice branch.
		type = getIntent().getIntExtra("type", 0);
		todo = getIntent().getStringExtra("todo");
		msg = getIntent().getStringExtra("msg");

		if (type == 1) {
			txt_title.setText("提示");
			txt_content.setText(msg);
			button_lay.setVisibility(View.GONE);
			btn_long.setVisibility(View.VISIBLE);

			// 点击事件
			btn_long.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else if (type == 0) {
			txt_title.setText("下线通知！");
			txt_content.setText("您的帐号在异地登录，请重新登录");
			button_lay.setVisibility(View.GONE);
			btn_long.setVisibility(View.VISIBLE);

			// 点击事件
			btn_long.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					app.exit();
				}
			});
		} else if (type == 2) {
			txt_title.setText("更新提示");
			txt_title.setVisibility(View.VISIBLE);
			txt_content.setText(updateMsg);
			btn_sure.setText("更新");

			// An isMust value of "0" lets the cancel button just close the dialog; any other value
			// makes it exit the whole application, so the update cannot be skipped.
			if (isMust.equals("0")) {
				btn_cancle.setText("忽略");
				btn_cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			} else {
				btn_cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						app.exit();
					}
				});
			}

			btn_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The checks run in order: a third-party update route wins, then a missing SD
					// card blocks the built-in download. The download receives isMust so it knows
					// whether the update is compulsory.
					if (app.canUpdateFromThird()) {
						app.startUpdateFromThird(DialogActivity.this);
					} else if (!DeviceUtils.isHasSDCard()) {
						Utility.toastGolbalMsg(mContext, "您的手机当前没有sd卡，请安装sd卡后在下载软件");
					} else {
						new AppUpdateAsyn(mContext, isMust).execute("");
					}
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns false without reaching the superclass, so the default back handling
		// is bypassed and the dialog must be closed through its buttons.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

}
