/*
 * Shows a launch screen that, from API 23 up, first walks a chain of permission prompts, then
 * shows either a cached ad image with a countdown or a plain one-second wait, while a nested
 * helper sends three server requests one after another. The next screen opens only when two gates
 * are both met: the wait has ended (by timer or ad click) and the third request has succeeded.
 * ShowMain is called from both sides, and whichever arrives last goes through. A failed request
 * opens a dialog that offers retry or exit. A launch with the Close extra while isExit is set
 * exits the app instead.
 */
package com.alvirel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.chat.R;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.net.NetConGetOpenCityList;
import com.alvirel.net.NetConnectionBlink;
import com.alvirel.net.NetConnectionGetBaseConfig;
import com.alvirel.util.PermissionUtils;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.activity.GuideActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.global.ConstGloble;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.MD5Utils;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;

//闪屏
public class SplashActivity extends BaseActivity {
	/** 是否退出 */
	public static boolean isExit = false;

	// 点击广告时的请求码
	int adClickCode = 12;

	/**
	 * Loaded by findViewById in InitView, so it is null until setContentView has run; showAdPic
	 * relies on InitView having run first.
	 */
	private ImageView splash_ad;
	private TextView countdown_tv;

	/**
	 * Created lazily on the first CheckPermission call and kept so that onRequestPermissionsResult
	 * can forward results to it.
	 */
	PermissionUtils permissionUtils;
	/**
	 * Asked one at a time in this order. Each prompt's callback moves on to the next entry.
	 */
	String[] usePermissions = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS" };
	/**
	 * Position in usePermissions of the next permission to check. It advances after every
	 * callback, whether or not the permission was granted.
	 */
	int index = 0;
	// 是否有广告
	private boolean AdIsExisted = false;

	// 开屏逻辑控制类
	private SplashConfig mSplashConfig = null;

	// 闪屏等待时间
	private long waitTime = 1000L;

	// 显示广告图片的等待时间(倒计时)
	private int WAIT_AD_TIME = 5;

	// 等待时间是否已结束(倒计时结束或点击广告)
	private boolean isWaitTime = false;
	/**
	 * Created in InitData on the main looper, so the countdown and the fixed wait run on the UI
	 * thread. It stays null if InitData never ran, which is why other code checks it first.
	 */
	private Handler mHandler = null;

