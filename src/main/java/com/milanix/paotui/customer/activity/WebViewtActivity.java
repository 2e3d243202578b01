/*
 * Hosts a WebView whose setup, page errors and page-side functions live in helper objects.
 * WebViewInit sets up the view and follows the screen's resume, pause and destroy; FWebViewClient
 * gets the error views; WebViewFunction serves the page. onCreate reads the extras first because
 * the views use the title and the first load uses the url. All helpers are built before that first
 * load. Results and callbacks from other screens and tasks (logins, shares, image downloads, the
 * goods dialog) are handed on to these helpers.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldebex.shopping.CaldeBexShoppingActivity;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.io.File;

/**
 * The in-app web page: loads the extra "url" under the title "title" (the page's own title when
 * empty) and hosts WebViewFunction, which the page reaches through its JavaScript interfaces.
 * With "Canback" the back key walks the page's history before it closes the screen.
 */
public class WebViewtActivity extends BaseActivity {
	AppBar mAppBar;
	WebView mWebView;
	ProgressBar mProgressBar;
	View mErrorView;
	TextView mErrorCode;

	WebViewInit mWebViewInit;
	FWebViewClient mWebViewClient;
	WebViewFunction mWebViewFunction;
	FAuthUtil mFAuthUtil;

	/**
	 * Read from the extras once in onCreate. A tap on the error view loads this first url again,
	 * not the page the user had moved on to.
	 */
	String url;
	String title;
	/**
	 * Only when this extra is true does back walk the page history; otherwise back closes the
	 * screen at once.
	 */
	boolean Canback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		InitData();
		InitView();
		InitWebView();
		// An empty url leaves the view blank, with no load started.
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	private void InitData() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		Canback = intent.getBooleanExtra("Canback", false);
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		// A null title shows as empty until the page reports its own title.
		mAppBar.setTitle(title == null ? "" : title);
		mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int whichone, View view) {
				if (whichone == 0) {
					// The head's back control goes through onBackPressed, so it follows the same
					// history rule as the back key.
					onBackPressed();
				}
			}
		});
		mWebView = (WebView) findViewById(R.id.webview);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mErrorView = findViewById(R.id.error_404);
		mErrorCode = (TextView) findViewById(R.id.error_code);
		mErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the error view loads the page again.
				mErrorView.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(url)) {
					mWebView.loadUrl(url);
				}
			}
		});
	}

	private void InitWebView() {
		mWebViewInit = new WebViewInit(this, mWebView);
		mWebViewInit.InitWebView();
		mWebViewClient = new FWebViewClient(this, mErrorView, mErrorCode);
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// The bar hides at 100 and shows again as soon as a later load reports less; for
				// example, progress 35 shows it at 35.
				mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String webTitle) {
				// The page's title stands only where the caller gave none.
				if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(webTitle)) {
					mAppBar.setTitle(webTitle);
				}
			}
		});
		// FAuthUtil is created before WebViewFunction, which receives it. onActivityResult later
		// feeds both of them.
		mFAuthUtil = new FAuthUtil(this, null);
		mWebViewFunction = new WebViewFunction(this, mWebView, mFAuthUtil) {
			@Override
			public void UpdateTitle(String title) {
				// A title sent by the page replaces the bar's title, even one the caller gave in
				// the extras.
				mAppBar.setTitle(title);
			}

			@Override
			public void HideTitle() {
				mAppBar.setVisibility(View.GONE);
			}
		};
		mWebViewFunction.Init();
	}

	@Override
	public void onBackPressed() {
		if (Canback && mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here and routed to onBackPressed, so it follows the
		// Canback rule.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both helpers, FAuthUtil first.
		if (mFAuthUtil != null) {
			mFAuthUtil.onActivityResult(requestCode, resultCode, data);
		}
		if (mWebViewFunction != null) {
			mWebViewFunction.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebViewInit.onResume();
	}

	@Override
	protected void onPause() {
		mWebViewInit.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The page functions, the client and FAuthUtil are released before WebViewInit and the
		// superclass.
		if (mWebViewFunction != null) {
			mWebViewFunction.onDestroy();
		}
		if (mWebViewClient != null) {
			mWebViewClient.onDestroy();
		}
		if (mFAuthUtil != null) {
			mFAuthUtil.onDestory();
		}
		mWebViewInit.onDestroy();
		super.onDestroy();
	}

	/**
	 * The answer of a request sent from the page (AddBlackListAsyn).
	 */
	public void showInfo(ResultCode result) {
		if (result != null) {
			Utility.toastGolbalMsg(this, result.getMsg());
		}
	}

	/**
	 * The balance changed (GetUserInfoAsyn): the page is loaded again to show it.
	 */
	public void refresh(double accountMoney) {
		// WebView.reload loads the page that is showing now, which may not be the first url.
		if (mWebView != null) {
			mWebView.reload();
		}
	}

	/**
	 * An image downloaded for the page's image share: shared on the channel and under the title
	 * that the page asked for.
	 */
	public void onImageDownload(File shareImage) {
		// A missing file, or one that does not decode, gives a null bitmap and a toast. The bitmap
		// only checks the image; the share itself uses the file path.
		Bitmap mBitmap = shareImage == null ? null : BitmapFactory.decodeFile(shareImage.getAbsolutePath());
		if (mBitmap == null || mBitmap.getWidth() == 0) {
			Utility.toastGolbalMsg(this, "图片格式有问题，请重试");
			return;
		}
		FAuthUtil.ShareImageBean bean = mWebViewFunction.mshareBean;
		// mshareBean holds the title and channel the page asked for. Without it the image is
		// checked but not shared.
		if (bean != null) {
			mFAuthUtil.shareImage(shareImage.getAbsolutePath(), bean.getTitle(), bean.getShareType(), null);
		}
	}

	/**
	 * The invite logo downloaded for the invite share (FShareUtil.PostShare) goes on to the share.
	 */
	public void shareImage(File shareImage) {
		// The image is dropped when the page functions or their share helper do not exist yet.
		if (mWebViewFunction != null && mWebViewFunction.mFShareUtil != null) {
			mWebViewFunction.mFShareUtil.onShareImageDownload(shareImage);
		}
	}

	/**
	 * A specification chosen in the sale shop's goods dialog over the page (CaldeBexFlowView):
	 * handed on to the page's functions (WebViewFunction, WebViewShopPlugIn).
	 */
	public void upDateDialog(CaldeBexShoppingActivity.Specifications bean) {
		if (mWebViewFunction != null) {
			mWebViewFunction.upDateDialog(bean);
		}
	}

	/** An attribute chosen in the sale shop's goods dialog over the page (CaldeBexFlowView). */
	public void upDateDialog() {
		if (mWebViewFunction != null) {
			mWebViewFunction.upDateDialog();
		}
	}
}
