/*
 * Tells whether the app's process is in the foreground by scanning the running processes that the
 * system reports.
 */
package com.milanix.paotui.lib.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Facts about the app's own process.
 */
public class AppUtile {

	/**
	 * Whether the app runs in the background: true unless its process is the foreground one.
	 */
	public static boolean isRunBackground(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Without the activity service the answer is false, as if the app were in front.
		if (manager == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return true;
		}
		String packageName = context.getPackageName();
		// Processes are matched by name against the package name, so only the main process counts;
		// no match means background.
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (packageName.equals(process.processName)) {
				return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return true;
	}
}
