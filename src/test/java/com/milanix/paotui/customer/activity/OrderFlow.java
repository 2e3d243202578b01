/*
 * Builds on LoginFlow for the order screens. start() registers and logs in the user PHONE, sets
 * the auto refresh to one second, and pauses Robolectric's choreographer so that frames come only
 * as the clock moves. post() sends one request of the user's session over HTTP, encrypted with the
 * session's key, and returns the parsed reply. place() chains three of these requests (price,
 * create and pay) and checks the State of each reply, so the order it returns is on the server in
 * the expected state. until() here also moves the looper's clock, which the paused frames and the
 * one-second refresh need.
 */
package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvirel.net.NetconnectionLogin;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.standin.Orders;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * For the tests of the order screens: a logged-in user (LoginFlow) and orders that the user's app
 * placed and paid through the server stand-in (2028, 2029, 2002), as the order screens send them.
 */
public class OrderFlow {

    /**
     * The user registered and logged in by start(). The create request in place() also sends this
     * number.
     */
    public static final String PHONE = "13800000001";
    public final LoginFlow login = new LoginFlow();
    /**
     * Set by start(). place() uses it to top up the user's wallet.
     */
    public String userId;

    public OrderFlow start() throws Exception {
        login.start();
        userId = login.server.users.add(PHONE, "abc123").userId;
        LoginFlow.Result result = new LoginFlow.Result();
        new NetconnectionLogin(login.app, result).PostData(PHONE, "abc123");
        LoginFlow.until(() -> result.code != null);
        assertTrue(result.code.getMessage(), result.success);
        // the detail screen asks again every second
        login.app.getBaseSystemConfig().setUserAutoRefreshInterval(1);
        // The waiting page's animations repeat forever: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // Frames are 16 ms apart, so each 100 ms step of until() runs about six of them.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        return this;
    }

    public void stop() {
        // Stopping the login's server ends everything this flow started.
        login.server.stop();
    }

    /** Sends one request of the user's session to the stand-in; the JSON reply. */
    public JSONObject post(String plain) throws Exception {
        // The key comes from the login stored in the user config, so post() works only after
        // start().
        String data = QQCrypterAll.encrypt(plain, login.app.getBaseUserConfig().getNewKey());
        // The app config's URL already points at the local server, because LoginFlow.start() set
        // the server URL.
        HttpURLConnection c = (HttpURLConnection) new URL(
                login.app.getBaseAppConfig().getUserSearchUrl()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        // The encrypted request goes in a single URL-encoded form field named Data.
        out.write(("Data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies the reply until the stream ends.
        for (int n; (n = in.read(buf)) > 0; )
            bytes.write(buf, 0, n);
        return new JSONObject(bytes.toString("UTF-8"));
    }

    /**
     * A send order across Zhengzhou, priced (2028), completed (2029) and paid (2002): from the
     * balance when balance is true (the order waits at state 1, paid), else through Alipay,
     * which the stand-in leaves unpaid at state 0.
     */
    public Orders.Order place(boolean balance) throws Exception {
        // Defaults to SendType 0 and "0" minutes.
        return place(balance, 0, "0");
    }

    /** An order of a kind (SendType) placed the same way; minutes for a queue order. */
    public Orders.Order place(boolean balance, int sendType, String minutes) throws Exception {
        // The draft has 29 comma-separated fields, all "0" unless set below. The place names are
        // URL-encoded and keep their ($) separators.
        String[] draft = new String[29];
        java.util.Arrays.fill(draft, "0");
        draft[0] = minutes;
        draft[1] = "" + sendType;
        draft[2] = URLEncoder.encode("郑州市", "UTF-8");
        draft[3] = "";
        draft[4] = URLEncoder.encode("二七广场($)二七塔($)", "UTF-8");
        // The start and end points are each given as two numbers joined by |.
        draft[5] = "113.665412|34.757975";
        draft[6] = URLEncoder.encode("绿城广场($)绿城广场南门($)", "UTF-8");
        draft[7] = "113.640|34.770";
        draft[8] = "0|1|1900-01-01|1900-01-01";
        draft[11] = "-1";
        // The reply's State must be 1. Its Body holds the PriceToken that the next two requests
        // refer to.
        JSONObject cost = post("2028," + String.join(",", draft));
        assertEquals(cost.toString(), 1, cost.getInt("State"));
        String token = cost.getJSONObject("Body").getString("PriceToken");
        // Creates the order from the price token with PHONE and a second number. The reply's Body
        // names the new order.
        JSONObject done = post("2029," + token + "," + PHONE + ",13900000009,,0,,,,0,0,0,,");
        assertEquals(done.toString(), 1, done.getInt("State"));
        String id = done.getJSONObject("Body").getString("Order");
        // The state assert after payment relies on this object showing the server's later changes.
        Orders.Order o = login.server.orders.get(id);
        if (balance)
            login.server.wallets.wallet(userId).money += o.needPayMoney;
        // The Alipay amount is "0" for a balance payment, and the whole amount due otherwise.
        String ali = balance ? "0" : String.valueOf(o.needPayMoney);
        JSONObject paid = post("2002,0," + o.distance + "," + o.needPayMoney + ",0," + ali
                + ",0,0,0,0," + token + "," + id + ",0,0,0,0,0,0");
        assertEquals(paid.toString(), 1, paid.getInt("State"));
        // A balance payment leaves the order at state 1. An Alipay payment leaves it unpaid at
        // state 0.
        assertEquals(balance ? 1 : 0, o.state);
        return o;
    }

    /** Runs the main looper, with its clock, until the condition holds (at most 15 seconds). */
    public static void until(Callable<Boolean> condition) throws Exception {
        // The limit is 15 seconds, longer than LoginFlow's 10, because the order screens refresh
        // only once a second.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the looper's clock 100 ms and runs what falls due, which drives the
            // paused frames and the page's one-second refresh. idle() alone does not move the
            // clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
