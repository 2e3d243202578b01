package com.milanix.paotui.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.lib.util.Utility;

/**
 * Base of the app's screens: holds the application and itself as mActivity.
 */
public class BaseActivity extends FragmentActivity {
	protected BaseApplication mApplication;
	protected Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mApplication = (BaseApplication) getApplicationContext();
		mActivity = this;
		super.onCreate(savedInstanceState);
	}

	/**
	 * Opens an app link such as "uuclient://web?url=...&title=...": the host "web" opens the web
	 * page with that url and title. With forResult the page is opened for requestCode; with finish
	 * this screen closes after.
	 */
	public void ParseHost(Uri uri, boolean finish, boolean forResult, int requestCode) {
		if (uri == null) {
			return;
		}
		Intent intent = null;
		if ("web".equals(uri.getHost())) {
			String url = uri.getQueryParameter("url");
			if (!TextUtils.isEmpty(url)) {
				intent = new Intent(this, WebViewtActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", uri.getQueryParameter("title"));
			}
		}
		if (intent == null) {
			return;
		}
		try {
			if (forResult) {
				startActivityForResult(intent, requestCode);
			} else {
				startActivity(intent);
			}
		} catch (Exception e) {
			Utility.toastGolbalMsg(this, "打开页面失败");
			e.printStackTrace();
		}
		if (finish) {
			finish();
		}
	}
}
