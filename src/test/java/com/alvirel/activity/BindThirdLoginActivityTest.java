/*
 * Robolectric test of binding a third-party account to a phone. A profile map wrapped in
 * FAuthUtil.AuthInfo starts BindThirdLoginActivity, and the phone is typed on its keypad. The next
 * button then starts SubmitCodeActivity for a result with Action 11, and the code that page shows
 * is typed back on its keypad. The test checks the phone saved in the user config, the name the
 * server recorded, and that the bind screen closes once it gets RESULT_OK. The LoginFlow server is
 * started before each test and stopped after it.
 */
package com.alvirel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.LoginFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Binding a signed-in third-party account to a phone, as the login page's third-party panel opens
 * it for an account bound to none: the phone from the keypad, then its code (Action 11, 1020).
 */
@RunWith(RobolectricTestRunner.class)
public class BindThirdLoginActivityTest {

    static final String PHONE = "13800000005";
    LoginFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    @Test
    public void accountIsBoundToThePhoneAndLoggedIn() throws Exception {
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", "open-id-1");
        profile.put("access_token", "token-1");
        profile.put("name", "Nick");
        profile.put("iconurl", "http://127.0.0.1/head.png");
        // The name put in the profile is the one the server must store for the phone at the end.
        Intent intent = new Intent(flow.app, BindThirdLoginActivity.class)
                .putExtra("AuthInfo", new FAuthUtil.AuthInfo(profile, 1));
        BindThirdLoginActivity bind = Robolectric.buildActivity(BindThirdLoginActivity.class, intent).setup().get();
        LoginFlow.typeOnKeypad(bind, PHONE);
        // The display groups the eleven digits as 3-4-4, so 13800000005 shows as "138 0000 0005".
        assertEquals("138 0000 0005", ((TextView) bind.findViewById(R.id.phone)).getText().toString());
        assertTrue(bind.findViewById(R.id.next).isEnabled());
        bind.findViewById(R.id.next).performClick();
        // Robolectric records the started activity instead of opening it, so the code page's
        // intent is taken from the shadow.
        ShadowActivity.IntentForResult toCode = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(11, toCode.intent.getIntExtra("Action", 0));

        // Built by hand from that intent; both pages then live side by side in the test.
        SubmitCodeActivity codePage = Robolectric.buildActivity(SubmitCodeActivity.class, toCode.intent).setup().get();
        // content fills in asynchronously. The test types it back as a user would and waits for
        // the page to finish.
        LoginFlow.until(() -> !TextUtils.isEmpty(codePage.content));
        LoginFlow.typeOnKeypad(codePage, codePage.content);
        LoginFlow.until(codePage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(codePage).getResultCode());
        assertEquals(PHONE, flow.app.getBaseUserConfig().getUserPhone());
        assertEquals("Nick", flow.server.users.user(PHONE).name);

        // The code page's result is delivered to the bind screen by hand, and that alone must make
        // it finish.
        shadowOf(bind).receiveResult(toCode.intent, Activity.RESULT_OK, null);
        assertTrue(bind.isFinishing());
    }
}
