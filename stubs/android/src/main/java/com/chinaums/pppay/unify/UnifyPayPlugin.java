package com.chinaums.pppay.unify;

import android.content.Context;

/**
 * Stand-in for ChinaUMS pppay's UnifyPayPlugin (billing; a vendor AAR, not served). The real one
 * hands the order to the pay channel's app. Here the request is kept as sent and never paid: no
 * pay channel answers, so the order stays unpaid on the server.
 */
public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;

    private final Context context;
    private UnifyPayRequest lastRequest;

    private UnifyPayPlugin(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin(context);
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        lastRequest = request;
    }
}
