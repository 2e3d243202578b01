/*
 * Drives ChangephoneActivity against a ServerStandIn server that LoginFlow starts and points the
 * app at, after the app has logged in with the account of the old phone. Each step asks for a code
 * with the page's send button, reads it back from the page's content field, types it in and taps
 * the change button. The first test takes both steps: the old phone's code moves page.Type to 1,
 * and the new phone's code ends with the token cleared, a toast and a started intent that asks for
 * the login screen. The second test checks the refusals at step 0.
 */
package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.net.NetconnectionLogin;
import com.milanix.paotui.customer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the bound phone: a code of the old phone (1002, 1003), then the new phone and its code
 * (2033 in the session), after which the user is logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangephoneActivityTest {

    /**
     * Both numbers have 11 digits. setUp registers the account under OLD, and the first test
     * expects the account to end up under NEW.
     */
    static final String OLD = "13800000001", NEW = "13900000002";
    LoginFlow flow;
    /**
     * Kept so the test can check that the account found under NEW is the same user, not a new one.
     */
    String userId;

    @Before
    public void setUp() throws Exception {
        // start() launches the server and runs the app's bootstrap request, and the login below
        // needs both.
        flow = new LoginFlow().start();
        userId = flow.server.users.add(OLD, "abc123").userId;
        LoginFlow.Result result = new LoginFlow.Result();
        // Logs in through the app's own login request, so the user config holds the session that
        // the change phone requests carry.
        new NetconnectionLogin(flow.app, result).PostData(OLD, "abc123");
        // The wait tests code rather than success, because onFailure also sets code. The assert
        // then fails with the server's message.
        LoginFlow.until(() -> result.code != null);
        assertTrue(result.code.getMessage(), result.success);
    }

    @After
    public void tearDown() {
        // Stops this test's server; the next test's start() makes a new one.
        flow.server.stop();
    }

    /** Asks for a code with the page's send button and waits for it. */
    private String requestCode(ChangephoneActivity page) throws Exception {
        // content is cleared first so the wait sees the code of this request and not one left from
        // the previous step.
        page.content = null;
        page.findViewById(R.id.chronometer_message).performClick();
        // The page stores the code it receives in content, so a non-null value means the reply has
        // arrived.
        LoginFlow.until(() -> page.content != null);
        return page.content;
    }

    private void submitCode(ChangephoneActivity page, String code) {
        ((EditText) page.findViewById(R.id.changephone_verificode)).setText(code);
        page.findViewById(R.id.btn_change_phone).performClick();
    }

    @Test
    public void newPhoneIsBoundAndTheUserLoggedOut() throws Exception {
        ChangephoneActivity page = Robolectric.buildActivity(ChangephoneActivity.class).setup().get();
        // Step 0: the code of the old phone, read from the page, is sent straight back.
        submitCode(page, requestCode(page));
        // Type becomes 1 once the server accepts the old phone's code. From then on, the number
        // field takes the new phone.
        LoginFlow.until(() -> page.Type == 1);

        ((EditText) page.findViewById(R.id.changephone_number)).setText(NEW);
        // Step 1: the code requested now goes to the number typed into changephone_number.
        submitCode(page, requestCode(page));
        // The logout shows as an empty token in the user config. Waiting on it covers the whole
        // round trip of the change request.
        LoginFlow.until(() -> TextUtils.isEmpty(flow.app.getBaseUserConfig().getToken()));
        assertEquals("手机号修改成功，请用新手机号重新登录", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(page).getNextStartedActivity();
        assertTrue(main.getBooleanExtra("GoToLogin", false));
        // The server keys its users by phone. The same userId under NEW and no entry under OLD
        // show that the account was moved, not copied.
        assertEquals(userId, flow.server.users.user(NEW).userId);
        assertNull(flow.server.users.user(OLD));
    }

    @Test
    public void emptyAndWrongCodesAreRefused() throws Exception {
        ChangephoneActivity page = Robolectric.buildActivity(ChangephoneActivity.class).setup().get();
        String code = requestCode(page);
        // An empty code is refused without a request, so the toast is checked at once with no
        // wait.
        submitCode(page, "");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        // Adds one to the real code and wraps it to four digits, so the guess always differs: 1234
        // gives 1235, and 9999 gives 0000.
        submitCode(page, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        // A wrong code needs the server's answer, so this step waits for the toast.
        LoginFlow.untilToast("验证码错误");
        TextView tip = (TextView) page.findViewById(R.id.changephone_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("验证码错误", tip.getText().toString());
        // Type stays 0, so after a wrong code the page is still on the old phone's step.
        assertEquals(0, page.Type);
    }
}
