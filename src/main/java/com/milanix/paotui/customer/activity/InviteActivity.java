/*
 * Hosts the invite-for-reward screen: a WebView showing a configured description page, plus
 * buttons for sharing through contact SMS, WeChat, WeChat moments, QQ and QZone. onCreate builds
 * the views and the WebView first. InitData then loads the page, registers the social SSO handlers
 * with the shared UMSocialService, and creates the FShareUtil that performs the social shares.
 * Contact sharing starts GetSmsAsyn; OpenContact opens an address book picker with request code 3,
 * and onActivityResult joins the numbers it returns into one SMS intent. onDestroy removes the SSO
 * handlers and listeners and tears down the WebView.
 */
package com.milanix.paotui.customer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.FShareUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.GetInviteContentAsyn;
import com.milanix.paotui.customer.asyn.GetSmsAsyn;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.SPFUtile;
import com.milanix.paotui.lib.util.Utility;
import com.normevia.contact.ShareAddressBookActivity;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;
import java.util.ArrayList;

public class InviteActivity extends BaseActivity implements View.OnClickListener {

	private Activity mContext;
	private BaseApplication app;

	private View backView;
	private TextView titleView;

	private View shareContact, shareCircle, shareWeixin, shareQQ, shareQZone;

	private WebView inviteWebView;

	/**
	 * A single social service whose config holds the SSO handlers that onActivityResult looks up
	 * and CleanShare removes.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	FShareUtil mFShareUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		mContext = this;
		app = (BaseApplication) getApplication();
		InitView();
		InitData();
	}

	private void InitView() {
		backView = findViewById(R.id.appheader_btn_left);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.appheader_txt_title);
		titleView.setText("邀请有奖");

		shareContact = findViewById(R.id.ly_contact);
		shareContact.setOnClickListener(this);
		shareCircle = findViewById(R.id.ly_circle);
		shareCircle.setOnClickListener(this);
		shareWeixin = findViewById(R.id.ly_weixin);
		shareWeixin.setOnClickListener(this);
		shareQQ = findViewById(R.id.ly_qq);
		shareQQ.setOnClickListener(this);
		shareQZone = findViewById(R.id.ly_qzone);
		shareQZone.setOnClickListener(this);

		inviteWebView = (WebView) findViewById(R.id.invite_web);
		InitWebView();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void InitWebView() {
		WebSettings webSet = inviteWebView.getSettings();
		webSet.setJavaScriptEnabled(true);
		// dir stays null if creating the private directory throws. In that case the geolocation
		// database path is simply not set, while geolocation is still enabled.
		String dir = null;
		try {
			File databasePath = getApplicationContext().getDir("database",
					Context.MODE_PRIVATE);
			if (!databasePath.exists()) {
				databasePath.mkdir();
			}
			dir = databasePath.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(dir)) {
			webSet.setGeolocationDatabasePath(dir);
		}
		webSet.setGeolocationEnabled(true);
		webSet.setDomStorageEnabled(true);
		inviteWebView.requestFocus();
		inviteWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// mailto, smsto and tel links are handed to an external app via ACTION_VIEW, and
				// any failure, such as no matching app, is ignored. Every other URL is loaded in
				// this same WebView. Returning true in both cases stops the WebView from handling
				// the URL itself.
				if (url.startsWith("mailto:") || url.startsWith("smsto:")
						|| url.startsWith("tel:")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		inviteWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On key-down of back while the WebView has history, the page navigates back and
				// the event is consumed. Otherwise false is returned, so the activity handles the
				// key, for example by closing the screen.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& inviteWebView.canGoBack()) {
						inviteWebView.goBack();
						return true;
					}
					Log.e("Finals", "返回按键释放");
				}
				return false;
			}
		});
	}

	private void InitData() {
		String recommendUserNote = app.getBaseAppConfig().getUserActDescUrl();
		// The URL template from the app config is formatted and then its placeholders are filled,
		// e.g. "...?p={$plat}&t={$ctype}" becomes "...?p=1&t=1". With no URL configured, the
		// WebView is hidden instead.
		if (!TextUtils.isEmpty(recommendUserNote)) {
			recommendUserNote = FormatUtile.getFormateString(recommendUserNote,
					app, "").replace("{$plat}", "1")
					.replace("{$ctype}", "1");
			inviteWebView.loadUrl(recommendUserNote);
		} else {
			inviteWebView.setVisibility(View.GONE);
		}
		// Each handler is added to the social SDK so later shares and the SSO lookup in
		// onActivityResult can find it. The moments handler is a second WeChat handler switched to
		// circle mode.
		UMWXHandler wxHandler = new UMWXHandler(mContext, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mContext,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext,
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// Created after the handlers are registered, from this activity, the base mApplication and
		// the shared controller.
		mFShareUtil = new FShareUtil(this, mApplication, mController);
		// Removes the stored preference named by the user's phone plus "redbag"; for example,
		// phone "X" gives the key "Xredbag".
		SPFUtile.delSharePreferensUserbyName(
				app.getUserPhone() + "redbag", mContext);
	}

	@Override
	public void onClick(View view) {
		// PostShare receives a platform code: 2 for WeChat, 0 for QQ, 1 for QZone and 3 for WeChat
		// moments. The null branch shows a share-link failure toast instead.
		if (view.equals(backView)) {
			this.finish();
		} else if (view.equals(shareContact)) {
			new GetSmsAsyn(this).execute("");
		} else if (view.equals(shareWeixin)) {
			if (mFShareUtil != null)
				mFShareUtil.PostShare(2);
			else
				Utility.toastGolbalMsg(this, "获取分享链接失败");
		} else if (view.equals(shareQQ)) {
			if (mFShareUtil != null)
				mFShareUtil.PostShare(0);
			else
				Utility.toastGolbalMsg(this, "获取分享链接失败");
		} else if (view.equals(shareQZone)) {
			if (mFShareUtil != null)
				mFShareUtil.PostShare(1);
			else
				Utility.toastGolbalMsg(this, "获取分享链接失败");
		} else if (view.equals(shareCircle)) {
			if (mFShareUtil != null)
				mFShareUtil.PostShare(3);
			else
				Utility.toastGolbalMsg(this, "获取分享链接失败");
		}
	}

	/**
	 * 根据requestCode获取对应SsoHandler
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO authorization results are first passed to the handler registered for this request
		// code, so a QQ or WeChat login can finish.
		UMSsoHandler ssoHandler = null;
		if (mController != null)
			ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		// 获取手机通联录
		if (requestCode == 3 && resultCode == Activity.RESULT_OK
				&& data != null) {
			// Request code 3 is the one OpenContact uses, and the picker returns its numbers under
			// "ContactList".
			lists = data.getStringArrayListExtra("ContactList");
			if (lists != null && lists.size() > 0) {
				// Numbers are joined with ";" into one smsto URI, e.g. ["A","B"] gives
				// "smsto:A;B", and the user's recommend SMS text becomes the body.
				StringBuffer phone = new StringBuffer();
				String itemString;
				for (int i = 0; i < lists.size(); i++) {
					itemString = lists.get(i);
					phone.append(itemString);
					if (i != lists.size() - 1) {
						phone.append(";");
					}
				}
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.parse("smsto:" + phone));
				smsIntent.putExtra("sms_body", app.getUserRecommendUserSMS());
				// A missing SMS app is caught and reported with a toast rather than crashing the
				// screen.
				try {
					startActivity(smsIntent);
				} catch (Exception e) {
					Utility.toastGolbalMsg(this, "找不到短信应用");
				}
			}
		}
	}

	/**
	 * Opens the address book picker with request code 3; the selected numbers come back in
	 * onActivityResult.
	 */
	public void OpenContact() {
		Intent intent = new Intent(mContext, ShareAddressBookActivity.class);
		intent.putExtra("title", "通讯录");
		startActivityForResult(intent, 3);
	}

