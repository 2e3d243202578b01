/*
 * Handles JPush notification-received broadcasts and ignores every other action. The
 * notification's extra payload, title, message text and message ID are read from the intent. If
 * the extra payload is empty the broadcast is only logged. Otherwise the inherited ParsePushInfo
 * fills a new PushInfo and UpdateNotification is called with it.
 */
package com.milanix.paotui.customer.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.milanix.paotui.customer.BaseApplication;

public class PushMessageReciver extends CommonPushBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The cast requires the app's application class to be BaseApplication, or a
		// ClassCastException is thrown.
		BaseApplication mApp = (BaseApplication) context
				.getApplicationContext();
		String actionString = intent.getAction();
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(actionString)) {
			String message = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			String title = intent
					.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String text = intent
					.getStringExtra(JPushInterface.EXTRA_MESSAGE);
			String JpushMessageID = intent.getStringExtra(JPushInterface
					.EXTRA_MSG_ID);
			if (TextUtils.isEmpty(message)) {
				Log.e("Finals", "消息不存在");
			} else {
				PushInfo mPushInfo = new PushInfo();
				ParsePushInfo(mPushInfo, message, title, text, JpushMessageID);
				UpdateNotification(context, mApp, mPushInfo);
			}
		}
	}
}
