/*
 * Tests NetConnectionThread, the path every request takes to ServerStandIn, and the app-wide codes
 * it handles before a request's own callback. setUp starts a fresh server and points ConstGloble
 * at it. Most tests then bootstrap, log in by copying a server session into BaseUserConfig, and
 * send the delete-history request, whose reply they shape through the server's handlers or
 * settings. Result records what the callback got, and await polls until it holds a code. Each
 * state code is checked for its side effects: a cleared user, a stored update, or an activity
 * started with a DialogType.
 */
package com.milanix.paotui.customer.asyn.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.alvirel.net.NetConnectionBlink;
import com.alvirel.net.NetConnectionGetSurroundRuningMan;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.global.ConstGloble;
import com.milanix.paotui.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Requests of the app go through NetConnectionThread to the server stand-in: the bootstrap
 * request, and the app-wide state codes that NetConnectionThread handles before a request's own
 * parsing.
 */
@RunWith(RobolectricTestRunner.class)
public class NetConnectionThreadTest {

    ServerStandIn server;
    BaseApplication app;

    /** What the callback got. */
    static class Result implements NetConnectionThread.FRequestCallBack {
        /**
         * Both onSuccess and onFailure set this, so a non-null code is how await knows an answer
         * came; success is true only after onSuccess.
         */
        BaseNetConnection.ResponseCode code;
        boolean success;

        @Override
        public void onSuccess(Object request, BaseNetConnection.ResponseCode mCode) {
            code = mCode;
            success = true;
        }

        @Override
        public void onFailure(Object request, BaseNetConnection.ResponseCode mCode) {
            code = mCode;
        }

        /**
         * A canceled request sets nothing, so await would end in "no answer".
         */
        @Override
        public void onCanceled(Object request) {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        server.start();
        // The property must be set before SERVER_URL is rebuilt from it below.
        System.setProperty(ServerStandIn.URL_PROPERTY, server.url());
        // ConstGloble reads the setting once per class loader; the sandbox may have loaded it
        // for an earlier test with another server, so it is read again here.
        ConstGloble.SERVER_URL = ConstGloble.getServerUrls(System.getProperty(ServerStandIn.URL_PROPERTY));
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Unlike LoginFlow.until, this idles the main looper without advancing its clock and sleeps 10
     * ms so the network thread can answer. It stops after 10 s of wall time, and the assert then
     * fails with "no answer" if nothing came.
     */
    static void await(Result result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.code == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", result.code);
    }

    /** The bootstrap request (code 0) stores the server URLs, the Did and the server time. */
    private void bootstrap() throws Exception {
        Result result = new Result();
        // The bootstrap stores the Did and the server URLs that later requests and sessions need,
        // so the tests call it before anything else.
        new NetConnectionBlink(app, result).PostData();
        await(result);
        assertTrue(result.code.getMessage(), result.success);
    }

    @Test
    public void bootstrapStoresTheServersAnswer() throws Exception {
        bootstrap();
        // The stored URLs are the server's own URL with base/ and user/ appended.
        assertEquals(server.url() + "base/", app.getBaseAppConfig().getBaseUrl());
        assertEquals(server.url() + "user/", app.getBaseAppConfig().getUserUrl());
        assertFalse(TextUtils.isEmpty(app.getBaseSystemConfig().getDid()));
        assertFalse(TextUtils.isEmpty(app.getBaseSystemConfig().getSysTime()));
    }

    /** Logs the app in as the server's session of a new user. */
    private ServerStandIn.Session login() {
        // The session is tied to the Did that the bootstrap stored, so login has to come after
        // bootstrap.
        ServerStandIn.Session session = server.openSession(server.newUserId(),
                app.getBaseSystemConfig().getDid());
        app.getBaseUserConfig().setToken(session.token);
        app.getBaseUserConfig().setNewKey(session.newKey);
        app.getBaseUserConfig().setUUserId(session.userId);
        return session;
    }

    private Result deleteHistory() throws Exception {
        Result result = new Result();
        // Tests that replace the server's handler for 2031 change the reply to this request.
        new NetConnectionDeleteHistory(app, result).PostData(1);
        await(result);
        return result;
    }

    /** A refusal that no app-wide code names reaches the callback as a failure. */
    @Test
    public void serverRefusalIsAFailure() throws Exception {
        bootstrap();
        login();
        // Replaces the handler for request 2031 with an error of code 0, which no app-wide
        // handling matches.
        server.register(2031, call -> ServerStandIn.Reply.error(0, "refused"));
        Result result = deleteHistory();
        assertFalse(result.success);
        // The callback sees state 1, with the server's code 0 passed through unchanged.
        assertEquals(1, result.code.getState());
        assertEquals(0, result.code.getCode());
    }

    @Test
    public void loginOnAnotherDeviceLogsOut() throws Exception {
        bootstrap();
        ServerStandIn.Session session = login();
        // Opening a second session for the same user under another Did makes the first one invalid
        // on the server.
        server.openSession(session.userId, "another device");
        Result result = deleteHistory();
        assertEquals(NetConnectionThread.ACCOUNT_LOGIN_OTHER, result.code.getCode());
        assertTrue(TextUtils.isEmpty(app.getBaseUserConfig().getToken()));
        // The message went to the dialog, the callback gets it empty.
        assertEquals("", result.code.getMessage());
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(0, dialog.getIntExtra("DialogType", -1));
    }

    @Test
    public void lostUserGoesToLogin() throws Exception {
        bootstrap();
        ServerStandIn.Session session = login();
        // Once the user is removed, the server no longer knows the session that the next request
        // carries.
        server.removeUser(session.userId);
        Result result = deleteHistory();
        assertEquals(NetConnectionThread.USER_LOST_CONNECTION, result.code.getCode());
        assertTrue(TextUtils.isEmpty(app.getBaseUserConfig().getToken()));
        Intent main = shadowOf(app).getNextStartedActivity();
        // For this code the app starts an activity with GoToLogin set, instead of a dialog.
        assertTrue(main.getBooleanExtra("GoToLogin", false));
    }

    @Test
    public void forcedUpdateIsStoredAndShown() throws Exception {
        bootstrap();
        login();
        // With the forced update set, even delete-history fails, and the forced flag and URL are
        // stored from the reply.
        server.setForcedUpdate(server.url() + "app.apk", "new version");
        Result result = deleteHistory();
        assertFalse(result.success);
        assertEquals(1, app.getBaseSystemConfig().getUpdateForced());
        assertEquals(server.url() + "app.apk", app.getBaseSystemConfig().getUpdateUrl());
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("DialogType", -1));
    }

