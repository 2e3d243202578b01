/*
 * Walks the register and forgotten-password flows across real activities. The login page's link
 * starts the phone page; the phone page's request starts SubmitCodeActivity with the code;
 * submitting the code starts the password page. Robolectric does not chain activities by itself,
 * so walk builds each next page from the intent its predecessor started, waiting for each start
 * that follows a server reply. The tests then check what the server stored, whether a session was
 * kept and, for the reset, that the phone travels back through the result chain to the login form.
 */
package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.alvirel.activity.SubmitCodeActivity;
import com.milanix.paotui.customer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Registering and resetting a forgotten password, each from the login page: the phone (1002),
 * its code (1003) and the new password (1022).
 */
@RunWith(RobolectricTestRunner.class)
public class ZRegisterActivityTest {

    static final String PHONE = "13800000003";
    LoginFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    /** Fills the page's one field and taps next. */
    private void submit(Activity page, String text) {
        ((EditText) page.findViewById(R.id.phone)).setText(text);
        // The phone page and the password page both use the field with id phone, so this one
        // helper serves both steps.
        page.findViewById(R.id.next).performClick();
    }

    /**
     * Peeking leaves the started intent in place so the loop can keep polling, and the get after
     * it consumes it, so the next call waits for a later start. The timeout is the one in
     * LoginFlow.until.
     */
    private static ShadowActivity.IntentForResult awaitStarted(Activity page) throws Exception {
        LoginFlow.until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /**
     * From the login page's link (register or forget_password) through the phone, the code and
     * the password pages; returns the pages and the intents that started them, in order.
     */
    private Object[] walk(int link, String password) throws Exception {
        ZVerifiphoneActivity login = Robolectric.buildActivity(ZVerifiphoneActivity.class).setup().get();
        login.findViewById(link).performClick();
        // Opening the phone page needs no server reply, so its intent is taken at once.
        ShadowActivity.IntentForResult toPhone = shadowOf(login).getNextStartedActivityForResult();
        ZRegisterActivity phonePage = Robolectric.buildActivity(ZRegisterActivity.class, toPhone.intent).setup().get();
        submit(phonePage, PHONE);
        ShadowActivity.IntentForResult toCode = awaitStarted(phonePage);
        // The code page gets the code in msgContent, and it must equal what the server issued for
        // this phone and the intent's Action.
        assertEquals(flow.server.users.code(PHONE, toCode.intent.getIntExtra("Action", 0)),
                toCode.intent.getStringExtra("msgContent"));
        SubmitCodeActivity codePage = Robolectric.buildActivity(SubmitCodeActivity.class, toCode.intent).setup().get();
        // Typing the received code on the keypad submits it; the password page is started only
        // after the server accepts it.
        LoginFlow.typeOnKeypad(codePage, toCode.intent.getStringExtra("msgContent"));
        ShadowActivity.IntentForResult toPassword = awaitStarted(codePage);
        ZRegisterActivity passwordPage = Robolectric.buildActivity(ZRegisterActivity.class, toPassword.intent).setup().get();
        submit(passwordPage, password);
        // The password page finishes only after the server's reply, so the wait comes before the
        // result code is read.
        LoginFlow.until(passwordPage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(passwordPage).getResultCode());
        // Callers read this array by index: 0 the login page, 1 its intent to the phone page, 2
        // the phone page, 3 the intent to the code page, 4 the code page, 5 the intent to the
        // password page. The order must therefore stay as it is.
        return new Object[]{login, toPhone, phonePage, toCode, codePage, toPassword};
    }

    @Test
    public void registerSetsThePasswordAndLogsIn() throws Exception {
        Object[] pages = walk(R.id.register, "abc12345");
        assertEquals(12, ((ShadowActivity.IntentForResult) pages[3]).intent.getIntExtra("Action", 0));
        assertEquals("abc12345", flow.server.users.user(PHONE).password);
        assertEquals(PHONE, flow.app.getBaseUserConfig().getUserPhone());
        // Registering ends with a session token stored, unlike the reset below, which leaves the
        // token empty.
        assertFalse(TextUtils.isEmpty(flow.app.getBaseUserConfig().getToken()));
    }

    @Test
    public void forgottenPasswordIsResetAndThePhoneComesBackToTheLogin() throws Exception {
        // A reset needs a user that already exists, and the test checks that its old password is
        // replaced.
        flow.server.users.add(PHONE, "old123");
        Object[] pages = walk(R.id.forget_password, "new12345");
        assertEquals("new12345", flow.server.users.user(PHONE).password);
        assertTrue(TextUtils.isEmpty(flow.app.getBaseUserConfig().getToken()));

        // The pages hand the phone back to the login page, which puts it in its password form.
        SubmitCodeActivity codePage = (SubmitCodeActivity) pages[4];
        // Results go back in reverse order: first the password page's plain OK reaches the code
        // page, then the code page's result intent reaches the phone page.
        shadowOf(codePage).receiveResult(((ShadowActivity.IntentForResult) pages[5]).intent,
                Activity.RESULT_OK, null);
        ZRegisterActivity phonePage = (ZRegisterActivity) pages[2];
        shadowOf(phonePage).receiveResult(((ShadowActivity.IntentForResult) pages[3]).intent,
                Activity.RESULT_OK, shadowOf(codePage).getResultIntent());
        // Robolectric keys the request codes by component, and the code page has since opened
        // ZRegisterActivity too: the login page's own request code (3) is handed in directly.
        ZVerifiphoneActivity login = (ZVerifiphoneActivity) pages[0];
        assertEquals(3, ((ShadowActivity.IntentForResult) pages[1]).requestCode);
        login.onActivityResult(3, Activity.RESULT_OK, shadowOf(phonePage).getResultIntent());
        assertFalse(login.isFinishing());
        // Spaces are stripped before comparing because the field's text may hold them.
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.user_phone_02)).getText().toString()
                .replace(" ", ""));
    }

    @Test
    public void forgetWithAnUnknownPhoneIsTold() throws Exception {
        // pageType 1 opens the phone page directly in its forgotten-password mode, without the
        // login page.
        Intent intent = new Intent(flow.app, ZRegisterActivity.class).putExtra("pageType", 1);
        ZRegisterActivity page = Robolectric.buildActivity(ZRegisterActivity.class, intent).setup().get();
        submit(page, PHONE);
        LoginFlow.untilToast("该手机号未注册");
        // For a phone the server does not know, no code page is started.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
