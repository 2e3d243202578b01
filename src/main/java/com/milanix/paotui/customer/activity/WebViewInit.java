/*
 * Configures a WebView and manages its lifecycle: InitWebView turns on JavaScript, DOM storage and
 * geolocation with an app-private database folder, lets media play without a gesture, hides scroll
 * bars and routes downloads to an external app. The host must forward onPause, onResume and
 * onDestroy; after onDestroy the view is detached and destroyed, and the field is cleared so later
 * calls do nothing.
 */
package com.milanix.paotui.customer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.milanix.paotui.lib.util.WebviewLongClickUtil;

import java.io.File;

public class WebViewInit {
	Activity activity;
	WebView webView;
	WebviewLongClickUtil mWebviewLongClickUtil;

	public WebViewInit(Activity mActivity, WebView mWebView) {
		this.activity = mActivity;
		this.webView = mWebView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void InitWebView() {

		if (webView != null) {
			mWebviewLongClickUtil = new WebviewLongClickUtil();
			mWebviewLongClickUtil.setWebView(activity, webView);
		}

		WebSettings webSet = webView.getSettings();
		webSet.setJavaScriptEnabled(true);// 设置webview支持javascript脚本
		// setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// 允许媒体无需用户操作即可播放
			webSet.setMediaPlaybackRequiresUserGesture(false);
		}
		// 设置定位数据库路径
		String databasePath = getDBDir();
		if (!TextUtils.isEmpty(databasePath)) {
			webSet.setGeolocationDatabasePath(databasePath);
		}
		// 设置可以访问地理位置
		webSet.setGeolocationEnabled(true);
		// 开启DOM存储
		webSet.setDomStorageEnabled(true);

		webView.requestFocus(); // 使webview可以获取焦点
		webView.setVerticalScrollBarEnabled(false);// 不显示滚动条
		webView.setHorizontalScrollBarEnabled(false);// 不显示滚动条
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

		}
		// 设置下载监听
		webView.setDownloadListener(new MyWebViewDownLoadListener());

	}

	/**
	 * Returns the app-private "database" directory path, or null if getting it fails, in which
	 * case InitWebView leaves the geolocation database path unset.
	 */
	@Nullable
	private String getDBDir() {
		// 设置数据库路径
		String databasePath = null;
		try {
			File mFile = activity.getApplicationContext().getDir("database",
					Context.MODE_PRIVATE);
			if (!mFile.exists()) {
				mFile.mkdir();
			}
			databasePath = mFile.getPath();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return databasePath;
	}

	public void onPause() {
		if (webView != null) {
			webView.onPause();
		}
	}

	public void onResume() {
		if (webView != null) {
			webView.onResume();
		}
	}

	/**
	 * The view is removed from its parent before being destroyed, and each teardown step swallows
	 * its own exception so the remaining steps still run.
	 */
	public void onDestroy() {
		if (webView != null) {
			ViewParent mViewParent = webView.getParent();
			if (mViewParent instanceof ViewGroup) {
				((ViewGroup) mViewParent).removeView(webView);
			}
			try {
				webView.stopLoading();
			} catch (Exception e) {
			}
			try {
				webView.removeAllViews();
			} catch (Exception e) {
			}
			try {
				webView.destroy();
			} catch (Exception e) {
			}
		}
		// Cleared so later onPause or onResume calls skip the destroyed view.
		webView = null;
		if (mWebviewLongClickUtil != null) {
			mWebviewLongClickUtil.Destroy();
		}
	}

	// 添加文件下载监听
	class MyWebViewDownLoadListener implements DownloadListener {

		/**
		 * Downloads are not fetched here; the URL is handed to whatever app handles ACTION_VIEW,
		 * and if none exists the download is dropped after printing the exception.
		 */
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

}
