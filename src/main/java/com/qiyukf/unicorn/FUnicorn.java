/*
 * Static helpers around the customer-service SDK. init has to run before CheckInfoUtil is used,
 * because the SDK refuses setUserInfo until it is started. inMainProcess lets startup code tell
 * the main process from the app's other processes by comparing this process's name with the
 * package name.
 */
package com.qiyukf.unicorn;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;

import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.List;

/**
 * The app's customer-service (Qiyu) entry: init starts the SDK, inMainProcess tells the launch
 * whether it runs in the app's main process, and CheckInfoUtil hands the user's profile to the SDK
 * before its chat opens.
 */
public class FUnicorn {

	public static final String QIYU_APP_KEY = "YOUR_QIYU_APP_KEY";

	public static void init(Context context) {
		// The application context is used whatever kind of context the caller passes.
		Unicorn.init(context.getApplicationContext(), QIYU_APP_KEY);
	}

	public static boolean inMainProcess(Context context) {
		String processName = getProcessName(context);
		// An unknown process name is taken as the main process.
		return processName == null || processName.equals(context.getPackageName());
	}

	/**
	 * Finds this process's name by matching its pid in the running-process list. Returns null when
	 * the service or the list is unavailable or no entry matches.
	 */
	private static String getProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return null;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return null;
		}
		int pid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pid == pid) {
				return info.processName;
			}
		}
		return null;
	}

	/**
	 * Hands the user's profile to customer service. The progress dialog, when given, is dismissed
	 * once the answer is in, and the answer goes to the callback.
	 */
	public static class CheckInfoUtil {
		Context context;

		public CheckInfoUtil(Context context) {
			this.context = context;
		}

		/**
		 * On every path here, the dialog is dismissed before the caller's callback runs, and a
		 * null callback is simply skipped.
		 */
		public void CheckInfo(YSFUserInfo userInfo, final RequestCallback<Void> callback, final Dialog progressDialog) {
			boolean accepted = Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {

				@Override
				public void onSuccess(Void result) {
					dismiss(progressDialog);
					if (callback != null) {
						callback.onSuccess(result);
					}
				}

				@Override
				public void onFailed(int code) {
					dismiss(progressDialog);
					if (callback != null) {
						callback.onFailed(code);
					}
				}

				@Override
				public void onException(Throwable exception) {
					dismiss(progressDialog);
					if (callback != null) {
						callback.onException(exception);
					}
				}
			});
			// Refused outright (customer service not initialised): no answer will come.
			if (!accepted) {
				dismiss(progressDialog);
				if (callback != null) {
					// -1 is what the caller receives for a refusal detected here.
					callback.onFailed(-1);
				}
			}
		}

		/**
		 * dismiss can throw when the dialog's window is already gone, for example after its
		 * activity finished; the exception is printed and ignored.
		 */
		private static void dismiss(Dialog dialog) {
			if (dialog != null) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
