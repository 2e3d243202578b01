/*
 * Base for the app's services: casts the application context to BaseApplication in onCreate and
 * returns no binder, so subclasses run only as started services.
 */
package com.alvirel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.milanix.paotui.customer.BaseApplication;

public class BaseService extends Service {

	protected BaseApplication mApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = (BaseApplication) getApplicationContext();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
