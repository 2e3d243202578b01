/*
 * Runs the SMS-code login against a local test server. ZVerifiphoneActivity takes the phone and
 * starts SubmitCodeActivity for a result with Action 1. The code page requests a code, which then
 * appears in its content field, and the tests type digits on its keypad through
 * LoginFlow.typeOnKeypad. A right code must store the phone, user id and key in the user config,
 * and RESULT_OK must travel back through both pages. A wrong code must leave the page open with
 * its digits in place. The resend countdown is pushed past its end with a simulated clock.
 */
package com.alvirel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.LoginFlow;
import com.milanix.paotui.customer.activity.ZVerifiphoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Logging in with an SMS code: the code page asks the server for a code (1002), takes it from
 * the keypad and checks it (1003); a wrong code and the resend countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitCodeActivityTest {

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

    /** The code page as the login page opens it, once its code has come. */
    private SubmitCodeActivity openCodePage(Intent intent) throws Exception {
        SubmitCodeActivity page = Robolectric.buildActivity(SubmitCodeActivity.class, intent).setup().get();
        LoginFlow.until(() -> !TextUtils.isEmpty(page.content));
        return page;
    }

    /**
     * Carries the same extras the login page sends (the first test checks them), so the other
     * tests can open the code page directly.
     */
    private Intent codePageIntent() {
        return new Intent(flow.app, SubmitCodeActivity.class).putExtra("UserPhone", PHONE)
                .putExtra("Action", 1);
    }

    @Test
    public void smsCodeFromTheKeypadLogsIn() throws Exception {
        ZVerifiphoneActivity login = Robolectric.buildActivity(ZVerifiphoneActivity.class).setup().get();
        login.findViewById(R.id.verifi_title_msg).performClick();
        ((EditText) login.findViewById(R.id.user_phone_01)).setText(PHONE);
        login.findViewById(R.id.next).performClick();
        // Started for a result, so the code page's outcome can later be handed back to the login
        // page with receiveResult.
        ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1, next.intent.getIntExtra("Action", 0));
        assertEquals(PHONE, next.intent.getStringExtra("UserPhone"));

        SubmitCodeActivity page = openCodePage(next.intent);
        // The code the page holds must be the one the server issued for this phone and action 1.
        assertEquals(flow.server.users.code(PHONE, 1), page.content);
        LoginFlow.typeOnKeypad(page, page.content);
        // The page finishes itself once the check succeeds; polling isFinishing avoids guessing a
        // delay.
        LoginFlow.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(PHONE, flow.app.getBaseUserConfig().getUserPhone());
        assertEquals(flow.server.users.user(PHONE).userId, flow.app.getBaseUserConfig().getUUserId());
        assertFalse(TextUtils.isEmpty(flow.app.getBaseUserConfig().getNewKey()));

        // Passes the code page's RESULT_OK back to the login page, which must then finish with
        // RESULT_OK as well.
        shadowOf(login).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void wrongCodeIsRefusedAndKeptForCorrection() throws Exception {
        SubmitCodeActivity page = openCodePage(codePageIntent());
        // Adds one and wraps at 10000 with four-digit zero padding, so the guess always differs
        // and stays four digits: "0420" gives "0421", and "9999" gives "0000". This assumes
        // content is a four-digit number.
        String wrong = String.format("%04d", (Integer.parseInt(page.content) + 1) % 10000);
        LoginFlow.typeOnKeypad(page, wrong);
        LoginFlow.untilToast("验证码错误");
        assertFalse(page.isFinishing());
        assertTrue(TextUtils.isEmpty(flow.app.getBaseUserConfig().getToken()));
        // After a refused check the last typed digit stays in the fourth cell, item3; substring(3)
        // is that digit, for example "1" for "0421".
        assertEquals(wrong.substring(3), ((TextView) page.findViewById(R.id.item3)).getText().toString());
        // The delete key clears the last filled cell, so a wrong code can be corrected digit by
        // digit.
        page.findViewById(R.id.del).performClick();
        assertEquals("", ((TextView) page.findViewById(R.id.item3)).getText().toString());
    }

    @Test
    public void resendCountdownEndsWithTheVoiceCodeOffer() throws Exception {
        SubmitCodeActivity page = openCodePage(codePageIntent());
        // Robolectric leaves the window's visibility at GONE, which keeps a Chronometer from
        // ticking; the page is shown as on a device.
        page.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        TextView resend = (TextView) page.findViewById(R.id.tip_chronometer);
        View second = page.findViewById(R.id.tip_second_ll);
        // While the countdown runs, the resend label is disabled, shows the seconds left, and the
        // voice-code row is hidden.
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString(), resend.getText().toString().endsWith("秒后重发"));
        assertEquals(View.GONE, second.getVisibility());

        // Moves the shadow clock just past a minute, then idles the main looper so the due
        // Chronometer ticks run and the countdown reaches its end.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(resend.isEnabled());
        assertEquals("重新发送", resend.getText().toString());
        assertEquals(View.VISIBLE, second.getVisibility());

        // The voice-code row appears only after the countdown; clicking it asks for a voice call
        // and shows a toast.
        page.findViewById(R.id.tip_second_phone).performClick();
        LoginFlow.untilToast("请注意接听语音验证码电话");
        assertEquals("免费热线", ((TextView) page.findViewById(R.id.tip_second_phone)).getText().toString());
    }
}
