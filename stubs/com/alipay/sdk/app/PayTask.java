// Stand-in for Alipay's com.alipay.sdk.app.PayTask (billing, not served by any registry).
// No payment service is there, so pay answers unpaid: a result string in Alipay's
// "resultStatus={..};memo={..};result={..}" form whose status is not the paid status 9000.
// Only a test's own call to setResultStatusForTest may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Status of an order that was not paid. */
    public static final String STATUS_UNPAID = "4000";

    private static volatile String testResultStatus = null;

    // Read and cleared by the app's PayUtils.CleanAlipayResource through reflection.
    Activity b;
    Object c;

    public PayTask(Activity activity) {
        b = activity;
    }

    /**
     * For tests only: the status that pay reports from now on; null restores the unpaid answer.
     */
    public static void setResultStatusForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * pay returns at once without showing any payment screen. Alipay's pay shows its payment flow
     * and blocks the calling thread until that flow ends.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        String status = testResultStatus;
        if (status == null) {
            return "resultStatus={" + STATUS_UNPAID + "};memo={未支付：支付服务不可用};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={" + (orderInfo == null ? "" : orderInfo) + "}";
    }
}
