/*
 * A PopupWindow base that only passes the context on to PopupWindow and adds no behaviour of its
 * own.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * Base of the app's popup windows, made for the context that shows them.
 */
public class BasePopWindow extends PopupWindow {

	public BasePopWindow(Context context) {
		super(context);
	}
}
