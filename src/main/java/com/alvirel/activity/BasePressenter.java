/*
 * Holds the screen's activity and its application for subclasses, which override only the empty
 * life-cycle and setup hooks they need. OpenActivity starts another screen with optional extras.
 */
package com.alvirel.activity;

import android.content.Intent;
import android.os.Bundle;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.activity.BaseActivity;

/**
 * Base of the screens' presenters: holds the activity and the application and follows the
 * activity's life cycle.
 */
public class BasePressenter {
	protected BaseActivity mActivity;
	protected BaseApplication mApplication;

	public BasePressenter(BaseActivity activity) {
		mActivity = activity;
		// The application context is cast, so the app's Application must be a BaseApplication or
		// the constructor throws ClassCastException.
		mApplication = (BaseApplication) activity.getApplicationContext();
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void Init() {
	}

	public void initData(Bundle bundle) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 打开页面
	 */
	public void OpenActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(mActivity, cls);
		// A null bundle starts the screen with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mActivity.startActivity(intent);
	}
}