	// 定时器(在图片正常显示的情况下使用)
	private Runnable splashRunnable = new Runnable() {
		@Override
		public void run() {
			// Starting from 5, the label shows "5 秒" down to "0 秒", one step per second. On the
			// seventh run WAIT_AD_TIME is -1, so the wait ends about six seconds after the first
			// post.
			if (WAIT_AD_TIME < 0) {
				isWaitTime = true;
				ShowMain();
			} else {
				countdown_tv.setText(WAIT_AD_TIME + " 秒");
				WAIT_AD_TIME--;
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Called before super.onCreate so the splash appears with no entry animation.
		this.overridePendingTransition(0, 0);// 取消过渡动画
		super.onCreate(savedInstanceState);
		// 检查当前Activity是否是任务栈中的根Activity
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = "";
			if (intent != null) {
				action = intent.getAction();
			}
			if (TextUtils.isEmpty(action)) {
				action = "";
			}
			boolean isMain = Intent.ACTION_MAIN.equals(action);
			boolean isLauncher = false;
			if (intent != null) {
				isLauncher = intent.hasCategory(Intent.CATEGORY_LAUNCHER);
			}
			// When the task already has other activities and this is a plain launcher start,
			// finishing here returns the user to the running task instead of starting the splash
			// flow again.
			if (isLauncher && isMain) {
				finish();
				return;
			}

		}

		getWindow().setBackgroundDrawableResource(R.color.color_00ffffff);

		getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		getWindow().getAttributes().height = LayoutParams.MATCH_PARENT;

		// Init reads the Close extra. It only causes an exit when the static isExit flag is also
		// set.
		boolean isClose = Init();

		if (isClose && isExit) {// 处理完全退出的情况
			try {
				ColorDrawable mDrawable = new ColorDrawable(16777215);
				getWindow().setBackgroundDrawable(mDrawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			// isExit is reset so that the next normal launch is not treated as an exit request.
			isExit = false;
			mApplication.ExitMyApp();
		} else {
			setContentView(com.milanix.paotui.customer.R.layout.activity_splash);
			InitView();

			// On API 23 and above, runtime permissions must be asked first. InitData runs only
			// after the last prompt's callback.
			if (Build.VERSION.SDK_INT >= 23) {
				CheckPermission();
			} else {
				InitData();
			}
		}

	}

	private boolean Init() {
		return getIntent().getBooleanExtra("Close", false);
	}

	private void InitView() {

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.equals(splash_ad)) {// 点击广告
					GoToAd();
				}
			}

			// 跳转到广告界面
			private void GoToAd() {
				// Clicks are ignored when no jump URL is configured, so the countdown keeps
				// running.
				String startUpJumpUrl = mApplication.getBaseAppConfig()
						.getStartUpJumpUrl();
				if (!TextUtils.isEmpty(startUpJumpUrl)) {
					// Setting isWaitTime and clearing the handler stops the countdown. The flow
					// resumes in onActivityResult when the ad screen returns with adClickCode.
					isWaitTime = true;
					if (mHandler != null) {
						mHandler.removeCallbacksAndMessages(null);
					}
					startUpJumpUrl = FormatUtile.getFormateString(
							startUpJumpUrl, mApplication, "");

					String host = "uuclient://web?url="
							+ Utility.URLEncoder(startUpJumpUrl) + "&title=";

					ParseHost(Uri.parse(host), false, true, adClickCode);
				}
			}

		};

		splash_ad = (ImageView) findViewById(com.milanix.paotui.customer.R.id.splash_ad);
		splash_ad.setOnClickListener(listener);

		countdown_tv = (TextView) findViewById(com.milanix.paotui.customer.R.id.countdown_tv);
		countdown_tv.setVisibility(View.GONE);

		// Local builds show the host in use: the configured local host if present, otherwise the
		// first SERVER_URL entry.
		if (Utility.IsLocalVersion()) {
			String textString = "本地主机:";
			String urlString = "";
			if (Utility.hasHostConfig()) {
				urlString = urlString + Utility.getLocalHost();
			}

			if (TextUtils.isEmpty(urlString)) {

				urlString = urlString + ConstGloble.SERVER_URL[0];
			}
			TextView mHostTV = (TextView) findViewById(com.milanix.paotui.customer.R.id.host);
			if (mHostTV != null) {
				mHostTV.setVisibility(View.VISIBLE);
				mHostTV.setText(textString + urlString);
			}
		}

	}

