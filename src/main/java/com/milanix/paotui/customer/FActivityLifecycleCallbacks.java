package com.milanix.paotui.customer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Method;

/**
 * Tracks the activity in front and whether the application is in the foreground. Screens mark the
 * methods that it calls on them with @FCallback(name = FActivityLifecycleCallbacks.class).
 */
public class FActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	/** Activities started and not yet stopped; above 0 means the app is in the foreground. */
	private static int mStartedCount = 0;

	private Activity mCurrentActivity;

	public static boolean isTopApplication() {
		return mStartedCount > 0;
	}

	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	/**
	 * Calls the public no-argument method of that name on the activity in front, when it has one.
	 * Returns whether it was called.
	 */
	public boolean CallCurrentActivity(String methodName) {
		Activity activity = mCurrentActivity;
		if (activity == null || activity.isFinishing()) {
			return false;
		}
		try {
			Method method = activity.getClass().getMethod(methodName);
			method.invoke(activity);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void refreshUnReadCount() {
		CallCurrentActivity("refreshUnReadCount");
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		mCurrentActivity = activity;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		mStartedCount++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		mCurrentActivity = activity;
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (mStartedCount > 0) {
			mStartedCount--;
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (mCurrentActivity == activity) {
			mCurrentActivity = null;
		}
	}
}
