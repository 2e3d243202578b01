/*
 * Exercises ZVerifiphoneActivity against a server that LoginFlow starts. A successful password
 * login stores phone, user id, token and NewKey in BaseUserConfig; a later request built from that
 * config shows the session is usable, and clearUsreInfo empties it again. Server replies arrive
 * off the main thread, so those checks wait through LoginFlow.until and untilToast. Checks that
 * need no reply, such as the next button's state and the password field's input type, run straight
 * after the view change.
 */
package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.acom.BaseUserConfig;
import com.milanix.paotui.customer.asyn.net.NetConnectionChangePhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The login page: logging in with phone and password, its error paths, the third-party sign-in
 * (whose service is a stand-in that fails) and logging out again.
 */
@RunWith(RobolectricTestRunner.class)
public class ZVerifiphoneActivityTest {

    static final String PHONE = "13800000001";
    LoginFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    /**
     * setup() runs create, start and resume, so the page's views and listeners are ready when this
     * returns.
     */
    private ZVerifiphoneActivity open() {
        return Robolectric.buildActivity(ZVerifiphoneActivity.class).setup().get();
    }

    private void passwordLogin(ZVerifiphoneActivity page, String phone, String password) {
        ((EditText) page.findViewById(R.id.user_phone_02)).setText(phone);
        ((EditText) page.findViewById(R.id.user_password)).setText(password);
        page.findViewById(R.id.next).performClick();
    }

    @Test
    public void passwordLoginStoresTheSessionThatLaterRequestsUse() throws Exception {
        // A user exists only once it is added to the server, so each login test seeds one first.
        flow.server.users.add(PHONE, "abc123");
        ZVerifiphoneActivity page = open();
        passwordLogin(page, PHONE, "abc123");
        // On success the page closes with RESULT_OK; until polls because that happens only after a
        // server round trip.
        LoginFlow.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        BaseUserConfig user = flow.app.getBaseUserConfig();
        assertEquals(PHONE, user.getUserPhone());
        assertEquals(flow.server.users.user(PHONE).userId, user.getUUserId());
        assertFalse(TextUtils.isEmpty(user.getToken()));
        // A request of the session is encrypted with its NewKey: the server knows the user and
        // goes on to check the request itself.
        LoginFlow.Result result = new LoginFlow.Result();
        // The arguments are chosen so that the server rejects the change itself, which it reaches
        // only after accepting the session.
        new NetConnectionChangePhone(flow.app, result).PostData("", "13900000002", "");
        LoginFlow.until(() -> result.code != null);
        assertEquals("原手机号验证已失效，请重新验证", result.code.getMessage());

        // Logging out (the settings' clearUsreInfo) forgets the session.
        flow.app.getBaseAppFunction().clearUsreInfo();
        // Token, NewKey and user id are all cleared, so no later request carries the old session.
        assertTrue(TextUtils.isEmpty(user.getToken()));
        assertTrue(TextUtils.isEmpty(user.getNewKey()));
        assertTrue(TextUtils.isEmpty(user.getUUserId()));
    }

    @Test
    public void wrongPasswordIsClearedAndAnUnknownPhoneIsTold() throws Exception {
        flow.server.users.add(PHONE, "abc123");
        ZVerifiphoneActivity page = open();
        passwordLogin(page, PHONE, "xyz789");
        LoginFlow.untilToast("密码错误");
        EditText password = (EditText) page.findViewById(R.id.user_password);
        // A wrong password empties the password field.
        assertEquals("", password.getText().toString());

        passwordLogin(page, "13800000009", "abc123");
        LoginFlow.untilToast("该手机号未注册");
        // An unknown phone leaves the typed password in place, unlike a wrong password.
        assertEquals("abc123", password.getText().toString());
        assertFalse(page.isFinishing());
        // Neither failure stores a session or closes the page.
        assertTrue(TextUtils.isEmpty(flow.app.getBaseUserConfig().getToken()));
    }

    @Test
    public void loginWaitsForAPhoneAndAPassword() {
        ZVerifiphoneActivity page = open();
        ((EditText) page.findViewById(R.id.user_phone_02)).setText(PHONE);
        // The button needs both fields: with the phone alone it stays off, a five-character
        // password keeps it off, six characters turn it on, and clearing the phone turns it off
        // again.
        assertFalse(page.findViewById(R.id.next).isEnabled());
        ((EditText) page.findViewById(R.id.user_password)).setText("abc12");
        assertFalse(page.findViewById(R.id.next).isEnabled());
        ((EditText) page.findViewById(R.id.user_password)).setText("abc123");
        assertTrue(page.findViewById(R.id.next).isEnabled());
        ((EditText) page.findViewById(R.id.user_phone_02)).setText("");
        assertFalse(page.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void theEyeIconShowsThePasswordAsTextThatStillTakesTyping() {
        ZVerifiphoneActivity page = open();
        EditText password = (EditText) page.findViewById(R.id.user_password);
        page.findViewById(R.id.user_password_icon).performClick();
        // The visible-password variation under the text class shows the characters while the field
        // still accepts typing.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                password.getInputType());
    }

    @Test
    public void thirdPartySignInEndsInTheFailedPath() {
        ZVerifiphoneActivity page = open();
        page.findViewById(R.id.third_auth_weixin).performClick();
        // The toast text doubles as the assertion message, so a different text shows up in the
        // failure.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("授权失败"));
        assertFalse(page.isFinishing());
        // A failed sign-in starts no activity and leaves the page open.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