    @Test
    public void serverNoticeIsShown() throws Exception {
        bootstrap();
        // The notice comes back on the next request, here the bootstrap itself, with no login
        // needed.
        server.setNotice("service paused");
        Result result = new Result();
        new NetConnectionBlink(app, result).PostData();
        await(result);
        assertEquals(NetConnectionThread.SERVER_MSG, result.code.getCode());
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(1, dialog.getIntExtra("DialogType", -1));
        assertEquals("service paused", dialog.getStringExtra("Message"));
    }

    @Test
    public void noPhoneAnswerClearsTheUserWithoutADialog() throws Exception {
        bootstrap();
        login();
        server.register(2031, call -> ServerStandIn.Reply.error(
                NetConnectionThread.NO_PHONE_ERROR, "no phone"));
        Result result = deleteHistory();
        assertFalse(result.success);
        assertEquals(NetConnectionThread.NO_PHONE_ERROR, result.code.getCode());
        assertTrue(TextUtils.isEmpty(app.getBaseUserConfig().getToken()));
        assertEquals("no phone", result.code.getMessage());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The couriers near a point reach the app: their number and each one's position. */
    @Test
    public void couriersNearAPointAreListed() throws Exception {
        bootstrap();
        Result result = new Result();
        NetConnectionGetSurroundRuningMan request = new NetConnectionGetSurroundRuningMan(app, result);
        // Longitude comes before latitude in the arguments, matching the 113.70 and 34.75 checked
        // below.
        request.PostData("1000", 113.70, 34.75, "郑州市", "金水区");
        await(result);
        assertTrue(result.code.getMessage(), result.success);
        assertFalse(request.getDatas().isEmpty());
        // The driver count is a string and equals the list size, so the count and the list agree.
        assertEquals(String.valueOf(request.getDatas().size()), request.getDriverNum());
        // "POINT(lng lat)" is kept as "lng lat", longitude first.
        for (java.util.Map<String, String> courier : request.getDatas()) {
            String[] point = courier.get("POINT").split(" ");
            // Each courier must lie within 0.02 degrees of the requested point on each axis.
            assertEquals(113.70, Double.parseDouble(point[0]), 0.02);
            assertEquals(34.75, Double.parseDouble(point[1]), 0.02);
        }
    }
}
