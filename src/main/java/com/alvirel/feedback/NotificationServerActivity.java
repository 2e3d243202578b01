/*
 * Base activity that, for its whole lifetime, listens for "push_server_msg" broadcasts and shows a
 * NewMessageDialog. The dialog appears only when the running screen is at the top of the task. The
 * receiver is registered in onCreate and unregistered in onDestroy, so it exists only while the
 * activity does.
 */
package com.alvirel.feedback;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.milanix.paotui.customer.activity.BaseFragmentActivity;

/**
 * 这里注册接收消息广播
 */
public class NotificationServerActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitReceiver();
	}

	NewMessageDialog messageDialog;
	CallbackReceiver callbackReceiver;

	private void InitReceiver() {
		callbackReceiver = new CallbackReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("push_server_msg");
		registerReceiver(callbackReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		UnRegiserReceiver();
		super.onDestroy();
	}

	private void UnRegiserReceiver() {
		if (callbackReceiver != null) {
			unregisterReceiver(callbackReceiver);
		}
	}

	class CallbackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("push_server_msg")) {
				String id = intent.getStringExtra("pid");
                String orderID = intent.getStringExtra("order");
				// NotificationServerActivity.this.getClass() is the concrete subclass, so the
				// check compares the running screen itself with the task's top activity.
				if (isTop(context, NotificationServerActivity.this.getClass())) {
					// The feedback list and chat screens only log instead of showing the dialog.
					if (context instanceof FeedbackLisActivity) {
						Log.e("Finals", "不显示");
					} else if (context instanceof FeedbackChatActivity) {
						Log.e("Finals", "不显示");
					} else {
						showMessageDialog(id,orderID);
					}
				}
			}
		}

	}

	void showMessageDialog(String ChatID,String orderID) {
		// One dialog is created lazily and reused. While it is showing, new ids are ignored, so
		// the first message shown keeps its ids.
		if (messageDialog == null) {
			messageDialog = new NewMessageDialog(this);
		}
		if (!messageDialog.isShowing()) {
            messageDialog.setChatID(ChatID,orderID);
			messageDialog.show();
		}
	}

	/**
	 * 当前Activity是否置顶
	 */
	private boolean isTop(Context context, Class<?> mActivity) {
		// Reads the top activity of the most recent running task. Any exception counts as not on
		// top.
		try {
			ComponentName componentName = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(1).get(0).topActivity;
			String thizClass = mActivity.getName();
			String topClass = componentName.getClassName();
			if (thizClass.equals(topClass)) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
