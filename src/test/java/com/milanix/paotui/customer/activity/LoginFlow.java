/*
 * Sets up the app and a ServerStandIn server for tests, and lets them wait for asynchronous work.
 * start() must run first. It starts the server, points a system property and
 * ConstGloble.SERVER_URL at its url, takes the Robolectric application, and waits until the
 * bootstrap NetConnectionBlink request succeeds. Result records a request's callback so a test can
 * wait on its code field. until() runs the main looper, where those callbacks arrive, while it
 * polls a condition.
 */
package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alvirel.net.NetConnectionBlink;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.global.ConstGloble;
import com.milanix.paotui.standin.ServerStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * For the tests of the login screens: the server stand-in, the app pointed at it and through its
 * bootstrap request, and waiting for what the requests bring.
 */
public class LoginFlow {

    /**
     * One server per instance. The tests stop it in their tearDown.
     */
    public final ServerStandIn server = new ServerStandIn();
    /**
     * Set by start(), and null before it.
     */
    public BaseApplication app;

    /** What a request's callback got. */
    public static class Result implements NetConnectionThread.FRequestCallBack {
        /**
         * Stays null until a callback arrives, which is what the waits test for. Both success and
         * failure set it.
         */
        public BaseNetConnection.ResponseCode code;
        /**
         * Only onSuccess sets this flag, so after a failure it stays false and code holds the
         * reason.
         */
        public boolean success;

        @Override
        public void onSuccess(Object request, BaseNetConnection.ResponseCode mCode) {
            code = mCode;
            success = true;
        }

        @Override
        public void onFailure(Object request, BaseNetConnection.ResponseCode mCode) {
            code = mCode;
        }

        @Override
        public void onCanceled(Object request) {
        }
    }

    public LoginFlow start() throws Exception {
        server.start();
        // The url is set in both places before the app's first request, so every URL the app
        // builds goes to the local server.
        System.setProperty(ServerStandIn.URL_PROPERTY, server.url());
        ConstGloble.SERVER_URL = ConstGloble.getServerUrls(server.url());
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        final Result result = new Result();
        new NetConnectionBlink(app, result).PostData();
        until(() -> result.code != null);
        // The assert message is the server's own message, so a failed bootstrap shows its reason.
        assertTrue(result.code.getMessage(), result.success);
        return this;
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // The deadline is 10000 ms from the first check.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails the test instead of hanging when the condition never holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle() runs every task queued on the main looper, where request callbacks and UI
            // updates are posted.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time to reply between passes.
            Thread.sleep(10);
        }
    }

    public static void untilToast(String text) throws Exception {
        // Only the latest toast is compared, so a toast with the same text shown earlier and still
        // the latest passes at once.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the digits on the KeyBoardDialog keypad of the screen. */
    public static void typeOnKeypad(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Looks up ids named "num" followed by the character. For example, "12" clicks num1,
            // then num2. Only the digits 0 to 9 have matching ids.
            int id = activity.getResources().getIdentifier("num" + c, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
    }
}
