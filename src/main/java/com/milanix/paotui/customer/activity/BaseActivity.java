/*
 * Base screen that gives subclasses the application object and a typed reference to itself, and
 * routes links to the in-app web page screen. ParseHost handles app links and DoActions handles
 * server links and ## commands. OpenWeb builds the server page address from the login token, the
 * device version and the location. DoActions and OpenWeb both fall back to phone verification when
 * no token is stored.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import java.net.URLEncoder;

/**
 * Base of the app's screens: holds the application and itself as mActivity.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Assigned before super.onCreate runs, so it is already set for whatever the superclass's own
	 * onCreate work triggers. It is null before onCreate.
	 */
	protected BaseApplication mApplication;
	protected BaseActivity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The cast requires the application class to be BaseApplication; any other application
		// class throws ClassCastException here.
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
		// A host other than web, or a web link without url, leaves intent null. The method then
		// returns before the finish step, so this screen stays open.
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
		// A failed start is caught and shown as a toast. The screen still closes afterwards when
		// finish is set.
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

	/** Opens a link of the server (ads, menu items) when logged in; see DoActions(..., needLogin). */
	public void DoActions(String urlString, String activityID, String title) {
		DoActions(urlString, activityID, title, true);
	}

	/**
	 * Opens a web link in the web page screen, titled title ("发现" without one); its
	 * placeholders are filled in first. With needLogin and no login, the phone verification opens
	 * instead. "##" app commands open the page that they name when it is a web page of the server.
	 */
	public void DoActions(String urlString, String activityID, String title, boolean needLogin) {
		if (TextUtils.isEmpty(urlString)) {
			return;
		}
		// The login check comes first, so without a token even ## commands lead to phone
		// verification.
		if (needLogin && TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
			startActivity(Utility.getVerifiphoneActivity(this));
		} else if (urlString.startsWith("##")) {
			// Only ##gotoUserRecommendDriver is handled; any other ## command opens nothing. It
			// opens action 4019 with share type 1, user type 0 and an empty enterprise id.
			if (urlString.equals("##gotoUserRecommendDriver")) {
				OpenWeb("推荐跑男", "4019", 1, 0, "");
			}
		} else {
			Intent intent = new Intent(this, WebViewtActivity.class);
			intent.putExtra("title", TextUtils.isEmpty(title) ? "发现" : title);
			intent.putExtra("url", FormatUtile.getFormateString(urlString, mApplication, ""));
			startActivity(intent);
		}
	}

	/**
	 * Opens the server's web page of the given action code (the pages URL with the user's token,
	 * version, city and the given share and user types); without login the phone verification
	 * opens instead.
	 */
	public void OpenWeb(String title, String action, int shareType, int userType, String EnterpriseID) {
		// OpenWeb checks the token itself. A ## command sent through DoActions with needLogin
		// false therefore still ends at phone verification when no one is logged in.
		if (TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
			startActivity(Utility.getVerifiphoneActivity(this));
			return;
		}
		Intent intent = new Intent(this, WebViewtActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("type", 0);
		// Query values: t is the token, ctype is always 1, v is the version with platform, city
		// and county are URL-encoded, mobile is the stored phone, and the share and user types go
		// in as sharetype and merchantType.
		intent.putExtra("url", mApplication.getBaseAppConfig().getPageUrl() + "?t="
				+ mApplication.getBaseUserConfig().getToken() + "&ctype=1&action=" + action
				+ "&v=" + DeviceUtils.getVersionWithPlam(this)
				+ "&city=" + URLEncoder.encode(mApplication.getLocationBean().getCity())
				+ "&mobile=" + mApplication.getBaseUserConfig().getUserPhone()
				+ "&county=" + URLEncoder.encode(mApplication.getLocationBean().getCounty())
				+ "&sharetype=" + shareType + "&merchantType=" + userType + "&cityId="
				+ "&EnterpriseId=" + EnterpriseID);
		startActivity(intent);
	}
}
