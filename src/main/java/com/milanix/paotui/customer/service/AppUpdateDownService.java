/*
 * Mirrors the shared download progress in ConstGloble.loading_process as an ongoing status-bar
 * notification, and once progress is 99 swaps it for a completion notification and stops itself.
 * onStart fetches the notification manager and builds the title text, then runs the handler. The
 * handler posts a new message to itself after each check, so polling continues on the main thread
 * until the end condition.
 */
package com.milanix.paotui.customer.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.global.ConstGloble;

/**
 * 更新下载服务
 */
public class AppUpdateDownService extends Service
{
	
	private NotificationManager notificationMrg;
	/**
	 * Last progress value seen, so the notification is rebuilt only when progress has risen.
	 */
	private int old_process = 0;
	private String updateContent = "";
	@Override
	public IBinder onBind(Intent intent)
	{
		// The service is started, not bound; returning null refuses binding.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		notificationMrg = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		updateContent = getResources().getString(R.string.app_name) + "\u66f4\u65b0";

		Message msg = new Message();
		// Calls handleMessage directly, so the first check runs synchronously inside onStart.
		mHandler.handleMessage(msg);
	}

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Resetting to 0 lets a later start begin fresh. cancel(1) removes the progress
			// notification (id 1), and the completion notice uses id 3, so that cancel does not
			// remove it.
			if (ConstGloble.loading_process == 99)
			{
				ConstGloble.loading_process = 0;

				notificationMrg.cancel(1);

				displayCancelNotification();

				AppUpdateDownService.this.stopSelf();
			} else
			{
				if (ConstGloble.loading_process > old_process)
				{
					// The shown value is progress plus 2, so 50 displays as 52% and 98 as 100%; 99
					// never reaches this branch.
					displayNotificationMessage(ConstGloble.loading_process + 2);
				}

				Message nextMsg = mHandler.obtainMessage();
				mHandler.sendMessage(nextMsg);
				old_process = ConstGloble.loading_process;
			}
		}
	};

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	private void displayNotificationMessage(int process)
	{

		Intent notificationIntent = new Intent(this, MainSlidingMenuActivity.class);

		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		Notification notification = new Notification(R.drawable.icon, updateContent + "\u4e0b\u8f7d", System.currentTimeMillis());

		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		notification.icon = R.drawable.ic_stat_name;

		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_version);
		contentView.setTextViewText(R.id.n_title, updateContent + "\u4e0b\u8f7d");
		contentView.setTextViewText(R.id.n_text, "\u5f53\u524d\u8fdb\u5ea6\uff1a" + process + "% ");
		contentView.setProgressBar(R.id.n_progress, 100, process, false);
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		notificationMrg.notify(1, notification);
	}

	private void displayCancelNotification()
	{
		Notification notification = new Notification(R.drawable.icon, updateContent + "\u4e0b\u8f7d\u5b8c\u6210", System.currentTimeMillis());

		notification.defaults |= Notification.DEFAULT_SOUND;

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.icon = R.drawable.ic_stat_name;

		notification.setLatestEventInfo(getApplicationContext(), updateContent + "\u4e0b\u8f7d\u5b8c\u6210", "", null);
		notificationMrg.notify(3, notification);
	}
	
}
