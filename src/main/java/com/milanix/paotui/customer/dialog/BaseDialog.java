/*
 * Gives every subclass the FDialog style: the one-argument constructor passes it to the
 * two-argument one, and a subclass that wants another theme calls that one instead.
 */
package com.milanix.paotui.customer.dialog;

import android.app.Dialog;
import android.content.Context;

import com.milanix.paotui.customer.R;

/**
 * Base of the customer dialogs: a Dialog in the app's dialog style unless a subclass names its own
 * theme.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		this(context, R.style.FDialog);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