	private void CheckPermission() {
		if (permissionUtils == null) {
			permissionUtils = new PermissionUtils(this);
			PermissionUtils.onPermissionCallback onPermissionCallback = new PermissionUtils.onPermissionCallback() {

				@Override
				public void onCallback(boolean isSuccess) {
					// index is advanced before the recursive call. After all four entries (index
					// reaches 4), CheckPermission falls through to InitData.
					++index;
					CheckPermission();
				}
			};
			permissionUtils.setOnPermissionCallback(onPermissionCallback);
		}
		if (index < usePermissions.length) {
			permissionUtils.CheckPermission(index, usePermissions[index]);
		} else {
			InitData();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Results are passed on so PermissionUtils can fire its callback and continue the chain.
		if (permissionUtils != null) {
			permissionUtils.onRequestPermissionsResult(requestCode,
					permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}

	private void InitData() {

		// 显示图片
		showAdPic();

		// showAdPic has to run before this branch because it sets AdIsExisted. With an ad the
		// countdown starts at once; without one, a single task ends the wait after waitTime (1000
		// ms).
		mHandler = new Handler(Looper.getMainLooper());
		if (AdIsExisted) {
			mHandler.post(splashRunnable);
		} else {
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					isWaitTime = true;
					ShowMain();
				}
			};
			mHandler.postDelayed(runnable, waitTime);

		}

		// The requests start at the same time as the timers. For example, if the chain finishes at
		// 400 ms, ShowMain returns early because isWaitTime is false, and the 1000 ms task later
		// lets it through.
		mApplication.getBaseGoodTypeTips().Clean();
		mSplashConfig = new SplashConfig(this, mApplication);
		mSplashConfig.Start();
	}

	// 显示广告图片(直接查看本地缓存文件是否存在,存在就直接显示)
	private void showAdPic() {
		// 取得当前时间,比较广告是否过期
		// 是否登录，是否有广告地址，广告截止时间是否已到
		if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getUUserId())
				&& !TextUtils.isEmpty(mApplication.getBaseAppConfig()
						.getStartUpPhotoUrl())) {

			// The ad is shown only when the user has an id, a photo URL exists, and the time
			// difference from now to the end date is zero or less.
			int diffTime = FormatUtile.timeDifferences(
					FormatUtile.getCurrentTime(), mApplication
							.getBaseAppConfig().getStartUpEndDate());
			if (diffTime <= 0) {
				// 获取缓存目录
				File root = FileUtils.getDownloadFile(this);
				// The cached file name is the MD5 of the photo URL plus ".jpg" in the download
				// folder. If that file is missing, nothing is shown and the plain wait is used.
				String picName = MD5Utils.string2MD5(mApplication
						.getBaseAppConfig().getStartUpPhotoUrl());
				String cachePath = root.getAbsolutePath() + File.separator
						+ picName + ".jpg";
				// 查看该文件是否存在
				Bitmap bitmap = Utility.getLocalBitmap(cachePath);
				if (bitmap != null) {
					AdIsExisted = true;
					// 显示倒计时
					countdown_tv.setVisibility(View.VISIBLE);
					splash_ad.setImageBitmap(bitmap);
				}
			}

		}

	}

	private void ShowMain() {
		int step = 0;
		if (mSplashConfig != null) {
			step = mSplashConfig.getStep();
		}
		// Both gates must hold: Step must have reached MAX (3) and the wait must be over.
		// Otherwise this call returns and the later of the two events will call it again.
		if (step < SplashConfig.MAX || isWaitTime == false) {
			return;
		}
		Intent intent = null;
		// On a first launch, the guide screen is chosen by isNewVersionApp. Otherwise the main
		// screen intent comes from Utility.
		if (mApplication.getBaseSystemConfig().isFirstLaunch()) {// 第一次启动
			if (Utility.isNewVersionApp(this)) {
				intent = new Intent(this, NewGuideActivity.class);
			} else {
				intent = new Intent(this, GuideActivity.class);
			}
		} else {
			intent = Utility.getMainActivityIntent(this);
		}
		try {
			startActivity(intent);
			finish();
		} catch (Exception e) {
			Utility.toastGolbalMsg(this, "打开首页失败");
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		mApplication.exit();
	}

	@Override
	protected void onDestroy() {
		// Clearing pending callbacks keeps the countdown and wait task from calling ShowMain after
		// the activity has been destroyed.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mCommonDialog != null) {
			mCommonDialog.dismiss();
		}
		mCommonDialog = null;
		if (mSplashConfig != null) {
			mSplashConfig.onDestory();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Comes back from the ad page. isWaitTime was already set by the click, so this proceeds
		// if the requests have finished.
		if (requestCode == adClickCode) {
			ShowMain();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mApplication.getPushUtil().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mApplication.getPushUtil().onResume(this);
	}

	/**
	 * Runs the startup requests strictly in order, each started from the success callback of the
	 * one before. Step records progress from 0 to 3.
	 */
	private static class SplashConfig {
		static final int MAX = 3;

		NetConnectionBlink mNetConnectionBlink = null;
		NetConnectionGetBaseConfig mGetBaseConfig = null;
		NetConGetOpenCityList mNetConGetOpenCityList = null;
		SplashActivity mSplashActivity;
		BaseApplication mApp;
		NetConnectionThread.FRequestCallBack mFRequestCallBack;
		/**
		 * Read by ShowMain. It stays at 0 when a forced update opens the update dialog, which
		 * keeps the splash from moving on.
		 */
		int Step = 0;

		public SplashConfig(SplashActivity context, BaseApplication app) {
			mSplashActivity = context;
			mApp = app;
			mFRequestCallBack = new NetConnectionThread.FRequestCallBack() {

				@Override
				public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {

					if (mSplashActivity != null) {
						mSplashActivity.showTips(mCode.getMessage());
					}
				}

				@Override
				public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
					// Callbacks are told apart by comparing the connection with the stored
					// reference, so a restarted request replaces the one that is matched.
					if (connection == mNetConnectionBlink) {
						// 检查是否强制更新
						if (1 == mApp.getBaseSystemConfig().getUpdateForced()) {
							Utility.OpenDialogActivity(mSplashActivity, 2, "");
						} else {
							Step = 1;
							StartGetConfig();
						}
					} else if (connection == mGetBaseConfig) {
						Step = 2;
						startGetOpenCityList();
					} else if (connection == mNetConGetOpenCityList) {
						// The last request sets Step to MAX and then tries to leave the splash.
						// This call still waits if the countdown has not ended.
						Step = 3;
						mSplashActivity.ShowMain();
					}
				}

				@Override
				public void onCanceled(Object connection) {
				}
			};
		}

		// 开始加载
		public void Start() {
			// Used again by the retry button. Step is reset so ShowMain blocks until the chain
			// succeeds again.
			Step = 0;
			StartBlink();
		}

		public int getStep() {
			return Step;
		}

		public void onDestory() {
			StopBlink();
			StopGetConfig();
			stopGetOpenCityList();
		}

		public void StartBlink() {
			// Any earlier request of the same kind is stopped first, so at most one of each runs
			// at a time.
			StopBlink();
			mNetConnectionBlink = new NetConnectionBlink(mSplashActivity,
					mFRequestCallBack);
			mNetConnectionBlink.PostData();

		}

		public void StartGetConfig() {
			StopGetConfig();
			mGetBaseConfig = new NetConnectionGetBaseConfig(mSplashActivity,
					mFRequestCallBack);
			mGetBaseConfig.PostData();
		}

		private void startGetOpenCityList() {
			stopGetOpenCityList();
			mNetConGetOpenCityList = new NetConGetOpenCityList(mSplashActivity,
					mFRequestCallBack);
			mNetConGetOpenCityList.PostData();
		}

		public void StopBlink() {
			if (mNetConnectionBlink != null) {
				mNetConnectionBlink.StopThread();
			}
			mNetConnectionBlink = null;
		}

		public void StopGetConfig() {
			if (mGetBaseConfig != null) {
				mGetBaseConfig.StopThread();
			}
			mGetBaseConfig = null;
		}

		private void stopGetOpenCityList() {
			if (mNetConGetOpenCityList != null) {
				mNetConGetOpenCityList.StopThread();
				mNetConGetOpenCityList = null;
			}
		}
	}

	CommonDialog mCommonDialog = null;

	public void showTips(String text) {
		// The dialog is built once and reused, so repeated failures only change the text and show
		// it again.
		if (mCommonDialog == null) {
			mCommonDialog = new CommonDialog(this, 0);
			mCommonDialog
					.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {

						@Override
						public void onClick(BaseDialog mDialog, int which) {
							// Button 0 restarts the request chain from the beginning, and button 1
							// exits the app. The dialog closes after either one.
							if (which == 0) {
								if (mSplashConfig != null) {
									mSplashConfig.Start();
								}
							} else if (which == 1) {// 退出应用
								mApplication.exit();
							}

							if (mDialog != null) {
								mDialog.dismiss();
							}
						}
					});
		}
		mCommonDialog.setCommonContent(text);
		mCommonDialog.setSureButtonText("退出");
		mCommonDialog.setCanceledOnTouchOutside(false);
		// Making the dialog non-cancelable forces a choice, because back or outside touches would
		// otherwise leave the splash stuck with no request running.
		mCommonDialog.setCancelable(false);
		mCommonDialog.setCancelButtonText("重试");
		mCommonDialog.show();
	}
}
