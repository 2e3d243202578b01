/*
 * Posts status-bar notifications that open an activity or start a service when tapped, and clears
 * all of the app's notifications. Each notification id is used both as the PendingIntent request
 * code and as the notification id. Posting again with the same id therefore replaces the visible
 * notification and updates the extras of the existing PendingIntent.
 */
package com.milanix.paotui.lib.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.milanix.paotui.customer.R;

public class NotificationUtil {

    private NotificationManager notificationManager;

    private Context context;

    /**
     * The int constants are the notification ids passed as id by callers, one per kind of message.
     */
    public static final int DOWN_LOADING = 1;

    public static final int DOWN_LOADED = 3;

    public static final int ORDER_DETAILS = 4;

    public static final int TASK_CENTER = 5;

    public static final int NEW_VERSION = 6;

    public static final int COUPON_OVERDUE = 7;

    public static final int COUPON_NEW = 8;

    public static final int RED_BAG = 9;

    public static final int QIYU_MSG = 10;

    /**
     * 老系统的消息主键
     */
    public static final int OLD_SERVICE_MSG = 11;

    /**
     * 构造函数
     *
     * @param context
     */
    public NotificationUtil(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void displayNotification(String title, String msg, Intent intent, int id) {
        displayNotification(title, msg, intent, id, 0);

    }

    /**
     * Type 1 wraps the intent for a service, and any other value wraps it for an activity. The
     * two-argument overload passes 0.
     */
    public void displayNotification(String title, String msg, Intent intent, int id, int Type) {


        PendingIntent pendingIntent;
        if (Type == 1) {
            // FLAG_UPDATE_CURRENT keeps an existing PendingIntent for the same request code and
            // replaces its extras with those of the new intent.
            pendingIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        final Notification.Builder builder = new Notification.Builder(context);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentTitle(title);
        builder.setContentText(msg);
        builder.setWhen(System.currentTimeMillis());
        Notification notification;
        // build() exists from API 16; older versions fall back to getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // Adds the default sound on top of the builder's settings. Auto-cancel removes the
        // notification when it is tapped.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(id, notification);

    }

    public static void CleanNotification(Context context) {

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, including ones not posted through this
        // class.
        notificationManager.cancelAll();

    }

}
