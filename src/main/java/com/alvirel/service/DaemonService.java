/*
 * Runs one-off background jobs requested by start intents: onStartCommand reads the int "Type"
 * extra and routes it to uploads, downloads, update checks, audio prompts, order caching or share
 * reporting. Most jobs keep their running task in a field, stop any earlier one before starting,
 * and clear the field from the task's callbacks when it ends. onCreate builds the long-lived
 * helpers after the base class has set mApplication, and onDestroy stops every job.
 */
package com.alvirel.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alvirel.net.NetConnectionCacheOrderTask;
import com.alvirel.net.NetConnectionDownloadApp;
import com.alvirel.net.NetConnectionDownloadTask;
import com.alvirel.net.NetConnectionShareOrderCallback;
import com.alvirel.net.NetConnectionUploadContacts;
import com.alvirel.util.AudioPlayerUtils;
import com.alvirel.util.FUnicornInfo;
import com.alvirel.util.ThridUpdateTools;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.acom.BaseUserConfig;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.asyn.net.NetConUploadBlackList;
import com.milanix.paotui.customer.asyn.net.NetConnectionRecommendStatics;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread.FRequestCallBack;
import com.milanix.paotui.customer.sql.BaseSQLiteOperHelper;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;

public class DaemonService extends BaseService {
	/**
	 * Values of the "Type" extra; a missing extra reads as 0 and, like any unlisted value, starts
	 * nothing.
	 */
	public static final int UPLOAD_BLACK_LIST = 1;
	public static final int UPLOAD_CONTACTS = 2;
	public static final int DOWNLOAD_MAP_DESCRIPTOR = 3;
	public static final int APP_UPDATE = 4;
	public static final int CHECK_APP_UPDATE = 5;
	public static final int PLAY_AUDIO = 6;
	public static final int RECOMMEND_STATICE = 7;
	public static final int GET_ORDER_DATAS = 8;
	public static final int SHARE_ORDER_SUCCESS = 9;

	public static final int OPEN_QIYU = 28;
	NetConnectionShareOrderCallback shareOrderCallback;
	NetConnectionDownloadTask mDownloadTheme = null;
	NetConnectionUploadContacts mContactUploadThread;
	AudioPlayerUtils mAudioPlayerUtils = null;
	ThridUpdateTools mThridUpdateTools;
	NetConnectionRecommendStatics netConnectionRecommendStatics;
	DownloadFunction mDownloadFunction;
	NetConUploadBlackList mConUploadBlackList;
	NetConnectionCacheOrderTask netConnectionCacheOrderTask;
	BaseSQLiteOperHelper baseSQLiteOperHelper;
	FUnicornInfo fUnicornInfo;
	int mCacheNum;
	/**
	 * Page to request when caching orders; getOrderData sets it to 1 or to the stored resume page
	 * before each run.
	 */
	int mPageIndex = 1;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must follow super.onCreate, which assigns the mApplication that DownloadFunction keeps.
		mDownloadFunction = new DownloadFunction(mApplication, this);
		mThridUpdateTools = new ThridUpdateTools(this);
		mAudioPlayerUtils = new AudioPlayerUtils(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returned unchanged only when the intent is null; otherwise the superclass result is
		// returned.
		int START_STICKY = 2;
		if (intent != null) {
			int Type = intent.getIntExtra("Type", 0);
			switch (Type) {
			case UPLOAD_BLACK_LIST:// 上传黑名单
				UploadBlackListApp(intent);
				break;
			case UPLOAD_CONTACTS:// 上传常用联系人
				UploadContacts(intent);
				break;

			case DOWNLOAD_MAP_DESCRIPTOR:// 下载主题
				StartDownloadTheme(intent);
				break;
			case APP_UPDATE:// 开始更新
				StartDownloadApp(intent);
				break;
			case CHECK_APP_UPDATE:// 检查是否有第三方更新
				CheckThirdUpdate();
				break;
			case PLAY_AUDIO:// 语音播放
				StartPlayAudio(intent);
				break;
			case RECOMMEND_STATICE:// 推荐人数
				StartRecommendStatic(intent);
				break;
			case GET_ORDER_DATAS:// 获取订单数据
				getOrderData();
				break;
			case OPEN_QIYU:// 获取七鱼客服数据
				OpenQiyu(intent);
				break;
			case SHARE_ORDER_SUCCESS:
				ShareOrderSuccess(intent);
				break;
			}
			// Reached for every non-null intent, whether or not Type matched a case.
			START_STICKY = super.onStartCommand(intent, flags, startId);
		}
		return START_STICKY;
	}

