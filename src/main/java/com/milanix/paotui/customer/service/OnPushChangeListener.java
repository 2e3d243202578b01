/*
 * Keeps a status view in step with the JPush connection: the view is shown while the push
 * connection is down and hidden once it is up. The constructor sets the first visibility from the
 * current connection state, and later changes arrive only after RegisterReceiver has been called;
 * UnRegisterReceiver, on the same context, ends them.
 */
package com.milanix.paotui.customer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

public class OnPushChangeListener extends BroadcastReceiver {

	Context context;
	View stateView;

	public void RegisterReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(JPushInterface.ACTION_CONNECTION_CHANGE);
		filter.addCategory(context.getPackageName());
		// The category limits matching broadcasts to this app's package, and maximum priority puts
		// this receiver ahead of others for ordered broadcasts.
		filter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(this, filter);
	}

	public void UnRegisterReceiver() {
		context.unregisterReceiver(this);
	}

	public OnPushChangeListener(Context context, View stateView) {
		this.context = context;
		this.stateView = stateView;

		if (JPushInterface.getConnectionState(context)) {
			Hide();
		} else {
			Show();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent != null
				&& JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
						.getAction())) {
			// A missing extra counts as disconnected, so the view is shown.
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			if (connected)// 连接
				Hide();
			else
				Show();
		}
	}

	/** **************************更改UI******************************* */

	public void Show() {
		stateView.setVisibility(View.VISIBLE);
	}

	public void Hide() {
		stateView.setVisibility(View.GONE);
	}
}
