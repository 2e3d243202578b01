/*
 * Checks the settings screen against a local test server after a real login. setUp registers the
 * account on the server, sends the login request and waits for its callback, so the user config
 * holds a session before any screen is built. Each test then builds its own SettingActivityNew
 * with Robolectric on top of that shared state, and tearDown stops the server. The tests check
 * three things: a checkbox change reaches both the server profile and the local config, a help row
 * starts WebViewtActivity with a URL based on the server's address, and logging out empties the
 * token and finishes the screen with RESULT_OK.
 */
package com.alvirel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvirel.net.NetconnectionLogin;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.LoginFlow;
import com.milanix.paotui.customer.activity.WebViewtActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings: a switch goes to the server (2023) and into the user's config, the help rows open the
 * pages of the server's PagesUrl, and logging out clears the session.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityNewTest {

    /**
     * The account key for every test; setUp registers it on the server and logs in with the same
     * phone and password pair.
     */
    static final String PHONE = "13800000011";
    LoginFlow flow;
    String userId;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
        userId = flow.server.users.add(PHONE, "abc123").userId;
        LoginFlow.Result result = new LoginFlow.Result();
        new NetconnectionLogin(flow.app, result).PostData(PHONE, "abc123");
        // The callback sets code whether or not the login worked, so waiting on it ends both ways;
        // the assert then reports the server's message on failure.
        LoginFlow.until(() -> result.code != null);
        assertTrue(result.code.getMessage(), result.success);
    }

    @After
    public void tearDown() {
        // Each test gets a new server from setUp, so stopping it here keeps accounts and settings
        // from leaking between tests.
        flow.server.stop();
    }

    @Test
    public void switchIsSavedOnTheServerAndInTheConfig() throws Exception {
        // Sets a known "0" first so the single click must turn it into "1"; otherwise the box's
        // starting state would depend on what the login stored.
        flow.app.getBaseUserConfig().setIncubator("0");
        SettingActivityNew page = Robolectric.buildActivity(SettingActivityNew.class).setup().get();
        CheckBox carryBox = (CheckBox) page.findViewById(R.id.setting_carrybox);
        carryBox.performClick();
        // Waits on the config value, then checks that the server profile holds 1 under the "1"
        // setting key.
        LoginFlow.until(() -> "1".equals(flow.app.getBaseUserConfig().getIncubator()));
        assertEquals(Integer.valueOf(1), flow.server.profiles.profile(userId).settings.get("1"));
        assertEquals("退出当前账号",
                ((TextView) page.findViewById(R.id.tv_login_out)).getText().toString());
    }

    @Test
    public void helpRowOpensTheServersPage() {
        SettingActivityNew page = Robolectric.buildActivity(SettingActivityNew.class).setup().get();
        page.findViewById(R.id.problem_rl).performClick();
        // Reads the intent the click recorded; WebViewtActivity itself is never launched.
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewtActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("常见问题", web.getStringExtra("title"));
        // The URL must start with the server base plus "pages/?t=", so the page address comes from
        // the server; the action parameter picks the help page.
        assertTrue(web.getStringExtra("url"),
                web.getStringExtra("url").startsWith(flow.server.url() + "pages/?t="));
        assertTrue(web.getStringExtra("url").contains("&action=4004"));
    }

    @Test
    public void logOutClearsTheSessionAndClosesSettings() {
        SettingActivityNew page = Robolectric.buildActivity(SettingActivityNew.class).setup().get();
        page.findViewById(R.id.btn_more_exit).performClick();
        // isEmpty accepts both null and "", so either form of a cleared token passes.
        assertTrue(TextUtils.isEmpty(flow.app.getBaseUserConfig().getToken()));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
