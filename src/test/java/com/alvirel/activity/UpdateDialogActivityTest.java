/*
 * Follows the forced-update path after a real login. The server is set to answer the user-info
 * request with a forced update, and NetConnectionGetUserInfo then starts CommonDialogActivity with
 * DialogType 2. The test builds each started screen by hand from the captured intent. The notice
 * shows the server's message, and its OK button starts UpdateDialogActivity. That screen starts
 * DaemonService with Type 4 and listens for local "com.alvirel.app.update" broadcasts, whose
 * Progress extra updates its subtitle and closes it at 100.
 */
package com.alvirel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.alvirel.net.NetconnectionLogin;
import com.alvirel.service.DaemonService;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.LoginFlow;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app update: a forced-update answer opens the update notice (CommonDialogActivity type 2),
 * whose button opens the download screen; that starts the download (DaemonService type 4) and
 * follows its progress broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActivityTest {

    LoginFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
        // The user is registered and logged in so that the user-info request below carries a
        // session.
        flow.server.users.add("13800000013", "abc123");
        LoginFlow.Result login = new LoginFlow.Result();
        new NetconnectionLogin(flow.app, login).PostData("13800000013", "abc123");
        LoginFlow.until(() -> login.code != null);
        assertTrue(login.code.getMessage(), login.success);
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    @Test
    public void forcedUpdateAnswerLeadsToTheDownloadAndItsProgress() throws Exception {
        // The apk URL sits under the server base, and the message given here is the text the
        // notice must show.
        flow.server.setForcedUpdate(flow.server.url() + "app.apk", "修复了一些问题");
        LoginFlow.Result result = new LoginFlow.Result();
        new NetConnectionGetUserInfo(flow.app, result).PostData();
        LoginFlow.until(() -> result.code != null);
        // The notice is started from the application context, so its intent is read from the
        // application's shadow rather than an activity's.
        Intent notice = shadowOf(flow.app).getNextStartedActivity();
        assertEquals(CommonDialogActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(2, notice.getIntExtra("DialogType", 0));

        CommonDialogActivity dialog = Robolectric.buildActivity(CommonDialogActivity.class, notice).setup().get();
        assertEquals("修复了一些问题",
                ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        // On a forced update the cancel button shows the quit label.
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.dialog_cancle)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent download = shadowOf(dialog).getNextStartedActivity();
        assertEquals(UpdateDialogActivity.class.getName(), download.getComponent().getClassName());

        // The login already started DaemonService (its black-list upload, Type 1).
        shadowOf(flow.app).clearStartedServices();
        UpdateDialogActivity page = Robolectric.buildActivity(UpdateDialogActivity.class, download).setup().get();
        Intent service = shadowOf(page).getNextStartedService();
        assertEquals(DaemonService.class.getName(), service.getComponent().getClassName());
        // Type 4 is the download job this screen starts on creation.
        assertEquals(4, service.getIntExtra("Type", 0));
        // A forced update has no button to leave the download.
        assertEquals(View.GONE, page.findViewById(R.id.style_1).getVisibility());

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(page);
        manager.sendBroadcast(new Intent("com.alvirel.app.update").putExtra("Progress", 37));
        // Local broadcasts reach receivers through the main looper, so idling runs the receiver
        // before the subtitle is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The Progress value 37 appears as the percentage in the subtitle.
        assertEquals("已经下载37%", ((TextView) page.findViewById(R.id.sub_title)).getText().toString());
        // During a forced download the back key is ignored, so the screen stays open.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        manager.sendBroadcast(new Intent("com.alvirel.app.update").putExtra("Progress", 100));
        shadowOf(Looper.getMainLooper()).idle();
        // A progress of 100 finishes the screen.
        assertTrue(page.isFinishing());
    }
}
