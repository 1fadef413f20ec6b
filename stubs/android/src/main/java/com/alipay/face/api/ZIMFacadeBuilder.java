package com.alipay.face.api;

import android.content.Context;

/**
 * Stand-in for Alipay ZIM face verification's ZIMFacadeBuilder (a vendor AAR, not served): makes
 * the ZIMFacade that runs a verification.
 */
public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