	/**
	 * 上传黑名单
	 */
	public void UploadBlackListApp(Intent intent) {
		// Runs only when there is a user id; any earlier upload is stopped first so at most one is
		// active.
		if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getUUserId())) {
			StopUploadBlackList();
			// Success and failure release the task; a cancel leaves the field set until the next
			// upload or onDestroy.
			NetConnectionThread.FRequestCallBack mCallback = new FRequestCallBack() {

				@Override
				public void onSuccess(Object mHttpRequest,
						ResponseCode mCode) {
					if (mConUploadBlackList != null) {
						StopUploadBlackList();
					}
				}

				@Override
				public void onFailure(Object mHttpRequest,
						ResponseCode mCode) {
					if (mConUploadBlackList != null) {
						StopUploadBlackList();
					}
				}

				@Override
				public void onCanceled(Object mHttpRequest) {

				}

			};
			mConUploadBlackList = new NetConUploadBlackList(mApplication,
					mCallback);
			mConUploadBlackList.PostData();
		}
	}

	private void StopUploadBlackList() {
		if (mConUploadBlackList != null) {
			mConUploadBlackList.StopThread();
			mConUploadBlackList = null;
		} else {
			Log.i("Finals", "mConUploadBlackList== NULL");
		}
	}

	/**
	 * CheckTime defaults to false when the extra is absent and is passed straight to PostData.
	 */
	private void UploadContacts(Intent intent) {
		StopUploadContacts();
		boolean CheckTime = false;
		if (intent != null) {
			CheckTime = intent.getBooleanExtra("CheckTime", false);
		}
		NetConnectionThread.FRequestCallBack mCallback = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object mHttpRequest, ResponseCode mCode) {
				if (mContactUploadThread != null) {
					StopUploadContacts();
				}
			}

			@Override
			public void onFailure(Object mHttpRequest, ResponseCode mCode) {
				if (mContactUploadThread != null) {
					StopUploadContacts();
				}
			}

			@Override
			public void onCanceled(Object mHttpRequest) {
			}
		};

		mContactUploadThread = new NetConnectionUploadContacts(this, mCallback);
		mContactUploadThread.PostData(CheckTime);
	}

	private void StopUploadContacts() {
		if (mContactUploadThread != null) {
			mContactUploadThread.StopThread();
		}
		mContactUploadThread = null;
	}

	/**
	 * 下载主题
	 */
	public void StartDownloadTheme(Intent intent) {
		// Unlike the other jobs, a new request is ignored while a theme download is still running
		// instead of replacing it; success, failure or cancel clear the field.
		if (mDownloadTheme == null) {
			String MapUrl = intent.getStringExtra("Url");
			// The "File" extra must be present, since new File throws NullPointerException on a
			// null path.
			String dir = intent.getStringExtra("File");
			FRequestCallBack mCallback = new FRequestCallBack() {
				@Override
				public void onSuccess(Object mHttpRequest, ResponseCode mCode) {
					if (mDownloadTheme != null) {
						StopDownloadTheme();
					}
				}

				@Override
				public void onFailure(Object mHttpRequest, ResponseCode mCode) {
					if (mDownloadTheme != null) {
						StopDownloadTheme();
					}
				}

				@Override
				public void onCanceled(Object mHttpRequest) {
					if (mDownloadTheme != null) {
						StopDownloadTheme();
					}
				}
			};
			mDownloadTheme = new NetConnectionDownloadTask(this, mCallback, 0);
			mDownloadTheme.PostData(MapUrl, new File(dir));
		}
	}

	private void StopDownloadTheme() {
		if (mDownloadTheme != null) {
			mDownloadTheme.StopThread();
		}
		mDownloadTheme = null;
	}

	/**
	 * 检测是否有第三方更新
	 */
	private void CheckThirdUpdate() {
		if (mThridUpdateTools != null) {
			mThridUpdateTools.CheckUpdate();
		}
	}

	/**
	 * 开始下载更新
	 */
	private void StartDownloadApp(Intent intent) {
		// The third-party route is taken only when the tools report CanUpdate and the system
		// config flag equals 1; for example CanUpdate true with flag 0 falls back to
		// DownloadFunction's own download.
		boolean isUpdateFromThird = false;
		if (mThridUpdateTools != null && mThridUpdateTools.CanUpdate()
				&& mApplication.getBaseSystemConfig().getIsUpdateFromThird() == 1) {
			isUpdateFromThird = true;
		}
		if (mThridUpdateTools != null && isUpdateFromThird) {
			mThridUpdateTools.StartDownload();
		} else if (mDownloadFunction != null) {
			mDownloadFunction.StartDownloadFile();
		}
	}

	/**
	 * 停止相关的任务
	 */
	private void StopUpdate() {
		// 停止下载更新任务
		if (mDownloadFunction != null) {
			// Called only from onDestroy; both helpers get onDestory but their fields stay set.
			mDownloadFunction.onDestory();
		}
		// 停止第三方更新相关的任务
		if (mThridUpdateTools != null) {
			mThridUpdateTools.onDestory();
		}
	}

	private void StartPlayAudio(Intent intent) {
		// Prompts run only when the user's speak-order setting is non-zero; the "Action" extra
		// then picks start or stop, and any other action is ignored.
		if (mApplication.getBaseUserInfoConfig().getIsSpeakOrderState() != 0) {
			String Type = intent.getStringExtra("Action");
			if ("com.veltavia.service.autio.start".equals(Type)) {
				String OrderType = intent.getStringExtra("orderType");
				String sendType = intent.getStringExtra("sendType");
				String state = intent.getStringExtra("state");
				String subType = intent.getStringExtra("subType");
				// 语音播单
				if (mAudioPlayerUtils != null) {
					// The four string extras are null when absent and are passed on as read.
					mAudioPlayerUtils.PlayAudio(OrderType, sendType, state,subType);
				}
			} else if ("com.veltavia.service.autio.stop".equals(Type)) {
				if (mAudioPlayerUtils != null) {
					mAudioPlayerUtils.StopPlayAudio();
				}
			}
		}
	}

	/**
	 * Destroys the player helper and drops it; only onDestroy calls this.
	 */
	private void StopPlayAudio() {
		if (mAudioPlayerUtils != null) {
			mAudioPlayerUtils.onDestory();
			mAudioPlayerUtils = null;
		}
	}

	/**
	 * 推荐人数上传
	 */
	private void StartRecommendStatic(Intent intent) {
		// Replaces any running report; the callback ignores every outcome, so the field is cleared
		// only by the next request or onDestroy.
		StopRecommendStatic();
		String url = intent.getStringExtra("URL");
		// ShareType defaults to 0 here but to 1 in ShareOrderSuccess.
		int Type = intent.getIntExtra("ShareType", 0);
		NetConnectionThread.FRequestCallBack mCallBack = new FRequestCallBack() {

			@Override
			public void onSuccess(Object mHttpRequest, ResponseCode mCode) {

			}

			@Override
			public void onFailure(Object mHttpRequest, ResponseCode mCode) {

			}

			@Override
			public void onCanceled(Object mHttpRequest) {

			}
		};
		netConnectionRecommendStatics = new NetConnectionRecommendStatics(this,
				mCallBack);
		netConnectionRecommendStatics.PostData(url, Type);

	}

	private void StopRecommendStatic() {
		if (netConnectionRecommendStatics != null) {
			netConnectionRecommendStatics.StopThread();
			netConnectionRecommendStatics = null;
		}
	}

	private void ShareOrderSuccess(Intent intent) {
		StopShareOrderSuccess();
		final String orderIDString = intent.getStringExtra("Order");
		// ShareType and OrderType default to 1 when absent; the values are final so the callback
		// can echo them.
		final int ShareType = intent.getIntExtra("ShareType", 1);
		final int OrderType = intent.getIntExtra("OrderType", 1);
		final String PackageType = intent.getStringExtra("PackageType");
		NetConnectionThread.FRequestCallBack mCallBack = new FRequestCallBack() {

			@Override
			public void onSuccess(Object mHttpRequest, ResponseCode mCode) {
				// On success the request's extras plus the server message are rebroadcast under a
				// fixed action.
				Intent intent = new Intent(
						"com.alvirel.share.success");
				intent.putExtra("Order", orderIDString);
				intent.putExtra("ShareType", ShareType);
				intent.putExtra("OrderType", OrderType);
				intent.putExtra("PackageType", PackageType);
				intent.putExtra("Message", mCode.getMessage());
				Utility.sendLocalBroadcast(DaemonService.this, intent);
				// The callbacks drop the field without calling StopThread, treating the finished
				// task as done.
				shareOrderCallback = null;
			}

			@Override
			public void onFailure(Object mHttpRequest, ResponseCode mCode) {
				Utility.toastGolbalMsg(DaemonService.this, mCode.getMessage());
				shareOrderCallback = null;
			}

			@Override
			public void onCanceled(Object mHttpRequest) {
				shareOrderCallback = null;
			}
		};
		shareOrderCallback = new NetConnectionShareOrderCallback(this, mCallBack);
		shareOrderCallback.PostData(orderIDString, ShareType, OrderType, PackageType);
	}

	private void StopShareOrderSuccess() {
		if (shareOrderCallback != null) {
			shareOrderCallback.StopThread();
			shareOrderCallback = null;
		}
	}

	/**
	 * Caches order pages into a per-user database. Example: if the server and local last-order
	 * times match and the cache is marked complete, nothing runs; if they match but it is
	 * incomplete with stored page 3, fetching resumes at page 3; if they differ, it restarts at
	 * page 1.
	 */
	private void getOrderData() {
		StopGetData();

		mPageIndex = 1;
		mCacheNum = 0;

		BaseUserConfig baseUserConfig = mApplication.getBaseUserConfig();
		String token = baseUserConfig.getToken();
		int IsOpenCacheOrder = mApplication.getBaseAppConfig()
				.getIsOpenCacheOrder();
		int CacheMaxNum = mApplication.getBaseAppConfig()
				.getCacheOrderMaxNum();
		if (baseUserConfig.getLastOrderTime().equals(
				baseUserConfig.getLocalLastOrderTime())) {
			if (baseUserConfig.isCacheOrderComplete()) {
				return;
			}
			mPageIndex = baseUserConfig.getCacheOrderPage();
		}
		// Needs a token and the app-config cache switch equal to 1; CacheMaxNum is also handed to
		// the task.
		if (!TextUtils.isEmpty(token) && IsOpenCacheOrder == 1
				&& mCacheNum < CacheMaxNum) {
			// The helper is opened for the current user id and closed by whichever callback ends
			// the task, or by StopGetData.
			baseSQLiteOperHelper = new BaseSQLiteOperHelper(this,
					baseUserConfig.getUUserId());
			netConnectionCacheOrderTask = new NetConnectionCacheOrderTask(this, baseSQLiteOperHelper, CacheMaxNum,
					new FRequestCallBack() {
						@Override
						public void onSuccess(Object mHttpRequest, ResponseCode mCode) {
							if (baseSQLiteOperHelper != null) {
								baseSQLiteOperHelper.onDestory();
								baseSQLiteOperHelper = null;
							}
							netConnectionCacheOrderTask = null;
						}

						@Override
						public void onFailure(Object mHttpRequest, ResponseCode mCode) {
							if (baseSQLiteOperHelper != null) {
								baseSQLiteOperHelper.onDestory();
								baseSQLiteOperHelper = null;
							}
							netConnectionCacheOrderTask = null;
						}

						@Override
						public void onCanceled(Object mHttpRequest) {
							if (baseSQLiteOperHelper != null) {
								baseSQLiteOperHelper.onDestory();
								baseSQLiteOperHelper = null;
							}
							netConnectionCacheOrderTask = null;
						}
					});
			// The page size comes from the system config.
			netConnectionCacheOrderTask.PostData(mPageIndex, "100", "100", 0,
					"",mApplication.getBaseSystemConfig().getCacheOrderPageSize());
		}
	}

	/**
	 * Closes the database helper before destroying the task.
	 */
	private void StopGetData() {
		if (baseSQLiteOperHelper != null) {
			baseSQLiteOperHelper.onDestory();
			baseSQLiteOperHelper = null;
		}
		if (netConnectionCacheOrderTask != null) {
			netConnectionCacheOrderTask.onDestroy();
			netConnectionCacheOrderTask = null;
		}
	}

	/**
	 * Any earlier lookup is destroyed and ReInitQiYu runs before a new FUnicornInfo is created;
	 * OpenFeedback starts it with the "OrderId" extra.
	 */
	private void OpenQiyu(Intent intent) {
		StopGetUnicornInfo();
		final String orderId = intent.getStringExtra("OrderId");
		mApplication.getBaseAppFunction().ReInitQiYu();
		fUnicornInfo = new FUnicornInfo(this, new FRequestCallBack() {
			@Override
			public void onSuccess(Object mHttpRequest, ResponseCode mCode) {
				Intent intent = Utility.getQiYuIntent(DaemonService.this,
						orderId);
				// The screen opens through a PendingIntent with request code 10;
				// FLAG_UPDATE_CURRENT makes a repeat call reuse that PendingIntent with the new
				// order's extras.
				PendingIntent pIntent = PendingIntent.getActivity(
						DaemonService.this, 10, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				try {
					pIntent.send();
				} catch (Exception e) {
					Utility.toastGolbalMsg(DaemonService.this, "打开界面失败");
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Object mHttpRequest, ResponseCode mCode) {
				Utility.toastGolbalMsg(DaemonService.this, mCode.getMessage());
			}

			@Override
			public void onCanceled(Object mHttpRequest) {
			}
		});
		fUnicornInfo.OpenFeedback(null,orderId);
	}

	private void StopGetUnicornInfo() {
		if (fUnicornInfo != null) {
			fUnicornInfo.onDestroy();
			fUnicornInfo = null;
		}
	}

	@Override
	public void onDestroy() {
		// Stops every job in turn before the base class tears the service down; each Stop method
		// copes with a job that never started.
		StopUploadBlackList();
		StopUploadContacts();
		StopDownloadTheme();
		StopUpdate();
		StopPlayAudio();
		StopRecommendStatic();
		StopGetData();
		StopShareOrderSuccess();
		StopGetUnicornInfo();
		super.onDestroy();
	}

	/**
	 * Downloads the app package and installs it, exiting the app after launching the installer or
	 * two seconds after a download failure.
	 */
	private class DownloadFunction {
		Context context;
		BaseApplication mApp;
		Handler mHandler;
		FRequestCallBack mFRequestCallBack;
		NetConnectionDownloadApp mNetConnectionDownloadApp;
		/**
		 * Exits the whole application; posted on the main thread after a failed download.
		 */
		Runnable mClose = new Runnable() {

			@Override
			public void run() {
				if (mApp != null) {
					mApp.exit();
				}
			}
		};

		public DownloadFunction(BaseApplication app, Context context) {
			mApp = app;
			this.context = context;
			// Bound to the main looper so mClose runs on the UI thread, whatever thread reports
			// the failure.
			mHandler = new Handler(Looper.getMainLooper());
			mFRequestCallBack = new FRequestCallBack() {

				@Override
				public void onSuccess(Object mHttpRequest, ResponseCode mCode) {
					// The identity check ignores a success from any request but the current one,
					// such as an earlier download that StartDownloadFile replaced.
					if (mHttpRequest == mNetConnectionDownloadApp) {
						InstallApp();
					}
				}

				@Override
				public void onFailure(Object mHttpRequest, ResponseCode mCode) {
					onDownloadFail(mCode);
				}

				@Override
				public void onCanceled(Object mHttpRequest) {

				}

			};
		}

		private void InstallApp() {
			// Expects the download task to have saved the package as apk.apk in the download
			// directory; a missing file only shows a toast.
			File mFile = new File(FileUtils.getDownloadFile(context), "apk.apk");
			if (mFile != null && mFile.exists()) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// A plain file URI is handed to the package installer with the package-archive
				// MIME type.
				Uri mUri = Uri.parse("file://" + mFile.getAbsolutePath());
				i.setDataAndType(mUri, "application/vnd.android.package-archive");
				try {
					DaemonService.this.startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
					Utility.toastGolbalMsg(context, "安装失败！");
				}
				// The app exits right after the installer is launched, even if startActivity
				// failed.
				if (mApp != null) {
					mApp.exit();
				}
			} else {
				Utility.toastGolbalMsg(context, "下载文件为空");
			}
		}

		private void onDownloadFail(ResponseCode mCode) {
			Utility.toastGolbalMsg(context, mCode.getMessage());
			// Removing first leaves a single pending exit, timed 2000 ms from the latest failure;
			// two failures 1 s apart exit 2 s after the second.
			mHandler.removeCallbacks(mClose);
			mHandler.postDelayed(mClose, 2 * 1000);
		}

		public void StartDownloadFile() {
			// Any earlier download is stopped so only the newest request's success reaches
			// InstallApp.
			StopDownloadFile();
			mNetConnectionDownloadApp = new NetConnectionDownloadApp(context,
					mFRequestCallBack);
			mNetConnectionDownloadApp.PostData();
		}

		public void StopDownloadFile() {
			if (mNetConnectionDownloadApp != null) {
				mNetConnectionDownloadApp.StopThread();
				mNetConnectionDownloadApp = null;
			}
		}

		public void onDestory() {
			StopDownloadFile();
		}
	}

}
