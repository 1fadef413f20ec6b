package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (billing). The served alipaysdk-android pays through the
 * Alipay app or, without it, through Alipay's web pages, so it would reach Alipay's servers. Here
 * a payment is answered as unpaid (resultStatus 6001, the user went back without paying) unless a
 * test has called {@link #answerNextPaymentPaid()} (resultStatus 9000). Like the real one, payV2
 * blocks, so it is called off the main thread.
 */
public class PayTask {
    private static final String PAID = "9000";
    private static final String USER_CANCELLED = "6001";

    private static boolean nextPaymentPaid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: the next payment is answered as paid.
     */
    public static synchronized void answerNextPaymentPaid() {
        nextPaymentPaid = true;
    }

    private static synchronized boolean takeNextPaymentPaid() {
        boolean paid = nextPaymentPaid;
        nextPaymentPaid = false;
        return paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", takeNextPaymentPaid() ? PAID : USER_CANCELLED);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
