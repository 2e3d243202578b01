/*
 * Runs a WeChat payment round trip. setUp makes WeChat look installed and starts a payment from a
 * plain activity through PayUtils, whose callback records the outcome in paid, failCode and
 * failMessage. weChatAnswers builds WeChat's PayResp, sends it through the SDK's message channel
 * and starts WXPayEntryActivity with the resulting intent. It then drains the main looper so the
 * answer reaches PayUtils' callback before a test reads those fields.
 */
package com.milanix.paotui.customer.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.alvirel.util.PayUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A WeChat payment: PayUtils hands the pay request to WeChat, and WeChat's answer to the app's
 * WXPayEntryActivity reaches PayUtils' callback through the local broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    Activity screen;
    PayUtils payUtils;
    boolean paid;
    int failCode;
    String failMessage;

    @Before
    public void setUp() throws Exception {
        // The phone has WeChat.
        PackageInfo weChat = new PackageInfo();
        // Installing a package under WeChat's package name makes WeChat appear installed to the
        // package manager.
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // PayUtils is bound to this screen, which is also the context weChatAnswers sends the
        // answer from.
        payUtils = new PayUtils(screen);
        payUtils.setOnPayCallback(new PayUtils.onPayCallback() {
            @Override
            public void onSuccess() {
                paid = true;
            }

            @Override
            public void onFail(int reason, String message) {
                failCode = reason;
                failMessage = message;
            }
        });
        // The prepayid here matches the one the answer carries in weChatAnswers, so both refer to
        // the same payment.
        payUtils.WeixinPay(new JSONObject().put("appid", "wxapp").put("partnerid", "1900000109")
                .put("prepayid", "wx201").put("noncestr", "n1").put("timestamp", "1700000000")
                .put("package", "Sign=WXPay").put("sign", "s1").toString());
    }

    /** WeChat answers the payment to the app's pay entry screen, as the SDK's message channel does. */
    private ActivityController<WXPayEntryActivity> weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx201";
        Bundle bundle = new Bundle();
        // The response is flattened into a bundle, which is how the SDK carries it in the message
        // it sends.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = screen.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = bundle;
        MMessageActV2.send(screen, args);
        Intent answer = null;
        // send starts the answer as an activity. The loop drains every started intent and keeps
        // the last one; if none was started, answer stays null and the putExtra below throws.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; )
            answer = next;
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        ActivityController<WXPayEntryActivity> controller =
                Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        // Drains the main looper so the entry screen's answer reaches PayUtils before the fields
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void paidAnswerReachesThePayCallback() {
        // errCode 0 reaches onSuccess, which sets paid, and the entry screen finishes itself.
        ActivityController<WXPayEntryActivity> entry = weChatAnswers(0);

        assertTrue(paid);
        assertTrue(entry.get().isFinishing());
    }

    @Test
    public void cancelledPaymentIsReportedWithItsReason() {
        // errCode -2 reaches onFail with the same code and a cancel message, and paid stays false.
        weChatAnswers(-2);

        assertFalse(paid);
        assertEquals(-2, failCode);
        assertEquals("操作已取消！", failMessage);
    }
}