	/**
	 * Last contact list returned by the picker, replaced on each result.
	 */
	private ArrayList<String> lists;

	@Override
	protected void onDestroy() {
		// Share configuration is cleared before the WebView teardown and before super.onDestroy.
		CleanShare();

		if (inviteWebView != null) {
			// The WebView is detached from its parent before it is stopped and destroyed. Each
			// step has its own try, so one failure does not skip the rest, and the field is then
			// nulled so the later null checks skip it.
			ViewParent parent = inviteWebView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(inviteWebView);
			}

			try {
				inviteWebView.stopLoading();
			} catch (Exception e) {
			}
			try {
				inviteWebView.removeAllViews();
			} catch (Exception e) {
			}
			try {
				inviteWebView.destroy();
			} catch (Exception e) {
			}
		}
		inviteWebView = null;
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (inviteWebView != null) {
			// Forwards the activity's pause, and below its resume, to the WebView so its page is
			// paused and resumed with the screen.
			inviteWebView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (inviteWebView != null) {
			inviteWebView.onResume();
		}
	}

	public void CleanShare() {
		// config stays null if getConfig throws, and then nothing is cleaned.
		SocializeConfig config = null;
		try {
			config = mController.getConfig();

		} catch (Exception e) {
		}
		if (config != null) {
			try {
				config.cleanListeners();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Removes the four SSO handlers that InitData registered; if one removal throws,
				// the remaining ones are silently skipped.
				config.removeSsoHandler(SHARE_MEDIA.QQ);
				config.removeSsoHandler(SHARE_MEDIA.QZONE);
				config.removeSsoHandler(SHARE_MEDIA.WEIXIN);
				config.removeSsoHandler(SHARE_MEDIA.WEIXIN_CIRCLE);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Annotated with GetInviteContentAsyn as its callback source. The downloaded image file is
	 * handed to the share helper.
	 */
	@FCallback(name = GetInviteContentAsyn.class)
	public void shareImage(File shareImage) {
		if (mFShareUtil != null)
			mFShareUtil.onShareImageDownload(shareImage);
	}
}
