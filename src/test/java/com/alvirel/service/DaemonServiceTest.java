/*
 * Drives the jobs that BaseAppFunction queues for DaemonService. Each test makes the app request a
 * job, then starts the service with the intent the app gave the system, and checks the effect.
 * setUp registers a user on the server that LoginFlow holds, logs in and waits, then drains the
 * service starts the login queued, so that startedService picks up the job under test. The
 * shared-order test checks both the server's report and a local broadcast. The voice tests put a
 * prompt file in the cache and watch the Robolectric media players that get created.
 */
package com.alvirel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alvirel.net.NetconnectionLogin;
import com.milanix.paotui.customer.activity.LoginFlow;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.MD5Utils;
import com.milanix.paotui.lib.util.Utility;
import com.veltavia.service.VoiceAddressItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The background jobs that BaseAppFunction hands to DaemonService by their Type, run by the
 * service as the system starts it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DaemonServiceTest {

    static final String PHONE = "13800000020";
    LoginFlow flow;
    String userId;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
        // The server assigns the userId, which is kept so the test can look up this user's reports
        // later.
        userId = flow.server.users.add(PHONE, "abc123").userId;
        LoginFlow.Result result = new LoginFlow.Result();
        new NetconnectionLogin(flow.app, result).PostData(PHONE, "abc123");
        // This blocks until the login callback sets code; success is then asserted, with the
        // code's message as the failure text.
        LoginFlow.until(() -> result.code != null);
        assertTrue(result.code.getMessage(), result.success);
        // What the login itself started is not under test here.
        while (shadowOf(flow.app).getNextStartedService() != null) {
        }
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    /** Starts the service with the intent that the app asked the system to start it with. */
    private ServiceController<DaemonService> startedService() {
        // Pops the next recorded start request. setUp drained the login's requests, so this is the
        // one made by the call under test.
        Intent intent = shadowOf(flow.app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), intent.getComponent().getClassName());
        // The service is built with the captured intent so onStartCommand sees the extras the app
        // chose. create followed by startCommand (flags 0, startId 1) follows the order the system
        // uses.
        ServiceController<DaemonService> controller = Robolectric.buildService(DaemonService.class, intent);
        controller.create().startCommand(0, 1);
        return controller;
    }

    @Test
    public void sharedOrderIsReportedAndTheScreensAreTold() throws Exception {
        AtomicReference<Intent> told = new AtomicReference<>();
        Utility.RegisterLocalReceiver(flow.app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.set(intent);
            }
        }, new IntentFilter("com.alvirel.share.success"));

        // The four arguments must reach the server report joined by commas, as "U2001,2,0,1".
        flow.app.getBaseAppFunction().ShareSuccess("U2001", 2, 0, "1");
        startedService();
        // The broadcast can arrive after startCommand returns, so the test waits until the
        // receiver has captured an intent.
        LoginFlow.until(() -> told.get() != null);

        assertEquals(Collections.singletonList("U2001,2,0,1"), flow.server.reports.sharedOrders(userId));
        assertEquals("U2001", told.get().getStringExtra("Order"));
        assertEquals(2, told.get().getIntExtra("ShareType", 0));
        assertEquals("分享成功", told.get().getStringExtra("Message"));
    }

    /** The prompt of an order state, downloaded before into the prompt cache; the players made. */
    private List<ShadowMediaPlayer> promptCachedFor(String state) throws Exception {
        // The URL sits on the test server under voice/ and is named by the state; for example,
        // state "3" gives voice/3.mp3.
        String url = flow.server.url() + "voice/" + state + ".mp3";
        flow.app.getVoiceAddressList().setVoiceAddressItem(new VoiceAddressItem("-1", "-1", state, url, "-1"), url);
        // The cached file name is the MD5 of the URL plus .mp3, inside the download folder.
        // Writing the file there puts the prompt in the cache without any download.
        File file = new File(FileUtils.getDownloadFile(flow.app), MD5Utils.string2MD5(url) + ".mp3");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        // ShadowMediaPlayer plays from the registered media info (1000 ms long, no preparation
        // delay), not from the file's bytes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener collects the shadow of every MediaPlayer created after this point. The
        // returned list fills up while the service runs.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    @Test
    public void voicePromptOfTheOrderStatePlays() throws Exception {
        List<ShadowMediaPlayer> players = promptCachedFor("3");

        flow.app.getBaseAppFunction().PlayAudio("-1", "-1", "3", "-1");
        startedService();

        // Exactly one player must be made, and it must reach STARTED.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void voicePromptStaysSilentWhenTheUserTurnedItOff() throws Exception {
        List<ShadowMediaPlayer> players = promptCachedFor("3");
        // With the setting at 0, the test still expects a player to be created. That player must
        // stay IDLE, which in ShadowMediaPlayer means no data source was ever set.
        flow.app.getBaseUserInfoConfig().setIsSpeakOrderState(0);

        flow.app.getBaseAppFunction().PlayAudio("-1", "-1", "3", "-1");
        startedService();

        assertEquals(ShadowMediaPlayer.State.IDLE, players.get(0).getState());
    }
}
