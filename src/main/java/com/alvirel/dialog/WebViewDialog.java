/*
 * Shows a full-width dialog hosting a WebView whose page can call into Java through a JavaScript
 * bridge object named "slkj", either to close the dialog or to share an image. Sharing runs as a
 * chain. shareImage stores the share type and title and downloads the image into a fixed temporary
 * file. The download callback decodes the file to check it, and FAuthUtil shares it. A successful
 * share is reported to the application with the order ID. With dialog type 1, a native button row
 * is also shown, and each button's tag carries a button type that is passed to a
 * ButtonClickListener.
 */
package com.alvirel.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.net.NetConnectionDownloadTask;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.view.LocationRequestDialog;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.Utility;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class WebViewDialog extends Dialog implements DownloadListener, View.OnClickListener{
	WebView mWebView;
	DefaultWebViewClient mDefaultWebViewClient;
	DefaultWebChromeClient mChromeClient;
	Activity context;
	FAuthUtil mShareUtile;
	/**
	 * shareType, title, imagePath and OrderID are set before a share starts and are read later
	 * from the asynchronous download and share callbacks.
	 */
	int shareType;
	String title;
	String imagePath;
	String OrderID;
	/**
	 * JavascriptInterface methods run on a WebView background thread, so UI work triggered by the
	 * page is posted through this main-looper handler.
	 */
	Handler mHandler;

	public WebViewDialog(Activity context , int dialogType) {
		super(context, R.style.FDialog);
		this.context = context;
		mApplication = (BaseApplication) context.getApplicationContext();
		// Only the type-1 layout contains the button row, and InitView repeats the same check
		// because those views exist only in that layout.
		if(dialogType == 1){//带按钮
			setContentView(R.layout.dialog_webview_with_button);
		}else{
			setContentView(R.layout.dialog_webview);
		}
		// setContentView must come first so findViewById works, and InitView must come before
		// InitWebView because it assigns mWebView.
		InitWindow();
		InitView(dialogType);
		InitWebView();
	}

	/**
	 * This must be called before any share; otherwise onImageDownload stops silently after the
	 * download.
	 */
	public void InitData(FAuthUtil mShareUtile){
		this.mShareUtile = mShareUtile;
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void InitWebView() {
		WebSettings webSet = mWebView.getSettings();
		webSet.setJavaScriptEnabled(true);
		String dir = null;
		try {
			File cacheDirFile = getContext()
					.getApplicationContext()
					.getDir("database",Context.MODE_PRIVATE);
			if (!cacheDirFile.exists()) {
				cacheDirFile.mkdir();
			}
			dir = cacheDirFile.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The geolocation database path is set only if the private directory was obtained;
		// geolocation itself is enabled either way.
		if (!TextUtils.isEmpty(dir)) {

			webSet.setGeolocationDatabasePath(dir);
		}
		webSet.setGeolocationEnabled(true);
		webSet.setDomStorageEnabled(true);
		mWebView.requestFocus();
		// This exposes this dialog's annotated methods, shareImage and goback, to page script as
		// the object slkj.
		mWebView.addJavascriptInterface(this, "slkj");
		mDefaultWebViewClient = new DefaultWebViewClient(context);
		mWebView.setWebViewClient(mDefaultWebViewClient);
		mChromeClient = new DefaultWebChromeClient(context);
		mWebView.setWebChromeClient(mChromeClient);
		// File downloads started by the page are routed to onDownloadStart instead of being
		// handled inside the WebView.
		mWebView.setDownloadListener(this);
	}

	private void InitWindow() {
		Window window = getWindow();
		if(window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width  = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
		}
		setCanceledOnTouchOutside(true);
	}

	private void InitView(int dialogType) {
		// The handler must exist before the page can call goback, which is why it is created
		// before the WebView is looked up.
		mHandler = new Handler(Looper.getMainLooper());
		mWebView = (WebView) findViewById(com.alvirel.chat.R.id.webview);
		
		if(dialogType == 1){//带按钮
			buttonLayout = findViewById(R.id.button_layout);
			leftButton = (TextView)findViewById(R.id.button_left);
			leftButton.setOnClickListener(this);
			rightButton = (TextView)findViewById(R.id.button_right);
			rightButton.setOnClickListener(this);
			singleButton = (TextView)findViewById(R.id.button_single);
			singleButton.setOnClickListener(this);
		}
	}
	
	private View buttonLayout;
	private TextView leftButton,rightButton,singleButton;
	/**
	 * This works only for dialog type 1, where the button views exist. A null array leaves the row
	 * untouched, an empty array hides it, one entry uses the single button and two entries use the
	 * left and right buttons. Each tag receives a button type that onClick later reads.
	 */
	public void InitButton(OrderModel.ShareFreeButtonModel [] buttonModel){
		if(buttonModel != null){
			if(buttonModel.length == 0){
				buttonLayout.setVisibility(View.GONE);
			}else{
				buttonLayout.setVisibility(View.VISIBLE);
				if(buttonModel.length == 1){
					singleButton.setVisibility(View.VISIBLE);
					singleButton.setText(buttonModel[0].getButtonTitle());
					singleButton.setTag(buttonModel[0].getButtonType());
				}else if(buttonModel.length == 2){
					singleButton.setVisibility(View.GONE);
					leftButton.setText(buttonModel[0].getButtonTitle());
					leftButton.setTag(buttonModel[0].getButtonType());
					rightButton.setText(buttonModel[1].getButtonTitle());
					rightButton.setTag(buttonModel[1].getButtonType());
				}
			}
		}
	}
	
	@Override
	public void show() {
		// WebView timers and processing are resumed on show and paused on dismiss, so a hidden
		// dialog keeps no page activity running.
		mWebView.onResume();
		super.show();
	}

	@Override
	public void dismiss() {
		mWebView.stopLoading();
		mWebView.onPause();
		super.dismiss();
	}


	public void setWebPage(String url) {
		mWebView.loadUrl(url);
	}

	@JavascriptInterface
	public void shareImage(int share, String title, String imagePath) {
		this.shareType = share;
		this.title = title;
		this.imagePath = imagePath;
		// Type 0 is passed as the download task's type.
		DownloadShareFile(imagePath, 0);
	}
	
	@JavascriptInterface
	public void goback(){
		// dismiss is posted to the main thread because this bridge method is not called on it.
		mHandler.post(new Runnable(){

			@Override
			public void run() {
				dismiss();
			}
			
		});
		
	}

	public void Destory() {
		// The pending download is stopped first so its callback cannot share after teardown. The
		// WebView is detached before destroy, and each step has its own try block so one failure
		// does not skip the rest.
		StopDownloadShareFile();
		if (mWebView != null) {
			try {
				ViewParent parent = mWebView.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(mWebView);
				}
			} catch (Exception e) {
			}

			try {
				mWebView.stopLoading();
			} catch (Exception e) {
			}
			try {
				mWebView.removeAllViews();
			} catch (Exception e) {

			}
			try {
				mWebView.destroy();
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Uri uri = Uri.parse(url);
		// The URL is handed to whichever app handles ACTION_VIEW; if none can start, the error is
		// only logged.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Finals", "调用下载失败");
		}
	}

	public void setShareOrderID(String OrderID) {
		this.OrderID = OrderID;
	}


	/**
	 * 下载好的文件
	 */
	public void onImageDownload(File shareImage) {
		if (shareImage == null) {
			Toast.makeText(context, "图片下载失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// The bitmap is decoded only to check that the file is a usable image; the share uses the
		// file path, not the bitmap.
		Bitmap mBitmap = BitmapFactory.decodeFile(shareImage.getAbsolutePath());
		if (mBitmap == null || mBitmap.getWidth() == 0) {
			Toast.makeText(context, "图片格式有问题，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mShareUtile == null)
			return;
		UMShareListener snsListener = new UMShareListener() {

			@Override
			public void onStart(SHARE_MEDIA share_media) {
				
			}


			@Override
			public void onResult(SHARE_MEDIA platform) {
				
				CallonShareSuccess();
			}

			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				Utility.toastGolbalMsg(context, "分享失败");
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {
				Utility.toastGolbalMsg(context, "分享取消");
			}
		};

		mShareUtile.shareImage(shareImage.getAbsolutePath(), title, shareType,
				snsListener);
	}

	private void CallonShareSuccess() {
		// The success report uses the order ID from setShareOrderID together with fixed arguments.
		mApplication.getBaseAppFunction().ShareSuccess(OrderID, 2, 1, "");
	}
	NetConnectionDownloadTask netConnectionDownloadTask = null;

	private void DownloadShareFile(String url, int Type) {
		// Any earlier download is stopped and cleared first, so at most one download task exists
		// at a time.
		StopDownloadShareFile();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object connection,
					BaseNetConnection.ResponseCode mResponseCode) {
				// Callbacks from a task that has since been replaced are ignored, because only the
				// current task is compared by identity.
				if (connection == netConnectionDownloadTask) {
					String downloadFile = netConnectionDownloadTask
							.getDownloadFile();
					File mFile = new File(downloadFile);
					onImageDownload(mFile);
				}

			}

			@Override
			public void onFailure(Object connection,
					BaseNetConnection.ResponseCode mResponseCode) {
				Utility.toastGolbalMsg(context, mResponseCode.getMessage());

			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		netConnectionDownloadTask = new NetConnectionDownloadTask(context,
				requestCallBack, Type);
		// Every download writes to the same tmp.png in the download directory, replacing the
		// previous image.
		File mFile = new File(FileUtils.getDownloadFile(context),
				"tmp.png");
		netConnectionDownloadTask.PostData(url, mFile);
	}

	private void StopDownloadShareFile() {
		if (netConnectionDownloadTask != null) {
			netConnectionDownloadTask.StopThread();
			netConnectionDownloadTask = null;
		}
	}
	
	private ButtonClickListener mButtonClickListener;
	
	@Override
	public void onClick(View mView) {
		if(mButtonClickListener != null){
			// The tag holds the button type stored by InitButton.
			int buttonType = (Integer) mView.getTag();
			if(mView.equals(leftButton) || mView.equals(rightButton) || mView.equals(singleButton)){
				mButtonClickListener.onButtonClick(buttonType);
			}
		}
	}
	
	public void setButtonClickListener(ButtonClickListener mButtonClickListener) {
		this.mButtonClickListener = mButtonClickListener;
	}
	
	public interface ButtonClickListener{
		void onButtonClick(int buttonType);
	}
	
	LocationRequestDialog mLocationRequestDialog;
	BaseApplication mApplication;
}
