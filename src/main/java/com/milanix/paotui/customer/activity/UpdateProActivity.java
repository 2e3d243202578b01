/*
 * Shows the download progress of an app update and acts on how the download ends. onCreate sizes
 * the window, reads the launch type from the intent and the mandatory flag from the update
 * preferences, wires the views, and for type 1 starts a download through the application with this
 * activity as the listener. Progress callbacks move the bar and the title text. The end callback
 * either installs the file and exits the app, or on failure exits or closes depending on the
 * mandatory flag. The static instance points at the live activity from InitDate until onDestroy.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.service.AppUpdateDownService;
import com.milanix.paotui.customer.update.UpdateUtils;
import com.milanix.paotui.lib.util.SPFUtile;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;

/**
 * 更新下载进度
 */
public class UpdateProActivity extends BaseActivity implements
		View.OnClickListener, UpdateUtils.UpdateDownloadListener {

	private ProgressBar downProgress;
	private TextView txt_title;
	private Button btn_run_back;

	private int type = 0; // 更新类型 1 友盟更新 2 自己服务器更新
	/**
	 * When this is 1 the back button is hidden and a failed download exits the whole app. When it
	 * is 0 the button is shown and clickable. Any other value leaves the button as the layout
	 * declares it.
	 */
	private int isMust = 0;
	/**
	 * Set in InitDate and cleared in onDestroy, so it is null whenever no update screen is alive.
	 */
	public static UpdateProActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_update);
		InitWindow();
		InitDate();
		InitView();
		InitUmeng();
	}

	private void InitWindow() {
		Window win = getWindow();
		WindowManager.LayoutParams params = null;
		if (win != null)
			params = win.getAttributes();
		if (params != null)
			params.width = WindowManager.LayoutParams.FILL_PARENT;
	}

	private void InitDate() {
		instance = this;
		type = getIntent().getIntExtra("type", 0);
		// The flag is stored as a string. If parsing fails, including a missing value, isMust
		// stays 0 and the back button stays usable.
		String tmpString = SPFUtile.getSharePreferensUpdate("ptc_update_ismust", this);
		try {
			isMust = Integer.parseInt(tmpString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void InitView() {
		downProgress = (ProgressBar) findViewById(R.id.down_progress);
		txt_title = (TextView) findViewById(R.id.title);
		btn_run_back = (Button) findViewById(R.id.run_back);
		if (isMust==1) {
			btn_run_back.setVisibility(View.GONE);
		}else if (isMust==0) {
			btn_run_back.setVisibility(View.VISIBLE);
			btn_run_back.setOnClickListener(this);
		}
	}

	private void InitUmeng() {
		// Only type 1 starts a download here; other types just log. updateProgress is public so
		// other code can drive the bar.
		if (type == 1) {
			if (mApplication.canUpdateFromThird()) {
				mApplication.startDownload(this, this);
			} else {
				Utility.toastGolbalMsg(this, "\u4ece\u670d\u52a1\u5668\u83b7\u53d6\u6570\u636e\u5931\u8d25");
			}
		} else {
			Log.e("Finals", "\u4ece\u81ea\u5df1\u670d\u52a1\u5668\u66f4\u65b0");
		}

	}
	/**
	 * super is not called, so the system back key never closes this screen. Leaving goes through
	 * the back button or OnDownloadEnd.
	 */
	@Override
	public void onBackPressed() {
		Log.e("Finals", "\u8fd4\u56de\u6309\u94ae\u70b9\u51fb\u4e86");
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        UpdateProActivity.instance = null;
	}

	@Override
	public void onClick(View view) {
		if (view.equals(btn_run_back)) {
			// For type 2, leaving through the button also starts AppUpdateDownService before the
			// activity finishes.
			if (type == 2) {
				Intent mIntent = new Intent(UpdateProActivity.this,
						AppUpdateDownService.class);
				startService(mIntent);
			}
			finish();
		}
	}

	@Override
	public void OnDownloadStart() {
		Log.e("Finals", "\u53cb\u76df\u5f00\u59cb\u4e0b\u8f7d");
	}

	@Override
	public void OnDownloadUpdate(int progress) {
		updateProgress(progress);
	}

	public void updateProgress(int progress) {
		if (downProgress != null) {
			downProgress.setProgress(progress);
		}
		if (txt_title != null) {
			// For example, progress 42 shows the prefix followed by "42%".
			txt_title.setText("\u5df2\u7ecf\u4e0b\u8f7d\uff1a"+progress + "%");
		}
	}

	@Override
	public void OnDownloadEnd(int result, String file) {
		// Result 0 is failure and 1 is success; any other value does nothing.
		switch (result) {
		case 0:
			Utility.toastGolbalMsg(this, "\u4e0b\u8f7d\u5931\u8d25");
			if (isMust==1) {
				mApplication.exit();
			}else {
				finish();
			}
			break;
		case 1:
			File In_file = new File(file);
			// new never returns null, so the existence check is what decides success.
			if (In_file != null && In_file.exists()) {
				mApplication.startInstall(this, In_file);
				// The stored update data is cleared only after installation is started, and then
				// the app exits.
				SPFUtile.delSharePreferensUpdate(this);
				Utility.toastGolbalMsg(this, "\u4e0b\u8f7d\u5b8c\u6210\uff0c\u8bf7\u70b9\u51fb\u5b89\u88c5\u66f4\u65b0\uff01");
				mApplication.exit();
			} else {
				Utility.toastGolbalMsg(this, "\u6587\u4ef6\u4fdd\u5b58\u5931\u8d25");
				Log.e("Finals", "\u6587\u4ef6\u4e3a\u7a7a");
			}
			break;
		}
	}

}
