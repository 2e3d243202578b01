package com.milanix.paotui.customer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.global.ConstGloble;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The update download's notification follows the shared download progress until the download
 * ends; then the service puts a completion notice in its place and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateDownServiceTest {

    @After
    public void resetProgress() {
        ConstGloble.loading_process = 0;
    }

    @Test
    public void progressNotificationFollowsTheDownloadUntilItEnds() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ConstGloble.loading_process = 40;
        // Started by hand: the service polls the progress on the main thread for as long as the
        // download runs, so the main looper is run one message at a time.
        AppUpdateDownService service = Robolectric.buildService(AppUpdateDownService.class).create().get();
        service.onStartCommand(new Intent(app, AppUpdateDownService.class), 0, 1);

        Notification progress = notifications.getNotification(1);
        assertNotNull(progress);
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View shown = progress.contentView.apply(app, new FrameLayout(app));
        assertEquals("当前进度：42% ", ((TextView) shown.findViewById(R.id.n_text)).getText().toString());

        ConstGloble.loading_process = 99;
        shadowOf(Looper.getMainLooper()).runOneTask();

        assertNull(notifications.getNotification(1));
        assertNotNull(notifications.getNotification(3));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, ConstGloble.loading_process);
    }
}
