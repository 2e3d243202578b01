/*
 * Dialogs made through the one-argument constructor get the FDialog style; the two-argument one
 * accepts any style. Both keep the opening context for subclasses.
 */
package com.alvirel.dialog;

import android.app.Dialog;
import android.content.Context;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;

/**
 * Base of the app's dialogs: a Dialog in the app's dialog style that keeps the context it was
 * opened from and the application, for its subclasses.
 */
public class BaseDialog extends Dialog {

	protected Context mContext;

	protected BaseApplication mApp;

	public BaseDialog(Context context) {
		this(context, R.style.FDialog);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		Context app = context.getApplicationContext();
		// mApp stays null when the application is not a BaseApplication.
		if (app instanceof BaseApplication) {
			mApp = (BaseApplication) app;
		}
	}
}
