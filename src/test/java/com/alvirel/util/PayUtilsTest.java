/*
 * Runs PayUtils.AliPay against PayTask, whose answer tests set with setResultStatusForTest, and
 * checks which callback fires. payByAlipay registers a Result callback, starts a payment, then
 * polls while idling the main looper until one callback answers or about five seconds pass. By
 * default the order comes back unpaid with reason 1. The status is static, so it is reset after
 * each test.
 */
package com.alvirel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayUtilsTest {

	static class Result implements PayUtils.onPayCallback {
		boolean paid;
		/**
		 * -1 marks "no failure yet", so answered can tell a silent callback from any real reason.
		 */
		int failReason = -1;

		@Override
		public void onSuccess() {
			paid = true;
		}

		@Override
		public void onFail(int reason, String message) {
			failReason = reason;
		}

		boolean answered() {
			return paid || failReason != -1;
		}
	}

	@After
	public void restoreUnpaidAnswer() {
		// Null restores the default answer that alipayOrderIsReportedUnpaid relies on.
		PayTask.setResultStatusForTest(null);
	}

	/** Alipay runs on its own thread and answers through the main looper. */
	private Result payByAlipay() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayUtils payUtils = new PayUtils(activity);
		Result result = new Result();
		payUtils.setOnPayCallback(result);
		payUtils.AliPay("out_trade_no=\"A1001\"&total_fee=\"12.00\"");
		// The loop allows at most 500 rounds of 10 ms. Idling the main looper lets the posted
		// answer reach the callback.
		for (int i = 0; i < 500 && !result.answered(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result;
	}

	@Test
	public void alipayOrderIsReportedUnpaid() throws Exception {
		Result result = payByAlipay();
		assertFalse(result.paid);
		assertEquals(1, result.failReason);
	}

	@Test
	public void alipayPaidStatusReachesOnSuccess() throws Exception {
		// This test takes "9000" as the paid status.
		PayTask.setResultStatusForTest("9000");
		Result result = payByAlipay();
		assertTrue(result.paid);
		assertEquals(-1, result.failReason);
	}
}
